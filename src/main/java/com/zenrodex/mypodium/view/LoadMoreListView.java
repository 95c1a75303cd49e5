package com.zenrodex.mypodium.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zenrodex.mypodium.R;

/**
 * ListView with a load-more footer. When the list is scrolled to its end while more rows are
 * needed and no load is running, the listener's onLoadMore is called: once for each time the end
 * comes on screen, so a layout that leaves the end where it was starts no load.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Footer row (layout load_more_footer). Callers set its label and add or remove its children.
	 */
	public LinearLayout mFooterView;
	private ProgressBar mProgressBar;
	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mIsNeedLoadMore = false;
	private boolean mIsLoadingMore = false;
	private boolean mIsAtEnd = false;

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mFooterView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressBar);
		// The footer row stays selectable: callers treat a tap on it as "load more".
		addFooterView(mFooterView);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void setIsNeedLoadMore(boolean isNeedLoadMore) {
		mIsNeedLoadMore = isNeedLoadMore;
	}

	public boolean getIsNeedLoadMore() {
		return mIsNeedLoadMore;
	}

	/**
	 * Ends the running load, so the next scroll to the end may start another one.
	 */
	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// When every row fits on the screen nothing can be scrolled; the footer tap loads more then.
		if (mOnLoadMoreListener == null || visibleItemCount == 0 || visibleItemCount >= totalItemCount) {
			return;
		}
		boolean wasAtEnd = mIsAtEnd;
		mIsAtEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (mIsAtEnd && !wasAtEnd) {
			startLoadMore();
		}
	}

	/**
	 * Calls the listener's onLoadMore while more rows are needed and no load is running, as a
	 * scroll to the end does; callers run a tap on the footer through it too.
	 */
	public void startLoadMore() {
		if (mOnLoadMoreListener != null && mIsNeedLoadMore && !mIsLoadingMore) {
			mIsLoadingMore = true;
			mProgressBar.setVisibility(View.VISIBLE);
			mOnLoadMoreListener.onLoadMore();
		}
	}
}
