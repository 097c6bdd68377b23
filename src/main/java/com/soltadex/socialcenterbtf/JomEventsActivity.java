package com.soltadex.socialcenterbtf;

import org.json.JSONArray;

/** Unfinished: a plain screen until its issue writes it (README). */
public class JomEventsActivity extends JomPlaceholderActivity {

    public void prepareFilters(JSONArray categories) {
    }
}
