/*
 * A fixed lookup from a side-menu itemview name to the full class name of the activity to open,
 * filled once when the class loads.
 */
package com.smart.common;

import java.util.HashMap;

/**
 * The screen each side-menu item opens, by the item's "itemview".
 */
public class SoltadexScreenHolder {

	public static final HashMap<String, String> originalScreens = new HashMap<String, String>();

	static {
		String p = "com.soltadex.socialcenterbtf.";
		originalScreens.put("JomActivities", p + "JomHomeActivity");
		// Activities, friend list and messages share the home activity; a name not in the map
		// gives null from get.
		originalScreens.put("JomFriendList", p + "JomHomeActivity");
		originalScreens.put("JomMessage", p + "JomHomeActivity");
		originalScreens.put("JomMembers", p + "JomMembersActivity");
		originalScreens.put("JomProfile", p + "JomProfileActivity");
		originalScreens.put("JomGroups", p + "JomGroupsActivity");
		originalScreens.put("JomEvents", p + "JomEventsActivity");
		originalScreens.put("JomAlbums", p + "JomAlbumsActivity");
		originalScreens.put("JomVideos", p + "JomVideosActivity");
	}
}
