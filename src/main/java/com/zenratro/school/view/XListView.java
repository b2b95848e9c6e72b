/*
 * ListView with a pull-down refresh header and a load-more footer, driven by onTouchEvent.
 * Dragging down at the top grows the header by the finger distance divided by OFFSET_RADIO, and
 * releasing above the text height starts a refresh. Dragging up at the end accumulates mPullUp,
 * and releasing beyond PULL_LOAD_MORE_DELTA or tapping the footer loads more when enabled.
 * stopRefresh and stopLoadMore end each state and do nothing when it is inactive.
 */
package com.zenratro.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenratro.school.R;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 
 * 头部(第0项)下拉超过其高度后松开即刷新；底部点击或在末尾上拉后松开即加载更多。
 */
public class XListView extends ListView {

	private static final float OFFSET_RADIO = 1.8f; // 下拉阻尼
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉多少像素后松开加载更多

	/**
	 * -1 marks that no gesture is active; it is reset on release so the next event reseeds it.
	 */
	private float mLastY = -1;
	private int mPullUp = 0; // 在末尾累计上拉的距离

	private IXListViewListener mListViewListener;

	// 头部
	private View mHeaderContent;
	private int mHeaderHeight;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private boolean mRefreshing = false;

	// 底部
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgressBar;
	private boolean mEnablePullLoad = false;
	private boolean mLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		View headerView = inflater.inflate(R.layout.xlistview_header, null);
		// 改变mHeaderContent的高度来显示头部，超过xlistview_header_text的高度松开即刷新
		mHeaderContent = headerView.findViewById(R.id.xlistview_header_content);
		mHeaderHeight = headerView.findViewById(R.id.xlistview_header_text)
				.getLayoutParams().height;
		mHeaderHint = (TextView) headerView
				.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = (ImageView) headerView
				.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) headerView
				.findViewById(R.id.xlistview_header_progressbar);
		// Added as a non-selectable first item, so position 0 is the header, and
		// getFirstVisiblePosition()==0 means the header row is on screen.
		addHeaderView(headerView, null, false);

		View footerView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footerView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footerView
				.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar = (ProgressBar) footerView
				.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer content stays hidden until setPullLoadEnable(true), but the footer view is
		// still attached as the last row, so getCount()-1 is the footer.
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
	}

	/**
	 * 开启或关闭加载更多(显示或隐藏底部)
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 停止刷新，收起头部
	 */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderProgressBar.setVisibility(View.INVISIBLE);
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * 设置上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights are clamped to 0, so pushing up past fully closed leaves the header
		// collapsed.
		lp.height = height < 0 ? 0 : height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// This guard makes repeated taps or releases during a load do nothing until stopLoadMore
		// clears mLoading.
		if (!mEnablePullLoad || mLoading)
			return;
		mLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null)
			mListViewListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event after a release reseeds mLastY, so a MOVE with no preceding DOWN gives a
		// zero delta.
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderContent.getLayoutParams().height;
			// Header handling continues while the header is partly open even when the finger moves
			// up, so it can be pushed closed; with OFFSET_RADIO at 1.8, a 90 px move adds 50 px of
			// height.
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || deltaY > 0)) {
				// 下拉：头部跟随手指展开
				setHeaderHeight(height + (int) (deltaY / OFFSET_RADIO));
				setSelection(0);
				boolean ready = mHeaderContent.getLayoutParams().height > mHeaderHeight;
				mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				mHeaderArrow.setRotation(ready ? 180 : 0);
			} else if (mEnablePullLoad && !mLoading
					&& getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// 末尾上拉
				mPullUp -= deltaY;
				// deltaY is negative here, so mPullUp grows; three moves of -20 px give 60, which
				// passes the 50 px threshold.
				if (mPullUp > PULL_LOAD_MORE_DELTA)
					mFooterHint.setText(R.string.xlistview_footer_hint_ready);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松开
			mLastY = -1;
			if (!mRefreshing) {
				if (mHeaderContent.getLayoutParams().height > mHeaderHeight) {
					mRefreshing = true;
					mHeaderArrow.setRotation(0);
					mHeaderArrow.setVisibility(View.INVISIBLE);
					mHeaderProgressBar.setVisibility(View.VISIBLE);
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					// The header snaps to exactly the threshold height, so the loading hint stays
					// visible during the refresh.
					setHeaderHeight(mHeaderHeight);
					if (mListViewListener != null)
						mListViewListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// Load-more is checked apart from the header branch, and mPullUp is cleared afterwards
			// so the next gesture starts from zero.
			if (mPullUp > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
