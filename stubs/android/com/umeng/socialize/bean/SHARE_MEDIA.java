// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.bean;

/** 分享平台 */
public enum SHARE_MEDIA {
	SINA("新浪微博"), TENCENT("腾讯微博"), QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

	private final String mName;

	SHARE_MEDIA(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
