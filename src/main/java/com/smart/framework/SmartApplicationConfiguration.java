/*
 * The contract for the app-wide settings an implementer must supply: the app name, domain, fonts,
 * database name, version and SQL, service keys and ids, and feature switches for HTTP access, the
 * database, debug, crash handling and shared preferences. It also decides whether app data is
 * stored externally, and builds a metadata storage path from a Context and a folder name.
 */
package com.smart.framework;

import android.content.Context;

public interface SmartApplicationConfiguration {

	String getAppName();

	String getDomain();

	String getFontName();

	String getDatabaseName();

	int getDatabaseVersion();

	String getDatabaseSQL();

	String getMapAPIKey();

	String getGCMProjectId();

	int getDefaultImageResource();

	String getGCMID();

	String getGCMVersion();

	boolean isHttpAccessAllow();

	boolean isDBEnable();

	boolean isDebugOn();

	boolean IsCrashHandlerEnabled();

	String getCrashHandlerFileName();

	boolean shouldStoreAppDataInExternalStorage();

	String getAppMetadataStoragePath(Context context, String folderName);

	boolean IsSharedPreferenceEnabled();

	boolean isSharedPrefrenceEnable();

	boolean isCrashHandlerEnable();

	String getBoldFontName();

	String getFacebookAppID();

	String getTwitterConsumerKey();

	String getTwitterSecretKey();

	String getSecurityKey();

}
