// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.media;

import android.content.Context;

/** 分享图片：本地资源或网址；这里的分享面板不显示图片 */
public class UMImage extends UMediaObject {

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}
}
