package com.soltadex.socialcenterbtf;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexScreenHolder;
import com.smart.framework.SmartApplication;
import com.smart.webservice.SmartWebManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base of the Jom screens with the side menu (unless getDrawerLayoutID() returns 0): the menus
 * cached at login, each item opening the screen SoltadexScreenHolder maps its itemview to, with
 * the item's JSON as TO_INSTANCE. Also the helpers the screens and their tabs call.
 */
public abstract class JomMasterActivity extends JomCoreMasterActivity {

    private static final String[] PRIVACY_CODES = {"0", "20", "30", "40"};

    @Override
    public int getDrawerLayoutID() {
        return R.layout.jom_drawer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (drawerLayout != null) {
            prepareSideMenu();
        }
    }

    private void prepareSideMenu() {
        final ArrayList<String> captions = new ArrayList<>();
        final ArrayList<JSONObject> items = new ArrayList<>();
        try {
            ArrayList<ContentValues> menus = new SmartCaching(this).getDataFromCache("menus", "SELECT * FROM menus");
            for (ContentValues menu : menus) {
                captions.add(menu.getAsString("menuname"));
                items.add(null);
                JSONArray menuItems = new JSONArray(menu.getAsString("menuitem"));
                for (int i = 0; i < menuItems.length(); i++) {
                    JSONObject item = menuItems.getJSONObject(i);
                    if (SoltadexScreenHolder.originalScreens.get(item.optString("itemview")) != null) {
                        captions.add(item.getString("itemcaption"));
                        items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView lstSideMenu = (ListView) findViewById(R.id.lstSideMenu);
        lstSideMenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, captions) {
            @Override
            public boolean isEnabled(int position) {
                return items.get(position) != null;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(null, isEnabled(position) ? Typeface.NORMAL : Typeface.BOLD);
                return view;
            }
        });
        lstSideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = items.get(position);
                drawerLayout.closeDrawers();
                Intent intent = new Intent();
                intent.setClassName(JomMasterActivity.this, SoltadexScreenHolder.originalScreens.get(item.optString("itemview")));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("TO_INSTANCE", item.toString());
                startActivity(intent);
            }
        });
    }

    public void disableSideMenu() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (drawerToggle != null) {
                drawerToggle.setDrawerIndicatorEnabled(false);
            }
        }
    }

    /** Queues {extName:"jomsocial", extView, extTask, taskData}, with the file at filePath (if any) in part fileKey. */
    protected void sendJomRequest(String tag, String extView, String extTask, JSONObject taskData, String filePath, String fileKey,
                                  SmartWebManager.OnResponseReceivedListener listener) {
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, tag);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", extView);
            jsonObject.put("extTask", extTask);
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, listener);
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, filePath, fileKey, true);
    }

    public void gotoEvent(String eventId, String userId, String eventTitle) {
        Intent intent = new Intent(this, JomEventDetailActivity.class);
        intent.putExtra("IN_USERID", userId);
        intent.putExtra("IN_EVENT_ID", eventId);
        intent.putExtra("IN_EVENT_TITLE", eventTitle);
        startActivity(intent);
    }

    public void gotoGroup(String groupId, String userId, String groupTitle) {
        Intent intent = new Intent(this, JomGroupDetailActivity.class);
        intent.putExtra("IN_USERID", userId);
        intent.putExtra("IN_GROUP_ID", groupId);
        intent.putExtra("IN_GROUP_TITLE", groupTitle);
        startActivity(intent);
    }

    /** The text with the row's actor name (header.actor, else user_detail) linked to the profile. */
    public CharSequence addClickablePart(String text, ContentValues row, String appType, String userId) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        try {
            String name;
            final String actorId;
            if (row.getAsString("header") != null) {
                JSONObject actor = new JSONObject(row.getAsString("header")).getJSONObject("actor");
                name = actor.getString("name");
                actorId = actor.getString("id");
            } else {
                JSONObject user = new JSONObject(row.getAsString("user_detail"));
                name = user.getString("user_name");
                actorId = user.getString("user_id");
            }
            int start = text.indexOf(name);
            if (start >= 0 && name.length() > 0) {
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        gotoProfile(actorId);
                    }
                }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // no actor in this row: plain text
        }
        return ssb;
    }

    public ContentValues jsonToContentValues(JSONObject json) {
        ContentValues values = new ContentValues();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, String.valueOf(json.opt(key)));
        }
        return values;
    }

    /** The user the login stored in pref loggedInUserData (empty when none). */
    public JSONObject getLoggedUserDetail() {
        try {
            return new JSONObject(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("loggedInUserData", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The server code of a privacy label of R.array.wall_post_type; other text is returned as it is. */
    public String getPrivacyCode(String label) {
        int index = Arrays.asList(getResources().getStringArray(R.array.wall_post_type)).indexOf(label);
        return index >= 0 ? PRIVACY_CODES[index] : label;
    }

    public int convertSizeToDeviceDependent(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    public void onShareClick(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    /** Offers the location settings when no location provider is on. */
    public void checkLocationSettings() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.location_off)
                    .setPositiveButton(R.string.location_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    public boolean isFineLocationPermitted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestFineLocation() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 602);
    }
}
