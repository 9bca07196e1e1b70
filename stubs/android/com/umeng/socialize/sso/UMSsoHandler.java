// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/** 一个分享平台；addToSocialSDK 把它加到分享面板上 */
public abstract class UMSsoHandler {
	protected SHARE_MEDIA mMedia;

	protected UMSsoHandler(SHARE_MEDIA media) {
		mMedia = media;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().addPlatform(mMedia);
	}
}
