// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

/** 多个平台的操作结果：平台名 -> 状态码 */
public class MultiStatus {
	private final Map<String, Integer> mChildren = new HashMap<String, Integer>();

	public Map<String, Integer> getAllChildren() {
		return mChildren;
	}
}
