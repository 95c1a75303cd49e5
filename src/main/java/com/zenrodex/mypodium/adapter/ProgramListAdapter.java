/*
 * Shows Customer rows in a list, each with the display name and an image when the customer has
 * divisions. It reports taps on a row's inner layout to the listener passed to the constructor,
 * reusing recycled views.
 */
package com.zenrodex.mypodium.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrodex.mypodium.R;
import com.zenrodex.mypodium.beans.Customer;

import java.util.List;

public class ProgramListAdapter extends ArrayAdapter<Customer> {

	/**
	 * This is the same list given to the superclass, and getCount reads this reference.
	 */
	private List<Customer> items;
	private LayoutInflater layoutInflater;
	private OnRowClickListner listener;

	public interface OnRowClickListner {
		void onRowClick(Customer customer);
	}

	public ProgramListAdapter(Context context, int textViewResourceId, List<Customer> items,
			OnRowClickListner listener) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.layoutInflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			v = layoutInflater.inflate(R.layout.select_customer_list_item, null);

		}
		// The row view is marked clickable on every bind, whether or not it was recycled.
		v.setClickable(true);

		final Customer customer = items.get(position);
		// A null customer leaves a recycled view showing its earlier content.
		if (customer != null) {

			RelativeLayout row = (RelativeLayout) v.findViewById(R.id.cardsListRowF);
			TextView itemValue = (TextView) v.findViewById(R.id.ItemValue);
			ImageView itemImage = (ImageView) v.findViewById(R.id.ItemImage);
			// The tag holds the customer ID, replacing any earlier tag on a recycled view.
			v.setTag(customer.getCustomerID());

			itemValue.setText(customer.getDisplayName());

			// Item having division
			if (customer.getDivisionCount() > 0) {
				// A division count of 0 or less hides the image with GONE, freeing its space.
				itemImage.setVisibility(View.VISIBLE);
			} else {
				itemImage.setVisibility(View.GONE);
			}

			// The click listener is replaced on each bind, so a recycled row reports the customer
			// now bound to it.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onRowClick(customer);
				}
			});
		}
		return v;
	}
}
