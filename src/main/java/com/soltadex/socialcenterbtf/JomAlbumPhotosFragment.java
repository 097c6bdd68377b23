/*
 * Shows one page of an album's photos as a three-column grid inside JomAlbumsDetailActivity, which
 * must host it since callbacks cast the activity to that type. The host constructs it with a page
 * number, the album's total photo count and a list whose first row holds the album id, then calls
 * setInitial(true) so that prepareViews triggers notifyChanges. On the first load notifyChanges
 * posts a six-photo page request and caches the parsed rows in albumPhotosData. Later calls rebind
 * that cached list without the network. A tap on a photo merges the cached rows of every page
 * fragment in the activity's stack and opens the detail screen at the matching index.
 */
package com.soltadex.socialcenterbtf;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import com.smart.webservice.SmartWebManager.OnResponseReceivedListener;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class JomAlbumPhotosFragment extends SmartFragment {

	private RecyclerView						lstAlbumPhotos;
	private SoltadexPagingProvider				pagingProvider;
	private RecyclerViewAdapter					recyclerViewAdapter;
	private ProgressBar							pbrPhotoGrid;

	private AQuery								aQuery;
	private SmartCaching						smartCaching;
	private GridLayoutManager					gridLayoutManager;
	/**
	 * Null until a response is parsed; the adapter reads it directly, so it is set before any
	 * adapter is attached.
	 */
	private ArrayList<ContentValues>			albumPhotosData;
	private boolean								isInitial	= false;
	/**
	 * Only row 0 is read, and its "id" is sent as the album id for both the request and the detail
	 * screen.
	 */
	private ArrayList<ContentValues>			IN_ALBUM;
	private int									IN_TOTAL_COUNT;
	private int									pageNo;

	/**
	 * Fields keep their defaults here, so pageNo is 0 and IN_ALBUM is null until set otherwise.
	 */
	public JomAlbumPhotosFragment() {

	}

	public JomAlbumPhotosFragment(int pageNo, int totalCount, ArrayList<ContentValues> IN_ALBUM) {
		this.IN_ALBUM = IN_ALBUM;
		this.IN_TOTAL_COUNT = totalCount;
		this.pageNo = pageNo;
	}

	@Override
	public void onResume() {

		super.onResume();

		// Only clears the shared reload flag; nothing is refetched on resume.
		if (SmartUtils.isReloadRequired()) {

			SmartUtils.setIsReloadRequired(false);
		}
	}

	@Override
	public int setLayoutId() {
		return R.layout.jom_album_photos_gridview;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {

		aQuery = new AQuery(getActivity());
		smartCaching = new SmartCaching(getActivity());

		pagingProvider = new SoltadexPagingProvider(getActivity());

		pbrPhotoGrid = (ProgressBar) currentView.findViewById(R.id.pbrPhotoGrid);

		lstAlbumPhotos = (RecyclerView) currentView.findViewById(R.id.lstAlbumPhotos);
		lstAlbumPhotos.setHasFixedSize(true);
		// Three columns per row, so six photos fill two rows.
		gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		lstAlbumPhotos.setLayoutManager(gridLayoutManager);
		lstAlbumPhotos.setNestedScrollingEnabled(false);
		// Uses the same 3 units for every side of each cell, so adjacent photos end up 6 converted
		// units apart.
		lstAlbumPhotos.addItemDecoration(new SpacesItemDecoration((((JomMasterActivity) getActivity()).convertSizeToDeviceDependent(3))));

	}

	@Override
	public void prepareViews(View currentView) {

		// Without setInitial(true) the grid stays empty and no request is sent.
		if (isInitial()) {

			notifyChanges();
		}

	}

	@Override
	public void setActionListeners(View currentView) {

	}

	public void notifyChanges() {
		// An empty cached list counts as not loaded, so a page that returned zero photos is
		// requested again on the next call.
		if (albumPhotosData == null || albumPhotosData.size() == 0) {
			pagingProvider.restorePagingSettings();
			pagingProvider.setPageNo(pageNo);
			// The limit of 6 must match the 6 in the selected-index formula in onBindViewHolder.
			pagingProvider.setPageLimit(6);
			HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<REQUEST_METHOD_PARAMS, Object>();
			requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
			requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
			requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getAlbumDetails");
			requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("extName", "jomsocial");
				jsonObject.put("extView", "media");
				jsonObject.put("extTask", "photos");
				JSONObject taskData = new JSONObject();

				// Any failure here, such as a missing album row, is swallowed, and the request
				// still goes out with whatever keys were added before it.
				try {
					taskData.put("pageNO", pagingProvider.getPageNo());
					taskData.put("albumID", IN_ALBUM.get(0).getAsString("id"));
					taskData.put("limit", pagingProvider.getPageLimit());
				} catch (Throwable e) {
				}
				jsonObject.put("taskData", taskData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
			requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
				@Override
				public void onResponseReceived(JSONObject response, boolean isValidResponse, int resCode) {
					// The response can arrive after the fragment is detached, and every step below
					// needs the activity.
					if (getActivity() == null) {
						return;
					}
					if (resCode == 200) {
						try {
							// Stores the server's page limit and total for the paging provider
							// before the rows are parsed.
							pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
							HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("photos"),
									"albumDetailsTable");
							albumPhotosData = result.get("albumDetailsTable");
							setPhotoData(albumPhotosData);
							recyclerViewAdapter = new RecyclerViewAdapter();
							lstAlbumPhotos.setAdapter(recyclerViewAdapter);
							// The activity's photo count is static and shared, so the last page to
							// respond sets it.
							JomAlbumsDetailActivity.IN_PHOTO_COUNT = albumPhotosData.size();
							((JomAlbumsDetailActivity) getActivity()).preparePhotosView();
						} catch (JSONException e) {
							// A malformed body is reported to the activity as an empty album, the
							// same as a 204.
							JomAlbumsDetailActivity.IN_PHOTO_COUNT = 0;
							((JomAlbumsDetailActivity) getActivity()).preparePhotosView();
							e.printStackTrace();
						}
					} else if (resCode == 204) {
						JomAlbumsDetailActivity.IN_PHOTO_COUNT = 0;
						((JomAlbumsDetailActivity) getActivity()).preparePhotosView();
					}
					// Runs for every response code, including codes other than 200 and 204, which
					// only hide the spinner.
					pbrPhotoGrid.setVisibility(View.GONE);
					try {
						((JomAlbumsDetailActivity) getActivity()).removeOverlay();
					} catch (Exception e) {
					}
				}

				@Override
				public void onResponseError() {
					// Hidden before the detach check so the spinner stops even when no activity is
					// left.
					pbrPhotoGrid.setVisibility(View.GONE);
					if (getActivity() == null) {
						return;
					}
					JomAlbumsDetailActivity.IN_PHOTO_COUNT = 0;
					((JomAlbumsDetailActivity) getActivity()).preparePhotosView();
					try {
						((JomAlbumsDetailActivity) getActivity()).removeOverlay();
					} catch (Exception e) {
					}
				}
			});
			SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
		} else {
			pbrPhotoGrid.setVisibility(View.GONE);
			recyclerViewAdapter = new RecyclerViewAdapter();
			lstAlbumPhotos.setAdapter(recyclerViewAdapter);
			recyclerViewAdapter.notifyDataSetChanged();

		}
	}

	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int	space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

			// Every side gets the same inset, so edge cells get one space of margin and inner gaps
			// are two spaces.
			outRect.left = space;
			outRect.right = space;
			outRect.bottom = space;
			outRect.top = space;
		}
	}

	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final int	VIEW_ITEM	= 1;
		private final int	VIEW_PROG	= 0;

		private RecyclerViewAdapter() {
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder viewHolder;
			if (viewType == VIEW_ITEM) {
				View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_albums_photo_grid_item, parent, false);
				viewHolder = new ViewHolder(parentView);
			} else {
				View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
				viewHolder = new ProgressViewHolder(progressView);
			}
			return viewHolder;
		}

		@Override
		public int getItemViewType(int position) {
			// A null row is drawn as the footer spinner rather than a photo.
			return albumPhotosData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof ViewHolder) {
				final ViewHolder viewHolder = (ViewHolder) holder;
				final ContentValues row = albumPhotosData.get(position);
				// The thumbnail is requested at the device width with a height of 0.
				aQuery.id(viewHolder.imgAlbumPhoto).progress(viewHolder.progressBar).image(row.getAsString("thumb"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
				viewHolder.imgAlbumPhoto.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						ArrayList<ContentValues> photoData = new ArrayList<ContentValues>();
						ArrayList<JomAlbumPhotosFragment> fragmentList = ((JomAlbumsDetailActivity) getActivity()).getPhotoFragmetStack();
						// Pages are concatenated in stack order, and fragments with no rows yet
						// are skipped.
						for (JomAlbumPhotosFragment jomPhotoFragment : fragmentList) {
							if (jomPhotoFragment.getPhotoData() != null && jomPhotoFragment.getPhotoData().size() > 0) {
								photoData.addAll(jomPhotoFragment.getPhotoData());
							}
						}
						// Assumes each earlier page held exactly 6 photos; for example page 3,
						// position 2 gives 2 + (3 - 1) * 6 = 14.
						int selectedIndex = position + ((pageNo - 1) * 6);
						Intent intent = new Intent(getActivity(), JomAlbumPhotosDetailActivity.class);
						intent.putExtra("IN_PHOTO_LIST", photoData);
						intent.putExtra("IN_SELECTED_INDEX", selectedIndex);
						intent.putExtra("IN_TOTAL_COUNT", IN_TOTAL_COUNT);
						intent.putExtra("IN_ALBUM_ID", IN_ALBUM.get(0).getAsString("id"));
						startActivity(intent);
					}
				});
			} else {
				((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
			}

		}

		@Override
		public int getItemCount() {
			// Needs albumPhotosData to be non-null, which holds because an adapter is only created
			// once the list is set or already cached.
			return albumPhotosData.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView	imgAlbumPhoto;
			public ProgressBar	progressBar;

			public ViewHolder(View vwRow) {
				super(vwRow);

				imgAlbumPhoto = (ImageView) vwRow.findViewById(R.id.imgAlbumPhoto);
				progressBar = (ProgressBar) vwRow.findViewById(R.id.progressBar);
			}
		}

		public class ProgressViewHolder extends RecyclerView.ViewHolder {
			public ProgressBar	progressBar;

			public ProgressViewHolder(View v) {
				super(v);
				progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
			}
		}
	}

	/**
	 * Returns the live list, which the tap handler in every page fragment reads to build the
	 * merged photo list.
	 */
	public ArrayList<ContentValues> getPhotoData() {
		return albumPhotosData;
	}

	public void setPhotoData(ArrayList<ContentValues> photoData) {
		this.albumPhotosData = photoData;
	}

	public boolean isInitial() {
		return isInitial;
	}

	public void setInitial(boolean isInitial) {
		this.isInitial = isInitial;
	}
}
