/*
 * Shows a user's albums as a two-column grid loaded from the server in pages. getUserAlbums
 * fetches the first page and replaces both the list and the adapter. The scroll listener appends
 * later pages, marking the wait with a null row that the adapter draws as a progress footer. The
 * isCalling flag and the identity of the userAlbumsData list, both shared by these paths, keep
 * page requests from overlapping or landing in a list that a reload has replaced. Tapping an album
 * opens either its detail screen or the set-cover screen, depending on the IN_PROFILE_COVER extra.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load order comes from the master activity's callbacks: initComponents reads the extras and
 * builds the views, prepareViews starts the first load, and setActionListeners wires refresh, add
 * and paging.
 */
public class JomUserAlbumsActivity extends JomMasterActivity {
	// Intent Data
	private String IN_USERID,IN_PROFILE_COVER;

	// Basic Objects
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private AQuery aQuery;
	private SmartCaching smartCaching;
	private SoltadexPagingProvider pagingProvider;
	private RecyclerView lstUserAlbums;
	private GridLayoutManager gridLayoutManager;
	private RecyclerViewAdapter recyclerViewAdapter;
	private FloatingActionButton fabAddAlbum;

	// Data
	private ArrayList<ContentValues> userAlbumsData = new ArrayList<ContentValues>();
	/**
	 * Starts true so scrolling cannot ask for a second page before the first load has succeeded.
	 */
	private boolean isCalling = true;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private final int SET_COVER_PIC = 1;
	private final int CREATE_ALBUM = 2;

	@Override
	public int getLayoutID() {
		return R.layout.jom_user_albums_list;
	}

	@Override
	public int getDrawerLayoutID() {
		return 0;
	}

	@Override
	public void initComponents() {
		super.initComponents();
		getIntentData();
		aQuery = new AQuery(this);
		smartCaching = new SmartCaching(this);
		pagingProvider = new SoltadexPagingProvider(this);

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		lstUserAlbums = (RecyclerView) findViewById(R.id.lstUserAlbums);
		lstUserAlbums.setHasFixedSize(true);
		// Two albums per row; the scroll check below reads positions from this same manager.
		gridLayoutManager = new GridLayoutManager(this, 2);
		lstUserAlbums.setLayoutManager(gridLayoutManager);
		// Gives every cell 4 px on the left and right and 4 px on the top and bottom.
		lstUserAlbums.addItemDecoration(new JomUserAlbumsActivity.SpacesItemDecoration(4,4));
		fabAddAlbum = (FloatingActionButton) findViewById(R.id.fabAddAlbum);
		// Only when the IN_USERID extra is "0", either sent that way or defaulted in
		// getIntentData, can the add-album button appear.
		if (IN_USERID.equalsIgnoreCase("0")){
			fabAddAlbum.show();
		}
	}

	@Override
	public void prepareViews() {
		super.prepareViews();
		getUserAlbums();
	}

