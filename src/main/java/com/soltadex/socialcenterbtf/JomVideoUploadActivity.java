package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.smart.framework.SmartUtils;

import org.json.JSONObject;

/**
 * Adds a video by uploading a file picked from the device; the server shows it once converted.
 */
public class JomVideoUploadActivity extends JomVideoLinkActivity {

    private static final int PICK_VIDEO = 1;

    @Override
    public void prepareViews() {
        super.prepareViews();
        edtVideoLink.setVisibility(View.GONE);
        findViewById(R.id.lnrVideoFile).setVisibility(View.VISIBLE);
        edtVideoFile.setHint(String.format(getString(R.string.videos_select_file), JomConfigurations.getVideoUploadSize()));
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        findViewById(R.id.btnBrowse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_video)), PICK_VIDEO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null) {
            selectedVideoPath = getAbsolutePath(data.getData());
            edtVideoFile.setText(selectedVideoPath);
        }
    }

    @Override
    protected int getTitleId() {
        return R.string.uplod_video;
    }

    @Override
    protected boolean isValid() {
        if (TextUtils.isEmpty(selectedVideoPath)) {
            SmartUtils.showSnackBar(this, getString(R.string.videos_select_file_first), Snackbar.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    protected String putTaskData(JSONObject taskData) {
        return "uploadVideo";
    }
}
