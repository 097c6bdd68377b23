package com.soltadex.socialcenterbtf;

import android.content.Context;

import com.smart.framework.SmartApplication;
import com.smart.framework.SmartApplicationConfiguration;

/**
 * The application class named in the manifest: the app's settings. The server address is the
 * "domain" string resource.
 */
public class JomApplication extends SmartApplication implements SmartApplicationConfiguration {

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public String getDomain() {
        return getString(R.string.domain);
    }

    @Override
    public String getFontName() {
        return null;
    }

    @Override
    public String getDatabaseName() {
        return "socialcenter.db";
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }

    // SmartCaching creates its tables from the rows it stores.
    @Override
    public String getDatabaseSQL() {
        return "";
    }

    @Override
    public String getMapAPIKey() {
        return null;
    }

    @Override
    public String getGCMProjectId() {
        return null;
    }

    @Override
    public int getDefaultImageResource() {
        return 0;
    }

    @Override
    public String getGCMID() {
        return null;
    }

    @Override
    public String getGCMVersion() {
        return null;
    }

    @Override
    public boolean isHttpAccessAllow() {
        return true;
    }

    @Override
    public boolean isDBEnable() {
        return true;
    }

    @Override
    public boolean isDebugOn() {
        return false;
    }

    @Override
    public boolean IsCrashHandlerEnabled() {
        return false;
    }

    @Override
    public String getCrashHandlerFileName() {
        return null;
    }

    @Override
    public boolean shouldStoreAppDataInExternalStorage() {
        return false;
    }

    @Override
    public String getAppMetadataStoragePath(Context context, String folderName) {
        return context.getFilesDir() + "/" + folderName;
    }

    @Override
    public boolean IsSharedPreferenceEnabled() {
        return true;
    }

    @Override
    public boolean isSharedPrefrenceEnable() {
        return true;
    }

    @Override
    public boolean isCrashHandlerEnable() {
        return false;
    }

    @Override
    public String getBoldFontName() {
        return null;
    }

    @Override
    public String getFacebookAppID() {
        return getString(R.string.facebook_app_id);
    }

    @Override
    public String getTwitterConsumerKey() {
        return null;
    }

    @Override
    public String getTwitterSecretKey() {
        return null;
    }

    @Override
    public String getSecurityKey() {
        return null;
    }
}
