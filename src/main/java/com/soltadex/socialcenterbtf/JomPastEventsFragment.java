/*
 * Shows a paged list of past events from the web service, with pull-to-refresh and infinite
 * scroll. getPastEventList loads the first page, replaces pastEventsData with a new list and
 * attaches a fresh adapter. The scroll listener appends later pages to that same list behind a
 * null footer row. Both request paths build the same JSON body and differ only in whether they
 * replace or append rows. The isCalling flag lets the scroll listener start at most one page
 * request at a time, and the list's identity tells a page reply whether a reload has replaced the
 * list since. Loads start when the fragment becomes visible, on swipe refresh, or through
 * update().
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;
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

public class JomPastEventsFragment extends SmartFragment{
	private RecyclerView lstEvent;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerViewAdapter recyclerViewAdapter;
	/**
	 * Backs the adapter, and a null entry is the loading footer. Reloads replace this object
	 * rather than clearing it, so pending page callbacks can compare identity to tell that they
	 * are stale.
	 */
	private ArrayList<ContentValues> pastEventsData = new ArrayList<ContentValues>();
	private SoltadexPagingProvider pagingProvider;
	/**
	 * Starts true so scroll paging stays off until a first-page load returns 200; a page request
	 * sets it again while it is pending.
	 */
	private boolean isCalling = true;
	private SmartCaching smartCaching;
	private AQuery aQuery;
	/**
	 * Current user id from the host activity's intent, or "0" when the extra is absent; it is
	 * forwarded to the event detail screen.
	 */
	private String IN_USERID;
	/**
	 * Holds the last setMenuVisibility value, which decides whether prepareViews starts the first
	 * load.
	 */
	private boolean isFragmentVisible = false;
	private LinearLayoutManager linearLayoutManager;

	@Override
	public int setLayoutId() {
		return R.layout.jom_event_list;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View temp_view) {
		getIntentData();
		aQuery = new AQuery(getActivity());
		smartCaching = new SmartCaching(getActivity());
		pagingProvider = new SoltadexPagingProvider(getActivity());
		mSwipeRefreshLayout = (SwipeRefreshLayout) temp_view.findViewById(R.id.swipeRefreshLayout);
		lstEvent = (RecyclerView) temp_view.findViewById(R.id.lstEvent);
		// The list's own size does not depend on its contents, which lets RecyclerView skip
		// relayout of itself when rows change.
		lstEvent.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		// Kept in a field because the scroll listener queries this same manager for visible
		// positions.
		lstEvent.setLayoutManager(linearLayoutManager);
	}

	@Override
	public void prepareViews(View temp_view) {
		// Loads only if setMenuVisibility has already reported visible; otherwise
		// setMenuVisibility starts the load once lstEvent exists.
		if(isFragmentVisible){
			getPastEventList(true);
		}
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		this.isFragmentVisible = visible;
		// lstEvent is null until initComponents runs, so a visibility change before the views
		// exist is only recorded and left for prepareViews.
		if(this.isFragmentVisible && lstEvent!=null){
			getActivity().invalidateOptionsMenu();
			getPastEventList(true);
		}
	}
	
	@Override
	public void setActionListeners(View temp_view) {
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// false because the swipe indicator already shows progress, so no loading dialog
				// is opened.
				getPastEventList(false);
			}
		});
		lstEvent.addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
		        // Example: first visible 8, 3 children on screen, 11 items gives 8 + 3 = 11 >= 11,
		        // so the last row is showing and the next page is requested.
		        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
		        int visibleItemCount = linearLayoutManager.getChildCount();
		        int totalItemCount = linearLayoutManager.getItemCount();
		        
		        // Load the next page when the end of the list is reached
		        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
		        	// Skips lists with zero or one rows, such as an empty result or a lone footer.
		        	if(totalItemCount > 1){
		        		if (!isCalling) {
			            	if(pagingProvider.hasNextPage()){
			            		// Adds the null footer that getItemViewType renders as a spinner;
			            		// both response callbacks remove it as the last element.
			            		pastEventsData.add(null);
			        			recyclerViewAdapter.notifyItemInserted(pastEventsData.size()-1);
			        			// Captures the list this page belongs to. If a reload replaces
			        			// pastEventsData before the reply arrives, the callbacks see a
			        			// different object and return without touching the new list.
			        			final ArrayList<ContentValues> pagedList = pastEventsData;
			        			// Set before the request is queued so further scroll events cannot
			        			// start a second page while this one is pending; it is cleared
			        			// on a 200 response or a network error.
			        			isCalling = true;
			        			HashMap<REQUEST_METHOD_PARAMS, Object> params = new HashMap<REQUEST_METHOD_PARAMS, Object>();
			    				params.put(REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
			    				params.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
			    				params.put(REQUEST_METHOD_PARAMS.TAG, "getPastEvents");
			    				params.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
			    				JSONObject jsonObject = new JSONObject();
			    				try {
			    					jsonObject.put("extName", "jomsocial");
				    				jsonObject.put("extView", "event");
				    				jsonObject.put("extTask", "events");
				    				JSONObject jsonObjectData = new JSONObject();
				    				try {
				    					jsonObjectData.put("type", "past"); 
				    					jsonObjectData.put("sorting", "latest");
				    					// The page number is read from pagingProvider as it stands
				    					// now, after setPagingParams from earlier replies.
				    					jsonObjectData.put("pageNO",pagingProvider.getPageNo());
									} catch (Throwable e) {}
				    				
				    				jsonObject.put("taskData", jsonObjectData);
								} catch (JSONException e) {
									e.printStackTrace();
								}
			    				params.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
			    				params.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
									@Override
									public void onResponseReceived(JSONObject response, boolean isValidCookie, int responceCode) {
										// A stale reply after a reload swapped the list is dropped
										// entirely.
										if(pagedList != pastEventsData){ return; }
										// The footer goes away for any response code;
										// notifyItemRemoved gets the new size, which equals the
										// footer's old index.
										pastEventsData.remove(pastEventsData.size()-1);
						    			recyclerViewAdapter.notifyItemRemoved(pastEventsData.size());
										if(responceCode==200){
											isCalling = false;
											try {
												// Paging state is stored before rows are appended. A
												// reply missing any of these keys throws
												// JSONException and appends nothing, though the
												// footer is already gone.
												pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
												HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "pastEventsTable");
												// Example: 20 rows left after the footer is removed
												// and 10 parsed rows give an insert of 10 items
												// starting at 20.
												int start = pastEventsData.size();
												pastEventsData.addAll(result.get("pastEventsTable"));
												recyclerViewAdapter.notifyItemRangeInserted(start, pastEventsData.size()-start);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

									@Override
									public void onResponseError() {
										// On a network error the footer is removed and paging
										// re-enabled so a later scroll can retry.
										if(pagedList != pastEventsData){ return; }
										pastEventsData.remove(pastEventsData.size()-1);
										recyclerViewAdapter.notifyItemRemoved(pastEventsData.size());
										isCalling = false;
									}
								});
			    				SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(params, null, "",false);
			            	}
			            }
		        	}
		        }
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
	}
	
	/**
	 * Public entry that reruns the first-page load with the loading dialog, without checking
	 * visibility.
	 */
	public void update(){
		getPastEventList(true);
	}
	
	private void getIntentData() {
		IN_USERID = getActivity().getIntent().getStringExtra("IN_USERID")==null?"0":getActivity().getIntent().getStringExtra("IN_USERID");
	}

	/**
	 * Loads the first page and replaces the whole list. isShowProgress controls only the modal
	 * dialog; the swipe indicator is stopped in both callbacks.
	 */
	private void getPastEventList(final boolean isShowProgress) {
		if(isShowProgress){ SmartUtils.showLoadingDialog(getActivity()); }
		// Runs before getPageNo is read below, so the request carries the page number as it stands
		// after the reset.
		pagingProvider.restorePagingSettings();
		HashMap<REQUEST_METHOD_PARAMS, Object> params = new HashMap<REQUEST_METHOD_PARAMS, Object>();
		params.put(REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
		params.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
		params.put(REQUEST_METHOD_PARAMS.TAG, "getPastEvents");
		params.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("extName", "jomsocial");
			jsonObject.put("extView", "event");
			jsonObject.put("extTask", "events");
			JSONObject jsonObjectData = new JSONObject();
			try {
				jsonObjectData.put("type", "past"); 
				jsonObjectData.put("sorting", "latest");
				jsonObjectData.put("pageNO",pagingProvider.getPageNo());
			} catch (Throwable e) {}
			
			jsonObject.put("taskData", jsonObjectData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
		params.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
			@Override
			public void onResponseReceived(JSONObject response, boolean isValidCookie, int responceCode) {
				if(responceCode==200){
					// Re-enables scroll paging, including after a stale page request that left the
					// flag set.
					isCalling = false;
					try {
						pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
						HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "pastEventsTable");
						// A new list object rather than a clear, so page callbacks holding the old
						// list detect that they are stale; a new adapter is attached to match.
						pastEventsData = result.get("pastEventsTable");
						recyclerViewAdapter = new RecyclerViewAdapter();
						lstEvent.setAdapter(recyclerViewAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs for any response code, so a non-200 reply keeps the old list but still ends
				// the spinner and the dialog.
				mSwipeRefreshLayout.setRefreshing(false);
				if(isShowProgress){ SmartUtils.hideLoadingDialog(); }
			}

			@Override
			public void onResponseError() {
				mSwipeRefreshLayout.setRefreshing(false);
				if(isShowProgress){ SmartUtils.hideLoadingDialog(); }
			}
		});
		SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(params, null, "",false);
	}

	/**
	 * Reads pastEventsData directly on every call, so each change to that list must be followed by
	 * a notify call.
	 */
	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private final int VIEW_ITEM = 1;
		private final int VIEW_PROG = 0;
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder vh;
			if (viewType == VIEW_ITEM) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_event_list_item, parent, false);
				vh = new ViewHolder(v);
			} else {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
				vh = new ProgressViewHolder(v);
			}
			return vh;
		}

		// A null entry marks the loading footer
		@Override
		public int getItemViewType(int position) {
			// Any non-null row uses the event layout; the null footer uses the progress layout.
			return pastEventsData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof ViewHolder) {
				final ViewHolder viewHolder = (ViewHolder) holder;
				// Holders are recycled, so visibility changed by an earlier row is reset before
				// this row decides what to show.
				viewHolder.separator.setVisibility(View.GONE);
				viewHolder.lnrEventPending.setVisibility(View.GONE);
				viewHolder.txtEventTime.setVisibility(View.VISIBLE);
				final ContentValues row = pastEventsData.get(position);
				viewHolder.txtEventTitle.setText(row.getAsString("title"));
				// The cover uses AQuery's memory and file caches with a target width equal to the
				// device width from the host SmartActivity.
				aQuery.id((ImageView)((ViewHolder) holder).imgEventCover).image(row.getAsString("cover"), true, true, ((SmartActivity)getActivity()).getDeviceWidth(), 0);
				// An is_24format of "1" picks the 24-hour input pattern, any other value the
				// 12-hour one; both branches share the output pattern and the same layout logic.
				if(row.getAsString("is_24format").equals("1")){
					boolean isEqualDates = SmartUtils.isEqualDates(row.getAsString("startdate"),row.getAsString("enddate"),getString(R.string.jom_events_equals_date_input_format),getString(R.string.jom_events_equals_date_output_format));
					Log.v("@@@@@ISEQUALDATES::", isEqualDates+"");
					// Same day: one date is shown and the time view hidden. Otherwise the start
					// goes in the date view and the end in the time view, with the separator
					// visible between them.
					if(isEqualDates){
						String date = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_events_date_output_format));
						viewHolder.txtEventDate.setText(date);
						viewHolder.txtEventTime.setVisibility(View.GONE);
					}else{
						viewHolder.separator.setVisibility(View.VISIBLE);
						String startDate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_events_date_output_format));
						String endDate = SmartUtils.format(row.getAsString("enddate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_events_date_output_format));
						viewHolder.txtEventDate.setText(startDate);
						viewHolder.txtEventTime.setText(endDate);
					}
				}else{
					boolean isEqualDates = SmartUtils.isEqualDates(row.getAsString("startdate"),row.getAsString("enddate"),getString(R.string.jom_events_equals_date_input_format),getString(R.string.jom_events_equals_date_output_format));
					Log.v("@@@@@ISEQUALDATES::", isEqualDates+"");
					if(isEqualDates){
						
						String date = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_date_output_format));
						viewHolder.txtEventDate.setText(date);
						viewHolder.txtEventTime.setVisibility(View.GONE);
					}else{
						viewHolder.separator.setVisibility(View.VISIBLE);
						String startDate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_date_output_format));
						String endDate = SmartUtils.format(row.getAsString("enddate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_date_output_format));
						viewHolder.txtEventDate.setText(startDate);
						viewHolder.txtEventTime.setText(endDate);
					}
					
				}
				
				// Splits at the last comma: "12 Main St, Springfield, USA" gives "12 Main St,
				// Springfield" and "USA", both trimmed. With no comma the whole string goes on the
				// first line and the second is cleared.
				if(row.getAsString("location").indexOf(",")!=-1){
					String location1 = row.getAsString("location").substring(0, row.getAsString("location").lastIndexOf(","));
					String location2 = row.getAsString("location").substring(row.getAsString("location").lastIndexOf(",")+1, row.getAsString("location").length());
					viewHolder.txtEventLocation1.setText(location1.trim());
					viewHolder.txtEventLocation2.setText(location2.trim());
				}else{
					viewHolder.txtEventLocation1.setText(row.getAsString("location").trim());
					viewHolder.txtEventLocation2.setText(null);
				}
				
				aQuery.id(viewHolder.imgEventAvatar).image(row.getAsString("user_avatar"), true, true);
				viewHolder.txtEventUserName.setText(row.getAsString("user_name"));
				
				// An avatar tap opens the author's profile through the host activity, which must
				// be a JomMasterActivity for the cast to succeed.
				viewHolder.imgEventAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						((JomMasterActivity)getActivity()).gotoProfile(row.getAsString("user_id"));
					}
				});
				
				// A row tap opens the event details, passing this row's id and title plus the
				// fragment's IN_USERID.
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getActivity(), JomEventDetailActivity.class);
		    			intent.putExtra("IN_EVENT_ID", row.getAsString("id"));
		    			intent.putExtra("IN_EVENT_TITLE", row.getAsString("title"));
		    			intent.putExtra("IN_USERID", IN_USERID);
		    			startActivity(intent);
					}
				});
			} else {
				((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
			}
		}

		@Override
		public int getItemCount() {
			return pastEventsData.size();
		}

		
		/**
		 * Looks up the row's views once per inflated item so that binding does not repeat the
		 * lookups.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public RoundedImageView imgEventAvatar;
			public ImageView imgEventCover;
			public SmartTextView txtEventTitle, txtEventDate, txtEventTime, txtEventLocation1, txtEventLocation2,txtEventUserName;
			public LinearLayout lnrEventPending;
			public View separator;
			public ViewHolder(View v) {
				super(v);
				imgEventAvatar = (RoundedImageView) v.findViewById(R.id.imgEventAvatar);
				txtEventDate = (SmartTextView) v.findViewById(R.id.txtEventDate);
				separator = (View) v.findViewById(R.id.separator);
				txtEventTime = (SmartTextView) v.findViewById(R.id.txtEventTime);
				txtEventTitle = (SmartTextView) v.findViewById(R.id.txtEventTitle);
				txtEventLocation1 = (SmartTextView) v.findViewById(R.id.txtEventLocation1);
				txtEventLocation2 = (SmartTextView) v.findViewById(R.id.txtEventLocation2);
				lnrEventPending = (LinearLayout) v.findViewById(R.id.lnrEventPending);
				imgEventCover = (ImageView) v.findViewById(R.id.imgEventCover);
				txtEventUserName = (SmartTextView) v.findViewById(R.id.txtEventUserName);
				
			}
		}
		/**
		 * Holder for the null footer row; only its spinner is used.
		 */
		public class ProgressViewHolder extends RecyclerView.ViewHolder {
			public ProgressBar progressBar;
			public ProgressViewHolder(View v) {
				super(v);
				progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
			}
		}
	}
}
