/*
 * Shows a pageable list of events for the user id given in the launching intent, fetched from the
 * web service as JSON and parsed through SmartCaching into ContentValues rows. getMyEvent loads
 * the first page on start, on swipe-to-refresh and when the create-event screen returns, replacing
 * both userEventsData and the adapter. Scrolling to the end makes the scroll listener append later
 * pages, and while a page loads it puts a null footer row into the shared list. The isCalling flag
 * starts true and is cleared by a 200 first-page reply, so scroll paging cannot start before the
 * adapter exists and cannot overlap itself.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import com.smart.webservice.SmartWebManager.OnResponseReceivedListener;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JomUserEventsActivity extends JomMasterActivity{
	private LinearLayoutManager linearLayoutManager;
	private RecyclerViewAdapter recyclerViewAdapter;
	private SoltadexPagingProvider pagingProvider;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private AQuery aQuery;
	private RecyclerView lstEvent;
	private FloatingActionButton  favAddEvent;
	private SmartCaching smartCaching;
	/**
	 * Starts true so the scroll listener cannot request a next page before getMyEvent's first 200
	 * reply has created recyclerViewAdapter; while it is true, no further page request is sent.
	 */
	private boolean isCalling=true;
	/**
	 * The user whose events are listed; set from the intent before any view or request reads it,
	 * and "0" when no extra was given.
	 */
	private String IN_USERID;
	/**
	 * Request code for the create-event screen; any result returned under it reloads the list from
	 * the first page.
	 */
	private final int WALL_POST=3;

	@Override
	public int getLayoutID() {
		return R.layout.jom_user_events_list;
	}

	@Override
	public int getDrawerLayoutID() {
		return 0;
	}

	@Override
	public void initComponents() {
		super.initComponents();

		// Must run first, because IN_USERID is read below to decide whether the add button is
		// shown.
		getIntentData();

		aQuery = new AQuery(JomUserEventsActivity.this);
		smartCaching  = new SmartCaching(JomUserEventsActivity.this);

		// Shared paging state: getMyEvent resets it, both reply handlers feed it pageLimit and
		// total, and the scroll listener asks it whether another page exists.
		pagingProvider= new SoltadexPagingProvider(this);

		mSwipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		lstEvent = (RecyclerView) findViewById(R.id.lstEvent);
		lstEvent.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(this);
		lstEvent.setLayoutManager(linearLayoutManager);

		favAddEvent = (FloatingActionButton) findViewById(R.id.favAddEvent);
		// The add-event button is shown only when the intent carried no user id or the value "0";
		// for any other id it keeps the visibility the layout gives it.
		if(IN_USERID.equalsIgnoreCase("0")) {
			favAddEvent.show();
		}

	}

	@Override
	public void prepareViews() {
		super.prepareViews();
		// The first load shows the blocking loading dialog; swipe refresh passes false instead,
		// since the refresh spinner already shows progress.
		getMyEvent(true);
	}

	@Override
	public void setActionListeners() {
		super.setActionListeners();

		favAddEvent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent eventIntent = new Intent(JomUserEventsActivity.this, JomCreateEventActivity.class);
				eventIntent.putExtra("IN_POST_TYPE","profile");
				eventIntent.putExtra("IN_USERID", IN_USERID);
				// When this screen returns, onActivityResult matches WALL_POST and reloads the
				// list.
				startActivityForResult(eventIntent, WALL_POST);
			}
		});

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getMyEvent(false);
			}
		});

		lstEvent.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
				int visibleItemCount = linearLayoutManager.getChildCount();
				int totalItemCount = linearLayoutManager.getItemCount();

				// The end is reached when the last visible row is the last row. Example: first
				// visible 5, 5 visible and 10 items give 10 >= 10, so the next page is requested;
				// with first visible 4 the sum is 9 < 10 and nothing happens.
				if (firstVisibleItem + visibleItemCount >= totalItemCount){
					// Needs at least two rows, so an empty list or a lone row never triggers
					// paging.
					if (totalItemCount > 1) {
						if(!isCalling){
							if(pagingProvider.hasNextPage()){

								// Set before the request so further scroll callbacks during the
								// load do not queue the same page again. A 200 reply or a network
								// error clears it.
								isCalling = true;
								// a null entry is shown as the loading footer
								userEventsData.add(null);
								recyclerViewAdapter.notifyItemInserted(userEventsData.size() - 1);
								// Kept so the reply can recognise its own list: getMyEvent assigns
								// a new list on reload, so a reply whose list is no longer
								// userEventsData belongs to a list that is gone and must not touch
								// the current one.
								final ArrayList<ContentValues> pagedList = userEventsData;

								HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
								requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserEventsActivity.this);
								requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
								requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getUserEvents");
								requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

								JSONObject jsonObject =  new JSONObject();

								try {
									jsonObject.put("extName", "jomsocial");
									jsonObject.put("extView", "event");
									jsonObject.put("extTask", "events");
									JSONObject taskData = new JSONObject();
									try {
										taskData.put("type", "my");
										taskData.put("sorting", "latest");
										taskData.put("userID",IN_USERID);
										// Reads the provider's current page number, which depends
										// on what setPagingParams stored from the last reply.
										taskData.put("pageNO", pagingProvider.getPageNo());
									} catch (Throwable t) {

									}

									jsonObject.put("taskData", taskData);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
								requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {

									@Override
									public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

										// A reload replaced the list while this page was loading.
										if(pagedList != userEventsData){
											return;
										}
										// The footer null added above is the last entry of this
										// list. It is dropped for every reply code before new rows
										// are appended, so it never ends up between events.
										userEventsData.remove(userEventsData.size() - 1);
										// After the remove, size equals the footer's old index.
										// Example: 10 events plus the footer make 11 rows;
										// removing index 10 leaves 10, so position 10 is reported
										// removed.
										recyclerViewAdapter.notifyItemRemoved(userEventsData.size());

										if(responseCode==200){

											isCalling=false;
											try {
												// The reply's pageLimit and total go to the
												// provider, which hasNextPage consults on the next
												// scroll to the end.
												pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
												HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "myEventsTable");
												// New rows start where the footer was. Example: 10
												// rows and 10 parsed events give start 10 and a
												// count of 10, so positions 10 to 19 are reported
												// inserted.
												int start = userEventsData.size();
												userEventsData.addAll(result.get("myEventsTable"));

												recyclerViewAdapter.notifyItemRangeInserted(start, userEventsData.size() - start);
											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									}

									@Override
									public void onResponseError() {
										if(pagedList != userEventsData){
											return;
										}
										userEventsData.remove(userEventsData.size() - 1);
										recyclerViewAdapter.notifyItemRemoved(userEventsData.size());
										isCalling=false;
									}
								});
								SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
							}
						}
					}
				}
			}
		});

	}

	private void getIntentData(){
		// A missing extra becomes "0", so IN_USERID is never null for the equalsIgnoreCase check
		// and the request bodies.
		IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
	}

	/**
	 * Loads the first page and replaces the whole list. isShowProgress controls only the modal
	 * dialog; the swipe spinner is stopped on every reply and on error either way.
	 */
	private void getMyEvent(final boolean isShowProgress){
		if(isShowProgress){
			SmartUtils.showLoadingDialog(this);
		}
		// Reset before getPageNo below, so a reload asks for the page the provider restores and
		// not the page that scrolling had reached.
		pagingProvider.restorePagingSettings();

		HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
		requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, this);
		requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
		requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getUserEvents");
		requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);


		JSONObject jsonObject =  new JSONObject();
		try {
			jsonObject.put("extName", "jomsocial");
			jsonObject.put("extView", "event");
			jsonObject.put("extTask", "events");
			JSONObject taskData = new JSONObject();
			try {
				taskData.put("type", "my");
				taskData.put("sorting", "latest");
				taskData.put("userID",IN_USERID);
				taskData.put("pageNO", pagingProvider.getPageNo());
			} catch (Throwable t) {

			}

			jsonObject.put("taskData", taskData);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
		requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {

			@Override
			public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

				if(responseCode==200){

					// Opens scroll paging; only a 200 reply here clears the initial true value.
					isCalling=false;
					try {
						pagingProvider.setPagingParams(response.getInt("pageLimit"),response.getInt("total"));
						HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "myEventsTable");
						// A new list object, not a refill: this is what makes the replies of
						// earlier page requests fail their identity check and return early.
						userEventsData = result.get("myEventsTable");
						// A fresh adapter on each successful load; the scroll listener notifies
						// recyclerViewAdapter, so it has to be the adapter bound to the current
						// list.
						recyclerViewAdapter = new RecyclerViewAdapter();
						lstEvent.setAdapter(recyclerViewAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// A 204 leaves the list and adapter as they were and only shows a message.
				if(responseCode==204){
					SmartUtils.showSnackBar(JomUserEventsActivity.this,getResources().getString(R.string.no_data_found),Snackbar.LENGTH_SHORT);

				}

				// Runs for every reply code, so neither the spinner nor the dialog stays up after
				// a reply.
				mSwipeRefreshLayout.setRefreshing(false);
				if(isShowProgress){
					SmartUtils.hideLoadingDialog();
				}
			}

			@Override
			public void onResponseError() {

				mSwipeRefreshLayout.setRefreshing(false);

				if(isShowProgress){
					SmartUtils.hideLoadingDialog();
				}
			}
		});
		SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);

	}

	@Override
	public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
		actionBar.setDisplayHomeAsUpEnabled(true);

		SmartTextView txtTitle = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
		txtTitle.setText(getString(R.string.user_events));


		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The back arrow ends the activity through supportFinishAfterTransition, which
				// plays a shared-element return transition if one was set up.
				supportFinishAfterTransition();
			}
		});

	}

	/**
	 * Draws the activity's userEventsData directly; a null entry uses the footer layout and any
	 * other entry is drawn as an event card.
	 */
	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

		/**
		 * View type values; onCreateViewHolder builds an event card for VIEW_ITEM and a footer for
		 * any other type.
		 */
		private final int VIEW_ITEM = 1;
		private final int VIEW_PROG = 0;

		public class ProgressViewHolder extends RecyclerView.ViewHolder {
			public ProgressBar progressBar;

			public ProgressViewHolder(View v) {
				super(v);
				progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			public RoundedImageView imgEventAvatar;
			public SmartTextView txtEventDate;
			public View separator;
			public SmartTextView txtEventTime;
			public SmartTextView txtEventTitle;
			public SmartTextView txtEventLocation1;
			public SmartTextView txtEventLocation2;
			public LinearLayout lnrEventPending;
			public ImageView imgEventCover;
			public SmartTextView txtEventUserName;


			public ViewHolder(View convertView){
				super(convertView);


				imgEventAvatar = (RoundedImageView) convertView.findViewById(R.id.imgEventAvatar);
				txtEventDate = (SmartTextView) convertView.findViewById(R.id.txtEventDate);
				separator = convertView.findViewById(R.id.separator);
				txtEventTime = (SmartTextView) convertView.findViewById(R.id.txtEventTime);
				txtEventTitle = (SmartTextView) convertView.findViewById(R.id.txtEventTitle);
				txtEventLocation1 = (SmartTextView) convertView.findViewById(R.id.txtEventLocation1);
				txtEventLocation2 = (SmartTextView) convertView.findViewById(R.id.txtEventLocation2);
				lnrEventPending = (LinearLayout) convertView.findViewById(R.id.lnrEventPending);
				imgEventCover = (ImageView) convertView.findViewById(R.id.imgEventCover);
				txtEventUserName = (SmartTextView) convertView.findViewById(R.id.txtEventUserName);

			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
			RecyclerView.ViewHolder holder;
			if (viewType == VIEW_ITEM) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_event_list_item, parent, false);
				holder = new ViewHolder(v);
			} else {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
				holder = new ProgressViewHolder(v);
			}

			return holder;
		}

		@Override
		public int getItemViewType(int position) {
			// Only null rows count as footers, which matches the single null that the scroll
			// listener appends while a page loads.
			return userEventsData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

			if (viewHolder instanceof ViewHolder) {

				final ViewHolder holder = (ViewHolder) viewHolder;

				// Holders are recycled, so both views are hidden again on each bind; only the
				// different-dates branch turns the separator back on.
				holder.lnrEventPending.setVisibility(View.GONE);
				holder.separator.setVisibility(View.GONE);
				final ContentValues row=userEventsData.get(position);

				holder.txtEventTitle.setText(row.getAsString("title"));

				// The cover loads with memory and file caching, downsampled toward the width from
				// getDeviceWidth; the 0 means no fallback image resource.
				aQuery.id(holder.imgEventCover).image(row.getAsString("cover"),true,true,getDeviceWidth(),0);


				// is_24format "1" picks the 24-hour input pattern for parsing startdate and
				// enddate; any other value picks the 12-hour pattern.
				if(row.getAsString("is_24format").equals("1")){

					boolean equaldates = SmartUtils.isEqualDates(row.getAsString("startdate"), row.getAsString("enddate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_events_equals_date_output_format));
					Log.v("@@@@@ISEQUALDATES::", "" + equaldates);
					// On the same day the date line shows the start date and the time line the
					// start time; on different days the separator is shown and both lines show a
					// date, first the start and then the end.
					if (equaldates) {
						String cdate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_events_date_output_format));
						holder.txtEventDate.setText(cdate);

						String time = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format),
								getString(R.string.jom_search_event_date_format));
						holder.txtEventTime.setText(time);

					} else {
						holder.separator.setVisibility(View.VISIBLE);
						String cdate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format),
								getString(R.string.jom_events_date_output_format));
						holder.txtEventDate.setText(cdate);

						String time = SmartUtils.format(row.getAsString("enddate"), getString(R.string.jom_events_date_input_format),
								getString(R.string.jom_events_date_output_format));
						holder.txtEventTime.setText(time);

					}

				}else{
					// Same layout rules as the 24-hour branch, with the dates parsed by the
					// 12-hour input pattern.
					boolean equaldates = SmartUtils.isEqualDates(row.getAsString("startdate"), row.getAsString("enddate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_equals_date_output_format));
					Log.v("@@@@@ISEQUALDATES::", "" + equaldates);
					if (equaldates) {
						String cdate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format_12_hrs),
								getString(R.string.jom_events_date_output_format));
						holder.txtEventDate.setText(cdate);

						String time = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_search_event_date_format));
						holder.txtEventTime.setText(time);

					} else {

						holder.separator.setVisibility(View.VISIBLE);
						String cdate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format_12_hrs),
								getString(R.string.jom_events_date_output_format));
						holder.txtEventDate.setText(cdate);

						String time = SmartUtils.format(row.getAsString("enddate"), getString(R.string.jom_events_date_input_format_12_hrs),
								getString(R.string.jom_events_date_output_format));
						holder.txtEventTime.setText(time);

					}
				}

				// Splits at the last comma. Example: "Hall 2, Main Street, Riverside" gives "Hall
				// 2, Main Street" on the first line and "Riverside" on the second. Without a comma
				// the whole trimmed text goes on the first line and the second is cleared, which
				// recycled holders need.
				if (row.getAsString("location").contains(",")) {
					String str1 = row.getAsString("location").substring(0, row.getAsString("location").lastIndexOf(","));
					String str2 = row.getAsString("location").substring(row.getAsString("location").lastIndexOf(",") + 1, row.getAsString("location").length());

					holder.txtEventLocation1.setText(str1.trim());
					holder.txtEventLocation2.setText(str2.trim());

				} else {
					holder.txtEventLocation1.setText(row.getAsString("location").trim());
					holder.txtEventLocation2.setText(null);
				}

				// The avatar uses the same caching flags as the cover but no target width.
				aQuery.id(holder.imgEventAvatar).image(row.getAsString("user_avatar"), true, true);

				holder.txtEventUserName.setText(row.getAsString("user_name"));

				holder.imgEventAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The profile opened is the event's user_id, which can differ from
						// IN_USERID.
						gotoProfile(row.getAsString("user_id"));
					}

				});

				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent eventDetailIntent=new Intent(JomUserEventsActivity.this,JomEventDetailActivity.class);

						// The detail screen gets the event id and title plus the id of the user
						// whose list this is.
						eventDetailIntent.putExtra("IN_EVENT_ID",row.getAsString("id"));
						eventDetailIntent.putExtra("IN_EVENT_TITLE",row.getAsString("title"));
						eventDetailIntent.putExtra("IN_USERID",IN_USERID);
						startActivity(eventDetailIntent);

					}
				});
			} else {
				((ProgressViewHolder)viewHolder).progressBar.setIndeterminate(true);
			}
		}

		@Override
		public int getItemCount() {
			// Counts the footer row too while a page is loading.
			return userEventsData.size();
		}

	}

	/**
	 * Initialised at construction, so getItemCount and the scroll listener never see null before
	 * the first reply; each successful getMyEvent replaces it with a new list.
	 */
	private ArrayList<ContentValues> userEventsData;
	{
		userEventsData = new ArrayList<>();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads with the dialog for any resultCode under this request code, including a
		// cancelled create screen.
		if(requestCode==WALL_POST){
			getMyEvent(true);
		}
	}
}
