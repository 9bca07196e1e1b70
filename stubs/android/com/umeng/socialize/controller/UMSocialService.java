// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.Log;

public class UMSocialService {
	private String mShareContent = "";

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	/** 各平台自己的内容；这里的分享面板只显示分享文字，不用它们 */
	public void setShareMedia(UMediaObject media) {
	}

	/** 打开分享面板：分享文字和已添加的平台，点哪里都不发送 */
	public void openShare(Activity activity, boolean direct) {
		String platforms = TextUtils.join("、", getConfig().getPlatforms());
		if (Log.LOG) {
			android.util.Log.d("umeng", "openShare: " + mShareContent + " -> " + platforms);
		}
		new AlertDialog.Builder(activity)
				.setTitle("分享")
				.setMessage(mShareContent + "\n\n分享到：" + platforms)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
