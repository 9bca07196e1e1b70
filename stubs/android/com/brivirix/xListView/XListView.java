// Stand-in for the XListView pull-to-refresh widget (an outside library): a ListView with a
// refresh header as list position 0 (so position 1 is the adapter's first row) and a "load more"
// footer. Pulling the header down at the top and letting go calls onRefresh; a click on the
// footer (while loading is enabled) calls onLoadMore.
package com.brivirix.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ll.ipay.R;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListViewListener;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight = 0;
	private int mRefreshHeight;// 超过这个高度松手就刷新
	private boolean mRefreshing = false;
	private float mLastY = -1;

	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad = false;
	private boolean mLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		// Only a click on the footer starts loading here; the XListView library also starts it
		// when the list is pulled up past the footer by a set distance.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 打开或关闭"查看更多" */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mLoading = false;
		}
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			// The header snaps to zero height at once, where the library scrolls it back with an
			// animation.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterHint.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		// onLoadMore (and onRefresh on release) is called with no null check, so
		// setXListViewListener must come first; the library skips the call when no listener is
		// set.
		mListViewListener.onLoadMore();
	}

	private void setHeaderHeight(int height) {
		mHeaderHeight = Math.max(0, height);
		mHeaderContent.getLayoutParams().height = mHeaderHeight;
		mHeaderContent.requestLayout();
		if (!mRefreshing) {
			mHeaderHint.setText(mHeaderHeight > mRefreshHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出刷新头
				setHeaderHeight(mHeaderHeight + (int) (deltaY / 1.8f));
				return true;
			}
			break;
		default:// 松手
			mLastY = -1;
			if (!mRefreshing && mHeaderHeight > 0) {
				if (mHeaderHeight > mRefreshHeight) {
					mRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					mHeaderProgress.setVisibility(View.VISIBLE);
					mListViewListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
