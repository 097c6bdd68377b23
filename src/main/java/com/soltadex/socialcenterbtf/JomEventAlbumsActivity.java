/*
 * Shows the albums of one event in a two-column grid, loads them from the web service in pages,
 * and sends a tapped album either to its details or to a cover-selection screen. initComponents
 * reads the intent extras and builds the grid. prepareViews then sends the first request through
 * getEventPhotos, which replaces both the list and its adapter when it succeeds. Scrolling to the
 * end adds a null placeholder row and asks for the next page; the reply removes the placeholder
 * and appends the new rows, and the shared isCalling flag keeps at most one page request in
 * flight. A created album triggers a reload, while a chosen cover is passed back to the caller and
 * the screen closes.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.FloatingActionButton;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JomEventAlbumsActivity extends JomMasterActivity {

	private GridLayoutManager fLayoutManager;
	private AQuery aQuery;
	private SoltadexPagingProvider pagingProvider;
	private RecyclerView lstEventAlbums;
	private RecyclerViewAdapter ajaxRecyclerViewAdapter;
	/**
	 * Backs the adapter. A null element is the loading footer shown while a page request is
	 * pending. The list is replaced on every full load and appended to on each extra page.
	 */
	private ArrayList<ContentValues> eventAlbumsData = new ArrayList<>();
	private FloatingActionButton fabAddEventAlbum;

	private SmartCaching smartCaching;

	/**
	 * Starts true so scrolling cannot page before the first load finishes.
	 */
	private boolean isCalling = true;

	/**
	 * Filled from intent extras by getIntentData. Missing values become "0", or "" for the title,
	 * so later equalsIgnoreCase calls never see null.
	 */
	private String IN_USERID, IN_EVENT_ID, IN_PROFILE_COVER, IN_EVENT_TITLE,
			IN_EVENT_UPLOAD_PHOTO, IN_EVENT_CREATE_ALBUM;

	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private final int SET_EVENT_COVER = 1;
	private final int CREATE_ALBUM = 2;

	@Override
	public int getLayoutID() {
		return R.layout.jom_event_albums_list;
	}

	@Override
	public void initComponents() {
		super.initComponents();

		// Must run before the IN_EVENT_CREATE_ALBUM check below, which would otherwise dereference
		// a null field.
		getIntentData();

		aQuery = new AQuery(this);

		smartCaching = new SmartCaching(this);

		pagingProvider = new SoltadexPagingProvider(this);
		lstEventAlbums = (RecyclerView) findViewById(R.id.lstEventAlbums);
		lstEventAlbums.setHasFixedSize(true);
		
		fLayoutManager = new GridLayoutManager(this, 2);
		lstEventAlbums.setLayoutManager(fLayoutManager);

		// Each cell gets 4 px on every side, so two horizontally adjacent cells end up 8 px apart
		// (4 right + 4 left).
		lstEventAlbums.addItemDecoration(new SpacesItemDecoration(4,4));

		fabAddEventAlbum = (FloatingActionButton) findViewById(R.id.fabAddEventAlbum);
		// The add-album button is shown only when the caller passes "1". In any other case no
		// show() call is made here.
		if (IN_EVENT_CREATE_ALBUM.equalsIgnoreCase("1")) {
			fabAddEventAlbum.show();
		}

	}

	@Override
	public void prepareViews() {
		super.prepareViews();

		// The first load shows the blocking loading dialog. isCalling stays true until that load
		// succeeds, which keeps scroll paging off until then.
		getEventPhotos(true);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The shared reload flag is cleared before reloading, so one request for a reload is
		// served once by this path.
		if (SmartUtils.isReloadRequired()) {
			SmartUtils.setIsReloadRequired(false);
			getEventPhotos(true);
		}

	}

	@Override
	public void setActionListeners() {
		super.setActionListeners();

		fabAddEventAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent addEventIntent = new Intent(JomEventAlbumsActivity.this,
						JomCreateAlbumActivity.class);
				addEventIntent.putExtra("IN_EVENT_ID", IN_EVENT_ID);
				// The result comes back to onActivityResult as CREATE_ALBUM, which reloads the
				// whole list.
				startActivityForResult(addEventIntent, CREATE_ALBUM);
			}
		});

		lstEventAlbums.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				int lastVisibleItem;
				int visibleItemCount;
				int totalItemCount;

				// Holds the first visible position, so the test below adds the visible child count
				// to reach the end. Example: first visible 6, 4 children, 10 items gives 6 + 4 =
				// 10 >= 10, so the next page is requested.
				lastVisibleItem = fLayoutManager.findFirstVisibleItemPosition();
				visibleItemCount = fLayoutManager.getChildCount();
				totalItemCount = fLayoutManager.getItemCount();

				// The totalItemCount > 1 guard keeps a list of zero or one row from starting
				// paging.
				if ((lastVisibleItem + visibleItemCount) >= totalItemCount
						&& totalItemCount > 1) {
					// isCalling stays true from here until the answer arrives, so repeated
					// scroll callbacks send only one page request at a time.
					if (!isCalling && pagingProvider.hasNextPage()) {
						isCalling = true;

						// The null row makes getItemViewType return VIEW_PROGRESS at the end,
						// which shows the footer spinner while the page loads.
						eventAlbumsData.add(null);
						ajaxRecyclerViewAdapter.notifyItemInserted(eventAlbumsData
								.size() - 1);

						HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();

						requestParams
								.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,
										JomEventAlbumsActivity.this);
						requestParams
								.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,
										SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
						requestParams
								.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,
										"getEventAlbums");
						requestParams
								.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL,
										SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("extName", "jomsocial");
							jsonObject.put("extView", "media");
							jsonObject.put("extTask", "allAlbums");

							JSONObject taskData = new JSONObject();
							try {
								taskData.put("type", "event");
								// Reads the page number the provider holds after the previous
								// setPagingParams call. It is not advanced here.
								taskData.put("pageNO", pagingProvider.getPageNo());
								taskData.put("eventID", IN_EVENT_ID);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							jsonObject.put("taskData", taskData);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,
								jsonObject);

						requestParams
								.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,
										new SmartWebManager.OnResponseReceivedListener() {

											@Override
											public void onResponseReceived(
													JSONObject jsonObjectResult,
													boolean isValidResponse,
													int responseCode) {
												// Removes the placeholder, which is still the last
												// element because nothing else is appended while
												// isCalling is true. After the removal, size()
												// equals the placeholder's old index, which is the
												// position passed to notifyItemRemoved.
												eventAlbumsData.remove(eventAlbumsData
														.size() - 1);
												ajaxRecyclerViewAdapter
														.notifyItemRemoved(eventAlbumsData
																.size());

												// Cleared for every response code, so paging can be
												// tried again even after a non-200 reply. The rows
												// are appended only on 200.
												isCalling = false;
												if (responseCode == 200) {
													try {
														// Updates the page limit and total so that
														// hasNextPage stops further requests once all albums
														// are loaded.
														pagingProvider
																.setPagingParams(
																		jsonObjectResult
																				.getInt("pageLimit"),
																		jsonObjectResult
																				.getInt("total"));

														HashMap<String, ArrayList<ContentValues>> mHashMap = smartCaching
																.parseResponse(
																		jsonObjectResult
																				.getJSONArray("albums"),
																		"eventAlbumsTable");
														ArrayList<ContentValues> temp = mHashMap
																.get("eventAlbumsTable");
														eventAlbumsData
																.addAll(temp);
														ajaxRecyclerViewAdapter
																.notifyDataSetChanged();

													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}

											@Override
											public void onResponseError() {
												// Also removes the footer and clears isCalling.
												// Without this, a failed page would leave the
												// spinner in place and block paging for good.
												eventAlbumsData.remove(eventAlbumsData
														.size() - 1);
												ajaxRecyclerViewAdapter
														.notifyItemRemoved(eventAlbumsData
																.size());
												isCalling = false;
											}
										});

						SmartWebManager.getInstance(getApplicationContext())
								.addToRequestQueueMultipart(requestParams, null, "",
										true);

					}
				}

			}
		});

	}

	private void getIntentData() {
		// Each extra is read twice: once for the null test and once for the value.
		IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0"
				: getIntent().getStringExtra("IN_USERID");
		IN_PROFILE_COVER = getIntent().getStringExtra("IN_PROFILE_COVER") == null ? "0"
				: getIntent().getStringExtra("IN_PROFILE_COVER");
		IN_EVENT_UPLOAD_PHOTO = getIntent().getStringExtra(
				"IN_EVENT_UPLOAD_PHOTO") == null ? "0" : getIntent()
				.getStringExtra("IN_EVENT_UPLOAD_PHOTO");
		IN_EVENT_CREATE_ALBUM = getIntent().getStringExtra(
				"IN_EVENT_CREATE_ALBUM") == null ? "0" : getIntent()
				.getStringExtra("IN_EVENT_CREATE_ALBUM");
		IN_EVENT_ID = getIntent().getStringExtra("IN_EVENT_ID") == null ? "0"
				: getIntent().getStringExtra("IN_EVENT_ID");
		IN_EVENT_TITLE = getIntent().getStringExtra("IN_EVENT_TITLE") == null ? ""
				: getIntent().getStringExtra("IN_EVENT_TITLE");
	}

	/**
	 * Full reload used by the first load, onResume, onRestart and after an album is created. It
	 * resets paging, asks for the first page it reports, and rebuilds the list. When
	 * isShowProgress is true, it shows a loading dialog that is hidden on every reply or error.
	 */
	private void getEventPhotos(final boolean isShowProgress) {
		if (isShowProgress)
			SmartUtils.showLoadingDialog(JomEventAlbumsActivity.this);

		// The provider is reset before getPageNo is read below, so a reload starts from the reset
		// page and not from wherever scrolling left off.
		pagingProvider.restorePagingSettings();

		HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();

		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
		requestParams
				.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,
						SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
		requestParams
				.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getEventAlbums");
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL,
				SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("extName", "jomsocial");
			jsonObject.put("extView", "media");
			jsonObject.put("extTask", "allAlbums");

			JSONObject taskData = new JSONObject();
			try {
				taskData.put("type", "event");
				taskData.put("pageNO", pagingProvider.getPageNo());
				taskData.put("eventID", IN_EVENT_ID);
			} catch (Throwable e) {}
			jsonObject.put("taskData", taskData);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

		requestParams.put(
				SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,
				new SmartWebManager.OnResponseReceivedListener() {

					@Override
					public void onResponseReceived(JSONObject jsonObjectResult,
							boolean isValidResponse, int responseCode) {

						if (responseCode == 200) {

							// isCalling is cleared only on a 200 reply. After any other reply or
							// an error, it keeps its earlier value, so scroll paging stays as it
							// was.
							isCalling = false;
							try {
								pagingProvider.setPagingParams(jsonObjectResult
										.getInt("pageLimit"), jsonObjectResult
										.getInt("total"));

								HashMap<String, ArrayList<ContentValues>> mHashMap = smartCaching
										.parseResponse(jsonObjectResult
												.getJSONArray("albums"),
												"groupAlbumsTable");
								// Replaces the list object itself, not its contents. A new adapter
								// is therefore created and attached right after, so that the grid
								// reads the new rows.
								eventAlbumsData = mHashMap
										.get("groupAlbumsTable");

								ajaxRecyclerViewAdapter = new RecyclerViewAdapter();
								lstEventAlbums.setAdapter(ajaxRecyclerViewAdapter);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						// The dialog is hidden whatever the response code, as long as this call
						// showed it.
						if (isShowProgress)
							SmartUtils.hideLoadingDialog();
					}

					@Override
					public void onResponseError() {
						if (isShowProgress)
							SmartUtils.hideLoadingDialog();
					}

				});

		SmartWebManager.getInstance(getApplicationContext())
				.addToRequestQueueMultipart(requestParams, null, "", true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// A cover chosen in JomSetCoverActivity is passed straight back to this screen's
			// caller, and this screen closes. Results that are not RESULT_OK are ignored.
			if (requestCode == SET_EVENT_COVER) {
				setResult(RESULT_OK, data);
				finish();
			} else if (requestCode == CREATE_ALBUM) {
				getEventPhotos(true);
			}
		}
	}

	@Override
	public void manageAppBar(ActionBar actionBar, Toolbar toolbar,
			ActionBarDrawerToggle mDrawerToggle) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		SmartTextView txtTitleToolbar = (SmartTextView) toolbar
				.findViewById(R.id.txtTitle);
		// The title is shown on two lines: the event title, then a string resource below it.
		txtTitleToolbar.setText(IN_EVENT_TITLE + "\n"
				+ getString(R.string.group_albums));

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				supportFinishAfterTransition();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Unlike onResume, this leaves the reload flag set. onResume, which runs after a restart,
		// then sees it and clears it.
		if (SmartUtils.isReloadRequired()) {
			getEventPhotos(true);
		}
	}

	/**
	 * Gives every grid cell fixed pixel insets: space on the left and right, and semispace on the
	 * top and bottom.
	 */
	private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;
		private int semispace;

		public SpacesItemDecoration(int space,int semispace) {
			this.space = space;
			this.semispace = semispace;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
				RecyclerView.State state) {
			outRect.left = space;
			outRect.right = space;
			outRect.top = semispace;
			outRect.bottom = semispace;
		}
	}

	/**
	 * Shows album rows and, for null entries, a footer with a progress bar. Every position reads
	 * eventAlbumsData directly, so the adapter must be notified after each change to that list.
	 */
	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private final int VIEW_ITEM = 1;
		private final int VIEW_PROGRESS = 0;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {

			RecyclerView.ViewHolder viewHolder;
			View v;
			if (viewType == VIEW_ITEM) {
				v = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.jom_album_list_item, parent, false);

				viewHolder = new ViewHolder(v);
			} else {
				v = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.jom_footer, parent, false);

				viewHolder = new ProgressViewHolder(v);
			}

			return viewHolder;
		}

		@Override
		public int getItemViewType(int position) {

			// A null entry is the paging placeholder. Any non-null row is an album.
			return eventAlbumsData.get(position) != null ? VIEW_ITEM
					: VIEW_PROGRESS;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder,
				int position) {
			if (holder instanceof ViewHolder) {

				final ViewHolder viewHolder = (ViewHolder) holder;
				final ContentValues row = eventAlbumsData.get(position);

				// Loads the thumbnail URL scaled to the device width into the image view, showing
				// the row's progress bar while it loads.
				aQuery.id(viewHolder.imgAlbumAvatar)
						.progress(viewHolder.progressBar)
						.image(row.getAsString("thumb"), true, true,
								getDeviceWidth(), 0);

				viewHolder.txtAlbumTitle.setText(row.getAsString("name"));

				// Lets the date and location line scroll inside its view instead of being cut off.
				viewHolder.txtAlbumDateLocation.setMovementMethod(new ScrollingMovementMethod()); 
				// Location is appended after " @ " only when it is not blank after trimming.
				// Otherwise only the date is shown.
				if (row.getAsString("location").trim().length() > 0)
					viewHolder.txtAlbumDateLocation.setText(row.getAsString("date") + " @ " + row.get("location"));
				else
					viewHolder.txtAlbumDateLocation.setText(row.getAsString("date"));

				viewHolder.txAlbumBy.setText(String.format(
						getString(R.string.by),
						row.getAsString("user_name").trim()));

				// Picks the singular or plural label from the string value. "0" and "1" use the
				// singular resource, and any other value such as "5" uses the plural. The same
				// rule is repeated below for comments and photos.
				if (!row.getAsString("viewCount").equalsIgnoreCase("0")) {
					if (row.getAsString("viewCount").equalsIgnoreCase("1"))
						viewHolder.txtAlbumViewCount.setText(row
								.getAsString("viewCount")
								+ getString(R.string.txt_hit));
					else
						viewHolder.txtAlbumViewCount.setText(row
								.getAsString("viewCount")
								+ getString(R.string.txt_hits));
				} else
					viewHolder.txtAlbumViewCount.setText("0"
							+ getString(R.string.txt_hit));

				if (!row.getAsString("commentCount").equalsIgnoreCase("0")) {
					if (row.getAsString("commentCount").equalsIgnoreCase("1"))
						viewHolder.txtAlbumCommentCount.setText(row
								.getAsString("commentCount")
								+ getString(R.string.txt_comment));
					else
						viewHolder.txtAlbumCommentCount.setText(row
								.getAsString("commentCount")
								+ getString(R.string.txt_comments));
				} else
					viewHolder.txtAlbumCommentCount.setText("0"
							+ getString(R.string.txt_comment));

				if (!row.getAsString("count").equalsIgnoreCase("0")) {
					if (row.getAsString("count").equalsIgnoreCase("1"))
						viewHolder.txtAlbumPhotoCount.setText(row
								.getAsString("count")
								+ getString(R.string.txt_photo));
					else
						viewHolder.txtAlbumPhotoCount.setText(row
								.getAsString("count")
								+ getString(R.string.txt_photos));
				} else
					viewHolder.txtAlbumPhotoCount.setText("0"
							+ getString(R.string.txt_photo));

				viewHolder.itemView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Wraps the single tapped row in a list, which the cover screen
								// receives as IN_ALBUM.
								ArrayList<ContentValues> IN_ALBUM = new ArrayList<ContentValues>();
								IN_ALBUM.add(row);

								// IN_PROFILE_COVER "0" (also the default when the extra is
								// missing) opens the album details. Any other value opens cover
								// selection and waits for SET_EVENT_COVER.
								if (IN_PROFILE_COVER.equalsIgnoreCase("0")) {
									Intent intent = new Intent(
											JomEventAlbumsActivity.this,
											JomAlbumsDetailActivity.class);
									intent.putExtra("IN_USERID", IN_USERID);
									intent.putExtra("IN_ALBUM_ID",
											row.getAsString("id"));
									intent.putExtra("IN_ALBUM_TITLE",
											row.getAsString("name"));
									startActivity(intent);
								}

								else {
									Intent intent = new Intent(
											JomEventAlbumsActivity.this,
											JomSetCoverActivity.class);
									intent.putExtra("IN_ALBUM", IN_ALBUM);
									intent.putExtra("IN_USERID", IN_USERID);
									intent.putExtra("IN_PROFILE_COVER",
											IN_PROFILE_COVER);
									intent.putExtra("IN_EVENT_UPLOAD_PHOTO",
											IN_EVENT_UPLOAD_PHOTO);
									startActivityForResult(intent,
											SET_EVENT_COVER);
								}
							}
						});

			} else {
				((ProgressViewHolder) holder).progressBar
						.setIndeterminate(true);
			}
		}

		@Override
		public int getItemCount() {
			// Includes the placeholder row while a page request is pending.
			return eventAlbumsData.size();
		}

		/**
		 * Caches the album row's subviews once per inflated view, so binding does not repeat
		 * findViewById.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			public ImageView imgAlbumAvatar;
			public ProgressBar progressBar;
			public SmartTextView txtAlbumTitle,txAlbumBy;
			public SmartTextView txtAlbumDateLocation;
			public SmartTextView txtAlbumViewCount, txtAlbumCommentCount;
			public SmartTextView txtAlbumPhotoCount;

			public ViewHolder(View itemView) {
				super(itemView);

				imgAlbumAvatar = (ImageView) itemView
						.findViewById(R.id.imgAlbumAvatar);
				progressBar = (ProgressBar) itemView
						.findViewById(R.id.progressBar);
				txtAlbumTitle = (SmartTextView) itemView
						.findViewById(R.id.txtAlbumTitle);
				txtAlbumPhotoCount = (SmartTextView) itemView
						.findViewById(R.id.txtAlbumPhotoCount);
				txtAlbumViewCount = (SmartTextView) itemView
						.findViewById(R.id.txtAlbumViewCount);
				txtAlbumCommentCount = (SmartTextView) itemView
						.findViewById(R.id.txtAlbumCommentCount);
				txtAlbumDateLocation = (SmartTextView) itemView
						.findViewById(R.id.txtAlbumDateLocation);
				txAlbumBy = (SmartTextView) itemView
						.findViewById(R.id.txAlbumBy);
			}
		}

		/**
		 * Holds the spinner of the jom_footer layout, which is used for the loading placeholder
		 * row.
		 */
		public class ProgressViewHolder extends RecyclerView.ViewHolder {
			public ProgressBar progressBar;

			public ProgressViewHolder(View itemView) {
				super(itemView);

				progressBar = (ProgressBar) itemView
						.findViewById(R.id.progressBar);
			}
		}
	}

}
