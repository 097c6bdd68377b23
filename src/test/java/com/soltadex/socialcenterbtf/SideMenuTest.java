/*
 * Checks that the home screen's side menu is built from the menus row cached at login, and that
 * tapping an item opens its screen. The test logs in through StandIn and finds, in the cached
 * menuitem JSON, the entry whose itemview is JomGroups. It then opens JomHomeActivity and locates
 * that entry's caption in the side list. Clicking it must start JomGroupsActivity with the entry's
 * full JSON as the TO_INSTANCE extra.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import com.smart.caching.SmartCaching;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    @Test
    public void cachedMenuItemOpensItsScreenWithTheItem() throws Exception {
        StandIn.loginAs("alice", "alice123");
        ContentValues menu = new SmartCaching(JomApplication.REF_SMART_APPLICATION).getDataFromCache("menus", "SELECT * FROM menus").get(0);
        // loginAs caches menuitem as a JSON string, so it is parsed back into an array here.
        JSONArray items = new JSONArray(menu.getAsString("menuitem"));
        JSONObject groups = null;
        for (int i = 0; i < items.length(); i++) {
            // Later matches overwrite earlier ones, so the last JomGroups entry is the one used.
            if (items.getJSONObject(i).getString("itemview").equals("JomGroups")) groups = items.getJSONObject(i);
        }
        assertNotNull(groups);

        JomHomeActivity home = Robolectric.buildActivity(JomHomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.lstSideMenu);
        // Row 0 holds the menu's name as a header, and the adapter reports that row as not
        // clickable.
        assertEquals(menu.getAsString("menuname"), list.getItemAtPosition(0));
        assertFalse(list.getAdapter().isEnabled(0));
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(groups.getString("itemcaption"))) position = i;
        }
        // position stays -1 if no caption matches, so the click would miss and the intent checks
        // below would fail.
        list.performItemClick(null, position, position);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(JomGroupsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(groups.toString(), started.getStringExtra("TO_INSTANCE"));
    }
}
