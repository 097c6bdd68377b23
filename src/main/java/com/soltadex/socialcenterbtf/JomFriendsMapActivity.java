/*
 * Shows the members passed in the `IN_MAPLIST` extra as a plain text list, one row per member.
 * Each row holds the name, then either the address with its coordinates or a fallback string.
 * `members` and the adapter's lines are filled in the same loop, so list positions map straight
 * back to member rows. Rows are tappable only when `IN_SHOW_BUBBLE` is true.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.smart.customviews.SmartTextView;

import java.util.ArrayList;

/**
 * The members of IN_MAPLIST with their addresses and coordinates, as text (map drawing is a
 * renderer); with IN_SHOW_BUBBLE a member opens the profile. Title IN_MAP_HEADER.
 */
public class JomFriendsMapActivity extends JomMasterActivity {

    /**
     * Holds only the non-null rows, in display order, so `members.get(position)` matches the
     * tapped list row.
     */
    private final ArrayList<ContentValues> members = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.jom_friends_map;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        ArrayList<String> lines = new ArrayList<>();
        ArrayList<?> list = (ArrayList<?>) getIntent().getSerializableExtra("IN_MAPLIST");
        // A missing extra leaves `list` null; the loop then runs zero times and the list stays
        // empty.
        for (int i = 0; list != null && i < list.size(); i++) {
            ContentValues member = (ContentValues) list.get(i);
            if (member == null) {
                // Null rows are skipped for both `members` and `lines`, which keeps the two lists
                // aligned.
                continue;
            }
            String address = member.getAsString("address");
            members.add(member);
            // Example: user_name "Ann", address "1 Main St", latitude "1.5", longitude "2.5" gives
            // "Ann\n1 Main St (1.5, 2.5)"; a null or empty address shows only the
            // `friends_map_no_address` text.
            lines.add(member.getAsString("user_name") + "\n" + (address == null || address.isEmpty() ? getString(R.string.friends_map_no_address)
                    : address + " (" + member.getAsString("latitude") + ", " + member.getAsString("longitude") + ")"));
        }
        ListView lstMapMembers = (ListView) findViewById(R.id.lstMapMembers);
        lstMapMembers.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        // The default is false, so without the extra tapping a row does nothing.
        if (getIntent().getBooleanExtra("IN_SHOW_BUBBLE", false)) {
            lstMapMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The profile is opened with the member's "user_id" value; `position` indexes
                    // `members` directly because of the alignment kept above.
                    gotoProfile(members.get(position).getAsString("user_id"));
                }
            });
        }
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("IN_MAP_HEADER"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}
