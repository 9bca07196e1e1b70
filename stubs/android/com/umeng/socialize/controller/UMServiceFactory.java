// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	/** 一个新的分享服务（描述符这里用不到） */
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
