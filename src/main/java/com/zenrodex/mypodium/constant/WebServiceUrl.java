/*
 * Collects the server base address and the relative service paths the app's web calls use, grouped
 * by area: authentication, customer, purchase order, exception, device token, container and SKU.
 * The base address comes from a system property with a fixed fallback and is read once, when the
 * class loads; every other value is a literal. No path has a leading slash and the fallback base
 * ends in one, so joining the base and a path by plain concatenation gives a single slash between
 * them.
 */
package com.zenrodex.mypodium.constant;

public class WebServiceUrl {
	// Read from the system property server_link, so that a run can point the app at another server.
	public static final String server_link = System.getProperty("server_link", "https://tracking.example/app/ws/");

	//	Authentication
	public static final String AU_login = "pub/iploginservice/login";
	public static final String AU_logout = "pub/iploginservice/logout";
	public static final String AU_validateSessionToken = "ipuserservice/validateSessionToken";
	public static final String AU_changePassword = "ipuserservice/changePassword";
	public static final String AU_resetPassword = "pub/iploginservice/resetPassword";

//	Customer
	public static final String CU_getCustomerList = "ipcustomerservice/getcustomerlist";
	public static final String CU_getCustomerDivisionList = "ipcustomerservice/getcustomerdivisionlist";

//	PO
	public static final String PO_getPOList = "ipposervice/getPOList";
	public static final String PO_getPOItemList = "ipposervice/getPOItemList";
	public static final String PO_getPOShipmentList = "ipposervice/getPOShipmentList";
	public static final String PO_getPONoteList = "ipnoteslogservice/getponotelist";
	public static final String PO_replyPONote = "ipnoteslogservice/replyponote";
	public static final String PO_getPOItemDetail = "ipposervice/getPOItemDetail";
	public static final String PO_getPOShipmentDetail = "ipposervice/getPOShipmentDetail";
	public static final String PO_getPODetail = "ipposervice/getPODetail";


//	Exception
	public static final String EX_getExceptionList = "ipexceptionservice/getExceptionList";
	public static final String EX_getExceptionMessage = "ipexceptionservice/getExceptionMessage";
	public static final String EX_setExceptionAsRead = "ipexceptionservice/setExceptionAsRead";
	public static final String EX_replyException = "ipexceptionservice/replyException";
	public static final String EX_getExceptionPOList = "ipexceptionservice/getExceptionPOList";
    public static final String EX_getReferenceType = "ipexceptionservice/getReferenceType";

// Device Token
	public static final String CU_returnDeviceToken = "ipusernotificationservice/returndevicetoken";

//	Container
	public static final String CT_getContainerList = "ipcontainerservice/getContainerList";
	public static final String CT_updateContainer = "ipcontainerservice/updateContainer";
	public static final String CT_getPort = "ipportservice/getport";
	public static final String CT_getContainerDetail = "ipcontainerservice/getContainerDetail";

	// SKU
	public static final String SKU_getSKUPOList = "ipskuservice/getSKUPOList";
	public static final String SKU_getSKUDescription = "ipskuservice/getSKUDescription";
	public static final String SKU_getSKUList = "ipskuservice/getSKUList";
	public static final String SKU_getSKUContainerList = "ipskuservice/getSKUContainerList";
}
