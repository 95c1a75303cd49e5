/*
 * Binds each map of listItems to a row of select_division_list_item, reusing the recycled row the
 * list hands back. Ids are positions, so they shift when rows are inserted or removed. The hosting
 * context must implement OnCheckBoxClickListener, because the tap handler casts it to that type.
 */
package com.zenrodex.mypodium.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrodex.mypodium.R;
import com.zenrodex.mypodium.common.OnCheckBoxClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Division rows: the name ("ItemName") and a check box ("ItemChecked", a Boolean). The caller's
 * list is kept, not copied. A tap on the box goes to the context's OnCheckBoxClickListener.
 */
public class DivisionListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> listItems;
	private LayoutInflater mInflater;

	public DivisionListAdapter(Context context, ArrayList<HashMap<String, Object>> listItems) {
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated; a recycled one keeps its views and gets new values below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.select_division_list_item, parent, false);
		}
		TextView itemName = (TextView) convertView.findViewById(R.id.ItemTitle);
		CheckBox itemChecked = (CheckBox) convertView.findViewById(R.id.ItemCheckBox);

		itemName.setText((String) listItems.get(position).get("ItemName"));
		// ItemChecked must be present: a missing value unboxes null and throws.
		itemChecked.setChecked((Boolean) listItems.get(position).get("ItemChecked"));
		// Set on every bind, because a recycled box still carries the listener of the row it
		// showed before; the captured position is the one being bound.
		itemChecked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((OnCheckBoxClickListener) context).onCheckBoxClick(position);
			}
		});
		return convertView;
	}
}
