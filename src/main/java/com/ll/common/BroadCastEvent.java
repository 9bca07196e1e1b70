package com.ll.common;

/**
 * EventBus 事件：type 1 fragment 启动，2 fragment 停止，3 定位得到的城市描述
 */
public class BroadCastEvent {
	private int type;
	/**
	 * For type 3 this is a String and may be null.
	 */
	private Object object;

	public BroadCastEvent(int type, Object object) {
		this.type = type;
		this.object = object;
	}

	public int getType() {
		return type;
	}

	public Object getObject() {
		return object;
	}
}
