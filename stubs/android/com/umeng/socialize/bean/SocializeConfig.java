// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/** SDK 的全局设置：已添加的分享平台 */
public class SocializeConfig {
	private static final SocializeConfig sConfig = new SocializeConfig();

	private final Set<SHARE_MEDIA> mPlatforms = new LinkedHashSet<SHARE_MEDIA>();

	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	/** 这里不读 SIM 卡，开关无作用 */
	public void enableSIMCheck(boolean check) {
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handler.addToSocialSDK();
	}

	/** 这里没有授权对话框，所以没有关注提示 */
	public void addFollow(SHARE_MEDIA media, String uid) {
	}

	/** 这里没有授权对话框，监听器不会被调用 */
	public void setOauthDialogFollowListener(SocializeListeners.MulStatusListener listener) {
	}

	public void addPlatform(SHARE_MEDIA media) {
		mPlatforms.add(media);
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return new ArrayList<SHARE_MEDIA>(mPlatforms);
	}
}
