/*
 * Collects session key names and shared session values as public static fields. None are final, so
 * any class can reassign them and every reader sees the change. The fields flowType, latitude and
 * longitude start empty and hold whatever was last written, and isFlagSet starts false.
 */
package com.dratevan.vodafone.ekyc.core.config;

public class SessionKeys {

	// application versioning update flag keys
	public static String	checkVersionKey		= "checkVersion";

	public static int		appVersionCode		= 2;

	public static String	databaseVersionKey	= "databaseVersion";

	public static String	isVersionUpgradeKey	= "isVersionUpgrade";

	public static String	emptyValue1			= "";

	public static String	irisSource			= "IRIS";

	public static String	emptyValue2			= "";

	public static boolean	isFlagSet			= false;

	public static String splashFromKey = "splashFrom";

	// activated from
	public static String	launchedFromKey			= "LAUNCHEDFROM";

	public static String	orderIdKey				= "ORDERID";

	public static String	orderIdFromEcomKey		= "ORDER_ID_FROM_ECOM";

	public static String	awbNumberKey			= "AWB_NUMBER";

	public static String	awbNumberFromEcomKey	= "AWB_NUMBER_FROM_ECOM";

	public static String	isFromMetaSyncKey		= "isFromMetaSync";

	public static String	flowType				= "";

	public static String	latitude				= "";

	public static String	longitude				= "";

	public static String	emptyValue6				= "";

	public static String	emptyValue7				= "";

}
