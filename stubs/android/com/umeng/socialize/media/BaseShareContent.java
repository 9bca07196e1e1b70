// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.media;

/** 某个平台的分享内容；这里的分享面板只显示分享文字，不用它们 */
public abstract class BaseShareContent extends UMediaObject {

	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareImage(UMImage image) {
	}
}
