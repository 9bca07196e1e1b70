/*
 * Fixes the startup order for subclass activities: onCreate calls setConentView, initView,
 * setOnClickListener and processLogic in that order, so the layout exists before views are looked
 * up and listeners attached. It also supplies empty defaults for clicks and the HTTP callbacks, a
 * toast helper, dialog closing and a timeout toast.
 */
package com.ll.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.ll.ipay.R;
import com.ll.network.HttpCallback;

public abstract class LLBaseFragementActivity extends FragmentActivity implements View.OnClickListener,HttpCallback {

	protected boolean is_alert_request_dialog = true;
	/**
	 * Only this field is touched here (by closeDialog); the others are left for subclasses.
	 */
	protected Dialog mpDialog;
	protected String tip = "";
	protected String message = "正在努力的加载中,请稍等";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setConentView();
		initView();
		setOnClickListener();
		processLogic();
	}

	/**
	 * 复杂的视图初始化放在这里处理
	 */
	protected abstract void initView();

	/**
	 * 设置布局文件
	 */
	protected abstract void setConentView();

	/**
	 * 这里注册所有的点击事件,重写变量OnClickListener
	 */
	protected abstract void setOnClickListener();

	protected abstract void processLogic();

	@Override
	public void onClick(View v) {
	}

	protected void alertToast(String str_alert) {
		Toast.makeText(getApplicationContext(), str_alert, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onStartRequest(String key) {
	}

	@Override
	public void onFinish(boolean state, String result, String key) {
			
	}

	@Override
	public void onCancel(String key) {
	}

	/**
	 * Dismisses the dialog only while it is showing and clears the reference either way, so
	 * calling this twice or with no dialog does nothing harmful.
	 */
	protected void closeDialog() {
		if (mpDialog != null && mpDialog.isShowing()) {
			mpDialog.dismiss();
			mpDialog = null;
		}
		if (mpDialog != null) {
			mpDialog = null;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onSockedTimeOut(boolean result) {
		// Only a true result shows the timeout toast; false is ignored.
		if (result) {
			alertToast(getResources().getString(R.string.connection_timed_out));
		}
	}
}
