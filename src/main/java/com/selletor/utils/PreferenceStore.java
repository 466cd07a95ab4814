/*
 * Typed accessors over one app-private preferences file, holding the user version and the premium,
 * rated, logged-in and ad-pending flags. Getters read straight from SharedPreferences, so they see
 * anything a setter has already committed. Every boolean defaults to false when unset, except
 * ad-pending.
 */
package com.selletor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is used to store preferences . Common preferences
 */
public class PreferenceStore {
	private Context context;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	public PreferenceStore(Context context) {
		this.context = context;
		// All setters share one editor and commit synchronously.
		pref = this.context.getSharedPreferences("storageinfo_preferences",
				Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.commit();
	}

	public void setUserVersion(String version) {
		editor.putString("user_version", version);
		editor.commit();
	}

	public void setPremiumUser(boolean isPremium) {
		editor.putBoolean("isPremiumUserPref", isPremium);
		editor.commit();
	}

	public boolean isPremiumUser() {
		// An unset key reads as false, so a user counts as non-premium until setPremiumUser(true)
		// is stored.
		return pref.getBoolean("isPremiumUserPref", false);
	}

	public void setRated(boolean isUserRated) {
		editor.putBoolean("is_rated", isUserRated);
		editor.commit();
	}

	public boolean isLoggedIn() {
		return pref.getBoolean("is_login", false);
	}

	public void setAdPending(boolean isAdPending) {
		editor.putBoolean("is_ad_pending", isAdPending);
		editor.commit();
	}

	public boolean isRated() {
		return pref.getBoolean("is_rated", false);
	}

	public boolean isAdPending() {
		// Defaults to true, so a fresh install reports an ad as pending until setAdPending(false)
		// has been committed.
		return pref.getBoolean("is_ad_pending", true);
	}
}
