/*
 * Shows group photo albums from a web service in a two-column grid. It reloads the first page when
 * the fragment becomes visible, when the filter changes, or on swipe-to-refresh, and appends
 * further pages as the user scrolls to the end. getVideoAlbums replaces groupAlbumsData with a new
 * list and binds a new adapter. The scroll listener adds a null placeholder row, requests the next
 * page and appends its rows. The isCalling flag blocks a second page request while one is pending,
 * and a list-identity check drops a page whose list a reload has since replaced. initComponents
 * must run before setActionListeners and prepareViews, which use the views and providers it
 * creates.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JomAlbumsGroupFragment extends SmartFragment {
	private RecyclerView lstAlbums;
	private AQuery aQuery;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Holds the album rows, plus at most one trailing null while a page loads. A full reload swaps
	 * in a new list object, and pending page callbacks compare their captured reference against
	 * this field.
	 */
	private ArrayList<ContentValues> groupAlbumsData = new ArrayList<ContentValues>();
	private RecyclerViewAdapter recyclerViewAdapter;

	private SmartCaching smartCaching;
	private SoltadexPagingProvider pagingProvider;
	private GridLayoutManager gridLayoutManager;

	/**
	 * Starts true so that scrolling cannot request a next page until the first full load returns
	 * 200.
	 */
	private boolean isCalling = true;
	private boolean isFragmentVisible = false;

	/**
	 * IN_USERID is only forwarded to the detail screen. IN_FILTER_TYPE is sent as the "sort" value
	 * of every request.
	 */
	private String IN_USERID, IN_FILTER_TYPE;

	public JomAlbumsGroupFragment() {
	}

	/**
	 * Only stores the value and does not reload; filterGroupAlbums stores the value and then
	 * reloads.
	 */
	public void setFilterType(String IN_FILTER_TYPE) {
		this.IN_FILTER_TYPE = IN_FILTER_TYPE;
	}

	@Override
	public int setLayoutId() {
		return R.layout.jom_albums_list;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		// getArgumentsInfo overwrites IN_FILTER_TYPE from the arguments, so a value set through
		// setFilterType before this point is replaced. The fragment must be created with an
		// arguments bundle, because the bundle is read without a null check.
		getIntentData();
		getArgumentsInfo();
		aQuery = new AQuery(getActivity());
		smartCaching = new SmartCaching(getActivity());
		pagingProvider = new SoltadexPagingProvider(getActivity());
		mSwipeRefreshLayout = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);
		lstAlbums = (RecyclerView) currentView.findViewById(R.id.lstAlbums);
		lstAlbums.setHasFixedSize(true);
		// Each row holds two albums. The decoration gives every item 4 pixels on each side, so
		// neighbouring columns end up 8 pixels apart and the outer edges 4.
		gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		lstAlbums.setLayoutManager(gridLayoutManager);
		lstAlbums.addItemDecoration(new SpacesItemDecoration(4, 4));
	}

	private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;
		private int semispace;

		public SpacesItemDecoration(int space, int semispace) {
			this.space = space;
			this.semispace = semispace;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.left = space;
			outRect.right = space;
			outRect.top = semispace;
			outRect.bottom = semispace;
		}
	}

	private void getArgumentsInfo() {
		Bundle bundle = getArguments();
		// A missing filter becomes an empty string, so "sort" is always sent as a string.
		IN_FILTER_TYPE = bundle.getString("IN_FILTER_TYPE") == null ? "" : bundle.getString("IN_FILTER_TYPE");
	}

	@Override
	public void prepareViews(View currentView) {
		// Loads here only if the fragment was already marked visible. Otherwise setMenuVisibility
		// starts the load once it becomes visible.
		if (isFragmentVisible) {
			getVideoAlbums(true);
		}
	}

	@Override
	public void setMenuVisibility(boolean isFragmentVisible) {
		super.setMenuVisibility(isFragmentVisible);
		// The flag is kept for prepareViews. A null lstAlbums means the views do not exist yet, so
		// the load waits for prepareViews.
		this.isFragmentVisible = isFragmentVisible;
		if (isFragmentVisible && lstAlbums != null) {
			getVideoAlbums(true);
		}
	}

	@Override
	public void setActionListeners(View currentView) {
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Passes false because the swipe spinner already shows progress; both response
				// paths stop the spinner.
				getVideoAlbums(false);
			}
		});
		lstAlbums.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int firstVisibleItem = JomAlbumsGroupFragment.this.gridLayoutManager.findFirstVisibleItemPosition();
				int visibleItemCount = JomAlbumsGroupFragment.this.gridLayoutManager.getChildCount();
				int totalItemCount = JomAlbumsGroupFragment.this.gridLayoutManager.getItemCount();
				// Fires when the last visible position reaches the end. For example, first visible
				// 6 with 4 children and 10 items gives 6+4 >= 10, so the next page is considered.
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
					// Requires more than one item, no request in flight, and another page
					// according to the paging provider.
					if (totalItemCount > 1 && !isCalling && JomAlbumsGroupFragment.this.pagingProvider.hasNextPage()) {
						isCalling = true;
						// null entry shows the loading footer while the next page is fetched
						groupAlbumsData.add(null);
						recyclerViewAdapter.notifyItemInserted(groupAlbumsData.size() - 1);
						// Captures the list this page belongs to. If getVideoAlbums replaces
						// groupAlbumsData meanwhile, the callbacks see a different object and
						// leave the new list alone.
						final ArrayList<ContentValues> pagingList = groupAlbumsData;

						HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
						requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
						requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,
								SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
						requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getGroupAlbums");
						requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL,
								SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("extName", "jomsocial");
							jsonObject.put("extView", "media");
							jsonObject.put("extTask", "allAlbums");
							JSONObject taskData = new JSONObject();
							try {
								taskData.put("pageNO", JomAlbumsGroupFragment.this.pagingProvider.getPageNo());
								taskData.put("type", "group");
								taskData.put("sort", IN_FILTER_TYPE);
							} catch (Throwable ignore) {
							}
							jsonObject.put("taskData", taskData);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
						requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,
								new SmartWebManager.OnResponseReceivedListener() {
									@Override
									public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
										// A reload has replaced the list since this page was requested.
										if (pagingList != groupAlbumsData) {
											return;
										}
										// Removes the placeholder before appending, and notifies
										// at the new size, which is the placeholder's old index.
										// For example, with 10 albums plus the null, size 11 drops
										// to 10 and position 10 is removed.
										groupAlbumsData.remove(groupAlbumsData.size() - 1);
										recyclerViewAdapter.notifyItemRemoved(groupAlbumsData.size());

										// Cleared for any response code, so a later scroll can
										// request again even after a non-200 reply.
										isCalling = false;
										if (responseCode == 200) {
											try {
												// Updates the page limit and total from the reply,
												// which drives the next hasNextPage check.
												JomAlbumsGroupFragment.this.pagingProvider.setPagingParams(response.getInt("pageLimit"),
														response.getInt("total"));

												// parseResponse returns lists keyed by table name,
												// and the list is read back under the same name that
												// was passed in.
												HashMap<String, ArrayList<ContentValues>> myAlbumsTableArrayListHashMap = smartCaching
														.parseResponse(response.getJSONArray("albums"), "myAlbumsTable");
												ArrayList<ContentValues> myAlbumsTableList = myAlbumsTableArrayListHashMap.get("myAlbumsTable");

												groupAlbumsData.addAll(myAlbumsTableList);
												recyclerViewAdapter.notifyDataSetChanged();
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

									@Override
									public void onResponseError() {
										// On failure the same stale-list guard applies. The
										// placeholder is then removed so the footer disappears and
										// paging is unblocked.
										if (pagingList != groupAlbumsData) {
											return;
										}
										groupAlbumsData.remove(groupAlbumsData.size() - 1);
										recyclerViewAdapter.notifyItemRemoved(groupAlbumsData.size());
										isCalling = false;
									}
								});
						SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
					}
				}
			}
		});
	}

	/**
	 * Reloads the first page with the modal loading dialog.
	 */
	public void update() {
		getVideoAlbums(true);
	}

	public void filterGroupAlbums(String IN_FILTER_TYPE) {
		setFilterType(IN_FILTER_TYPE);
		getVideoAlbums(true);
	}

	private void getIntentData() {
		// Falls back to "0" when the activity's intent has no IN_USERID extra.
		IN_USERID = ((getActivity()).getIntent().getStringExtra("IN_USERID") == null ? "0" : (getActivity()).getIntent()
				.getStringExtra("IN_USERID"));
	}

	/**
	 * Performs a full reload rather than appending. isShowProgress decides whether the modal
	 * dialog is shown and later hidden, while the swipe spinner is always stopped.
	 */
	private void getVideoAlbums(final boolean isShowProgress) {
		if (isShowProgress)
			SmartUtils.showLoadingDialog(getActivity());
		// Paging state is restored before the page number is read into the request below.
		pagingProvider.restorePagingSettings();

		HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getGroupAlbums");
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("extName", "jomsocial");
			jsonObject.put("extView", "media");
			jsonObject.put("extTask", "allAlbums");
			JSONObject taskData = new JSONObject();
			try {
				taskData.put("pageNO", pagingProvider.getPageNo());
				taskData.put("type", "group");
				taskData.put("sort", IN_FILTER_TYPE);
			} catch (Throwable ignore) {
			}
			jsonObject.put("taskData", taskData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
			@Override
			public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
				if (responseCode == 200) {
					// Paging is unblocked only after a successful full load. After an error it
					// keeps its previous value.
					isCalling = false;
					try {
						pagingProvider.setPagingParams(response.getInt("pageLimit"),
								response.getInt("total"));
						HashMap<String, ArrayList<ContentValues>> myAlbumsTableArrayListHashMap = smartCaching
								.parseResponse(response.getJSONArray("albums"), "myAlbumsTable");
						// Replacing the list reference invalidates any in-flight page response
						// (see the identity check in the scroll listener), and a new adapter is
						// bound to the replaced list.
						groupAlbumsData = myAlbumsTableArrayListHashMap.get("myAlbumsTable");
						recyclerViewAdapter = new RecyclerViewAdapter();
						lstAlbums.setAdapter(recyclerViewAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs for every response code, so the spinner and dialog are dismissed even when
				// the body is not used.
				mSwipeRefreshLayout.setRefreshing(false);
				if (isShowProgress)
					SmartUtils.hideLoadingDialog();
			}

			@Override
			public void onResponseError() {
				mSwipeRefreshLayout.setRefreshing(false);
				if (isShowProgress)
					SmartUtils.hideLoadingDialog();
			}
		});
		SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
	}

	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * A non-null row uses the album layout and a null row uses the loading footer.
		 */
		private final int VIEW_ITEM = 1;
		private final int VIEW_PROG = 0;

		private RecyclerViewAdapter() {
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder vh;
			if (viewType == VIEW_ITEM) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_album_list_item, parent, false);
				vh = new ViewHolder(v);
			} else {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
				vh = new ProgressViewHolder(v);
			}
			return vh;
		}

		@Override
		public int getItemViewType(int position) {
			// Null marks the placeholder added during paging.
			return groupAlbumsData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			if (viewHolder instanceof ViewHolder) {
				ViewHolder holder = (ViewHolder) viewHolder;
				final ContentValues row = groupAlbumsData.get(position);
				// Loads the thumbnail with memory and file caching and the device width as the
				// target width, showing the row's progress bar until it arrives.
				aQuery.id(holder.imgAlbumAvatar).progress(holder.progressBar).image(row.getAsString("thumb"), true, true,
						((SmartActivity) getActivity()).getDeviceWidth(), 0);
				holder.txtAlbumTitle.setText(row.getAsString("name"));

				holder.txtAlbumDateLocation.setMovementMethod(new ScrollingMovementMethod());
				// A blank or whitespace-only location shows just the date; otherwise the text
				// reads "date @ location". The location value must be present, since it is trimmed
				// without a null check.
				if (row.getAsString("location").trim().length() <= 0) {
					holder.txtAlbumDateLocation.setText(row.getAsString("date"));
				} else {
					holder.txtAlbumDateLocation.setText(row.getAsString("date") + " @ " + row.getAsString("location"));
				}
				holder.txAlbumBy.setText(String.format(getString(R.string.by), row.getAsString("user_name")));

				// The counts are compared as strings, so "0" and "1" take the singular label and
				// any other text takes the plural. For example, "5" becomes "5" followed by
				// txt_photos.
				if (!row.getAsString("count").equalsIgnoreCase("0")) {
					if (row.getAsString("count").equalsIgnoreCase("1")) {
						holder.txtAlbumPhotoCount.setText(row.getAsString("count") + getString(R.string.txt_photo));
					} else {
						holder.txtAlbumPhotoCount.setText(row.getAsString("count") + getString(R.string.txt_photos));
					}
				} else {
					holder.txtAlbumPhotoCount.setText("0" + getString(R.string.txt_photo));
				}

				if (!row.getAsString("viewCount").equalsIgnoreCase("0")) {
					if (row.getAsString("viewCount").equalsIgnoreCase("1")) {
						holder.txtAlbumViewCount.setText(row.getAsString("viewCount") + getString(R.string.txt_hit));
					} else {
						holder.txtAlbumViewCount.setText(row.getAsString("viewCount") + getString(R.string.txt_hits));
					}
				} else {
					holder.txtAlbumViewCount.setText("0" + getString(R.string.txt_hit));
				}

				if (!row.getAsString("commentCount").equalsIgnoreCase("0")) {
					if (row.getAsString("commentCount").equalsIgnoreCase("1")) {
						holder.txtAlbumCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comment));
					} else {
						holder.txtAlbumCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comments));
					}
				} else {
					holder.txtAlbumCommentCount.setText("0" + getString(R.string.txt_comment));
				}
				// The row is captured as final, so each click opens the detail screen for the
				// album bound at that moment, passing the user id, album id and title.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent detailIntent = new Intent(getActivity(), JomAlbumsDetailActivity.class);
						detailIntent.putExtra("IN_USERID", IN_USERID);
						detailIntent.putExtra("IN_ALBUM_ID", row.getAsString("id"));
						detailIntent.putExtra("IN_ALBUM_TITLE", row.getAsString("name"));
						getActivity().startActivity(detailIntent);
					}
				});
			} else {
				((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
			}
		}

		@Override
		public int getItemCount() {
			// Includes the null placeholder while a page is loading, so the footer gets its own
			// position.
			return groupAlbumsData.size();
		}

		/**
		 * Looks up each album row's child views once, so binding does not repeat findViewById.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView imgAlbumAvatar;
			public ProgressBar progressBar;
			public SmartTextView txtAlbumTitle, txtAlbumPhotoCount, txtAlbumViewCount, txtAlbumCommentCount, txtAlbumDateLocation,
					txAlbumBy;

			public ViewHolder(View itemView) {
				super(itemView);
				imgAlbumAvatar = (ImageView) itemView.findViewById(R.id.imgAlbumAvatar);
				progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
				txtAlbumTitle = (SmartTextView) itemView.findViewById(R.id.txtAlbumTitle);
				txtAlbumPhotoCount = (SmartTextView) itemView.findViewById(R.id.txtAlbumPhotoCount);
				txtAlbumViewCount = (SmartTextView) itemView.findViewById(R.id.txtAlbumViewCount);
				txtAlbumCommentCount = (SmartTextView) itemView.findViewById(R.id.txtAlbumCommentCount);
				txtAlbumDateLocation = (SmartTextView) itemView.findViewById(R.id.txtAlbumDateLocation);
				txAlbumBy = (SmartTextView) itemView.findViewById(R.id.txAlbumBy);
			}
		}

		/**
		 * Holds the footer's spinner, which binding sets to indeterminate.
		 */
		public class ProgressViewHolder extends RecyclerView.ViewHolder {
			public ProgressBar progressBar;

			public ProgressViewHolder(View itemView) {
				super(itemView);
				progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
			}
		}
	}
}
