/*
 * Touch events drive four states. A down at the top records a start point; each move turns half
 * the finger distance into header padding and picks pull or release by the threshold; lifting in
 * release switches to refreshing and calls onRefresh. Refreshing ignores moves until
 * completeRefreshing, and every event still goes on to ListView.
 */
package com.zenrodex.mypodium.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrodex.mypodium.R;

/**
 * LoadMoreListView with a pull-down header at list position 0. Pulling the top of the list down
 * past the threshold and releasing it calls the listener's onRefresh.
 */
public class RefreshLoadMoreListView extends LoadMoreListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	// Pull distance (dp) the header needs before a release refreshes.
	private static final int REFRESH_THRESHOLD_DP = 60;

	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private ProgressBar mHeaderProgress;
	private OnRefreshListener mOnRefreshListener;
	private int mState = STATE_NORMAL;
	/**
	 * -1 means no pull origin: the gesture did not start at the top, or has not reached it yet.
	 */
	private float mStartY = -1;
	private int mThreshold;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public RefreshLoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * LoadMoreListView's private init has already run in the super constructor; because both are
	 * private, this one runs in addition to it, not instead of it.
	 */
	private void init(Context context) {
		mHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.refreshable_list_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.refreshable_list_text);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.refreshable_list_progress);
		// Example: at density 2 the threshold is 120 px of pull, which takes 240 px of finger
		// travel.
		mThreshold = (int) (REFRESH_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
		// Not selectable, so taps on the header do nothing.
		addHeaderView(mHeaderView, null, false);
		setState(STATE_NORMAL, 0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Hides the header again after a refresh.
	 */
	public void completeRefreshing() {
		setState(STATE_NORMAL, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = isAtTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mState == STATE_REFRESHING) {
				break;
			}
			if (mStartY < 0 && isAtTop()) {
				// A drag that scrolls the list back to the top starts its pull from the point
				// where the top was reached.
				mStartY = event.getY();
			}
			if (mStartY >= 0) {
				// Halved so the header moves slower than the finger: 150 px down gives 75 px of
				// padding.
				int pull = (int) ((event.getY() - mStartY) / 2);
				if (pull > 0) {
					setState(pull >= mThreshold ? STATE_RELEASE : STATE_PULL, pull);
				} else if (mState != STATE_NORMAL) {
					// Moving back above the start point ends the pull.
					setState(STATE_NORMAL, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			mStartY = -1;
			if (mState == STATE_RELEASE) {
				// The state changes before onRefresh, so the listener may call completeRefreshing
				// at once.
				setState(STATE_REFRESHING, 0);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			} else if (mState == STATE_PULL) {
				setState(STATE_NORMAL, 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (mState == STATE_PULL || mState == STATE_RELEASE) {
				setState(STATE_NORMAL, 0);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private boolean isAtTop() {
		// At position 0 the first child is the header; a top below zero means the list is partly
		// scrolled.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private void setState(int state, int pull) {
		mState = state;
		switch (state) {
		case STATE_NORMAL:
			mHeaderText.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.GONE);
			break;
		case STATE_PULL:
			mHeaderText.setText(R.string.pull_down_refresh);
			mHeaderText.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			break;
		case STATE_RELEASE:
			mHeaderText.setText(R.string.release_to_refresh);
			mHeaderText.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			break;
		case STATE_REFRESHING:
			mHeaderText.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			break;
		}
		// The header grows with the pull; at rest it has no height.
		mHeaderView.setPadding(0, pull, 0, 0);
	}
}
