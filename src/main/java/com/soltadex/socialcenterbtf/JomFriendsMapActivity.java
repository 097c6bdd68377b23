package com.soltadex.socialcenterbtf;

/** Unfinished: a plain screen until its issue writes it (README). */
public class JomFriendsMapActivity extends JomPlaceholderActivity {
}
