package com.ll.common;

/**
 * 基础的'页面'Fragment。所有"页面"视图的父类，增加了页面的选择事件和移除事件
 */
public abstract class BasePageFragment extends LLBaseFragment {

	/**
	 * 页面被选择了
	 */
	public void basePageDidSelected() {

	}

	/** 页面被移除了 */
	public void basePageDidDisselected() {

	}

}
