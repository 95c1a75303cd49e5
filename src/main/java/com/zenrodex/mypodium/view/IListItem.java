package com.zenrodex.mypodium.view;

/** 
 * {@code ITEM} interface.
 * 
 * This interface defines the general ITEM type for ITEM adapters so we don't
 * have to use generic types there.
 * 
 */
public interface IListItem {
	
	/**
	 * Is this item clickable?
	 * 
	 * @return The current clickable flag.
	 */
	public boolean isClickable();
	
	/**
	 * Sets the clickable flag.
	 * 
	 * @param isClickable
	 *            Set as true if the item can be activated by clicking it.
	 */
	public void setClickable(boolean isClickable);
}
