/*
 * Renders a list of string maps as rows of three kinds, chosen by the keys a map holds:
 * "labelValue" gives a section header, "blNoValue" a single-value row, and anything else a
 * label/value item. When canEdit is set, an item may show a more icon or an edit field. Losing
 * focus on that field writes the text back into the row's map and, for two specific labels, into
 * the shared ContainerDetals object. Every getView call inflates a fresh view rather than reusing
 * convertView.
 */
package com.zenrodex.mypodium.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrodex.mypodium.R;
import com.zenrodex.mypodium.beans.ContainerDetals;

import java.util.List;
import java.util.Map;

public class ContainerDetailAdapter extends BaseAdapter {


	private boolean canEdit;
	private LayoutInflater inflater;
	/**
	 * The caller's maps are edited in place, so after focus leaves a field the caller sees the new
	 * "itemValue".
	 */
	private List<Map<String, String>> listValue;
	private Context context;
	private ContainerDetals containerDetals;

	public ContainerDetailAdapter(Context context,
			List<Map<String, String>> list, ContainerDetals containerDetals, boolean canEdit) {
		this.listValue = list;
		this.canEdit = canEdit;
		this.containerDetals = containerDetals;
		this.context = context;
		this.inflater = LayoutInflater.from(context);

	}


	@Override
	public int getCount() {
		return listValue.size();
	}

	@Override
	public Object getItem(int position) {
		return listValue.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;

		// The key checks are ordered: "labelValue" wins over "blNoValue", which wins over the item
		// layout.
		if (listValue.get(position).get("labelValue") != null) {
			view = inflater.inflate(R.layout.container_detail_list_header,
					null);
			view.setFocusable(false);
			TextView header = (TextView) view
					.findViewById(R.id.container_detail_section_header_title);
			header.setText(listValue.get(position).get("labelValue")
					);
			return view;
		} else if (listValue.get(position).get("blNoValue") != null) {

			view = inflater.inflate(R.layout.container_detail_list_blno, null);
			TextView txtBLNO = (TextView) view
					.findViewById(R.id.container_detail_list_blnovalue);
			txtBLNO.setText(listValue.get(position).get("blNoValue"));
		} else {
			
			view = inflater.inflate(R.layout.container_detail_list_item, null);
			final ViewHolder holder = new ViewHolder();
			holder.txtLabel = (TextView) view
					.findViewById(R.id.container_detail_listitem_Label);
			holder.txtValue = (TextView) view
					.findViewById(R.id.container_detail_listitem_Value);
			holder.imgMoreIcon = (ImageView) view
					.findViewById(R.id.container_detail_listitem_moreimg);
			holder.editText = (EditText) view.findViewById(R.id.container_detail_listitem_edittext);
			holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.container_detail_listitem_relativelayout);
			view.setTag(holder);

			// An item map without "itemName" keeps the inflated layout's default texts and
			// visibility.
			if (listValue.get(position).get("itemName") != null) {
				
				holder.txtValue.setVisibility(View.VISIBLE);
				
				holder.txtLabel.setText(listValue.get(position).get(
						"itemName"));
				holder.txtValue.setText(listValue.get(position).get("itemValue"));

				// With editing allowed, the map must hold "haveImg": "0" hides the more icon and
				// any other value shows it; the edit field stays hidden unless the map also has an
				// "editText" key.
				if (canEdit) {
					// Only be user who have write-permission can do the add any edit
					// operation

					if (listValue.get(position).get("haveImg")
							.equals("0")) {
						//if item have a more icon or not
						holder.imgMoreIcon.setVisibility(View.GONE);
						holder.editText.setVisibility(View.GONE);
					} else {
						holder.editText.setVisibility(View.GONE);
						holder.imgMoreIcon.setVisibility(View.VISIBLE);
					}
					
					//Whether item need have an edittext 
					if (listValue.get(position).get("editText") != null) {
						//set specific edittext hint for item
						if(listValue.get(position).get("itemName").equals(context.getString(R.string.CNTR_DETAILPAGE_INFORMATION_HEADER0))){
							// The header0 label gets the header0 hint, and every other editable
							// label gets the header1 hint.
							holder.editText.setHint(context.getString(R.string.CNTR_DETAILPAGE_INFORMATION_HEADER0));
						} else {
							holder.editText.setHint(context.getString(R.string.CNTR_DETAILPAGE_INFORMATION_HEADER1));
						}
						
						// The edit field takes the place of the value text.
						holder.txtValue.setVisibility(View.GONE);
						holder.editText.setVisibility(View.VISIBLE);

						// This needs a non-null "itemValue".
						holder.editText.setText(listValue.get(position).get(
								"itemValue").toString());

						// The listener fixes the label and position at bind time; typed text lives
						// only in the view until focus leaves it.
						holder.editText
								.setOnFocusChangeListener(new editTextFocusChangeListener(
										holder.txtLabel.getText().toString(),
										position));
					}

				} else {
					// For all no permission users in these cases,don't show edittext and imageview here.
					holder.imgMoreIcon.setVisibility(View.GONE);
					holder.editText.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}

	public class ViewHolder {
		TextView txtLabel, txtValue;
		ImageView imgMoreIcon;
		EditText editText;
		RelativeLayout relativeLayout;
	}

	/**
	 * when edittext remove the focus,data will be updated at the item of position.
	 * 
	 */
	public class editTextFocusChangeListener implements
			View.OnFocusChangeListener {
		String label;
		int position;

		public editTextFocusChangeListener(String label, int position) {
			this.label = label;
			this.position = position;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				// v is the edit field itself, and findViewById returns the view when its own id
				// matches.
				EditText editText = (EditText) 
						v.findViewById(R.id.container_detail_listitem_edittext);
				// A label matching neither header string updates only the map.
				if(label.equals(context.getString(R.string.CNTR_DETAILPAGE_INFORMATION_HEADER0))){
					containerDetals.setWarehouse(editText.getText().toString());
				}
				if(label.equals(context.getString(R.string.CNTR_DETAILPAGE_INFORMATION_HEADER1))){
					containerDetals.setTrucker(editText.getText().toString());
				}
				
				// Writing back to the map makes a later rebind show the edited text instead of the
				// old value.
				listValue.get(position).put("itemValue",
						editText.getText().toString());
			}
		}

	}
}
