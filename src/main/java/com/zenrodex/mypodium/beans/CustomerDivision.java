/*
 * Holds the ID and name of a customer division, and can write both fields into a new org.json
 * object.
 */
package com.zenrodex.mypodium.beans;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDivision {
	
	
	private String customerDivisionID;
	private String customerDivisionName;

	

	public String getCustomerDivisionID() {
		return customerDivisionID;
	}
	public void setCustomerDivisionID(String customerDivisionID) {
		this.customerDivisionID = customerDivisionID;
	}
	public String getCustomerDivisionName() {
		return customerDivisionName;
	}
	public void setCustomerDivisionName(String customerDivisionName) {
		this.customerDivisionName = customerDivisionName;
	}
	

    /**
     * org.json drops a key when its value is null, so an unset field is left out of the object
     * rather than stored as null.
     */
    public JSONObject getJSONObject() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("customerDivisionID", customerDivisionID);
            obj.put("customerDivisionName", customerDivisionName);
        } catch (JSONException e) {
            // A failure is only printed, and whatever was put before it is still returned.
            e.printStackTrace();
        }
        return obj;

    }
	
}
