/*
 * Wraps a single private SharedPreferences file named "MyPodium". Each getter and setter resolves
 * that file through getInstance using the stored Context, reads with a fixed default and writes
 * with commit. Customer and division lists are stored as JSON text supplied by callers and are
 * parsed back into Customer and CustomerDivision beans with org.json, while reference types are
 * converted with Gson. setSelectedCustomer also updates the isChangedCustomer flag. A non-null
 * Context must be given through the constructor or setCtx before any other call.
 */
package com.zenrodex.mypodium.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrodex.mypodium.beans.Customer;
import com.zenrodex.mypodium.beans.CustomerDivision;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPreferenceHelper {

	/**
	 * Context used to open the preferences file; every getInstance call overwrites it with the
	 * Context it was passed.
	 */
	private Context ctx;

	public SharedPreferenceHelper(Context ctx) {
		this.ctx = ctx;
	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public Boolean getSavePassword() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getBoolean("SavePassword", false);
	}

	public void setSavePassword(Boolean SavePassword) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putBoolean("SavePassword", SavePassword);
		// commit writes to storage synchronously before returning; every setter in this class uses
		// it, so each call blocks its calling thread until the write completes.
		editor.commit();
	}

	public Boolean getAccept() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getBoolean("Accept", false);
	}

	public void setAccept(Boolean Accept) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putBoolean("Accept", Accept);
		editor.commit();
	}


	public String getSessionToken() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getString("sessionToken", "");
	}

	public void setSessionToken(String sessionToken) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putString("sessionToken", sessionToken);
		editor.commit();
	}

	/**
	 * With nothing stored, the result is "1111" rather than an empty string, so a fresh install
	 * reads a non-empty permission value.
	 */
	public String getPermission() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getString("permission", "1111");
	}

	public void setPermission(String permission) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putString("permission", permission);
		editor.commit();
	}

	public Boolean getContainerUpdatePermission() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getBoolean("containerUpdatePermission", false);
	}

	public void setContainerUpdatePermission(Boolean containerUpdatePermission) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putBoolean("containerUpdatePermission", containerUpdatePermission);
		editor.commit();
	}

	public String getUserID() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getString("userID", "");
	}

	public void setUserID(String userID) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putString("userID", userID);
		editor.commit();
	}

	public String getPassword() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getString("password", "");
	}

	public void setPassword(String password) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putString("password", password);
		editor.commit();
	}

	public Boolean getHasReturnedDeviceToken() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getBoolean("hasReturnedDeviceToken", false);
	}

	public void setHasReturnedDeviceToken(Boolean hasReturnedDeviceToken) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putBoolean("hasReturnedDeviceToken", hasReturnedDeviceToken);
		editor.commit();
	}

	public String getDeviceToken() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getString("deviceToken", "");
	}

	public void setDeviceToken(String deviceToken) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putString("deviceToken", deviceToken);
		editor.commit();
	}

	/**
	 * This flag is written both directly here and by setSelectedCustomer, and whichever write
	 * comes last wins.
	 */
	public Boolean getIsChangedCustomer() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getBoolean("isChangedCustomer", false);
	}

	public void setIsChangedCustomer(Boolean isChangedCustomer) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putBoolean("isChangedCustomer", isChangedCustomer);
		editor.commit();
	}

	public String getSelectedCustomer() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getString("selectedCustomer", "");
	}

	/**
	 * Compares the new ID with the stored one case-insensitively and writes both the flag and the
	 * ID in one commit. For example, stored "ABC" and new "abc" give false, while stored "" and
	 * new "ABC" give true. A null argument makes equalsIgnoreCase return false, so the flag
	 * becomes true.
	 */
	public void setSelectedCustomer(String selectedCustomer) {
		SharedPreferences preferences = getInstance(ctx);
		String previousSelectedCustomer = preferences.getString("selectedCustomer", "");
		Editor editor = preferences.edit();
		if(!previousSelectedCustomer.equalsIgnoreCase(selectedCustomer)){
			editor.putBoolean("isChangedCustomer", true);
		}
		else {
			editor.putBoolean("isChangedCustomer", false);
		}
		editor.putString("selectedCustomer", selectedCustomer);
		editor.commit();
	}

	public String getSelectedCustomerName() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getString("selectedCustomerName", "");
	}

	public void setSelectedCustomerName(String selectedCustomerName) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putString("selectedCustomerName", selectedCustomerName);
		editor.commit();
	}

	/**
	 * An empty stored string skips parsing and yields an empty list. Each array element needs
	 * customerDivisionID and customerDivisionName; if element 2 of 3 lacks a field, the
	 * JSONException is caught and the list returned holds only element 0.
	 */
	public ArrayList<CustomerDivision> getFilteredDivisionList() {
		SharedPreferences preferences = getInstance(ctx);
		String filteredDivisionListString = preferences.getString("filteredDivisionList","");
		ArrayList<CustomerDivision> filteredDivisionList = new ArrayList<CustomerDivision>();
		try{
			if(!filteredDivisionListString.equals("")) {
				JSONArray divisionList = null;
				CustomerDivision customerDivision;
				divisionList = new JSONArray(filteredDivisionListString);
				for(int i=0;i<divisionList.length();i++){
					customerDivision = new CustomerDivision();
					customerDivision.setCustomerDivisionID(divisionList.getJSONObject(i).getString("customerDivisionID"));
					customerDivision.setCustomerDivisionName(divisionList.getJSONObject(i).getString("customerDivisionName"));
					filteredDivisionList.add(customerDivision);
				}
				return filteredDivisionList;
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		return filteredDivisionList;
	}

	public void setFilteredDivisionList(String filteredDivisionList) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		// Calls toString on the argument, so passing null throws a NullPointerException before
		// anything is written.
		editor.putString("filteredDivisionList", filteredDivisionList.toString());
		editor.commit();
	}

	/**
	 * Unlike getFilteredDivisionList, this does not check for an empty string first. With nothing
	 * stored, new JSONArray("") throws; the exception is caught, its stack trace is printed and an
	 * empty list is returned.
	 */
	public ArrayList<CustomerDivision> getSelectedDivisionList() {
		SharedPreferences preferences = getInstance(ctx);
		String selectedDivisionListString = preferences.getString("selectedDivisionList","");
		ArrayList<CustomerDivision> selectedDivisionList = new ArrayList<>();
		try{
			JSONArray divisionList = null;
			CustomerDivision customerDivision;
			divisionList = new JSONArray(selectedDivisionListString);
			for(int i=0; i<divisionList.length();i++){
				customerDivision = new CustomerDivision();
				customerDivision.setCustomerDivisionID(divisionList.getJSONObject(i).getString("customerDivisionID"));
				customerDivision.setCustomerDivisionName(divisionList.getJSONObject(i).getString("customerDivisionName"));
				selectedDivisionList.add(customerDivision);
			}
			return selectedDivisionList;
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		return selectedDivisionList;
	}

	public void setSelectedDivisionList(String selectedDivisionList) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putString("selectedDivisionList", selectedDivisionList.toString());
		editor.commit();
	}

	/**
	 * Parses the same way as getSelectedDivisionList: nothing stored gives an empty list, and a
	 * malformed element stops parsing, leaving the elements read before it.
	 */
	public ArrayList<CustomerDivision> getAllDivisionList() {
		SharedPreferences preferences = getInstance(ctx);
		String allDivisionListString = preferences.getString("allDivisionList","");
		ArrayList<CustomerDivision> allDivisionList = new ArrayList<>();
		try{
			JSONArray divisionList = null;
			CustomerDivision customerDivision;
			divisionList = new JSONArray(allDivisionListString);
			for(int i=0; i<divisionList.length();i++){
				customerDivision = new CustomerDivision();
				customerDivision.setCustomerDivisionID(divisionList.getJSONObject(i).getString("customerDivisionID"));
				customerDivision.setCustomerDivisionName(divisionList.getJSONObject(i).getString("customerDivisionName"));
				allDivisionList.add(customerDivision);
			}
			return allDivisionList;
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		return allDivisionList;
	}

	/**
	 * Returns the raw stored JSON text unparsed, or "" when nothing has been saved.
	 */
	public String getAllDivisionListJson() {
		SharedPreferences preferences = getInstance(ctx);
		return preferences.getString("allDivisionList","");
	}

	public void setAllDivisionList(String allDivisionList) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putString("allDivisionList", allDivisionList);
		editor.commit();
	}

	/**
	 * Each element needs customerID, customerName and divisionCount. getInt accepts a number or a
	 * numeric string, and any other value ends parsing, returning the customers read so far.
	 */
	public ArrayList<Customer> getAllCustomerList() {
		SharedPreferences preferences = getInstance(ctx);
		String allCustomerListString = preferences.getString("allCustomerList","");
		ArrayList<Customer> allCustomerList = new ArrayList<>();
		try{
			JSONArray customerList = null;
			Customer customer;
			customerList = new JSONArray(allCustomerListString);
			for(int i=0; i<customerList.length();i++){
				customer = new Customer();
				customer.setCustomerID(customerList.getJSONObject(i).getString("customerID"));
				customer.setCustomerName(customerList.getJSONObject(i).getString("customerName"));
				customer.setDivisionCount(customerList.getJSONObject(i).getInt("divisionCount"));
				allCustomerList.add(customer);
			}
			return allCustomerList;
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		return allCustomerList;
	}

	public void setAllCustomerList(String allCustomerList) {
		SharedPreferences preferences = getInstance(ctx);
		Editor editor = preferences.edit();
		editor.putString("allCustomerList", allCustomerList);
		editor.commit();
	}


	/**
	 * Every key in this class lives in this one "MyPodium" file in private mode. Passing a
	 * different Context here also changes the Context that later calls on this instance use.
	 */
	public SharedPreferences getInstance(Context ctx) {
		this.ctx = ctx;
		return ctx.getSharedPreferences("MyPodium", Context.MODE_PRIVATE);
	}

	//get and set reference type
	public void setReferenceType(String[] referenceTypeList){
		// Gson serialises the array as a JSON array string stored under referenceTypeList;
		// getReferenceType reads it back.
		SharedPreferences referenceTypeListSP = getInstance(ctx);
		Editor editor = referenceTypeListSP.edit();
		Gson gson = new Gson();
		String referenceTypeStr = gson.toJson(referenceTypeList);
		editor.putString("referenceTypeList", referenceTypeStr);
		editor.commit();
	}

	/**
	 * Returns null, not an empty array, when nothing is stored, so callers must check for null
	 * before using the result.
	 */
	public String[] getReferenceType(){
		String[] referenceTypeList = null;
		SharedPreferences referenceTypeListSP = getInstance(ctx);
		String ReferenceTypeListStr = referenceTypeListSP.getString("referenceTypeList", "");
		if(ReferenceTypeListStr != null && ReferenceTypeListStr.length() > 0){
			Gson gson = new Gson();
			Type type = new TypeToken<String[]>(){}.getType();
			referenceTypeList = gson.fromJson(ReferenceTypeListStr, type);
		}
		return referenceTypeList;
	}

}
