// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.media;

/** 某个平台的分享内容 */
public abstract class BaseShareContent extends UMediaObject {
	private String mShareContent;
	private String mTitle;
	private String mTargetUrl;
	private UMImage mShareImage;

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}

	public void setShareImage(UMImage image) {
		mShareImage = image;
	}
}
