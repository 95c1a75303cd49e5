// Stand-in for the markupartist ActionBar library (no registry serves it): only what this app calls.
package com.markupartist.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrodex.mypodium.R;

/**
 * Title bar with a row of image actions on the right. The title comes from the optional
 * app:title attribute or from setTitle.
 */
public class ActionBar extends RelativeLayout implements View.OnClickListener {

	private LayoutInflater mInflater;
	private TextView mTitleView;
	private LinearLayout mActionsView;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.actionbar, this);
		mTitleView = (TextView) findViewById(R.id.actionbar_title);
		mActionsView = (LinearLayout) findViewById(R.id.actionbar_actions);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		CharSequence title = a.getString(R.styleable.ActionBar_title);
		if (title != null) {
			setTitle(title);
		}
		a.recycle();
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	/**
	 * Adds the action's button at the right end of the actions.
	 */
	public void addAction(Action action) {
		ImageButton view = (ImageButton) mInflater.inflate(R.layout.actionbar_item, mActionsView, false);
		view.setImageResource(action.getDrawable());
		view.setTag(action);
		view.setOnClickListener(this);
		mActionsView.addView(view);
	}

	/**
	 * Removes the buttons of this action.
	 */
	public void removeAction(Action action) {
		for (int i = mActionsView.getChildCount() - 1; i >= 0; i--) {
			View view = mActionsView.getChildAt(i);
			if (action.equals(view.getTag())) {
				mActionsView.removeView(view);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if (tag instanceof Action) {
			((Action) tag).performAction(view);
		}
	}

	public interface Action {
		public int getDrawable();

		public void performAction(View view);
	}

	public static abstract class AbstractAction implements Action {
		private int mDrawable;

		public AbstractAction(int drawable) {
			mDrawable = drawable;
		}

		@Override
		public int getDrawable() {
			return mDrawable;
		}

		/**
		 * Shows another image on the action's button (the view given to performAction).
		 */
		public void changeDrawable(View view, int drawable) {
			mDrawable = drawable;
			((ImageButton) view).setImageResource(drawable);
		}
	}
}
