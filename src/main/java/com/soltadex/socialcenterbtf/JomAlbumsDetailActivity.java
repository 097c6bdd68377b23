package com.soltadex.socialcenterbtf;

import java.util.ArrayList;

/** Unfinished: a plain screen until its issue writes it (README). */
public class JomAlbumsDetailActivity extends JomPlaceholderActivity {
    public static int IN_PHOTO_COUNT;
    private ArrayList<JomAlbumPhotosFragment> photoFragments = new ArrayList<>();

    public void preparePhotosView() {
    }

    public void removeOverlay() {
    }

    public ArrayList<JomAlbumPhotosFragment> getPhotoFragmetStack() {
        return photoFragments;
    }
}
