package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/** An album's photos, PAGE_SIZE a page, one JomAlbumPhotosFragment a page; the album's owner adds photos. */
public class JomAlbumsDetailActivity extends JomMasterActivity {
    public static int IN_PHOTO_COUNT;
    private static final int PAGE_SIZE = 6;
    private final int SELECT_PHOTO = 1;
    private String IN_ALBUM_ID, IN_ALBUM_TITLE;
    private ArrayList<JomAlbumPhotosFragment> photoFragments = new ArrayList<>();
    private ViewPager vpAlbumPhotos;
    private TextView txtNoPhotos, txtTitle;
    private ProgressBar pbrOverlay;
    private FloatingActionButton fabUploadPhoto;

    @Override
    public int getLayoutID() {
        return R.layout.jom_albums_detail;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        IN_ALBUM_ID = getIntent().getStringExtra("IN_ALBUM_ID");
        IN_ALBUM_TITLE = getIntent().getStringExtra("IN_ALBUM_TITLE");
        vpAlbumPhotos = (ViewPager) findViewById(R.id.vpAlbumPhotos);
        txtNoPhotos = (TextView) findViewById(R.id.txtNoPhotos);
        pbrOverlay = (ProgressBar) findViewById(R.id.pbrOverlay);
        fabUploadPhoto = (FloatingActionButton) findViewById(R.id.fabUploadPhoto);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        getAlbum();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        vpAlbumPhotos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                JomAlbumPhotosFragment page = photoFragments.get(position);
                page.setInitial(true);
                if (page.getView() != null) {
                    page.notifyChanges();
                }
            }
        });
        fabUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), SELECT_PHOTO);
            }
        });
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getStringExtra("IN_ALBUM_TITLE"));
    }

    /** Reads the album and its photo total, then lays out one page a PAGE_SIZE photos (at least one). */
    private void getAlbum() {
        pbrOverlay.setVisibility(View.VISIBLE);
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("albumID", IN_ALBUM_ID);
            taskData.put("pageNO", 1);
            taskData.put("limit", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send("photos", taskData, null, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                JSONObject album = response.optJSONObject("album");
                if (album == null) {
                    removeOverlay();
                    return;
                }
                if (IN_ALBUM_TITLE == null) {
                    IN_ALBUM_TITLE = album.optString("name");
                    txtTitle.setText(IN_ALBUM_TITLE);
                }
                if (album.optString("user_id").equals(getLoggedUserDetail().optString("user_id"))
                        || !album.optString("groupid").equals("0") || !album.optString("eventid").equals("0")) {
                    fabUploadPhoto.show();
                }
                int total = response.optInt("total");
                ArrayList<ContentValues> IN_ALBUM = new ArrayList<>();
                IN_ALBUM.add(jsonToContentValues(album));
                photoFragments = new ArrayList<>();
                for (int page = 1; page == 1 || (page - 1) * PAGE_SIZE < total; page++) {
                    photoFragments.add(new JomAlbumPhotosFragment(page, total, IN_ALBUM));
                }
                photoFragments.get(0).setInitial(true);
                vpAlbumPhotos.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return photoFragments.get(position);
                    }

                    @Override
                    public int getCount() {
                        return photoFragments.size();
                    }
                });
            }

            @Override
            public void onResponseError() {
                removeOverlay();
            }
        });
    }

    private void send(String task, JSONObject taskData, String filePath, SmartWebManager.OnResponseReceivedListener listener) {
        sendJomRequest(task, "media", task, taskData, filePath, "photo", listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadPhoto(data.getData());
        }
    }

    /** Copies the picked image to a file and sends it into this album; the pages are laid out again after. */
    private void uploadPhoto(Uri uri) {
        File file = new File(getCacheDir(), "upload.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            SmartUtils.ting(this, e.getMessage());
            return;
        }
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("albumID", IN_ALBUM_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SmartUtils.showLoadingDialog(this);
        send("uploadPhoto", taskData, file.getPath(), new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    SmartUtils.ting(JomAlbumsDetailActivity.this, response.optString("message"));
                    getAlbum();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
    }

    public void preparePhotosView() {
        txtNoPhotos.setVisibility(IN_PHOTO_COUNT == 0 ? View.VISIBLE : View.GONE);
    }

    public void removeOverlay() {
        pbrOverlay.setVisibility(View.GONE);
    }

    public ArrayList<JomAlbumPhotosFragment> getPhotoFragmetStack() {
        return photoFragments;
    }
}
