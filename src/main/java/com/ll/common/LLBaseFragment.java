/*
 * Base fragment that builds its view through four abstract hooks and subscribes three handler
 * methods to bus events until its view is destroyed. Request callbacks drive one shared loading
 * dialog: onStartRequest opens it, and onFinish and onSockedTimeOut close it through closeDialog
 * and toast on errors. onStart and onStop post events carrying this fragment, and alreadyLogin
 * opens the login screen when no person info is stored.
 */
package com.ll.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ll.fragment.LLLoginActivity;
import com.ll.fragment.LLMorePersonDetailActivity;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.LLFragmentLifeCycle;
import com.ll.util.Constant;
import com.ll.util.ProgressDialogUtil;

import de.greenrobot.event.EventBus;

import info.qualetro.simplehud.SimpleHUD;

/**
 * 基础的Fragment。所有视图的父类
 */
public abstract class LLBaseFragment extends Fragment implements View.OnClickListener, HttpCallback,
		View.OnTouchListener, 
		LLFragmentLifeCycle {

	/**
	 * Shows on the host activity; this HUD is separate from mpDialog, and closeDialog does not
	 * close it.
	 */
	public void showHud() {
		SimpleHUD.showLoadingMessage(getActivity(), "正在加载", true);
	}
	
	public void dismissHud() {
		SimpleHUD.dismiss();
	}

	protected Dialog mpDialog;
	protected View mView = null; // 缓存Fragment view
	/**
	 * Set by onStartRequest and cleared only by closeDialog, so onCancel leaves it true.
	 */
	protected boolean is_requesting = false;// 是否正在请求更新
	private int fromTAG = 1;
	protected String threadName = "";
	protected boolean is_alert_request_dialog = true;
	protected String tip = "";
	protected String message = "正在努力的加载中,请稍等";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is built the same way on restore; the saved view state is put back afterwards.
		mView = setConentView(inflater, container, savedInstanceState);
		mView.setOnTouchListener(this);
		initView();
		setOnClickListener();
		processLogic();
		// Each call binds a handler by method name to BroadCastEvent, so all three handlers
		// receive every posted BroadCastEvent, including those from other fragments.
		EventBus.getDefault().register(this, "fragmentStart", BroadCastEvent.class);
		EventBus.getDefault().register(this, "fragmentStop", BroadCastEvent.class);
		EventBus.getDefault().register(this, "cityChanged", BroadCastEvent.class);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 是否已经登录，未登录且需要登录时跳转到登录页
	 */
	public boolean alreadyLogin() {
		// Both conditions are needed: a page whose needToLogin returns false passes with no stored
		// person info. Otherwise the login activity starts and the caller gets false.
		if (Constant.personInfoJsonBean == null && needToLogin()) {
			Intent intent = new Intent(getActivity(), LLLoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * 此页面是否需要以登录状态来访问
	 * 
	 * @return true 需要，false 不需要
	 */
	public boolean needToLogin() {
		return true;
	}

	/**
	 * 创建布局
	 */
	protected abstract View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 初始化控件
	 */
	protected abstract void initView();

	/**
	 * 设置点击事件
	 */
	protected abstract void setOnClickListener();

	/**
	 * 处理逻辑代码
	 */
	protected abstract void processLogic();

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 弹出Toast
	 * 
	 * @param msg
	 *            Toast要显示的信息
	 */
	protected void alertToast(String msg) {
		// getActivity() is null once detached; the catch swallows that and any toast failure.
		try {
			Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		}
	}

	@Override
	public void onResume() {
		// Records the most recently resumed fragment class in shared static state.
		Constant.currentFragname = this.getClass().getName();
		super.onResume();
	}

	@Override
	public void onStartRequest(String task_id) {
		is_requesting = true;
		// A dialog is created only when none is held, so overlapping requests share one dialog and
		// the first finish closes it.
		if (is_alert_request_dialog && mpDialog == null) {
			mpDialog = ProgressDialogUtil.show(getActivity(), tip, message);
			if (mpDialog != null) {
				if (!mpDialog.isShowing()) {
					try {
						mpDialog.show();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	public void onFinish(boolean result, String response, String task_id) {
		closeDialog();
		if (!result) {
			alertToast(getResources().getString(R.string.connection_error));
		}
	}

	@Override
	public void onCancel(String task_id) {
	}

	@Override
	public void onSockedTimeOut(boolean result) {
		closeDialog();
		if (result) {
			alertToast(getResources().getString(R.string.connection_timed_out));
		}
	}

	/**
	 * 关闭加载框
	 */
	protected void closeDialog() {
		if (mpDialog != null && mpDialog.isShowing()) {
			mpDialog.dismiss();
			mpDialog = null;
		}
		// Clears a reference to a held dialog that is no longer showing, so mpDialog is null
		// afterwards.
		if (mpDialog != null) {
			mpDialog = null;
		}
		is_requesting = false;
	}

	public void onGone() {

	}

	// 消费触摸事件，避免传递到下层视图
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 1: fragment 启动事件
		BroadCastEvent event = new BroadCastEvent(1, this);
		// Type 1 carries this fragment; every registered fragment, this one included, gets it in
		// fragmentStart.
		EventBus.getDefault().post(event);
	}

	@Override
	public void onStop() {
		// 2: fragment 停止事件
		BroadCastEvent event = new BroadCastEvent(2, this);
		// Posted before super.onStop, so subscribers see it before this fragment stops.
		EventBus.getDefault().post(event);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Unregisters every subscription from onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void fragmentStart(BroadCastEvent obj) {
		if (obj.getObject() instanceof LLMorePersonDetailActivity) {
		}
	}

	@Override
	public void fragmentStop(BroadCastEvent obj) {
		
	}
	
	public void cityChanged(BroadCastEvent obj) {
		
	}
}
