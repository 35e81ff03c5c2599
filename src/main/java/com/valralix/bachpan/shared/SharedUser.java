/*
 * Parses token and profile JSON strings with the column-name arrays below and writes each value to
 * key-value storage through Shared.setString, reading back with Shared.getString. setUser and
 * setSchoolSettings read the parsed arrays by position in the order of those column arrays, so an
 * array and its index reads must change together. clearUser blanks the same keys. The remaining
 * static fields are global session values that any class can read or write.
 */
package com.valralix.bachpan.shared;

import android.graphics.Bitmap;

import com.valralix.bachpan.support.JSON;

public class SharedUser {
	public static final String tokenType = "token_type";
	public static final String accessToken = "access_token";
	public static final String userID = "userId";
	public static final String expiryTime = "expires";
	public static final String issuesTime = "issued";
	/**
	 * Order matters: setUser reads index 0 as the access token through index 4 as the client id,
	 * so reordering this array changes which value lands under which key.
	 */
	public static String[] authColumns = { accessToken, tokenType, userID,
			expiryTime, "client_id" };
	/**
	 * setSchoolSettings reads these by position: 0 is the school id, 1 the email and 2 the role
	 * id.
	 */
	public static String[] profColumns = { "SchoolId", "Email", "RoleId" };
	public static final String schoolID = "SchoolId";
	public static final String roleID = "RoleId";
	public static final String schoolMail = "Email";
	public static String schoolName = "SchoolName";
	public static final String schoolDescription = "SchoolDescription";
	public static final String schoolAddress = "Address";
	public static final String schoolLogoUrl = "LogoURL";
	public static final String schoolSettings = "Settings";
	public static final String settingID = "SettingId";
	public static final String settingName = "SettingName";
	public static final String settingValue = "Value";
	public static final String settingType = "Type";
	public static final String isDisplay = "IsDisplay";
	public static final String logintype = "logintype";
	public static final String menuSDT = "ServerDateTime";

	public static String[] settingsColumns = { settingID, settingName,
			settingValue, settingType, isDisplay };
	/**
	 * setSchoolSettings reads index 1 as the name, 2 as the description, 3 as the address and 4 as
	 * the logo URL, and treats the last entry, index 5, as the nested settings list.
	 */
	public static String[] schoolColumns = { schoolID, schoolName,
			schoolDescription, schoolAddress, schoolLogoUrl, schoolSettings };
	public static Bitmap schoolImage;
	public static String LoginSchoolname = "";
	public static String Loginstudentname = "";
	public static String userName;
	public static String passWord;
	public static boolean isRemember;
	public static String appusername = "";
	public static String strauthtoken = "";
	public static String struserprofile = "";
	public static String strPhotoBytes = "";
	public static final String clientID = "client_id";

	/**
	 * Needs at least five values back from getSingleArray; a shorter array throws
	 * ArrayIndexOutOfBoundsException at the first missing index, after the earlier keys were
	 * already written.
	 */
	public static void setUser(String user) {
		String userString[] = JSON.getSingleArray(user, authColumns);
		Shared.setString(accessToken, userString[0]);
		Shared.setString(tokenType, userString[1]);
		Shared.setString(userID, userString[2]);
		Shared.setString(expiryTime, userString[3]);
		Shared.setString(clientID, userString[4]);
	}

	/**
	 * Writes empty strings rather than removing keys, so later reads of these keys get "". The
	 * ServerDateTime key and the static session fields are left as they were.
	 */
	public static void clearUser() {
		Shared.setString(accessToken, "");
		Shared.setString(tokenType, "");
		Shared.setString(userID, "");
		Shared.setString(expiryTime, "");
		Shared.setString(clientID, "");
		Shared.setString(roleID, "");
		Shared.setString(schoolID, "");
		Shared.setString(schoolMail, "");
		Shared.setString(schoolName, "");
		Shared.setString(schoolAddress, "");
		Shared.setString(schoolDescription, "");
		Shared.setString(schoolLogoUrl, "");
		Shared.setString(schoolSettings, "");

	}

	/**
	 * Parses in three stages: first the outer object into its profile and school parts, then each
	 * part by its column list, then the school's last column as settings rows, one inner array per
	 * setting in settingsColumns order. The raw settings text is also stored under the Settings
	 * key, while the parsed rows are only returned.
	 */
	public static String[][] setSchoolSettings(String JSONString) {
		String userProfile[] = JSON.getSingleArray(JSONString, new String[] {
				"UserProfile", "SchoolDetails" });
		String profileString[] = JSON.getSingleArray(userProfile[0],
				profColumns);
		String schoolDataString[] = JSON.getSingleArray(userProfile[1],
				schoolColumns);
		// length - 1 picks the Settings entry: schoolColumns has six names, so this is index 5.
		String schoolSettingString[][] = JSON.getMultiArray(
				schoolDataString[schoolDataString.length - 1], settingsColumns);
		Shared.setString(schoolID, profileString[0]);
		Shared.setString(schoolMail, profileString[1]);
		Shared.setString(roleID, profileString[2]);
		Shared.setString(schoolName, schoolDataString[1]);
		Shared.setString(schoolAddress, schoolDataString[3]);
		Shared.setString(schoolDescription, schoolDataString[2]);
		Shared.setString(schoolLogoUrl, schoolDataString[4]);
		Shared.setString(schoolSettings, schoolDataString[5]);

		return schoolSettingString;
	}

	/**
	 * Stored under the ServerDateTime key, which getUserSDT reads back and clearUser does not
	 * blank.
	 */
	public static void setUserSDT(String menusdt) {
		Shared.setString(menuSDT, menusdt);
	}

	public static String getUserSDT() {
		return Shared.getString(menuSDT);
	}
}
