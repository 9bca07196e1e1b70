// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** 新浪微博 */
public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler() {
		super(SHARE_MEDIA.SINA);
	}
}
