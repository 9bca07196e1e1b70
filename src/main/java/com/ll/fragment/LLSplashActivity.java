package com.ll.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.ll.common.LLBaseFragementActivity;
import com.ll.ipay.R;

public class LLSplashActivity extends LLBaseFragementActivity {
	private Handler handler;
	private RelativeLayout rl_splash;
	private boolean paused;
	private boolean waited;
	@Override
	protected void setConentView() {
		 setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initView() {
		rl_splash = (RelativeLayout)findViewById(R.id.rl_splash);
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void processLogic() {
		// Fades the splash from 20% to full opacity over the same 3000 ms as the delay below, so
		// the switch comes as the fade ends.
		AlphaAnimation fadeIn = new AlphaAnimation(0.2f, 1f);
		fadeIn.setDuration(3000);
		rl_splash.startAnimation(fadeIn);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Backing out during the wait finishes the splash; the main screen is then not opened.
				// When the app was left during the wait, it opens once the splash is back.
				waited = true;
				if (!paused && !isFinishing()) {
					loadMainUI();
				}
			}
		};

		// The wait runs on a background thread, so the UI thread is not blocked. The message is
		// handled on the thread that created the handler, where starting an activity is allowed.
		new Thread() {
			@Override
			public void run() {
				SystemClock.sleep(3000);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if (waited) {
			loadMainUI();
		}
	}

	/**
	 * 跳转首页
	 */
	private void loadMainUI() {
		startActivity(new Intent(this,LLIPayMainActivity.class));
		// Finishing the splash takes it off the back stack, so Back from the main screen does not
		// come back here.
		finish();// 关闭当前的activity
	}
}
