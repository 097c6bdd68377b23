package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.smart.customviews.AutoScaleImageView;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.framework.UploadVideoListener;

import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Fragment showing the activity feed as a list: one header row, then one row per activity, with a
 * progress row while more are loading.
 */
public class JomActivitiesFragment extends SmartFragment {

	private AQuery aQuery;
	/**
	 * User id sent with every post screen opened from the header; it stays "0" unless changed
	 * elsewhere.
	 */
	private String IN_USERID = "0";
	private String IN_FILTER_CAPTION;

	/**
	 * Feed rows in display order. A null entry stands for the loading footer, so code that walks
	 * this list must allow null entries.
	 */
	private ArrayList<ContentValues> activitiesData = new ArrayList<>();

	/**
	 * Adapter position 0 is always the header. Position p of 1 or more maps to activitiesData
	 * index p - 1, and is a footer when that entry is null.
	 */
	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private static final int TYPE_HEADER = 0;
		private static final int TYPE_ITEM = 1;
		private static final int TYPE_FOOTER = 2;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Stays null for any view type other than the three below; getItemViewType only ever
			// returns those three.
			RecyclerView.ViewHolder viewHolder = null;
			if (viewType == TYPE_HEADER) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_wall_header, parent, false);
				viewHolder = new HeaderViewHolder(v);
			} else if (viewType == TYPE_ITEM) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_wall_activity_list_item, parent, false);
				viewHolder = new ViewHolder(v);
			} else if (viewType == TYPE_FOOTER) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
				viewHolder = new ProgressViewHolder(v);
			}
			return viewHolder;
		}

		@Override
		public int getItemViewType(int position) {
			// The order matters: the header test must run before the footer test, which reads
			// activitiesData at position - 1.
			if (isPositionHeader(position))
				return TYPE_HEADER;
			else if (isPositionFooter(position))
			    return TYPE_FOOTER;
			else return TYPE_ITEM;
		}

		private boolean isPositionHeader(int position) {
			return position == 0;
		}

		// a null entry in the data list marks the loading footer
		private boolean isPositionFooter(int position) {
			// Only reached for positions of 1 and up, because getItemViewType checks the header
			// first; called for position 0 it would read index -1 and throw.
			return activitiesData.get(position - 1) == null;
		}

		@Override
		public int getItemCount() {
			int Count = 0;
			try {
				// A null list gives a count of 0, so not even the header is shown.
				if (activitiesData != null){
					// The extra 1 is the header row. The loading footer is not added here because
					// it already sits in the list as a null entry. For example, three activities
					// plus a null marker give a size of 4 and a count of 5.
					Count = activitiesData.size()+1;
				}
			} catch (Exception ae) {
				ae.printStackTrace();
			}
			return Count;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int itemPosition) {
			if (viewHolder instanceof HeaderViewHolder){
				final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
				// A missing user_avatar key or a host that is not a JomMasterActivity is only
				// logged. The filter caption and click listeners below are still set up.
				try {
					JSONObject loggedUserDetail = ((JomMasterActivity) getActivity()).getLoggedUserDetail();
					// AQuery image(url, memCache, fileCache): both caches are on, so the avatar
					// can be served without a new download.
					aQuery.id(holder.imgUser).image(loggedUserDetail.getString("user_avatar"), true, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.txtFilterBy.setText(IN_FILTER_CAPTION);
				// Listeners are set again on every bind, which replaces any set for this holder
				// before.
				holder.btnFilterBy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFilterDialog();
					}
				});
				holder.cardWhatsOnMind.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), JomWallPostActivity.class);
						i.putExtra("IN_POST_TYPE", "profile");
						i.putExtra("IN_USERID", IN_USERID);
						// Started on the host activity, so the result with request code 3 goes to
						// the activity's onActivityResult, not this fragment's.
						getActivity().startActivityForResult(i, 3);
					}
				});
				holder.lnrActivityStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), JomWallPostActivity.class);
						i.putExtra("IN_POST_TYPE", "profile");
						i.putExtra("IN_USERID", IN_USERID);
						getActivity().startActivityForResult(i, 3);
					}
				});
				// The photos entry opens the same post screen with the same extras as the status
				// entry.
				holder.lnrActivityPhotos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), JomWallPostActivity.class);
						i.putExtra("IN_POST_TYPE", "profile");
						i.putExtra("IN_USERID", IN_USERID);
						getActivity().startActivityForResult(i, 3);
					}
				});
				holder.lnrActivityVideos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SmartUtils.ShowUploadVideoDialog(getActivity(), new UploadVideoListener() {
							@Override
							public void onClick(int button) {
								// Button 0 opens the link form and button 1 the upload form. Any
								// other value does nothing.
								if (button == 0) {
									Intent i = new Intent(getActivity(), JomWallVideoLinkActivity.class);
									i.putExtra("IN_POST_TYPE", "profile");
									i.putExtra("IN_USERID", IN_USERID);
									i.putExtra("IN_UPLOAD_TYPE", "videoLinking");
									getActivity().startActivityForResult(i, 3);
								} else if (button == 1) {
									Intent i = new Intent(getActivity(), JomWallVideoLinkActivity.class);
									i.putExtra("IN_POST_TYPE", "profile");
									i.putExtra("IN_USERID", IN_USERID);
									i.putExtra("IN_UPLOAD_TYPE", "videoUpload");
									getActivity().startActivityForResult(i, 3);
								}
							}
						});
					}
				});
				holder.lnrActivityEvents.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), JomWallEventPostActivity.class);
						i.putExtra("IN_POST_TYPE", "profile");
						i.putExtra("IN_USERID", IN_USERID);
						getActivity().startActivityForResult(i, 3);
					}
				});
			} else if (viewHolder instanceof ViewHolder) {
				final ViewHolder holder = (ViewHolder) viewHolder;
				// Shift past the header row: adapter position 1 reads activitiesData index 0, and
				// position 5 reads index 4.
				final int position = itemPosition - 1;
				// Holders are recycled, so views shown for an earlier row would carry over. Every
				// optional section is hidden before this row's data is applied.
				holder.lnrWallOrActivityContentImage.setVisibility(View.GONE);
				holder.lnrWallOrActivityContentCoverPhoto.setVisibility(View.GONE);
				holder.txtWallOrActivityMood.setVisibility(View.GONE);
				holder.txtWallOrActivityContent.setVisibility(View.GONE);
				holder.imgWallOrActivityContent.setVisibility(View.GONE);
				holder.jom_wall_activity_album_details_item.setVisibility(View.GONE);
				holder.jom_wall_activity_video_details_item.setVisibility(View.GONE);
				holder.jom_wall_activity_event_details_item.setVisibility(View.GONE);
				holder.jom_wall_activity_discussion_details_item.setVisibility(View.GONE);
				holder.jom_wall_activity_annoucement_details_item.setVisibility(View.GONE);
				holder.imgWallOrActivityShare.setVisibility(View.GONE);

				final ContentValues data = activitiesData.get(position);
				try {
					// A failure while filling the row is only logged. The row then stays bound
					// with the optional sections above still hidden.
					globalCaseHandler(data, holder, position);
				} catch (Exception es) {
					es.printStackTrace();
				}
			} else if (viewHolder instanceof ProgressViewHolder) {
				ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
				// Set on every bind so a recycled footer always shows an indeterminate spinner.
				progressViewHolder.progressBar.setIndeterminate(true);
			}
		}

		/**
		 * Holder for the loading footer row shown while more activities load.
		 */
		public class ProgressViewHolder extends RecyclerView.ViewHolder {

			public ProgressBar progressBar;

			public ProgressViewHolder(View itemView) {
				super(itemView);
				progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
			}
		}

		/**
		 * Holder for one activity row. It holds the views for every activity style, and the bind
		 * step chooses which sections are visible.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			public WebView webViewRSSProduct;
			public RoundedImageView imgWallOrActvityUserAvatar;
			public SmartTextView txtWallOrActvityUserName, txtWallOrActvityDate, txtWallOrActvityTitle;
			public SmartTextView txtWallOrActivityContent;
			public AutoScaleImageView imgWallOrActivityContent;
			public SmartTextView txtWallOrActivityLikeCount, txtWallOrActivityCommentCount;
			public LinearLayout lnrWallOrActivityContentImage;
			public AutoScaleImageView imgContentImage;
			public ProgressBar pbrContentImage;
			public AutoScaleImageView img_attachment_share_Image;
			public RelativeLayout lnrWallOrActivityContentCoverPhoto;
			public AutoScaleImageView imgWallOrActivityCoverPhoto;
			public LinearLayout lnrContentImageScrollable, lnr_attachment_share_image_Scrollable, layoutUSerActivity;
			public View jom_wall_activity_attachment_details_item;
			public ImageView btnWallOrActivityOptions, btnWallOrActivityPrivacyImg, imgWallOrActivityLikeUnlike, imgWallOrActivityComment, imgWallOrActivityShare;
			public LinearLayout jom_wall_activity_bottom_panel;
			public SmartTextView txtWallOrActivityMood;
			public SmartTextView txtAttachmentHeader;
			// RSSProduct style
			public View jom_wall_activity_rss_product_addition;
			// Activity Wall Album style
			public View jom_wall_activity_album_details_item;
			public ImageView imgWallOrActivityAlbumAvatar;
			public SmartTextView txtWallOrActivityAlbumTitle;
			public SmartTextView txtWallOrActivityAlbumDesc;
			// Activity Wall Video style
			public View jom_wall_activity_video_details_item;
			public ImageView imgWallOrActivityContentVideo;
			public SmartTextView txtWallOrActivityContentVideoTitle;
			public SmartTextView txtWallOrActivityContentVideoDesc;
			// Activity Wall Event style
			public View jom_wall_activity_event_details_item;
			public SmartTextView txtEventHeadTitle;
			public ImageView imgEventCover;
			public ImageView btnEventOptions;
			public SmartTextView txtEventTitle;
			public SmartTextView txtEventDesc;
			public SmartTextView txtEventStartEndDate;
			public SmartTextView txEventLocation;
			// Activity Wall Group style
			public SmartTextView txtGroupHeadTitle;
			public View jom_wall_activity_group_details_item;
			public ImageView imgGroupCover;
			public ImageView imgGroupCoverItem;
			public SmartTextView txtGroupTitle;
			public SmartTextView txtGroupDescription;
			// Share Status style
			public SmartTextView txtShareStatusHeadTitle;
			public SmartTextView txtShareStatusTitle;
			// Activity Wall Discussion style
			public View jom_wall_activity_discussion_details_item;
			public SmartTextView txtDiscussionTitle;
			public SmartTextView txtDiscussionDiscription;
			// Activity Wall Annoucement style
			public View jom_wall_activity_annoucement_details_item;
			public SmartTextView txtAnnouncementTitle;
			public SmartTextView txtAnnouncementTitleShort;
			public SmartTextView txtAnnouncementDescription;
			// Activity Wall Group Photos style
			public View jom_wall_group_photos_item;
			public SmartTextView txtGroupPhotosTitle;
			public SmartTextView txtGroupPhotosDescription;
			public ImageView imgGroupPhotosCoverItem;
			public LinearLayout lnrPreview;
			public ImageView imgPreviewHeadIcon;
			public ImageView imgPreviewIcon;
			public SmartTextView tvPreviewHeadTitle;
			public SmartTextView tvPreviewTitle;
			public SmartTextView tvPreviewDEscription;
			public ProgressBar pbImagePreview;

			public ViewHolder(View itemView) {
				super(itemView);
				webViewRSSProduct = (WebView) itemView.findViewById(R.id.webViewRSSProduct);
				imgWallOrActvityUserAvatar = (RoundedImageView) itemView.findViewById(R.id.imgWallOrActivityUserAvatar);
				txtWallOrActvityUserName = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityUserName);
				txtWallOrActvityDate = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityDate);
				txtWallOrActvityTitle = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityTitle);
				txtWallOrActivityContent = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityContent);
				imgWallOrActivityContent = (AutoScaleImageView) itemView.findViewById(R.id.imgWallOrActivityContent);
				txtWallOrActivityLikeCount = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityLikeCount);
				txtWallOrActivityCommentCount = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityCommentCount);
				lnrWallOrActivityContentImage = (LinearLayout) itemView.findViewById(R.id.lnrWallOrActivityContentImage);
				imgContentImage = (AutoScaleImageView) itemView.findViewById(R.id.imgContentImage);
				pbrContentImage = (ProgressBar) itemView.findViewById(R.id.pbrContentImage);
				img_attachment_share_Image = (AutoScaleImageView) itemView.findViewById(R.id.img_attachment_share_Image);
				lnrWallOrActivityContentCoverPhoto = (RelativeLayout) itemView.findViewById(R.id.lnrWallOrActivityContentCoverPhoto);
				imgWallOrActivityCoverPhoto = (AutoScaleImageView) itemView.findViewById(R.id.imgWallOrActivityCoverPhoto);
				lnrContentImageScrollable = (LinearLayout) itemView.findViewById(R.id.lnrContentImageScrollable);
				lnr_attachment_share_image_Scrollable = (LinearLayout) itemView.findViewById(R.id.lnr_attachment_share_image_Scrollable);
				layoutUSerActivity = (LinearLayout) itemView.findViewById(R.id.layoutUSerActivity);
				jom_wall_activity_attachment_details_item = (LinearLayout) itemView.findViewById(R.id.jom_wall_activity_attachment_details_item);
				btnWallOrActivityOptions = (ImageView) itemView.findViewById(R.id.btnWallOrActivityOptions);
				btnWallOrActivityPrivacyImg = (ImageView) itemView.findViewById(R.id.btnWallOrActivityPrivacyImg);
				imgWallOrActivityLikeUnlike = (ImageView) itemView.findViewById(R.id.imgWallOrActivityLikeUnlike);
				imgWallOrActivityComment = (ImageView) itemView.findViewById(R.id.imgWallOrActivityComment);
				imgWallOrActivityShare = (ImageView) itemView.findViewById(R.id.imgWallOrActivityShare);
				jom_wall_activity_bottom_panel = (LinearLayout) itemView.findViewById(R.id.jom_wall_activity_bottom_panel);
				txtWallOrActivityMood = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityMood);
				txtAttachmentHeader = (SmartTextView) itemView.findViewById(R.id.txtAttachmentHeader);
				// RSSProduct style
				jom_wall_activity_rss_product_addition = itemView.findViewById(R.id.jom_wall_activity_rss_product_addition);
				// Activity Wall Album style
				jom_wall_activity_album_details_item = itemView.findViewById(R.id.jom_wall_activity_album_details_item);
				imgWallOrActivityAlbumAvatar = (ImageView) itemView.findViewById(R.id.imgWallOrActivityAlbumAvatar);
				txtWallOrActivityAlbumTitle = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityAlbumTitle);
				txtWallOrActivityAlbumDesc = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityAlbumDesc);
				// Activity Wall Video style
				jom_wall_activity_video_details_item = itemView.findViewById(R.id.jom_wall_activity_video_details_item);
				imgWallOrActivityContentVideo = (ImageView) itemView.findViewById(R.id.imgWallOrActivityContentVideo);
				txtWallOrActivityContentVideoTitle = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityContentVideoTitle);
				txtWallOrActivityContentVideoDesc = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityContentVideoDesc);
				// Activity Wall Event style
				jom_wall_activity_event_details_item = itemView.findViewById(R.id.jom_wall_activity_event_details_item);
				txtEventHeadTitle = (SmartTextView) itemView.findViewById(R.id.txtEventHeadTitle);
				imgEventCover = (ImageView) itemView.findViewById(R.id.imgEventCover);
				btnEventOptions = (ImageView) itemView.findViewById(R.id.btnEventOptions);
				txtEventTitle = (SmartTextView) itemView.findViewById(R.id.txtEventTitle);
				txtEventDesc = (SmartTextView) itemView.findViewById(R.id.txtEventDesc);
				txtEventStartEndDate = (SmartTextView) itemView.findViewById(R.id.txtEventStartEndDate);
				txEventLocation = (SmartTextView) itemView.findViewById(R.id.txEventLocation);
				// Activity Wall Group style
				txtGroupHeadTitle = (SmartTextView) itemView.findViewById(R.id.txtGroupHeadTitle);
				jom_wall_activity_group_details_item = itemView.findViewById(R.id.jom_wall_activity_group_details_item);
				imgGroupCover = (ImageView) itemView.findViewById(R.id.imgGroupCoverItem);
				imgGroupCoverItem = (ImageView) itemView.findViewById(R.id.imgGroupCoverItem);
				txtGroupTitle = (SmartTextView) itemView.findViewById(R.id.txtGroupTitle);
				txtGroupDescription = (SmartTextView) itemView.findViewById(R.id.txtGroupDescription);
				// Activity Wall Discussion style
				jom_wall_activity_discussion_details_item = itemView.findViewById(R.id.jom_wall_activity_discussion_details_item);
				txtDiscussionTitle = (SmartTextView) itemView.findViewById(R.id.txtDiscussionTitle);
				txtDiscussionDiscription = (SmartTextView) itemView.findViewById(R.id.txtDiscussionDiscription);
				// Activity Wall Annoucement style
				jom_wall_activity_annoucement_details_item = itemView.findViewById(R.id.jom_wall_activity_annoucement_details_item);
				txtAnnouncementTitle = (SmartTextView) itemView.findViewById(R.id.txtAnnouncementTitle);
				txtAnnouncementTitleShort = (SmartTextView) itemView.findViewById(R.id.txtAnnouncementTitleShort);
				txtAnnouncementDescription = (SmartTextView) itemView.findViewById(R.id.txtAnnouncementDescription);
				// Activity Wall Group Photos style
				jom_wall_group_photos_item = itemView.findViewById(R.id.jom_wall_group_photos_item);
				txtGroupPhotosTitle = (SmartTextView) itemView.findViewById(R.id.txtGroupPhotosTitle);
				txtGroupPhotosDescription = (SmartTextView) itemView.findViewById(R.id.txtGroupPhotosDescription);
				imgGroupPhotosCoverItem = (ImageView) itemView.findViewById(R.id.imgGroupPhotosCoverItem);
				lnrPreview = (LinearLayout) itemView.findViewById(R.id.lnrPreview);
				imgPreviewHeadIcon = (ImageView) itemView.findViewById(R.id.imgPreviewHeadIcon);
				imgPreviewIcon = (ImageView) itemView.findViewById(R.id.imgPreviewIcon);
				tvPreviewHeadTitle = (SmartTextView) itemView.findViewById(R.id.tvPreviewHeadTitle);
				tvPreviewTitle = (SmartTextView) itemView.findViewById(R.id.tvPreviewTitle);
				tvPreviewDEscription = (SmartTextView) itemView.findViewById(R.id.tvPreviewDEscription);
				pbImagePreview = (ProgressBar) itemView.findViewById(R.id.pbImagePreview);
			}
		}

		/**
		 * Holder for the header row with the user's avatar, the post shortcuts and the filter
		 * button.
		 */
		public class HeaderViewHolder extends RecyclerView.ViewHolder {

			public RoundedImageView imgUser;
			public CardView cardWhatsOnMind;
			public LinearLayout lnrActivityStatus;
			public LinearLayout lnrActivityPhotos;
			public LinearLayout lnrActivityEvents;
			public LinearLayout lnrActivityVideos;
			public CardView btnFilterBy;
			public SmartTextView txtFilterBy;

			public HeaderViewHolder(View itemView) {
				super(itemView);
				imgUser = (RoundedImageView) itemView.findViewById(R.id.imgUser);
				cardWhatsOnMind = (CardView) itemView.findViewById(R.id.cardWhatsOnMind);
				lnrActivityStatus = (LinearLayout) itemView.findViewById(R.id.lnrActivityStatus);
				lnrActivityPhotos = (LinearLayout) itemView.findViewById(R.id.lnrActivityPhotos);
				lnrActivityEvents = (LinearLayout) itemView.findViewById(R.id.lnrActivityEvents);
				lnrActivityVideos = (LinearLayout) itemView.findViewById(R.id.lnrActivityVideos);
				btnFilterBy = (CardView) itemView.findViewById(R.id.btnFilterBy);
				txtFilterBy = (SmartTextView) itemView.findViewById(R.id.txtFilterBy);
			}
		}
	}
}
