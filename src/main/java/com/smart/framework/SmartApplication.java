package com.smart.framework;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

/**
 * The Application: holds the server address and the app's preferences. The subclass declared in
 * the manifest supplies its settings by implementing SmartApplicationConfiguration.
 */
public class SmartApplication extends Application {

	public static SmartApplication REF_SMART_APPLICATION;

	public String DOMAIN_NAME;

	@Override
	public void onCreate() {
		super.onCreate();
		REF_SMART_APPLICATION = this;
		FacebookSdk.sdkInitialize(getApplicationContext());
		DOMAIN_NAME = ((SmartApplicationConfiguration) this).getDomain();
	}

	public SharedPreferences readSharedPreferences() {
		return getSharedPreferences(getPackageName() + "_prefs", Context.MODE_PRIVATE);
	}

	public void writeSharedPreferences(String key, String value) {
		readSharedPreferences().edit().putString(key, value).apply();
	}

	public void writeSharedPreferences(String key, boolean value) {
		readSharedPreferences().edit().putBoolean(key, value).apply();
	}
}
