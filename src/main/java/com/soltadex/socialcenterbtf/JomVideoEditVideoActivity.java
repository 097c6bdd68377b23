package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Edits a video's title, description, category and privacy (IN_VIDEO_DETAILS: the details row).
 */
public class JomVideoEditVideoActivity extends JomVideoLinkActivity {

    private ContentValues video;

    @Override
    public void initComponents() {
        super.initComponents();
        video = ((ArrayList<ContentValues>) getIntent().getSerializableExtra("IN_VIDEO_DETAILS")).get(0);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        edtVideoLink.setVisibility(View.GONE);
        edtVideoTitle.setText(video.getAsString("caption"));
        edtVideoDescription.setText(video.getAsString("description"));
        String[] labels = getResources().getStringArray(R.array.wall_post_type);
        for (int i = 0; i < labels.length; i++) {
            if (getPrivacyCode(labels[i]).equals(video.getAsString("privacy")))
                spnVideoPrivacy.setSelection(i);
        }
    }

    @Override
    protected void onCategories() {
        for (int i = 0; i < categories.length(); i++) {
            if (categories.optJSONObject(i).optString("id").equals(video.getAsString("category_id")))
                spnVideoCategory.setSelection(i);
        }
    }

    @Override
    protected int getTitleId() {
        return R.string.videos_edit;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected String putTaskData(JSONObject taskData) throws JSONException {
        taskData.put("videoID", video.getAsString("id"));
        return "editVideo";
    }
}
