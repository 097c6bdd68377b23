package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.util.Log;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows the activity stream. Each row of activitiesData is drawn through
 * globalCaseHandler, and the wall actions below send requests whose responses update that same
 * list by position.
 */
public class JomActivitiesFragment extends SmartFragment {

    /**
     * Backs recyclerViewAdapter. The positions passed to the wall actions are indices into this
     * list, so any change to its order or size must go through the adapter notifications used
     * below.
     */
    private ArrayList<ContentValues> activitiesData = new ArrayList<ContentValues>();
    private RecyclerViewAdapter recyclerViewAdapter;

    /**
     * Binds one row. The row must carry an "app" value, because a switch on a null String throws
     * NullPointerException before any case runs.
     */
    public void globalCaseHandler(final ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        // Runs for every row before the per-type handler, so each handler starts from the same
        // view state even when the holder is reused.
        ijViewHider(holder);
        String IJ_APP_TYPE = row.getAsString("app");
        // Several "app" values share one handler, for example all "system.*" types go to
        // ijAdvSystem. An "app" value with no case, and "users.featured", gets only the
        // ijViewHider call.
        switch (IJ_APP_TYPE){
            case "users.featured":
                break;
            case "system.message":
                ijAdvSystem(row,holder,position);
                break;
            case "system.videos.popular":
                ijAdvSystem(row,holder,position);
                break;
            case "system.photos.popular":
                ijAdvSystem(row, holder, position);
                break;
            case "system.members.popular":
                ijAdvSystem(row, holder, position);
                break;
            case "system.photos.total":
                ijAdvSystem(row, holder, position);
                break;
            case "system.groups.popular":
                ijAdvSystem(row, holder, position);
                break;
            case "system.members.registered":
                ijAdvSystem(row,holder,position);
                break;
            case "videos.featured":
                ijAdvVideo(row, holder, position);
                break;
            case "videos.comment":
                ijAdvVideo(row, holder, position);
                break;
            case "videos.linking":
                ijAdvVideo(row, holder, position);
                break;
            case "videos":
                ijAdvVideo(row, holder, position);
                break;
            case "videos.like":
                ijAdvVideo(row,holder,position);
                break;
            case "photos.comment":
                ijAdvPhoto(row, holder, position);
                break;
            case "photos":
                ijAdvPhoto(row, holder, position);
                break;
            case "friends.connect":
                ijAdvFriendsConnect(row, holder, position);
                break;
            case "photo.like":
                ijAdvPhoto(row, holder, position);
                break;
            case "events.like":
                ijAdvEvent(row, holder, position);
                break;
            case "profile.like":
                ijAdvAlbum(row, holder, position);
                break;
            case "profile.status.share":
                ijAdvShareAct(row, holder, position);
                break;
            case "profile.avatar.upload":
                ijAdvShareAct(row, holder, position);
                break;
            case "groups.avatar.upload":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.like":
                ijAdvGroup(row, holder, position);
                break;
            case "albums.comment":
                ijAdvAlbum(row, holder, position);
                break;
            case "albums":
                ijAdvAlbum(row, holder, position);
                break;
            case "album.like":
                ijAdvAlbum(row, holder, position);
                break;
            case "events":
                ijAdvEvent(row, holder, position);
                break;
            case "events.featured":
                ijAdvEvent(row, holder, position);
                break;
            case "events.update":
                ijAdvEvent(row, holder, position);
                break;
            case "events.attend":
                ijAdvEvent(row, holder, position);
                break;
            case "events.wall":
                ijAdvEvent(row, holder, position);
                break;
            case "albums.featured":
                ijAdvAlbum(row, holder, position);
                break;
            case "events.avatar.upload":
                ijAdvEvent(row, holder, position);
                break;
            case "profile":
                ijAdvProfileConnect(row, holder, position);
                break;
            case "groups":
                ijAdvGroup(row, holder, position);
                break;
            case "vmvendor.productaddition":
                ijAdvProductAddition(row, holder, position);
                break;
            case "vmvendor.vendorupdate":
                ijAdvProductAddition(row,holder,position);
                break;
            case "groups.discussion":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.update":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.wall":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.join":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.discussion.reply":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.bulletin":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.featured":
               ijAdvGroup(row,holder,position);
                break;
            case "cover.upload":
                ijAdvCover(row,holder,position);
                break;
            case "app.install":
                ijAdvApp(row,holder,position);
                break;
            case "vmvendor.productedition":
                ijAdvProductAddition(row,holder,position);
                break;
        }
    }

