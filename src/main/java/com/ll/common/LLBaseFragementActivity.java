/*
 * Base activity whose onCreate runs four abstract hooks in a fixed order: set the layout, find
 * views, attach listeners, then run logic, so each hook can use what the earlier ones set up. It
 * receives network callbacks that do nothing by default, except a toast on socket timeout.
 */
package com.ll.common;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.ll.ipay.R;
import com.ll.network.HttpCallback;

public abstract class LLBaseFragementActivity extends FragmentActivity implements View.OnClickListener,HttpCallback{
	
	protected Dialog mpDialog;
	protected boolean is_alert_request_dialog = true;
	protected String tip = "" ;
	protected String message = "正在努力的加载中,请稍等";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setConentView();    
		initView();
		setOnClickListener();					// 设置监听事件
		processLogic();							// 处理业务逻辑
	}	

	/**
	 * 弹出Toast
	 * @param msg Toast要显示的信息
	 */
	protected void alertToast(String msg) {
		Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
	}	
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onStartRequest(String task_id) {
	}

	/**
	 * 关闭加载框
	 */
	protected void closeDialog(){
		// Dismisses only a showing dialog; the second check drops a reference to a dialog that is
		// held but not showing, so mpDialog is null afterwards.
		if(mpDialog != null && mpDialog.isShowing()){
			mpDialog.dismiss() ;
			mpDialog = null ;
		}
		if(mpDialog != null){
			mpDialog = null ;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onFinish(boolean result, String response, String task_id) {
	}

	@Override
	public void onCancel(String task_id) {
	}

	@Override
	public void onSockedTimeOut(boolean result) {
		// A false flag shows no toast.
		if(result){
			alertToast(getResources().getString(R.string.connection_timed_out));
		}
	}

	/**
	 * 设置布局
	 */
	protected abstract void setConentView() ;

	/**
	 * 初始化控件
	 */
	protected abstract void initView() ;

	/**
	 * 设置点击事件
	 */
	protected abstract void setOnClickListener() ;

	/**
	 * 处理逻辑代码
	 */
	protected abstract void processLogic() ;
}
