package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The photos of the album IN_ALBUM; the one tapped becomes the cover (of the album's group, event or owner), RESULT_OK with IN_COVER. */
public class JomSetCoverActivity extends JomMasterActivity {
    private ArrayList<ContentValues> IN_ALBUM;
    private ArrayList<ContentValues> photos = new ArrayList<>();
    private RecyclerView lstCoverPhotos;
    private AQuery aQuery;

    @Override
    public int getLayoutID() {
        return R.layout.jom_set_cover;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initComponents() {
        super.initComponents();
        IN_ALBUM = (ArrayList<ContentValues>) getIntent().getSerializableExtra("IN_ALBUM");
        aQuery = new AQuery(this);
        lstCoverPhotos = (RecyclerView) findViewById(R.id.lstCoverPhotos);
        lstCoverPhotos.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("albumID", IN_ALBUM.get(0).getAsString("id"));
            taskData.put("pageNO", 1);
            taskData.put("limit", Integer.parseInt(IN_ALBUM.get(0).getAsString("count")) + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SmartUtils.showLoadingDialog(this);
        send("photos", taskData, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    try {
                        photos = new SmartCaching(JomSetCoverActivity.this).parseResponse(response.getJSONArray("photos"), "albumDetailsTable")
                                .get("albumDetailsTable");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    lstCoverPhotos.setAdapter(new PhotosAdapter());
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
    }

    private void setCover(ContentValues photo) {
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("photoID", photo.getAsString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SmartUtils.showLoadingDialog(this);
        send("setCover", taskData, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    SmartUtils.ting(JomSetCoverActivity.this, response.optString("message"));
                    setResult(RESULT_OK, new Intent().putExtra("IN_COVER", response.optString("cover")));
                    finish();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
    }

    private void send(String task, JSONObject taskData, SmartWebManager.OnResponseReceivedListener listener) {
        sendJomRequest(task, "media", task, taskData, null, "", listener);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        ContentValues album = ((ArrayList<ContentValues>) getIntent().getSerializableExtra("IN_ALBUM")).get(0);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(album.getAsString("name"));
    }

    private class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_albums_photo_grid_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ContentValues photo = photos.get(position);
            ImageView imgAlbumPhoto = (ImageView) holder.itemView.findViewById(R.id.imgAlbumPhoto);
            aQuery.id(imgAlbumPhoto).progress((ProgressBar) holder.itemView.findViewById(R.id.progressBar)).image(photo.getAsString("thumb"), true, true, getDeviceWidth(), 0);
            imgAlbumPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCover(photo);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