	@Override
	public void setActionListeners() {
		super.setActionListeners();
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reruns the full first-page load, which resets paging and
				// replaces the list.
				getUserAlbums();
			}
		});


		fabAddAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addEventIntent = new Intent(JomUserAlbumsActivity.this, JomCreateAlbumActivity.class);
				// The result comes back to onActivityResult, which reloads the list when the
				// create screen reports RESULT_OK.
				startActivityForResult(addEventIntent, CREATE_ALBUM);
			}
		});

		lstUserAlbums.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
				int visibleItemCount = gridLayoutManager.getChildCount();
				int totalItemCount = gridLayoutManager.getItemCount();

				// Fires when the last visible position reaches the end, e.g. first visible 6 plus
				// 4 visible children against 10 items gives 10 >= 10. It needs more than one item,
				// no request already in flight, and another page reported by the paging provider.
				if ((firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount > 1 && !isCalling && pagingProvider.hasNextPage()) {
					// Set before the request goes out, because onScrolled keeps firing while the
					// request is pending and would otherwise queue duplicates.
					isCalling = true;

					// The null row makes getItemViewType return VIEW_PROGRESS, so a footer spinner
					// shows at the end of the grid.
					userAlbumsData.add(null);
					recyclerViewAdapter.notifyItemInserted(userAlbumsData.size() - 1);
					// Keeps the current list object so the callbacks can tell whether
					// getUserAlbums replaced it while this page was loading.
					final ArrayList<ContentValues> pagedAlbums = userAlbumsData;

					HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
					requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserAlbumsActivity.this);
					requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
					requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getUserAlbums");
					requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

					JSONObject jsonObject = new JSONObject();
					{
						try {
							jsonObject.put("extName", "jomsocial");
							jsonObject.put("extView", "media");
							jsonObject.put("extTask", "myAlbums");
							JSONObject taskData = new JSONObject();
							{
								try {
									// The page number comes from the paging provider's current
									// state, which setPagingParams updates from each earlier
									// response.
									taskData.put("pageNO", pagingProvider.getPageNo());
									taskData.put("userID", IN_USERID);

								} catch (Throwable e) {
								}
							}
							jsonObject.put("taskData", taskData);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
					requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
						@Override
						public void onResponseReceived(JSONObject response, boolean status, int statusCode) {
							// A full reload replaced the list meanwhile, so this page no longer
							// belongs to it.
							if (pagedAlbums != userAlbumsData) {
								return;
							}
							// Drops the trailing null placeholder; after removal size() equals the
							// placeholder's old index, which is why it is passed to
							// notifyItemRemoved.
							userAlbumsData.remove(userAlbumsData.size() - 1);
							recyclerViewAdapter.notifyItemRemoved(userAlbumsData.size());
							// Cleared on every reply, so a non-200 status still lets a later
							// scroll retry the page.
							isCalling = false;
							if (statusCode == 200) {
								try {
									// Stores the page limit and total from the reply so
									// hasNextPage can decide whether scrolling should ask again.
									pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
									ArrayList<ContentValues> data = smartCaching.parseResponse(response.getJSONArray("albums"), "myAlbumsTable").get("myAlbumsTable");
									userAlbumsData.addAll(data);
									recyclerViewAdapter.notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onResponseError() {
							if (pagedAlbums != userAlbumsData) {
								return;
							}
							userAlbumsData.remove(userAlbumsData.size() - 1);
							recyclerViewAdapter.notifyItemRemoved(userAlbumsData.size());
							isCalling = false;
						}
					});
					// Queues the request through the shared web manager; only the listener above
					// reacts to its outcome.
					SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
				}
			}
		});

	}

	private void getIntentData() {
		// A missing extra becomes "0", and that value both shows the add button and is sent as
		// userID; IN_PROFILE_COVER defaults the same way and chooses what a tap on an album opens.
		IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
		IN_PROFILE_COVER = getIntent().getStringExtra("IN_PROFILE_COVER") == null ? "0" : getIntent().getStringExtra("IN_PROFILE_COVER");
	}

	/**
	 * Full reload of the first page, used on start, on refresh and after an album is created. It
	 * resets paging before building the request, so pageNO is read after the reset.
	 */
	private void getUserAlbums() {
		SmartUtils.showLoadingDialog(this);
		pagingProvider.restorePagingSettings();
		HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
		{
			requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserAlbumsActivity.this);
			requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
			requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getUserAlbums");
			requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

			JSONObject jsonObject = new JSONObject();
			{
				try {
					jsonObject.put("extName", "jomsocial");
					jsonObject.put("extView", "media");
					jsonObject.put("extTask", "myAlbums");
					JSONObject taskData = new JSONObject();
					{
						try {
							taskData.put("pageNO", pagingProvider.getPageNo());
							taskData.put("userID", IN_USERID);

						} catch (Throwable e) {
						}
					}
					jsonObject.put("taskData", taskData);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
			requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
				@Override
				public void onResponseReceived(JSONObject response, boolean status, int statusCode) {
					if (statusCode == 200) {
						// Paging is unlocked only on a 200 reply, so scrolling stays inactive
						// until a first load succeeds.
						isCalling = false;
						try {
							pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
							HashMap<String, ArrayList<ContentValues>> cache = smartCaching.parseResponse(response.getJSONArray("albums"), "myAlbumsTable");
							// Replacing the list reference is what makes any in-flight page
							// callback see a different list and discard its result.
							userAlbumsData = cache.get("myAlbumsTable");
							// A new adapter is attached on each successful load; the scroll and
							// page callbacks use whichever adapter this field holds at the time.
							recyclerViewAdapter = new RecyclerViewAdapter();
							lstUserAlbums.setAdapter(recyclerViewAdapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Runs for any status code, so the refresh spinner and loading dialog close
					// even when nothing was loaded.
					mSwipeRefreshLayout.setRefreshing(false);
					SmartUtils.hideLoadingDialog();
				}

				@Override
				public void onResponseError() {
					mSwipeRefreshLayout.setRefreshing(false);
					SmartUtils.hideLoadingDialog();
				}
			});
			SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes are ignored, and unknown request codes fall through both checks.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SET_COVER_PIC) {
				// Choosing a cover ends this screen too, passing RESULT_OK back to whoever opened
				// it.
				setResult(Activity.RESULT_OK);
				finish();
			}
			if (requestCode == CREATE_ALBUM) {
				// Album created, reload the list
				getUserAlbums();
			}
		}
	}


	@Override
	public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
		txtTitleToolbar.setText(getString(R.string.albums_users));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back in the toolbar finishes through the transition-aware call rather than plain
				// finish.
				supportFinishAfterTransition();
			}
		});
	}

	/**
	 * Draws userAlbumsData directly, with no copy of its own, so every change to the list needs a
	 * matching notify call.
	 */
	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private final int VIEW_ITEM = 1;
		private final int VIEW_PROGRESS = 0;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			RecyclerView.ViewHolder vh;
			if (viewType == VIEW_ITEM) {
				View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jom_album_list_item, viewGroup, false);
				vh = new ViewHolder(v);
			} else {
				View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jom_footer, viewGroup, false);
				vh = new ProgressViewHolder(v);
			}
			return vh;
		}

		@Override
		public int getItemViewType(int position) {
			// A null row is the paging placeholder and becomes the footer; every other row is an
			// album card.
			return userAlbumsData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			if (viewHolder instanceof ViewHolder) {

				ViewHolder holder = (ViewHolder) viewHolder;
				final ContentValues row = userAlbumsData.get(position);

				// Loads the thumb URL into the image, with the card's progress bar shown during
				// the load, sized against the device width.
				aQuery.id(holder.imgAlbumAvatar).progress(holder.progressBar).image(row.getAsString("thumb"), true, true, getDeviceWidth(), 0);
				holder.txtAlbumTitle.setText(row.getAsString("name"));
				holder.txtAlbumDateLocation.setMovementMethod(new ScrollingMovementMethod());

				// A blank or whitespace-only location shows the date alone; otherwise the text
				// reads like "<date> @ <location>".
				if (row.getAsString("location").trim().length() <=0)
					holder.txtAlbumDateLocation.setText(row.getAsString("date"));
				else
					holder.txtAlbumDateLocation.setText(row.get("date") + " @ " + row.get("location"));

				// Inserts the trimmed user_name into the localized "by" format string.
				holder.txAlbumBy.setText(String.format(getString(R.string.by),row.getAsString("user_name").trim()));

				// The singular label is used for "0" and "1" and the plural for anything else,
				// e.g. "5" gives "5" followed by the hits text; the comment and photo counts below
				// follow the same rule.
				if (!row.getAsString("viewCount").equalsIgnoreCase("0")) {
					if (row.getAsString("viewCount").equalsIgnoreCase("1"))
						holder.txtAlbumViewCount.setText(row.getAsString("viewCount") + getString(R.string.txt_hit));
					else
						holder.txtAlbumViewCount.setText(row.getAsString("viewCount") + getString(R.string.txt_hits));
				} else {
					holder.txtAlbumViewCount.setText("0" + getString(R.string.txt_hit));
				}

				if (!row.getAsString("commentCount").equalsIgnoreCase("0")) {
					if (row.getAsString("commentCount").equalsIgnoreCase("1"))
						holder.txtAlbumCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comment));
					else
						holder.txtAlbumCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comments));
				} else {
					holder.txtAlbumCommentCount.setText("0" + getString(R.string.txt_comment));
				}

				if (!row.getAsString("count").equalsIgnoreCase("0")) {
					if (row.getAsString("count").equalsIgnoreCase("1"))
						holder.txtAlbumPhotoCount.setText(row.getAsString("count") + getString(R.string.txt_photo));
					else
						holder.txtAlbumPhotoCount.setText(row.getAsString("count") + getString(R.string.txt_photos));
				} else {
					holder.txtAlbumPhotoCount.setText("0" + getString(R.string.txt_photo));
				}


				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The set-cover screen receives the tapped row wrapped in a one-element
						// list.
						ArrayList<ContentValues> IN_ALBUM = new ArrayList<>();
						IN_ALBUM.add(row);

						// With the default "0" the tap opens the album's detail screen; any other
						// value opens the cover picker and waits for its result.
						if (IN_PROFILE_COVER.equalsIgnoreCase("0")){
							Intent intent = new Intent(JomUserAlbumsActivity.this, JomAlbumsDetailActivity.class);
							intent.putExtra("IN_USERID", IN_USERID);
							intent.putExtra("IN_ALBUM_ID", row.getAsString("id"));
							intent.putExtra("IN_ALBUM_TITLE", row.getAsString("name"));
							startActivity(intent);
						}else{
							Intent intent = new Intent(JomUserAlbumsActivity.this, JomSetCoverActivity.class);
							intent.putExtra("IN_ALBUM", IN_ALBUM);
							intent.putExtra("IN_PROFILE_COVER", IN_PROFILE_COVER);
							intent.putExtra("IN_USERID", IN_USERID);
							startActivityForResult(intent, SET_COVER_PIC);
						}

					}
				});
			} else {
				((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
			}
		}

		@Override
		public int getItemCount() {
			return userAlbumsData.size();
		}

		/**
		 * Holds the card's views, looked up once per inflated item layout.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView imgAlbumAvatar;
			public ProgressBar progressBar;
			public SmartTextView txtAlbumTitle, txtAlbumPhotoCount, txtAlbumViewCount, txtAlbumCommentCount, txtAlbumDateLocation, txAlbumBy;

			public ViewHolder(View v) {
				super(v);
				imgAlbumAvatar = (ImageView) v.findViewById(R.id.imgAlbumAvatar);
				progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
				txtAlbumTitle = (SmartTextView) v.findViewById(R.id.txtAlbumTitle);
				txtAlbumPhotoCount = (SmartTextView) v.findViewById(R.id.txtAlbumPhotoCount);
				txtAlbumViewCount = (SmartTextView) v.findViewById(R.id.txtAlbumViewCount);
				txtAlbumCommentCount = (SmartTextView) v.findViewById(R.id.txtAlbumCommentCount);
				txtAlbumDateLocation = (SmartTextView) v.findViewById(R.id.txtAlbumDateLocation);
				txAlbumBy = (SmartTextView) v.findViewById(R.id.txAlbumBy);
			}

		}

		/**
		 * Wraps the footer layout shown for the null placeholder row.
		 */
		public class ProgressViewHolder extends RecyclerView.ViewHolder {
			public ProgressBar progressBar;

			public ProgressViewHolder(View v) {
				super(v);
				progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
			}
		}
	}

	/**
	 * Applies the same offsets to every item, so neighbours add up, e.g. 4 + 4 gives an 8 px gap
	 * between columns and 4 px at the outer edges.
	 */
	private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space,semispace;

		public SpacesItemDecoration(int space,int semispace) {
			this.space = space;
			this.semispace=semispace;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,RecyclerView.State state) {
			outRect.left = space;
			outRect.right = space;
			outRect.top = semispace;
			outRect.bottom = semispace;
		}
	}

}
