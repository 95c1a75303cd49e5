/*
 * Each position lookup walks the sections in order, subtracting 1 + count per section until the
 * position falls inside one. Inside a section, 0 means its header; any other value reaches the
 * child adapter as position - 1. View types are offset the same way, so each child keeps its own
 * types, and headers report as disabled.
 */
package com.zenrodex.mypodium.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrodex.mypodium.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Joins several adapters into one list, each section led by a header row with its name.
 * A section takes 1 + its adapter's count positions, in the order the sections were added.
 */
public class SeparatedListAdapter extends BaseAdapter {

	private static final int TYPE_SECTION_HEADER = 0;

	/**
	 * Insertion order fixes section order; adding a name already present swaps its adapter but
	 * keeps its place.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	private LayoutInflater mInflater;

	public SeparatedListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void addSection(String section, Adapter adapter) {
		sections.put(section, adapter);
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections.values()) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		for (Map.Entry<String, Adapter> entry : sections.entrySet()) {
			int size = entry.getValue().getCount() + 1;
			if (position == 0) {
				return entry.getKey();
			}
			if (position < size) {
				return entry.getValue().getItem(position - 1);
			}
			// Example: sections A (2 rows) and B (3 rows) span 3 and 4 positions; position 4 skips
			// A, becomes 1 in B, and gives B's item 0.
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int total = 1;
		for (Adapter adapter : sections.values()) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			if (position < size) {
				// Example: if the first section has 1 type and the second has 2, the first maps to
				// type 1 and the second to types 2 or 3, out of 4 types in all.
				return type + adapter.getItemViewType(position - 1);
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers report false here, so the list ignores taps on them.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Map.Entry<String, Adapter> entry : sections.entrySet()) {
			Adapter adapter = entry.getValue();
			int size = adapter.getCount() + 1;
			if (position == 0) {
				// A recycled view passed here is a header, because the list recycles views by the
				// type reported above.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.select_customer_section_header, parent, false);
				}
				TextView title = (TextView) convertView.findViewById(R.id.section_header_title);
				title.setText(entry.getKey());
				return convertView;
			}
			if (position < size) {
				return adapter.getView(position - 1, convertView, parent);
			}
			position -= size;
		}
		return null;
	}
}
