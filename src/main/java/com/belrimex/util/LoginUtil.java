/*
 * Static accessors that persist login and user settings through PreferencesUtils, passing each key
 * string twice; for example, the token is stored under "token", "token". The string getters
 * default to an empty string and the boolean getter defaults to false, so an absent value and a
 * saved empty string read the same. isLogin relies on that: it is true only when a non-empty token
 * is stored, which is why ToastUtils logs the user out by saving an empty token.
 */
package com.belrimex.util;

public class LoginUtil {

	/**
	 * Saving an empty string is how the login state is cleared; isLogin then returns false.
	 */
	public static void saveToken(String token) {
		PreferencesUtils.setStringPreferences("token", "token", token);
	}

	public static String getToken() {
		return PreferencesUtils.getStringPreferences("token", "token", "");
	}
	
	public static void saveResid(String Resid) {
		PreferencesUtils.setStringPreferences("resid", "resid", Resid);
	}

	public static String getResid() {
		return PreferencesUtils.getStringPreferences("resid", "resid", "");
	}
	
	public static void saveAccount(String account) {
		PreferencesUtils.setStringPreferences("account", "account", account);
	}

	public static String getAccount() {
		return PreferencesUtils.getStringPreferences("account", "account", "");
	}
	
	public static void savePwd(String pwd) {
		PreferencesUtils.setStringPreferences("pwd", "pwd", pwd);
	}

	public static String getPwd() {
		return PreferencesUtils.getStringPreferences("pwd", "pwd", "");
	}
	
	/**
	 * The key strings identify each stored value, so renaming one, such as "Userid", makes
	 * previously saved data unreadable through these getters.
	 */
	public static void saveUserid(String Userid) {
		PreferencesUtils.setStringPreferences("Userid", "Userid", Userid);
	}

	public static String getUserid() {
		return PreferencesUtils.getStringPreferences("Userid", "Userid", "");
	}
	
	public static void saveIsA(Boolean isA) {
		PreferencesUtils.setBooleanPreferences("isA", "isA", isA);
	}

	public static Boolean getIsA() {
		return PreferencesUtils.getBooleanPreferences("isA", "isA", false);
	}
	
	public static void saveCurrunttime(String time) {
		PreferencesUtils.setStringPreferences("time", "time", time);
	}

	public static String getCurrunttime() {
		return PreferencesUtils.getStringPreferences("time", "time", "");
	}
	
	public static void saveRaceid(String Raceid) {
		PreferencesUtils.setStringPreferences("Raceid", "Raceid", Raceid);
	}

	public static String getRaceid() {
		return PreferencesUtils.getStringPreferences("Raceid", "Raceid", "");
	}
	
	public static void savebmtype(String type) {
		PreferencesUtils.setStringPreferences("bmtype", "bmtype", type);
	}

	public static String getbmtype() {
		return PreferencesUtils.getStringPreferences("bmtype", "bmtype", "");
	}
	
	public static void savecateid(String type) {
		PreferencesUtils.setStringPreferences("cateid", "cateid", type);
	}

	public static String getcateid() {
		return PreferencesUtils.getStringPreferences("cateid", "cateid", "");
	}
	
	/**
	 * A token of only whitespace still counts as logged in; only the exact empty string, which is
	 * also the default, means logged out.
	 */
	public static boolean isLogin() {
		String token=PreferencesUtils.getStringPreferences("token", "token", "");
		if(!token.equals("")){
			return true;
		}
		return false;
	}
	
	public static void saveLastModified(String lastModified) {
		PreferencesUtils.setStringPreferences("lastModified", "lastModified", lastModified);
	}

	public static String getLastModified() {
		return PreferencesUtils.getStringPreferences("lastModified", "lastModified", "");
	}
	
	public static void saveRegId(String regId) {
		PreferencesUtils.setStringPreferences("regId", "regId", regId);
	}

	public static String getRegId() {
		return PreferencesUtils.getStringPreferences("regId", "regId", "");
	}
	
	public static void saveCityID(String cityID) {
		PreferencesUtils.setStringPreferences("cityID", "cityID", cityID);
	}

	public static String getCityID() {
		return PreferencesUtils.getStringPreferences("cityID", "cityID", "");
	}
}
