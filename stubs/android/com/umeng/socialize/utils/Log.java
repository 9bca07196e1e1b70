// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.utils;

/** SDK 的日志开关 */
public class Log {
	public static boolean LOG = false;
}
