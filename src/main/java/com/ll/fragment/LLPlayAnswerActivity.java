/*
 * Runs a picture quiz: it fetches a paper of questions, shows them one at a time with images
 * loaded through ImageLoader, and checks each tap against the question's correct option, "1" to
 * "4". A right answer hides the question, shows a right-answer picture and schedules a
 * MyTimerTask; that task posts to handler, which restores the question views on the UI thread and
 * re-enables the options. A wrong answer puts the prompt, the title and the right option's text in
 * Constant statics and opens LLPlayAnswerWrongActivity. The fifth right answer reports the score,
 * raises the balance by one and requests a new paper, whose "pager" reply in onFinish resets the
 * index and the count.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.bean.ContestDistrictListBean;
import com.ll.bean.PagerQuestions;
import com.ll.bean.PagersJsonBean;
import com.ll.cache.ImageLoader;
import com.ll.common.BroadCastEvent;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.util.Constant;

import info.qualetro.simplehud.SimpleHUD;

import java.util.Timer;
import java.util.TimerTask;

//答题页面

public class LLPlayAnswerActivity extends Activity implements View.OnClickListener,HttpCallback {
	/**
	 * Celebration views, made visible only on the fifth right answer and hidden again by handler.
	 */
	private TextView  iv_answer_five_right_text,iv_answer_five_right_text2;
	private ImageView iv_answer_five_right_icon;
	 
	private Button iv_back;
	private TextView tv_left_optional, tv_right_optional,tv_right_optional2; 
	private TextView tv_score, tv_num, tv_di, tv_ti, tv_center_optional;
	private ImageView iv_answer_right_icon, iv_problem_icon;
	private ImageView iv_left_optional,iv_right_optional,iv_right_optional2,iv_center_optional;
	private TextView  tv_tips;
	private RelativeLayout rl_left, rl_center, rl_right, rl_right2;
	private PagersJsonBean pager;
	/**
	 * Fills the question and option ImageViews from Constant.URL followed by each relative image
	 * path.
	 */
	ImageLoader loader;
	/**
	 * A daemon timer, so it does not keep the process alive; its tasks run off the UI thread,
	 * which is why they only post to handler, and onDestroy cancels it.
	 */
	Timer timer;
	/**
	 * Number of the right option, parsed from questions.correct; it keeps its last value when
	 * correct is null and is used only to pick the right option's text.
	 */
	int cor = 0;
	/**
	 * Local copy of the region list cached in Constant.mListRegions.
	 */
	ContestDistrictListBean mListRegions = null;

	/**
	 * Every tap first works out title2, the right option's text for the wrong-answer screen; e.g.
	 * correct "3" gives answerDesc3, and a value outside 1 to 4 leaves it "".
	 */
	@Override
	public void onClick(View v) {		
		// Before the first paper arrives there is no question to check: only back does anything.
		if (questions == null && v.getId() != R.id.iv_back) {
			return;
		}
		if (questions != null && questions.correct != null) {
			// Integer.parseInt throws NumberFormatException when correct is not a plain integer.
			cor = Integer.parseInt(questions.correct);
		}
		String title2 = "";
		switch (cor) {
		case 1:
			title2 = questions.answerDesc1;
			break;
		case 2:
			title2 = questions.answerDesc2;
			break;
		case 3:
			title2 = questions.answerDesc3;
			break;
		case 4:
			title2 = questions.answerDesc4;
			break;
		}
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_left:
			// Options are numbered 1 to 4 from left to right; clicks are disabled before
			// right_answer so a second tap cannot be scored until handler re-enables them.
			if (questions.correct.equals("1")) {
				clickableFalse();
				right_answer();
			} else{
				// LLPlayAnswerWrongActivity reads these three statics in its onCreate, so they
				// must be set before startActivity.
				Constant.hint = questions.prompt;
				Constant.playTitle1 = questions.title;
				Constant.playTitle2 = title2;
				Intent answer_wrong = new Intent(
						LLPlayAnswerActivity.this,
						LLPlayAnswerWrongActivity.class);
				startActivity(answer_wrong);
				// Finishing drops this quiz screen; the wrong-answer screen's retry button starts
				// a fresh one.
				finish();
				request();// 获取答题试卷列表

			}
			break;
		// The next three cases repeat the left option's logic for correct values "2", "3" and "4".
		case R.id.rl_center:
			if (questions.correct.equals("2")) {
				clickableFalse();
				right_answer();
			} else {
				Constant.hint = questions.prompt;
				Constant.playTitle1 = questions.title;
				Constant.playTitle2 = title2;
				Intent answer_wrong = new Intent(
						LLPlayAnswerActivity.this,
						LLPlayAnswerWrongActivity.class);
				startActivity(answer_wrong);
				finish();
				request();// 获取答题试卷列表

			}
			break;
		case R.id.rl_right:
			if (questions.correct.equals("3")) {
				clickableFalse();
				right_answer();
			} else {
				Constant.hint = questions.prompt;
				Constant.playTitle1 = questions.title;
				Constant.playTitle2 = title2;
				Intent answer_wrong = new Intent(
						LLPlayAnswerActivity.this,
						LLPlayAnswerWrongActivity.class);
				startActivity(answer_wrong);
				finish();
				request();// 获取答题试卷列表

			}
			break;
		case R.id.rl_right2:
			if (questions.correct.equals("4")) {
				clickableFalse();
				right_answer();
			} else {
				Constant.hint = questions.prompt;
				Constant.playTitle1 = questions.title;
				Constant.playTitle2 = title2;
				Intent answer_wrong = new Intent(
						LLPlayAnswerActivity.this,
						LLPlayAnswerWrongActivity.class);
				startActivity(answer_wrong);
				finish();
				request();// 获取答题试卷列表

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each request shows it; onFinish dismisses it on every reply, whether or not it succeeded.
	 */
	public void showHud() {
		SimpleHUD.showLoadingMessage(LLPlayAnswerActivity.this, "正在加载", true);
	}

	public void dismissHud() {
		SimpleHUD.dismiss();
	}

	/**
	 * Binds the views, routes the four options and back to onClick, then sends the paper and tips
	 * requests; questions stays null until the "pager" reply, which is why onClick guards on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.f_play_answer);
		timer = new Timer(true);

		iv_back = (Button) findViewById(R.id.iv_back);// 返回按钮
		tv_right_optional = (TextView) findViewById(R.id.tv_right_optional);// 题目右选项
		iv_right_optional = (ImageView) findViewById(R.id.iv_right_optional);//选项
		tv_right_optional2 = (TextView) findViewById(R.id.tv_right_optional2);
		iv_right_optional2 = (ImageView) findViewById(R.id.iv_right_optional2);
		tv_center_optional = (TextView) findViewById(R.id.tv_center_optional);// 题目中间选项
		iv_center_optional = (ImageView) findViewById(R.id.iv_center_optional);
		iv_answer_five_right_icon = (ImageView) findViewById(R.id.iv_answer_five_right_icon);// 顺利完成考试的圈圈
		iv_answer_five_right_text = (TextView) findViewById(R.id.iv_answer_five_right_text);// 体现成就
		iv_answer_five_right_text2 = (TextView) findViewById(R.id.iv_answer_five_right_text2);
		tv_left_optional = (TextView) findViewById(R.id.tv_left_optional);// 题目左选项
		iv_left_optional = (ImageView) findViewById(R.id.iv_left_optional);
		tv_score = (TextView) findViewById(R.id.tv_score);// 趣点值分数
		tv_num = (TextView) findViewById(R.id.tv_num);// 题目数量
		tv_di = (TextView) findViewById(R.id.tv_di);//第
		tv_ti = (TextView) findViewById(R.id.tv_ti);//题
		iv_answer_right_icon = (ImageView) findViewById(R.id.iv_answer_right_icon);// 回答正确
		iv_problem_icon = (ImageView) findViewById(R.id.iv_problem_icon);// 题目
		rl_left = (RelativeLayout) findViewById(R.id.rl_left);// 选项1
		rl_center = (RelativeLayout) findViewById(R.id.rl_center);// 选项2
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);// 选项3
		rl_right2 = (RelativeLayout) findViewById(R.id.rl_right2);// 选项4

		rl_left.setOnClickListener(this);
		rl_center.setOnClickListener(this);
		rl_right.setOnClickListener(this);
		rl_right2.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		tv_tips = (TextView) findViewById(R.id.tv_tips);// 趣点值提示
		tv_tips.setVisibility(View.VISIBLE);

		loader = new ImageLoader(this);
		request();// 获取答题试卷列表
		requset_tips(); // 加载趣点值规则

	}

	// 设置选项点击事件不可用、用于防止在没显示题目前重复请求数据
	private void clickableFalse() {
		rl_left.setClickable(false);
		rl_center.setClickable(false);
		rl_right.setClickable(false);
		rl_right2.setClickable(false);
	}

	// 设置选项点击事件(可用)、用于防止在没显示题目前重复请求数据
	private void clickableTrue() {
		rl_left.setClickable(true);
		rl_center.setClickable(true);
		rl_right.setClickable(true);
		rl_right2.setClickable(true);
	}

	/**
	 * Reset to 0 by backInitValue; reaching 5 shows the celebration and reports the score.
	 */
	private int right_answer_count = 0;// 回答正确的总次数
	/**
	 * Built with the activity on the main thread, so handleMessage runs where views may be
	 * touched. It shows the current question_id, already advanced by right_answer or reset by a
	 * new paper, restores the question views and re-enables the options; here the fourth option's
	 * visibility follows answerDesc4.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			showQuestion(question_id);
			iv_answer_right_icon.setVisibility(View.GONE);// 回答正确的背景图
			iv_answer_five_right_icon.setVisibility(View.GONE);
			iv_answer_five_right_text.setVisibility(View.GONE);
			iv_answer_five_right_text2.setVisibility(View.GONE);
			iv_problem_icon.setVisibility(View.VISIBLE);
			tv_di.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.VISIBLE);
			tv_ti.setVisibility(View.VISIBLE);
			iv_left_optional.setVisibility(View.VISIBLE);
			iv_center_optional.setVisibility(View.VISIBLE);
			iv_right_optional.setVisibility(View.VISIBLE);
			iv_right_optional2.setVisibility(View.VISIBLE);
			if(questions.answerDesc4 == null || "".equals(questions.answerDesc4)){
				rl_right2.setVisibility(View.GONE);
			}else{
				rl_right2.setVisibility(View.VISIBLE);
				iv_right_optional2.setVisibility(View.VISIBLE);
			}
			tv_tips.setVisibility(View.VISIBLE);
			rl_center.setClickable(true);// 刷新之后，可以选择选项
			clickableTrue();
		}

	};
	/**
	 * Index into paper.list of the question on screen.
	 */
	private int question_id = 0;

	/**
	 * Balance read once when the activity object is built and truncated to int, e.g. "12.7" gives
	 * 12; a null person bean or a non-numeric balance throws at that point.
	 */
	int qudian_total = (int) Float.parseFloat(Constant.personInfoJsonBean.gameBalance);
	
	/**
	 * The one pending task; each schedule cancels the previous one so only the latest delay fires.
	 */
	private MyTimerTask mTimerTask;	
	/**
	 * Posts only while the question picture is hidden, that is while the right-answer or
	 * celebration screen is still up; if fragmentStop has already shown the picture, it does
	 * nothing.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			if (iv_problem_icon.getVisibility() != View.VISIBLE) {
				handler.sendEmptyMessage(0);
			}

		}

	}

	// 正确答案页面
	private void right_answer() {
		right_answer_count += 1;// 回答正确+1
		// Beyond five, calls are ignored until a new paper resets the count.
		if (right_answer_count > 5) {
			return;
		}
		if (right_answer_count == 5) {// 全对闯关成功，需出现庆祝闯关成功画面     
			// addScore also requests a new paper; when it arrives, backInitValue resets question_id
			// and the count to 0.
			addScore();// 闯关成功通知后台
		 
			iv_problem_icon.setVisibility(View.GONE);
			tv_di.setVisibility(View.GONE);
			tv_num.setVisibility(View.GONE);
			tv_ti.setVisibility(View.GONE);
			iv_left_optional.setVisibility(View.GONE);
			iv_center_optional.setVisibility(View.GONE);
			iv_right_optional.setVisibility(View.GONE);
			iv_right_optional2.setVisibility(View.GONE);
			rl_right2.setVisibility(View.GONE);
			
			iv_answer_five_right_icon.setVisibility(View.VISIBLE);//庆祝闯关成功背景图
			iv_answer_five_right_text.setVisibility(View.VISIBLE);//庆祝闯关成功文字			
			iv_answer_five_right_text2.setVisibility(View.VISIBLE);//素质分+1
			tv_tips.setVisibility(View.GONE);

			// The celebration stays 2500 ms before handler restores the question views, showing
			// question 0 of the new paper if its reply has arrived by then.
			if (timer != null) {
				if ( mTimerTask != null){
					mTimerTask.cancel();
				}
				mTimerTask = new MyTimerTask();		
				timer.schedule(mTimerTask, 2500);
			}
		} 
		else {// 答对一道题，显示正确画面

			iv_problem_icon.setVisibility(View.GONE);
			tv_di.setVisibility(View.GONE);
			tv_num.setVisibility(View.GONE);
			tv_ti.setVisibility(View.GONE);
			iv_left_optional.setVisibility(View.GONE);
			iv_center_optional.setVisibility(View.GONE);
			iv_right_optional.setVisibility(View.GONE);
			iv_right_optional2.setVisibility(View.GONE);
			rl_right2.setVisibility(View.GONE);
			tv_tips.setVisibility(View.GONE);
			iv_answer_right_icon.setVisibility(View.VISIBLE);// 回答正确的背景图
			  
			if (timer != null)
			{
				if ( mTimerTask != null){
					mTimerTask.cancel();
				}
				mTimerTask = new MyTimerTask();
				timer.schedule(mTimerTask, 1500);
			}
			// Advances and loads the next question at once, behind the hidden views, so the 1500
			// ms task only has to reveal it; e.g. after the first right answer question_id becomes
			// 1 and the counter reads "2".
			question_id += 1;
			showQuestion(question_id);
		}
	}

	/**
	 * question_id must be a valid index into paper.list, so paper must already be set by the
	 * "pager" response. The tips are left as they are while Constant.mListRegions is still null;
	 * the ListRegion reply sets them when it comes.
	 */
	private void showQuestion(int question_id) {
		// Stored in the field so handler and onResume redisplay the same question.
		this.question_id = question_id;
		if (Constant.mListRegions != null) {
			// Every region is checked, so when several names match hbRegion, ignoring case, the
			// last match's description is the one left showing.
			for (ContestDistrictListBean.ContestDistrictJsonBean region : Constant.mListRegions.list) {
				if (region.getName().equalsIgnoreCase(Constant.personInfoJsonBean.hbRegion)) {
					tv_tips.setText(region.getDescription());
				}
			}
		}
		tv_score.setText(getResources().getString(R.string.score) + qudian_total);//显示趣点值
		// The int sum is done before the string concatenation, so index 0 shows "1" rather than
		// "01".
		tv_num.setText(question_id + 1 + "");
		questions = paper.list.get(question_id);

		loader.DisplayImage(Constant.URL + questions.imagePath, iv_problem_icon, false);
		loader.DisplayImage(Constant.URL + questions.answerImage1, iv_left_optional, false);

		tv_left_optional.setText(questions.answerDesc1);
		loader.DisplayImage(Constant.URL + questions.answerImage2, iv_center_optional, false);

		tv_center_optional.setText(questions.answerDesc2);
		loader.DisplayImage(Constant.URL + questions.answerImage3, iv_right_optional, false);

		// The fourth option is shown and filled only when answerImage4 is non-empty.
		if(questions.answerImage4 == null || "".equals(questions.answerImage4)){
			rl_right2.setVisibility(View.GONE);
		}else{
			rl_right2.setVisibility(View.VISIBLE);
			loader.DisplayImage(Constant.URL + questions.answerImage4, iv_right_optional2, false);
			tv_right_optional2.setText(questions.answerDesc4);
		}	

		tv_right_optional.setText(questions.answerDesc3);

		System.out.println("img1 = " + questions.answerImage1);
		System.out.println("img2 = " + questions.answerImage2);
		System.out.println("img3 = " + questions.answerImage2);

		System.out.println("1 = " + questions.answerDesc1);
		System.out.println("2 = " + questions.answerDesc2);
		System.out.println("3 = " + questions.answerDesc3);

	}

	/**
	 * Uses the application context, so the toast holds no reference to this activity.
	 */
	private void alertToast(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asks for the paper at pageid + "/5", e.g. pageid "12" gives "12/5"; the reply comes back to
	 * onFinish tagged "pager".
	 */
	private void request() {
		String pageid = Constant.pageid;
		Log.v("test", "test1111" + pageid);
		HttpFactory.pagerRequest(this, LLPlayAnswerActivity.this, pageid + "/5",
				"pager");
		showHud();
	}

	private void requset_tips() {
		// The region list is fetched once and cached in Constant.mListRegions; later calls only
		// copy the cache, and showQuestion writes the tips from it.
		if(Constant.mListRegions == null){
			HttpFactory.getListRegionRequest(this, this, "ListRegion");
			tv_tips.setVisibility(View.VISIBLE);
			showHud();
		}else
		{
			mListRegions = Constant.mListRegions;
		}	
		
	}

	/**
	 * Last parsed paper, replaced by each "pager" reply.
	 */
	PagerQuestions paper;
	/**
	 * Question on screen; null until showQuestion first runs.
	 */
	PagerQuestions.Questions questions;

	@Override
	public void onCancel(String threadName) {
	}

	/**
	 * The view work for a new paper goes through runOnUiThread, which runs it at once on the UI
	 * thread and posts it from any other thread.
	 */
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		dismissHud();
	
		if (success) {
			if(threadName.equals("ListRegion")){
				Log.e(getResources().getString(R.string.get_regions_list),threadName);
				try
				{
					// If parsing throws, the assignment never happens and Constant.mListRegions
					// keeps its earlier value, so the else branch below logs instead.
					Constant.mListRegions = mListRegions = JSON.parseObject(respond, ContestDistrictListBean.class);
				}
				catch (Exception e)
				{
				}
				if(Constant.mListRegions != null){
					for(ContestDistrictListBean.ContestDistrictJsonBean region : Constant.mListRegions.list){
						if (region.getName().equalsIgnoreCase(Constant.personInfoJsonBean.hbRegion))
						{
							tv_tips.setText(region.getDescription());
						}
					}
				}
				else{
					Log.e(getResources().getString(R.string.get_regions_list),mListRegions+"1");
				}
		}
			// The "recharge" response from addScore is ignored; only "pager" loads questions.
			if (!threadName.equals("recharge")) {
				if (threadName.equals("pager")) {// 卷子id
					paper = JSON.parseObject(respond, PagerQuestions.class);
					Log.e("试卷geshu===>>>", respond + "");
					runOnUiThread(new Runnable() {// 每次请求试卷后，设置默认值
								@Override
								public void run() {
									tv_di.setText(getResources().getString(R.string.answer_c));
									tv_ti.setText(getResources().getString(R.string.answer_d));
									// A new paper restarts at question 0 with no right answers
									// counted, and the options are enabled only after it is shown.
									backInitValue();
									showQuestion(question_id);																	 
									clickableTrue();
								}
							});

				}
			}

		}
	}

	private void backInitValue() {
		this.question_id = 0;
		this.right_answer_count = 0;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Each return to this screen restarts the round: the count of correct answers and the
		// question, back at the paper's first.
		backInitValue();
		// On the first resume the paper request is still pending, so only its reply shows a
		// question.
		if (paper != null) {
			showQuestion(question_id);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling discards any pending MyTimerTask, so handler gets no message after
		// destruction.
		timer.cancel();
	}

	/**
	 * The "recharge" reply is ignored by onFinish. The balance is kept as a string in Constant,
	 * e.g. "12.0" becomes "13.0", while qudian_total goes up by one for the score label.
	 */
	private void addScore() {

		HttpFactory.addScoreRequest(this, this, "recharge").setDebug(true);
		request();// 获取答题试卷列表
		alertToast(getResources().getString(R.string.answer_a) + "1" + getResources().getString(R.string.answer_b));
		qudian_total+=1;
		Constant.personInfoJsonBean.gameBalance = Float.parseFloat(Constant.personInfoJsonBean.gameBalance) + 1.0f + "";

	}
	
	public void fragmentStart(BroadCastEvent obj)
	{

	}
	
	public void fragmentStop(BroadCastEvent obj)
	{
		// Acts only for type 2 events from the wrong-answer screen: showing the question picture
		// stops a pending MyTimerTask from posting, then the paper and the tips are fetched again.
		if(obj.getObject() instanceof LLPlayAnswerWrongActivity &&
				obj.getType() == 2)
		{
			iv_problem_icon.setVisibility(View.VISIBLE);
			// 获取答题试卷列表
			request();
			requset_tips();
		}
	}
	
	@Override
	public void onSockedTimeOut(boolean result) {
		
	}

	@Override
	public void onStartRequest(String threadName) {
		
	}
}
