package com.smart.caching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/** Rows are Strings, nested JSON stays JSON text, and cached rows come back from the database. */
@RunWith(RobolectricTestRunner.class)
public class SmartCachingTest {

	private final SmartCaching caching = new SmartCaching(RuntimeEnvironment.getApplication());

	private static final String MENUS = "[{\"menuid\":1,\"menuname\":\"Main\",\"active\":true,\"group\":null,"
			+ "\"menuitem\":[{\"itemid\":5,\"itemcaption\":\"Groups\",\"itemview\":\"JomGroups\"}]},"
			+ "{\"menuid\":2,\"menuname\":\"More\",\"menuitem\":[]}]";

	@Test
	public void parsedRowsAreStringsWithUnNormalizedFieldsAsJson() throws Exception {
		ContentValues row = caching.parseResponse(new JSONArray(MENUS), "menus", new String[]{"menuitem"}).get("menus").get(0);
		assertEquals("1", row.get("menuid"));
		assertEquals("true", row.get("active"));
		assertEquals("JomGroups", new JSONArray(row.getAsString("menuitem")).getJSONObject(0).getString("itemview"));
	}

	@Test
	public void cachedRowsAreReadBackAndReplacedOnEachCache() throws Exception {
		caching.cacheResponse(new JSONArray(MENUS), "menus", new String[]{"menuitem"});
		ArrayList<ContentValues> rows = caching.getDataFromCache("menus", "SELECT * FROM menus ORDER BY menuid");
		assertEquals(2, rows.size());
		assertEquals("Main", rows.get(0).getAsString("menuname"));
		assertEquals("Groups", new JSONArray(rows.get(0).getAsString("menuitem")).getJSONObject(0).getString("itemcaption"));
		assertEquals("[]", rows.get(1).getAsString("menuitem"));

		final ArrayList<HashMap<String, ArrayList<ContentValues>>> parsed = new ArrayList<>();
		caching.cacheResponse(new JSONArray("[{\"mood_id\":3,\"title\":\"happy\"}]"), "menus", true, parsed::add, null);
		assertEquals("happy", parsed.get(0).get("menus").get(0).getAsString("title"));
		rows = caching.getDataFromCache("menus", "SELECT * FROM menus");
		assertEquals(1, rows.size());
		assertEquals("3", rows.get(0).getAsString("mood_id"));

		caching.dropTable("menus");
		assertTrue(caching.getDataFromCache("menus", "SELECT * FROM menus").isEmpty());
	}
}