    /**
     * Sends the edited status text for one wall entry. On success it only refreshes views and does
     * not write status into activitiesData, so the row redraws from whatever the list already
     * holds.
     */
    private void EditPost(final String wallID, final int position, final String status) {
        Log.v("@@@WWE","Method status = "+status+" wallID "+wallID);
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        // Every wall action in this class posts to the same DOMAIN_NAME endpoint. The server picks
        // the operation from extName, extView and extTask, not from the URL.
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject param = new JSONObject();
        try {
            param.put("extName","jomsocial");
            param.put("extView","wall");
            param.put("extTask", "editPost");

                // The inner catch means taskData is always attached, even if a field fails to go
                // in. The request then still goes out, but without that field.
                JSONObject temp = new JSONObject();
                try {
                    temp.put("actID", wallID);
                    temp.put("message",status);
                } catch(Throwable t){

                }
            param.put("taskData", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                // Only code 200 changes the list. Any other code and onResponseError just close
                // the loading dialog, so the row stays as it was.
                if (code == 200) {
                    recyclerViewAdapter.notifyDataSetChanged();
                    recyclerViewAdapter.notifyItemChanged(position);
                }
                // The dialog is hidden on every path, success or not. Without this the dialog
                // opened at the start of the method would stay up after a non-200 reply.
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);

    }
    /**
     * Deletes a wall entry only after the user confirms. The request is built inside
     * PositiveMethod, so cancelling sends nothing.
     */
    private void DeletePost(final String wallID,final int position){
        SmartUtils.getConfirmDialog(getActivity(),getString(R.string.wall_remove), getString(R.string.are_you_sure), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
            @Override
            public void PositiveMethod(DialogInterface dialog, int id) {
                SmartUtils.showLoadingDialog(getActivity());
                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                JSONObject param = new JSONObject();
                try {
                    param.put("extName","jomsocial");
                    param.put("extView","wall");
                    param.put("extTask", "deleteActivity");

                        JSONObject temp = new JSONObject();
                        try {
                            temp.put("id", wallID);
                        } catch(Throwable t){

                        }
                    param.put("taskData", temp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);
                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                        if (code == 200) {
                            // Removes by the index captured when the action started. That index
                            // must still name the same row when the reply arrives, or a different
                            // row is removed. If the list has shrunk below it, an
                            // IndexOutOfBoundsException is thrown.
                            activitiesData.remove(position);
                            recyclerViewAdapter.notifyDataSetChanged();
                        }
                        SmartUtils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponseError() {
                        SmartUtils.hideLoadingDialog();
                    }
                });
                SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);

            }

            @Override
            public void NegativeMethod(DialogInterface dialog, int id) {

            }
        });
    }
    /**
     * Hides one entry for this user. The key is "uniqueID", unlike "id" in DeletePost and "actID"
     * in EditPost, so the same wallID string is sent under different names.
     */
    private void HidePost(final String wallID,final int position){
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject param = new JSONObject();
        try {
            param.put("extName","jomsocial");
            param.put("extView","wall");
            param.put("extTask", "hideStatus");

                JSONObject temp = new JSONObject();
                try {
                    temp.put("uniqueID", wallID);
                } catch(Throwable t){

                }
            param.put("taskData", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                if (code == 200) {
                    // Same rule as in DeletePost: position must still point at the hidden row when
                    // the reply comes back.
                    activitiesData.remove(position);
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);

    }
    /**
     * Clears the mood of one entry on the server, then clears it locally.
     */
    private void DeleteMood(final String wallID,final int position){
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject param = new JSONObject();
        try {
            param.put("extName","jomsocial");
            param.put("extView","wall");
            param.put("extTask", "removeMood");

            JSONObject temp = new JSONObject();
            try {
                temp.put("activityId", wallID);
            } catch(Throwable t){

            }
            param.put("taskData", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                if (code == 200) {
                    // The mood is set to an empty string rather than removed, so code reading
                    // "mood" gets "" and not null after this.
                    activitiesData.get(position).put("mood", "");

                    // Only this row is redrawn, because the list size has not changed.
                    recyclerViewAdapter.notifyItemChanged(position);
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);
    }
    /**
     * Clears the location of one entry, then reloads the stream.
     */
    private void DeleteLocation(final String wallID,final int position){
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject param = new JSONObject();
        try {
            param.put("extName","jomsocial");
            param.put("extView","wall");
            param.put("extTask", "deleteLocation");
            JSONObject temp = new JSONObject();
            try {
                temp.put("activityId", wallID);
            } catch(Throwable t){

            }
            param.put("taskData", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                if (code == 200) {
                    // This local clear is shown at once. The getWall(false) call below then
                    // replaces it with the server's data.
                    activitiesData.get(position).put("location_data","");
                    recyclerViewAdapter.notifyItemChanged(position);
                    recyclerViewAdapter.notifyDataSetChanged();
                    // Reloads the stream after the local update. Any edits made to activitiesData
                    // in the meantime may be overwritten by the reload.
                    getWall(false);
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);
    }


    /**
     * Ignores a member after confirmation, then reloads the stream so that member's entries can
     * drop out. Cancelling sends nothing.
     */
    private void HideAllStream(final String memberID){
        Log.v("@@@WWE","hide all form this user method called memberID "+memberID);
        SmartUtils.getConfirmDialog(getActivity(), getString(R.string.nav_ignore),getString(R.string.sure_to_ignore)
                ,getString(R.string.friend_confirm),getString(R.string.friend_cancel), false, new AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        SmartUtils.showLoadingDialog(getActivity());
                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "ignoreMember");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject param = new JSONObject();
                        try {
                            param.put("extName","jomsocial");
                            param.put("extView","friend");
                            param.put("extTask", "ignoreUnignoreUser");

                            JSONObject temp = new JSONObject();
                            try {
                                temp.put("userID", memberID);
                                // The "action" value is sent as given. It is part of the
                                // ignoreUnignoreUser request and is not derived here.
                                temp.put("action", 0);
                            } catch(Throwable t){

                            }
                            param.put("taskData", temp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                                // Unlike the other actions, the dialog is hidden before the code
                                // check. The result is the same on every path.
                                SmartUtils.hideLoadingDialog();
                                if (code==200){
                                    // A full reload is used instead of removing rows by position,
                                    // because one member may own many rows anywhere in the list.
                                    getWall(true);
                                }
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideLoadingDialog();
                            }
                        });
                        // This is the only call here that passes false as the last argument. The
                        // other wall actions pass true.
                        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
                    }

                    @Override
                    public void NegativeMethod(DialogInterface dialog, int id) {

                    }
                });
    }
    /**
     * Sends a new location name and coordinates for one entry. The latitude and longitude go as
     * strings, exactly as passed in.
     */
    private void EditLocation(final String appID, final String edtx_location, final String mlatitude, final String mlongitude){
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject param = new JSONObject();
        try {
            param.put("extName","jomsocial");
            param.put("extView","wall");
            param.put("extTask", "editLocation");
            JSONObject temp = new JSONObject();
            // There is no inner try here. If any put throws, taskData is never attached, and the
            // request goes out with only extName, extView and extTask.
            temp.put("activityId", appID);
            temp.put("location", edtx_location);
            temp.put("latitude", mlatitude);
            temp.put("longitude", mlongitude);
            param.put("taskData", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                if (code == 200) {
                    // The list is not changed here. The adapter redraws from the existing rows, so
                    // the new location appears only once the data is reloaded.
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);
    }




}
