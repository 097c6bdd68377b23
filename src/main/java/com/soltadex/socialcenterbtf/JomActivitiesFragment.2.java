package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import com.smart.caching.SmartCaching;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartSpinner;
import com.smart.framework.PrivacyListener;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows the activity stream and offers a filter dialog, reporting of an activity and
 * privacy changes. Every request here goes to DOMAIN_NAME through SmartWebManager as an envelope
 * of extName, extView and extTask plus a nested taskData object.
 */
public class JomActivitiesFragment extends SmartFragment {
    private RecyclerView recyclerView;
    private SmartCaching smartCaching;
    private ArrayList<ContentValues> activitiesData = new ArrayList<>();
    private boolean isCalling = true;
    private RecyclerViewAdapter recyclerViewAdapter;
    private int LAST_ID;
    private String IN_FILTER_CAPTION;
    private String IN_FILTER_TYPE;
    private String IN_FILTER_VALUE;
    private AlertDialog filterDialog;
    String selectedPrivacy;

    /**
     * Reloads the home stream with the "all" filter and an empty value. Only a 200 response
     * replaces activitiesData and the adapter. The loading dialog is hidden on every response and
     * on error.
     */
    private void getUpdatedWall() {
        SmartUtils.showLoadingDialog(getActivity());
        // isCalling is cleared only on a 200 response, so it stays true after an error or any
        // other response code.
        isCalling = true;

        String[] normalizedFieldsIJ = new String[]{
                "user_detail", "content_data", "group_data",
                "image_data", "event_data", "mood",
                "location_data", "permissions"
        };

        // These names are passed to parseResponse as the un-normalized fields of
        // "ijactivitiesTable".
        String[] unNormalizedFieldsIJ = new String[]{
            "header", "body", "footer",
            "stream_options", "privacy", "properties"
        };
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getActivities");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "ij_js_activity");
            jsonObject.put("extTask", "getActivities");

            JSONObject taskData = new JSONObject();
            // The inner catch swallows failures of single puts, so the outer block still attaches
            // taskData to the envelope.
            try {
                taskData.put("ij_section", "home");
                taskData.put("ij_filter_name", "all");
                taskData.put("ij_filter_value", "");
            } catch (Throwable ignored) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Other codes skip parsing. A JSONException, such as a missing "data" array, is
                // printed and the previous list and adapter stay on screen.
                if (responseCode == 200) {
                    isCalling = false;
                    try {
                        HashMap<String, ArrayList<ContentValues>> result =
                                smartCaching.parseResponse(response.getJSONArray("data"),
                                        "ijactivitiesTable", unNormalizedFieldsIJ);
                        // The result map is keyed by table name, so this key must match the name
                        // passed to parseResponse.
                        activitiesData = result.get("ijactivitiesTable");
                        // activitiesData now refers to a new list, and a fresh adapter is attached
                        // to display it.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        recyclerView.setAdapter(recyclerViewAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Builds and shows the filter dialog. Each preset button dismisses the dialog, stores caption,
     * type and value in the IN_FILTER_* fields and calls getFilteredWall(true, value, type). Every
     * preset except groups also resets LAST_ID to 0 before that call.
     */
    private void showFilterDialog() {
        View filterByView = LayoutInflater.from(getActivity()).inflate(R.layout.jom_activity_filter_dialog, null);
        String textFilterValue = "";

        LinearLayout btnAllStream = (LinearLayout) filterByView.findViewById(R.id.btnAllStream);
        LinearLayout btnStatusUpdate = (LinearLayout) filterByView.findViewById(R.id.btnStatusUpdate);
        LinearLayout btnPhotos = (LinearLayout) filterByView.findViewById(R.id.btnPhotos);
        LinearLayout btnVideos = (LinearLayout) filterByView.findViewById(R.id.btnVideos);
        LinearLayout btnGroups = (LinearLayout) filterByView.findViewById(R.id.btnGroups);
        LinearLayout btnEvents = (LinearLayout) filterByView.findViewById(R.id.btnEvents);
        LinearLayout btnMyFriends = (LinearLayout) filterByView.findViewById(R.id.btnMyFriends);

        // textFilterValue is never reassigned, so the "all" preset always sends an empty value.
        // The final copy lets the anonymous listener capture it.
        final String finalTextFilterValue = textFilterValue;
        btnAllStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_all);
                IN_FILTER_TYPE = getString(R.string.filter_type_all);
                IN_FILTER_VALUE = finalTextFilterValue;
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });
        btnStatusUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_profile);
                IN_FILTER_TYPE = getString(R.string.filter_type_apps);
                IN_FILTER_VALUE = getString(R.string.filter_value_profile);
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });

        btnPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.photos);
                IN_FILTER_TYPE = getString(R.string.filter_type_apps);
                IN_FILTER_VALUE = getString(R.string.filter_value_photos);
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }

        });

        btnVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_videos);
                IN_FILTER_TYPE = getString(R.string.filter_type_apps);
                IN_FILTER_VALUE = getString(R.string.filter_value_videos);
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });
        btnGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_groups);
                IN_FILTER_TYPE = getString(R.string.filter_type_apps);
                IN_FILTER_VALUE = getString(R.string.filter_value_groups);
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });
        btnEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_events);
                IN_FILTER_TYPE = getString(R.string.filter_type_apps);
                IN_FILTER_VALUE = getString(R.string.filter_value_events);
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });
        btnMyFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_friends);
                IN_FILTER_TYPE = getString(R.string.filter_type_privacy);
                IN_FILTER_VALUE = getString(R.string.filter_value_friends);
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });

        final SmartEditText edtKeyword = (SmartEditText) filterByView.findViewById(R.id.edtKeyword);
        final SmartSpinner spnFilterBy = (SmartSpinner) filterByView.findViewById(R.id.spnFilterBy);
        SmartButton btnSearch = (SmartButton) filterByView.findViewById(R.id.btnSearch);

        String[] filterByArray = getResources().getStringArray(R.array.wall_filter_type);
        List<String> filterByList = Arrays.asList(filterByArray);
        ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, filterByList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnFilterBy.setAdapter(spinnerArrayAdapter);

        spnFilterBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the keyword search and any other position is hashtag. This must
                // follow the order of R.array.wall_filter_type and the branches in btnSearch.
                if (position == 0) {
                    edtKeyword.setHint(R.string.hint_enter_keyword);
                } else {
                    edtKeyword.setHint(R.string.hint_enter_hashtag);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text leaves the dialog open and sends nothing. Positions other than 0 and
                // 1 do nothing.
                if (spnFilterBy.getSelectedItemPosition() == 0) {
                    if (!TextUtils.isEmpty(edtKeyword.getText().toString())) {
                        filterDialog.dismiss();
                        // The caption is the caption string with the typed text appended. The raw
                        // text is sent as the filter value.
                        IN_FILTER_CAPTION = getString(R.string.filter_caption_keyword) + edtKeyword.getText().toString();
                        IN_FILTER_TYPE = getString(R.string.filter_type_keyword);
                        IN_FILTER_VALUE = edtKeyword.getText().toString();
                        LAST_ID = 0;
                        getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
                    }
                } else if (spnFilterBy.getSelectedItemPosition() == 1) {
                    if (!TextUtils.isEmpty(edtKeyword.getText().toString())) {
                        filterDialog.dismiss();
                        IN_FILTER_CAPTION = getString(R.string.filter_caption_hashtag) + edtKeyword.getText().toString();
                        IN_FILTER_TYPE = getString(R.string.filter_type_hashtag);
                        IN_FILTER_VALUE = edtKeyword.getText().toString();
                        LAST_ID = 0;
                        getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
                    }
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.filter_by))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.cancel), null);

        builder.setView(filterByView);
        filterDialog = builder.create();
        filterDialog.setCancelable(true);
        filterDialog.show();
    }


    /**
     * Request codes 3 and 5 reload the whole stream, and code 5 does so whatever the result code.
     * Code 4 patches the comment count of one item in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                getUpdatedWall();
            } else if (requestCode == 4) {
                // Missing extras default to 0. A missing position therefore updates the first
                // item.
                int commentCount = data.getIntExtra("IN_COMMENT_COUNT", 0);
                int position = data.getIntExtra("IN_WALL_POSITION", 0);

                JSONObject footer;
                try {
                    // The footer is kept as a JSON string in ContentValues. It is parsed,
                    // data.comment.total is replaced, and it is written back as a string. If
                    // anything throws, such as a position out of range, missing keys or text that
                    // is not JSON, the catch skips the refresh and getWall.
                    footer = new JSONObject(activitiesData.get(position).getAsString("footer"));
                    JSONObject comment = footer.getJSONObject("data").getJSONObject("comment");
                    comment.put("total", commentCount);
                    footer.getJSONObject("data").put("comment", comment);
                    activitiesData.get(position).put("footer", footer.toString());
                    recyclerViewAdapter.notifyDataSetChanged();
                    Log.v("@@@WWE", " Footer" + footer.toString());
                    getWall(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }
        if (requestCode == 5) {
            getUpdatedWall();
        }
    }

    /**
     * Sends a report for one activity with the given message. The response body is ignored, and
     * the progress dialog is hidden on both success and error.
     */
    private void ReportActivity(String ActivityId, String msg) {
        SmartUtils.showProgressDialog(getActivity(), getString(R.string.dialog_loading_please_wait), true);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "reportActivity");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "allReport");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("type", "activities");
                taskData.put("activity_id", ActivityId);
                taskData.put("message", msg);
            } catch (Throwable ignored) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideProgressDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Shows the privacy picker and maps the chosen label to a code through the host activity. The
     * cast requires the fragment to be hosted by JomMasterActivity, otherwise it throws
     * ClassCastException.
     */
    private void UpdatePrivacySettings(final String wallID) {
        SmartUtils.ShowPrivacyDialog(getActivity(), new PrivacyListener() {
            @Override
            public void onClick(String privacy) {
                // selectedPrivacy keeps the last code chosen, even if the request that follows
                // fails.
                selectedPrivacy = ((JomMasterActivity) getActivity()).getPrivacyCode(privacy);
                UpdatePrivacyAdv(wallID, selectedPrivacy);
            }
        });
    }

    /**
     * Sends the new privacy code for one activity. The dialog is hidden before the code is
     * checked, and only a 200 response triggers getWall(true).
     */
    private void UpdatePrivacyAdv(String wallID, String privacyValue) {
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "updatePrivacyActivity");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("activityId", wallID);
                taskData.put("newPrivacy", privacyValue);
            } catch (Throwable ignored) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();

                if (responseCode == 200) {
                    getWall(true);
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);

    }
}
