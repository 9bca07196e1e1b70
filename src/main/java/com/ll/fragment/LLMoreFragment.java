/*
 * "More" tab page: each row registers this fragment as its click listener, and onClick routes by
 * view id. Profile, change password, favorites and feedback open their screen when Utils.isLogin
 * is true and the login screen otherwise; about opens directly, call us shows a dialog that dials
 * a number, quit logs out and opens login. The update row sends a version request whose reply
 * comes to onFinish, which compares versions and either shows the update dialog or a toast. mUrl
 * is the state shared between onFinish and the update dialog, and onResume shows the quit button
 * only while logged in.
 */
package com.ll.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.bean.VersionBean;
import com.ll.cache.util.CustomDialog;
import com.ll.cache.util.CustomDialogLogOut;
import com.ll.common.BasePageFragment;
import com.ll.ipay.R;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.util.Utils;

import java.math.BigInteger;

public class LLMoreFragment extends BasePageFragment implements
		DialogInterface.OnClickListener {

	private LinearLayout ll;
	private Button bt_more_quit;
	/**
	 * Download address from the last version reply; empty until one arrives.
	 */
	private String mUrl = "";

	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null parent drops the root layout parameters from the XML.
		View view = inflater.inflate(R.layout.activity_more, null);

		// One field is reused for every row, so after setup it holds only the last row.
		ll = (LinearLayout) view.findViewById(R.id.ll_person_detail);
		ll.setOnClickListener(this);
		ll = (LinearLayout) view.findViewById(R.id.ll_changepswd);
		ll.setOnClickListener(this);
		ll = (LinearLayout) view.findViewById(R.id.ll_mylove);
		ll.setOnClickListener(this);
		ll = (LinearLayout) view.findViewById(R.id.ll_advisfedbak);
		ll.setOnClickListener(this);
		ll = (LinearLayout) view.findViewById(R.id.ll_aboutqufu);
		ll.setOnClickListener(this);
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_callus);
		rl.setOnClickListener(this);
		bt_more_quit = (Button) view.findViewById(R.id.bt_more_quit);
		bt_more_quit.setOnClickListener(this);
		RelativeLayout rl_update = (RelativeLayout) view.findViewById(R.id.rl_update);
		rl_update.setOnClickListener(this);

		return view;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_person_detail:
			if (Utils.isLogin(getActivity())) {
				Intent intent = new Intent(getActivity(),
						LLMorePersonDetailActivity.class);
				getActivity().startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LLLoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.ll_changepswd:
			if (Utils.isLogin(getActivity())) {
				Intent intent = new Intent(getActivity(),
						LLMoreChangePasswordActivity.class);
				getActivity().startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LLLoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.ll_mylove:
			if (Utils.isLogin(getActivity())) {
				Intent intent = new Intent(getActivity(),
						LLMoreMyFavoritesActivity.class);
				getActivity().startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LLLoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.ll_advisfedbak:
			if (Utils.isLogin(getActivity())) {
				Intent intent = new Intent(getActivity(),
						LLMoreFeedbackActivity.class);
				getActivity().startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LLLoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.ll_aboutqufu:
			Intent intent = new Intent(getActivity(),
					LLMoreAboutIPayActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.rl_callus:
			CustomDialog.Builder builder = new CustomDialog.Builder(
					getActivity());
			builder.setTitle(getResources().getString(R.string.contact_us))
					.setMessage(
							getResources().getString(
									R.string.ipay_phone_number))
					.setPositiveButton(
							getResources().getString(R.string.submit),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											Intent intent = new Intent();
											// ACTION_CALL places the call at once instead of
											// opening the dialer, which on Android needs the
											// CALL_PHONE permission.
											intent.setAction(Intent.ACTION_CALL);
											intent.setData(Uri.parse("tel:"
													+ getResources()
															.getString(
																	R.string.ipay_phone_number_a)));
											getActivity().startActivity(intent);
										}
									})
					.setNegativeButton(
							getResources().getString(R.string.cancle_a),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
			builder.create().show();
			break;
		case R.id.rl_update:
			// The fragment is passed as callback, so the reply lands in onFinish below.
			HttpRequest request = HttpFactory.versionRequest(getActivity(),
						this, "version");
			request.setDebug(true);
			break;
		case R.id.bt_more_quit:
			Utils.loginOut(getActivity());
			// INVISIBLE keeps the button's space; onResume later switches it to GONE while logged
			// out.
			bt_more_quit.setVisibility(View.INVISIBLE);
			Intent intent1 = new Intent(getActivity(),
					LLLoginActivity.class);
			getActivity().startActivity(intent1);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Utils.isLogin(getActivity())) {
			bt_more_quit.setVisibility(View.VISIBLE);
		} else {
			bt_more_quit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	/**
	 * Looks up the fixed package "com.ll.ipay" rather than the running package, returning -1 if it
	 * is not found.
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.ll.ipay", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verCode;
	}

	/**
	 * Same lookup for the version name, returning an empty string if the package is not found.
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.ll.ipay", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verName;
	}

	protected void alertdialog_version() {
		CustomDialogLogOut.Builder builder = new CustomDialogLogOut.Builder(
				getActivity());
		builder.setPositiveButton(getResources().getString(R.string.submit),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// mUrl is assigned in onFinish just after this dialog is shown, but before
						// any button can be tapped, so the click sees the new address.
						Uri content_url = Uri.parse(mUrl);
						intent.setData(content_url);
						startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.cancle_a),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setTitle(getResources().getString(R.string.whether_to_update));
		builder.create().show();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// A failed request shows nothing.
		if(success){
			VersionBean version = JSON.parseObject(respond, VersionBean.class);
			if(version != null){
				// Versions are compared part by part as whole numbers, so "2.10" counts as higher
				// than "2.9" and "2.0.1" as higher than "2.0".
				String[] serverParts = version.androidCode.split("\\.");
				String[] installedParts = getVersion().split("\\.");
				int compare = 0;
				// The loop stops at the first differing part; server "2.0.1" against installed
				// "2.0" gives 2=2, 0=0, then 1 against a missing part read as 0, so compare is
				// positive and the dialog opens.
				for(int i = 0; compare == 0 && i < Math.max(serverParts.length, installedParts.length); i++){
					compare = versionPart(serverParts, i).compareTo(versionPart(installedParts, i));
				}
				if(compare > 0){
					alertdialog_version();
				}else{
					Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
				}
				mUrl = version.androidAddress;
			}else{
				// A null parse result gets the same fixed toast as an up-to-date version.
				Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}

	/** Part i of a dotted version as a number of its digits alone; 0 when it has none or is missing. */
	private static BigInteger versionPart(String[] parts, int i){
		// The leading "0" turns a part with no digits into 0, and BigInteger avoids overflow on
		// long digit runs; "1rc" reads as 1.
		return new BigInteger("0" + (i < parts.length ? parts[i].replaceAll("\\D", "") : ""));
	}

	public String getVersion(){
		// Returned if the package lookup throws, so a failed lookup compares as "2.0".
		String versionName="2.0";
		try {
			PackageManager pm=getActivity().getPackageManager();
			PackageInfo pi=pm.getPackageInfo(getActivity().getPackageName(), 0);
			versionName=pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
