/*
 * Keeps the server's configuration flags and limits in static fields, shared across the whole
 * process, with static getters and setters. The flags are kept as the strings received, not as
 * booleans. Until a setter runs, the strings are null, the sizes are 0 and the report type list is
 * null. The fields are public, so code can also write them directly without the setters. The
 * default avatar values are handled differently: they go through the application's shared
 * preferences, so they persist across restarts.
 */
package com.soltadex.socialcenterbtf;

import com.smart.framework.SmartApplication;

import java.util.ArrayList;

public class JomConfigurations {
    public static String isVideoUpload, createEvent, createGroup,
            isPhotoUpload, isEnableTerms, termsObject, serverTimeZone;
    /**
     * Both sizes stay 0 until their setters are called.
     */
    public static int videoUploadSize, PhotoUploadSize;
    public static ArrayList<String> reportTypes;

    public static String isVideoUpload() {
        return isVideoUpload;
    }

    public static ArrayList<String> getReportType() {
        return reportTypes;
    }

    public static void setReportTypes(ArrayList<String> reportTypes) {
        JomConfigurations.reportTypes = reportTypes;
    }

    public static void setIsVideoUpload(String isVideoUpload) {
        JomConfigurations.isVideoUpload = isVideoUpload;
    }

    public static int getVideoUploadSize() {
        return videoUploadSize;
    }

    public static void setVideoUploadSize(int videoUploadSize) {
        JomConfigurations.videoUploadSize = videoUploadSize;
    }

    public static String isPhotoUpload() {
        return isPhotoUpload;
    }

    public static void setIsPhotoUpload(String isPhotoUpload) {
        JomConfigurations.isPhotoUpload = isPhotoUpload;
    }

    public static int getPhotoUploadSize() {
        return PhotoUploadSize;
    }

    public static void setPhotoUploadSize(int photoUploadSize) {
        PhotoUploadSize = photoUploadSize;
    }

    public static String isCreateEvent() {
        return createEvent;
    }

    public static void setCreateEvent(String createEvent) {
        JomConfigurations.createEvent = createEvent;
    }

    public static String isCreateGroup() {
        return createGroup;
    }

    public static void setCreateGroup(String createGroup) {
        JomConfigurations.createGroup = createGroup;
    }

    public static String isEnableTerms() {
        return isEnableTerms;
    }

    public static void setIsEnableTerms(String isEnableTerms) {
        JomConfigurations.isEnableTerms = isEnableTerms;
    }

    public static String getTermsObject() {
        return termsObject;
    }

    public static void setTermsObject(String termsObject) {
        JomConfigurations.termsObject = termsObject;
    }

    public static String getServerTimeZone() {
        return serverTimeZone;
    }

    public static void setServerTimeZone(String serverTimeZone) {
        JomConfigurations.serverTimeZone = serverTimeZone;
    }

    /**
     * Stored under the "defaultavatar" key in the application's shared preferences instead of a
     * static field.
     */
    public static void setDefaultAvatar(String defaultAvatar) {
        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("defaultavatar", defaultAvatar);
    }

    public static String getDefaultAvatar() {
        // Returns "" when nothing has been stored yet.
        return SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("defaultavatar", "");
    }

    public static void setDefaultAvatarFemale(String defaultAvatar) {
        // Stored under the separate "defaultavatarfemale" key in the application's shared
        // preferences; its getter also returns "" when nothing has been stored.
        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("defaultavatarfemale", defaultAvatar);
    }

    public static String getDefaultAvatarFemale() {
        return SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("defaultavatarfemale", "");
    }
}
