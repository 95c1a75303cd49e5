package com.zenrodex.mypodium.common;

import java.util.ArrayList;

/**
 * Ids of the pages of a BaseGroup, the newest on top. getItem(0) is the top.
 */
public class TabStack {

	private ArrayList<String> items = new ArrayList<String>();

	public void push(String id) {
		items.add(0, id);
	}

	public String pop() {
		return items.isEmpty() ? null : items.remove(0);
	}

	public String top() {
		return items.isEmpty() ? null : items.get(0);
	}

	public String getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/**
	 * How many entries, from the top down to and including id, popSome(id) removes; 0 when id is
	 * absent.
	 */
	public int getTheSumToPop(String id) {
		return items.indexOf(id) + 1;
	}

	public void popSome(String id) {
		int sum = getTheSumToPop(id);
		for (int i = 0; i < sum; i++) {
			items.remove(0);
		}
	}

	public void clear() {
		items.clear();
	}
}
