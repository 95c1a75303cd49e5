/*
 * Turns a list of POShipmentDetail items into rows for an expandable list. Each item is one group
 * row, and the item's own getCount and getObject supply that group's children. A group row is
 * either a section header that shows only the key, or a key/value row whose arrow image appears
 * only for items marked as fathers and follows the expanded state. Child rows show a key and a
 * value in a separate layout. Every row view is freshly inflated on each call.
 */
package com.zenrodex.mypodium.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrodex.mypodium.R;
import com.zenrodex.mypodium.beans.POShipmentDetail;

import java.util.ArrayList;

public class ShipmentDetailListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Held by reference rather than copied, so a group position is simply an index into the
     * caller's list.
     */
    private ArrayList<POShipmentDetail> items;
    private Context mContext;

    public ShipmentDetailListAdapter(Context context,
                                     ArrayList<POShipmentDetail> items) {
        super();
        this.items = items;
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The item reports its own child count, so a group whose count is 0 shows nothing when
        // expanded.
        return items.get(groupPosition).getCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getObject(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child position, so child 0 of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        POShipmentDetail object = (POShipmentDetail) getGroup(groupPosition);
        View v = null;
        // Header items use a different layout, and their value and arrow are never shown.
        if (object.isHeader()) {
            v = layoutInflater.inflate(R.layout.po_shipment_detail_section_header,
                    null);
            v.setFocusable(false);

            TextView header = (TextView) v
                    .findViewById(R.id.section_header_title);
            header.setText(object.getKey());
        } else {
            v = layoutInflater.inflate(R.layout.po_shipment_detail_list_item, null);
            v.setFocusable(false);
            TextView title = (TextView) v.findViewById(R.id.ItemTitle);
            TextView value = (TextView) v.findViewById(R.id.ItemDetail);
            ImageView image = (ImageView) v.findViewById(R.id.ItemImage);
            title.setText(object.getKey().toString());
            value.setText(object.getValue());
            // Visibility and drawable are set separately, so a non-father row still receives an
            // arrow drawable but keeps it GONE.
            if (object.isFather()) {
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
            // An expanded group gets img_arrow_below and a collapsed one gets img_arrow_right, so
            // the arrow changes each time the list redraws the group.
            if (isExpanded) {
                image.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.img_arrow_below));
            } else {
                image.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.img_arrow_right));
            }
        }

        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        POShipmentDetail object = (POShipmentDetail) getChild(groupPosition, childPosition);
        // When getChild returns null, no layout is inflated and the passed-in convertView is
        // returned as it is, which may itself be null.
        if (object != null) {
            v = layoutInflater.inflate(R.layout.po_shipment_detail_cntr_list_item,
                    null);
            v.setFocusable(false);
            TextView title = (TextView) v.findViewById(R.id.ItemTitle);
            TextView value = (TextView) v.findViewById(R.id.ItemDetail);
            title.setText(object.getKey());
            value.setText(object.getValue());
        }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
