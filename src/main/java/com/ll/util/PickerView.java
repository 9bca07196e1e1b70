package com.ll.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动的选择控件：选中项在中间用大字显示，上下几项字小、颜色淡。
 * setData 后选中中间那一项；上下拖动改变选中项，每次改变都通过 onSelectListener 报告。
 */
public class PickerView extends View {

	/**
	 * 选中项改变时的回调
	 */
	public interface onSelectListener {
		void onSelect(String text);
	}

	private static final int TEXT_COLOR = 0x333333;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private Paint mPaint;
	private float mMaxTextSize;
	private float mMinTextSize;
	private float mLastDownY;
	private float mMoveLen = 0;// 手指拖动的距离（向下为正）
	private boolean mMoved;
	private onSelectListener mSelectListener;

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		mCurrentSelected = datas.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mMaxTextSize = h / 7f;
		mMinTextSize = mMaxTextSize / 2f;
	}

	/**
	 * 相邻两项的间距
	 */
	private float itemSpace() {
		return mMinTextSize * 2.8f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataList.isEmpty() || mMaxTextSize == 0) {
			return;
		}
		float centerY = getHeight() / 2f;
		int visible = (int) (centerY / itemSpace()) + 1;
		for (int i = -visible; i <= visible; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float d = i * itemSpace() + mMoveLen;// 离中心的距离
			float scale = Math.max(0f, 1f - Math.abs(d) / centerY);
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setColor(TEXT_COLOR | ((int) (255 * (0.3f + 0.7f * scale)) << 24));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			float baseline = centerY + d - (fm.top + fm.bottom) / 2f;
			canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			mMoved = true;
			// 拖过半个间距就换到上一项或下一项，两头不能再拖
			if (mMoveLen > itemSpace() / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= itemSpace();
				performSelect();
			} else if (mMoveLen < -itemSpace() / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += itemSpace();
				performSelect();
			}
			mMoveLen = Math.max(-itemSpace() / 2, Math.min(itemSpace() / 2, mMoveLen));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;// 回到选中项的位置
			invalidate();
			if (!mMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
				performClick();
			}
			break;
		}
		return true;
	}

	private void performSelect() {
		if (mSelectListener != null) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}
}
