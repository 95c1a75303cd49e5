/*
 * Binds exception rows from maps keyed by the KEY_ITEM_* constants. Inflated views are reused
 * through a ViewHolder kept in each view's tag. The read status controls whether the unread marker
 * is shown.
 */
package com.zenrodex.mypodium.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrodex.mypodium.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExceptionListAdapter extends BaseAdapter {
	
	public static final String KEY_ITEM_READ_STATUS = "readStatus";
	public static final String KEY_ITEM_TITLE = "title";
	public static final String KEY_ITEM_SUBTITLE = "subTitle";
	public static final String KEY_ITEM_UPDATED_BY = "updatedBy";
	public static final String KEY_ITEM_ID = "exceptionID";
	/**
	 * A null argument leaves this empty list, so getCount returns 0; otherwise the caller's list
	 * is held by reference.
	 */
	private ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater mInflater;

	public ExceptionListAdapter(Context context,
			ArrayList<HashMap<String, Object>> dataValue) {
		this.mInflater = LayoutInflater.from(context);
		if(dataValue != null){
			this.listItems = dataValue;			
		}
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as its id.
		return position;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView subTitle;
		public TextView updatedBy;
		public ImageView unreadImage;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookups happen only for a new view; recycled views return their
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.exception_list_cell, null);
			holder.title = (TextView) convertView.findViewById(R.id.exceptionTitle);
			holder.subTitle = (TextView) convertView.findViewById(R.id.exceptionSubTitle);
			holder.updatedBy = (TextView) convertView.findViewById(R.id.exceptionUpdatedBy);
			holder.unreadImage = (ImageView) convertView.findViewById(R.id.unreadImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// readStatus must be a non-null Boolean, because unboxing null throws; true makes the
		// marker INVISIBLE, which keeps its space in the layout.
		if((Boolean)listItems.get(position).get(KEY_ITEM_READ_STATUS)){
			holder.unreadImage.setVisibility(View.INVISIBLE);
		}else{
			holder.unreadImage.setVisibility(View.VISIBLE);
		}
		// Every field is set on each bind because a recycled view still shows the previous row's
		// text.
		holder.title.setText((String) listItems.get(position).get(KEY_ITEM_TITLE));
		holder.subTitle.setText((String) listItems.get(position).get(KEY_ITEM_SUBTITLE));
		holder.updatedBy.setText((String) listItems.get(position).get(KEY_ITEM_UPDATED_BY));

		return convertView;
	}
}
