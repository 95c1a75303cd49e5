/*
 * Shows each map of listItems as a common_simple_list_item row, reusing recycled rows and
 * reporting positions as ids; the row's image shows the check mark only for selected ports.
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

/**
 * Port rows: the name ("portName") and a check mark when "selectStatus" (a Boolean) is true.
 * The caller's list is kept, not copied.
 */
public class SelectPortListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> listItems;
	private LayoutInflater mInflater;

	public SelectPortListAdapter(Context context, ArrayList<HashMap<String, Object>> listItems) {
		this.listItems = listItems;
		this.mInflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.common_simple_list_item, parent, false);
		}
		TextView portName = (TextView) convertView.findViewById(R.id.ItemValue);
		ImageView selectStatus = (ImageView) convertView.findViewById(R.id.ItemImage);

		portName.setText((String) listItems.get(position).get("portName"));
		// The image is set on every bind, so a recycled row always shows the check mark drawable.
		selectStatus.setImageResource(R.drawable.ic_checked);
		// selectStatus must be present, because a missing value unboxes null and throws.
		if ((Boolean) listItems.get(position).get("selectStatus")) {
			selectStatus.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or
			// not a port is selected.
			selectStatus.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
