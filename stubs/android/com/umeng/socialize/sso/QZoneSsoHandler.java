// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** QQ空间（应用 id 和 key 这里用不到） */
public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Context context, String appId, String appKey) {
		super(SHARE_MEDIA.QZONE);
	}
}
