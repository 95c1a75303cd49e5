package com.zenrodex.mypodium.beans;

import java.util.ArrayList;

/**
 * One row of the shipment detail list: a header, a plain row, or a container (father) whose
 * detail rows (children) expand under it.
 */
public class POShipmentDetail {
	private String key;
	private String value;
	private boolean header = false;
	private boolean father = false;
	private boolean child = false;
	private ArrayList<POShipmentDetail> list = new ArrayList<POShipmentDetail>();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public boolean isFather() {
		return father;
	}

	public void setFather(boolean father) {
		this.father = father;
	}

	public boolean isChild() {
		return child;
	}

	public void setChild(boolean child) {
		this.child = child;
	}

	public void setList(ArrayList<POShipmentDetail> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public POShipmentDetail getObject(int index) {
		return list.get(index);
	}
}
