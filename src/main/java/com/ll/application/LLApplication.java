/*
 * Starts the category request once, when the process starts. On a successful reply it replaces the
 * shared static categoryList with the parsed entries; the other callbacks do nothing. The list is
 * empty until the reply arrives and keeps its old contents if the request fails.
 */
package com.ll.application;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.ll.bean.CategoryListBean;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：启动时加载商户分类，供分类筛选 (LLCategoryListFragment) 使用
 */
public class LLApplication extends Application implements HttpCallback {
	public static List<CategoryListBean.CategoryBean> categoryList = new ArrayList<CategoryListBean.CategoryBean>();

	@Override
	public void onCreate() {
		super.onCreate();
		HttpFactory.categoryRequest(this, this, "category");
	}

	@Override
	public void onStartRequest(String threadName) {
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if (success) {
			categoryList.clear();
			categoryList.addAll(JSON.parseObject(respond, CategoryListBean.class).list);
		}
	}

	@Override
	public void onCancel(String threadName) {
	}

	@Override
	public void onSockedTimeOut(boolean result) {
	}
}
