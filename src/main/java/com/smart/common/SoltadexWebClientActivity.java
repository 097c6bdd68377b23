package com.smart.common;

import com.soltadex.socialcenterbtf.JomPlaceholderActivity;

/** Unfinished: a plain screen until its issue writes it (README). */
public class SoltadexWebClientActivity extends JomPlaceholderActivity {
}
