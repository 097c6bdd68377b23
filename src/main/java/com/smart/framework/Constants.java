/*
 * Groups more than twelve hundred named String literals in one interface, so other code can use a
 * shared spelling by name instead of retyping it. The interface declares no methods and keeps no
 * state beyond these values, and every field is a String. A class reads them as Constants.NAME, or
 * implements the interface and uses the names unqualified. Many different names carry the same
 * literal, and some pairs differ only in letter case, so the literal on each line, not the name,
 * decides what a caller gets. Each value is a compile-time constant that the compiler copies into
 * every class that reads it.
 */
package com.smart.framework;

/**
 * Fields declared in an interface are implicitly public, static and final, so the modifiers
 * written on each line change nothing. A class that implements Constants inherits all of these
 * names. If that class also declares a field with one of the same names, its own field hides the
 * inherited one inside that class. If a class implements two interfaces that each declare a field
 * of the same name, an unqualified use of that name fails to compile as ambiguous, and writing
 * Constants.NAME resolves it.
 */
public interface Constants {

	/**
	 * Each initializer is a literal, so code that refers to ACTID gets "actID" copied into its own
	 * class file at compile time rather than reading this field at run time. An edit to a value
	 * here therefore reaches only the classes that are compiled again afterwards; a class built
	 * earlier keeps the old text. Values are also case-sensitive under String.equals, so "actID"
	 * and "actid" are different strings.
	 */
	public static final String ACTID = "actID";
	public static final String ACTION = "action";
	public static final String ACTIVATION_RESEND = "activationResend";
	public static final String ACTIVE_EVENT = "active-event";
	public static final String ACTIVE_GROUP = "active-group";
	public static final String ACTIVITIES = "activities";
	public static final String ACTIVITY = "activity";
	/**
	 * ACTIVITYID and ACTIVITY_ID carry "activityId" and "activity_id", which are two distinct
	 * strings. Both equals and hashCode differ between them, so a HashMap entry stored under one
	 * is not found by a get with the other. Swapping one name for the other therefore changes
	 * which entry is read or written.
	 */
	public static final String ACTIVITYID = "activityId";
	public static final String ACTIVITY_ID = "activity_id";
	public static final String ACTORID = "actorID";
	/**
	 * ACTORIJ, ACTOR_HEADER_IJ and HEADER_ACTOR_IJ all hold "actor". The JVM interns string
	 * literals, so ACTORIJ == ACTOR_HEADER_IJ is true. A string assembled at run time, for
	 * instance by reading input or concatenating a non-constant, is in general a different object
	 * with the same characters, so comparing against such text needs equals, not ==.
	 */
	public static final String ACTORIJ = "actor";
	/**
	 * ACTORNAMEIJ, ACTOR_NAM and ACTOR_NAME_IJ all hold "name", as do NAME, ITEMNAME and others
	 * further down. Two of these cannot both be case labels in one switch on a String: the
	 * compiler sees the same constant twice and rejects it as a duplicate label, even though the
	 * names differ.
	 */
	public static final String ACTORNAMEIJ = "name";
	public static final String ACTOR_AVATAR = "actor_avatar";
	public static final String ACTOR_HEADER_IJ = "actor";
	public static final String ACTOR_NAM = "name";
	/**
	 * ACTOR_NAME is "actor_name", while ACTOR_NAME_IJ just below it is "name". Names this close
	 * can give unrelated strings, so check the literal on each line before picking one.
	 */
	public static final String ACTOR_NAME = "actor_name";
	public static final String ACTOR_NAME_IJ = "name";
	/**
	 * Holds "id", the same literal as ID, ID_IJ, ITEMID and a number of other names below, so
	 * replacing any of them with another changes nothing at run time.
	 */
	public static final String ACTOR_USER_ID_IJ = "id";
	public static final String ADDALBUM = "addAlbum";
	public static final String ADDANNOUNCEMENT = "addAnnouncement";
	public static final String ADDCHAT = "addChat";
	public static final String ADDCOMMENT = "addComment";
	public static final String ADDDISCUSSION = "addDiscussion";
	public static final String ADDEVENT = "addEvent";
	public static final String ADDFRIEND = "addfriend";
	public static final String ADDGROUP = "addGroup";
	public static final String ADDPEOPLETOGROUP = "addPeopleToGroup";
	public static final String ADDRESSES = "addresses";
	public static final String ADDRESS_FIRST = "addressfirst";
	/**
	 * ADDRESS_IJ shares "address" with BODYADDRESSIJ and GROUP_ADDRESS_IJ. ADDRESS_FIRST and
	 * ADDRESS_SECOND around it are "addressfirst" and "addresssecond", with no separator between
	 * the words.
	 */
	public static final String ADDRESS_IJ = "address";
	public static final String ADDRESS_SECOND = "addresssecond";
	public static final String ADDTAG = "addTag";
	public static final String ADDTOCART = "addtocart";
	public static final String ADDVIDEO = "addVideo";
	public static final String ADDWALL = "addWall";
	public static final String ADD_LOCATION = "addLocation";
	public static final String ADMIN = "admin";
	public static final String ADMINACCESS = "adminAccess";
	public static final String ADMINMENU = "adminMenu";
	public static final String ADVANCESEARCH = "advanceSearch";
	/**
	 * These two values are upper case with underscores, unlike the lower or camel case of most of
	 * their neighbours. Under equals they match only in exactly this case: "com_community_female"
	 * is unequal to ADV_SEARCH_GEN_FEMALE_CONDITION under equals but equal under equalsIgnoreCase.
	 */
	public static final String ADV_SEARCH_GEN_FEMALE_CONDITION = "COM_COMMUNITY_FEMALE";
	public static final String ADV_SEARCH_GEN_MALE_CONDITION = "COM_COMMUNITY_MALE";
	public static final String ALBUM = "album";
	public static final String ALBUMDETAIL = "albumDetail";
	public static final String ALBUMID = "albumID";
	public static final String ALBUMLIST = "albumList";
	public static final String ALBUMS = "albums";
	/**
	 * The dot in "albums.comment" is an ordinary character of the literal. Where Java expects a
	 * regular expression, as in String.matches, split or replaceAll, a dot matches any character,
	 * so "albumsXcomment".matches(ALBUMS_COMMENT) is true. Pattern.quote keeps the dot literal.
	 */
	public static final String ALBUMS_COMMENT = "albums.comment";
	/**
	 * ALBUMS_ID and ALBUM_ID, two lines below, both hold "album_id", so they are interchangeable
	 * by value even though one name is plural.
	 */
	public static final String ALBUMS_ID = "album_id";
	public static final String ALBUM_COVER_IJ = "cover";
	public static final String ALBUM_ID = "album_id";
	public static final String ALBUM_IJ = "album";
	/**
	 * ALBUM_LIKE begins with the singular "album.", while ALBUMS_COMMENT above begins with the
	 * plural "albums.". Pairing one prefix with the other suffix gives neither constant: "albums"
	 * + ".like" is "albums.like", which is not equal to ALBUM_LIKE.
	 */
	public static final String ALBUM_LIKE = "album.like";
	public static final String ALBUM_NAME = "album_name";
	public static final String ALL = "all";
	public static final String ALLALBUMS = "allAlbums";
	public static final String ALLDAY = "allday";
	public static final String ALLOWINVITE = "allowInvite";
	public static final String ALLOW_PRIVACY = "allowPrivacy";
	public static final String ALLREPORT = "allReport";
	public static final String ALLVIDEOS = "allVideos";
	public static final String AMOUNT = "amount";
	public static final String ANDROID = "android";
	public static final String ANNOUNCEID = "announceId";
	public static final String ANNOUNCEMENT = "announcement";
	public static final String ANNOUNCEMENTDETAIL = "announcementDetail";
	public static final String ANNOUNCEMENTFILEUPLOAD = "announcementFileUpload";
	public static final String ANNOUNCEMENTID = "announcementID";
	public static final String ANNOUNCEMENTLIST = "announcementList";
	public static final String ANNOUNCEMENTS = "announcements";
	public static final String ANNOUNCEMENT_ID_IJ = "id";
	public static final String ANNOUNCEMENT_IJ = "announcement";
	public static final String ANNOUNCEMENT_MESSAGE_IJ = "message";
	public static final String ANNOUNCEMENT_TITLE_IJ = "title";
	public static final String APPROVEMEMBER = "approveMember";
	public static final String APPROVEREQUEST = "approveRequest";
	/**
	 * Most names ending in _IJ map to short lower-case words. APP_ID_IJ and APP_TYPE_IJ instead
	 * hold upper-case text equal to the name without its last segment, so APP_ID_IJ is "APP_ID".
	 * The same pattern holds for CONTENT_META_IJ, CREATED_TIME_HEADER_IJ, DESC_ATTACHMENTS_IJ,
	 * MESSAGE_DISCUSSION_IJ, STATUS_HEADER_IJ, THUMB_AVATAR_HEADER_IJ and TITLE_ATTACHMENTS_IJ.
	 */
	public static final String APP_ID_IJ = "APP_ID";
	public static final String APP_IJ = "app";
	public static final String APP_TYPE_IJ = "APP_TYPE";
	public static final String ASK_PRICE = "ask_price";
	public static final String ATTACHMENT = "attachment";
	public static final String ATTACHMENTS = "attachments";
	public static final String ATTACHMENTS_DESC_IJ = "desc";
	public static final String ATTACHMENTS_ID_IJ = "id";
	/**
	 * ATTACHMENTS_IJ and ATTACHMENTS both hold "attachments". The other ATTACHMENTS_..._IJ names
	 * carry plain words such as "desc", "time" and "title" with no "attachments" in them, so their
	 * values match DESC, TIME, TITLE and MESSAGE.
	 */
	public static final String ATTACHMENTS_IJ = "attachments";
	public static final String ATTACHMENTS_MESSAGE_IJ = "message";
	public static final String ATTACHMENTS_MESSAGE_SUMMARY_IJ = "message_summary";
	public static final String ATTACHMENTS_TIME_IJ = "time";
	public static final String ATTACHMENTS_TITLE_IJ = "title";
	public static final String ATTENDEE = "attendee";
	public static final String ATTEND_OPTIONS = "attendOptions";
	public static final String AVAILABLE_SEATS = "available_seats";
	public static final String AVATAR = "avatar";
	public static final String AVATARONLY = "avatarOnly";
	/**
	 * "profile.avatar.upload" has three dot-separated parts: split("\\.") yields {"profile",
	 * "avatar", "upload"}. EVENTSAVATARUPLOAD and GROUPSAVATARUPLOAD have the same shape with
	 * "events" and "groups" first. COVERUPLOAD, "cover.upload", splits into two parts.
	 */
	public static final String AVATARUPLOAD = "profile.avatar.upload";
	public static final String BAN = "ban";
	public static final String BANMEMBERS = "banMembers";
	public static final String BANNERIMAGE = "banner_image";
	public static final String BASEPRICE = "basePrice";
	public static final String BASEPRICEWITHTAX = "basePriceWithTax";
	public static final String BIGPIC = "bigpic";
	public static final String BILLING_ADDRESS = "billing_address";
	public static final String BILL_TO = "bill_to";
	public static final String BLOCK = "block";
	public static final String BODY = "body";
	/**
	 * Each BODY...IJ value is a plain word that other names also carry. BODYIJ, BODY and SUBBODYIJ
	 * all hold "body", BODYPHOTOIDIJ holds "id", and BODYPHOTOTHUMBIJ holds "thumb", the same as
	 * THUMB and PHOTOS_THUMB_IJ.
	 */
	public static final String BODYADDRESSIJ = "address";
	public static final String BODYIJ = "body";
	public static final String BODYMOODIJ = "mood";
	public static final String BODYPHOTOIDIJ = "id";
	public static final String BODYPHOTOIJ = "photo";
	public static final String BODYPHOTOSIJ = "photos";
	public static final String BODYPHOTOTHUMBIJ = "thumb";
	public static final String BODYPHOTOURLIJ = "url";
	public static final String CALCKIND = "calc_kind";
	public static final String CANADDTAX = "canAddTax";
	public static final String CANADMIN = "canAdmin";
	public static final String CANBANNED = "canBeBanned";
	/**
	 * CANDELETE and VMV_CAN_DELETE both hold "canDelete", in camel case. STREAM_CAN_DELETE_IJ
	 * further down is "can_delete", with an underscore and all lower case. These are unequal even
	 * under equalsIgnoreCase, because the underscore is an extra character.
	 */
	public static final String CANDELETE = "canDelete";
	public static final String CANDELETEPRODUCT = "canDeleteProduct";
	public static final String CANDELETETAX = "canDeleteTax";
	public static final String CANEDIT = "canEdit";
	public static final String CANEDITTAX = "canEditTax";
	public static final String CANFEATURED = "canBeFeatured";
	public static final String CANLOCK = "canLock";
	public static final String CANREMOVE = "canRemove";
	public static final String CANREMOVEAVATAR = "canRemoveAvatar";
	public static final String CANREMOVECOVER = "canRemoveCover";
	public static final String CAN_CREATE_ALBUM = "canCreateAlbum";
	public static final String CAN_INVITE_GROUP_MEMBERS = "canInviteGroupMember";
	/**
	 * CAN_POST_REVIEW is "canpost". It is all lower case and has no "review" in it, unlike the
	 * camel-case "can..." values around it such as "canCreateAlbum".
	 */
	public static final String CAN_POST_REVIEW = "canpost";
	public static final String CAPTION = "caption";
	public static final String CART = "cart";
	public static final String CARTPOS = "cartpos";
	public static final String CART_DETAILS = "cartdatails";
	public static final String CART_FIELDNAME = "cart_fieldname";
	public static final String CART_STATUS = "check_cartstatus";
	public static final String CART_TOTAL = "cart_total";
	public static final String CATEGORIES = "categories";
	public static final String CATEGORY = "category";
	/**
	 * Category identifiers come in three spellings: CATEGORYID "categoryID", CATEGORY_ID
	 * "category_id" and VIDEO_CATEGORY_ID "categoryId". "categoryID".equals("categoryId") is false
	 * because the last letter differs in case.
	 */
	public static final String CATEGORYID = "categoryID";
	/**
	 * CATEGORYNAME is "categoryname". CATEGORY_NAME and VMCATEGORYNAME both hold "category_name".
	 * VIDEO_CATEGORYNAME is "categoryName". None of the three strings equals another under equals.
	 */
	public static final String CATEGORYNAME = "categoryname";
	public static final String CATEGORY_ID = "category_id";
	public static final String CATEGORY_NAME = "category_name";
	public static final String CHATLIST = "chatList";
	public static final String CHAT_ID = "chat_id";
	public static final String CHECKBOX = "checkbox";
	public static final String CHILD = "child";
	public static final String CHILDREN = "children";
	public static final String CITY = "city";
	public static final String COMMENT = "comment";
	public static final String COMMENTALLOWED = "commentAllowed";
	public static final String COMMENTCOUNT = "commentCount";
	public static final String COMMENTID = "commentID";
	public static final String COMMENTS = "comments";
	public static final String COMPANY = "company";
	public static final String CONDITION = "condition";
	public static final String CONDITION_FIELD_CODE = "fieldcode";
	public static final String CONDITION_VALUE_TYPE = "valuetype";
	public static final String CONFIG = "config";
	public static final String CONFIGURATION = "configuration";
	/**
	 * CONNECTIONID "connectionID" and CONNECTION_ID "connection_id" differ both in separator and
	 * in case, so they are two keys, not one.
	 */
	public static final String CONNECTIONID = "connectionID";
	public static final String CONNECTION_ID = "connection_id";
	public static final String CONTACT_FIRST = "contactfirst";
	public static final String CONTACT_SECOND = "contactsecond";
	public static final String CONTENT = "content";
	/**
	 * CONTENTDATA and CONTENT_DATA both hold "content_data", so the two names give identical text.
	 */
	public static final String CONTENTDATA = "content_data";
	public static final String CONTENT_DATA = "content_data";
	public static final String CONTENT_IJ = "content";
	public static final String CONTENT_IMAGE = "content_image";
	public static final String CONTENT_META_IJ = "CONTENT_META";
	/**
	 * COUNT and GROUPCOUNTS both hold "count", so a check against either also matches text
	 * produced through the other.
	 */
	public static final String COUNT = "count";
	public static final String COUNTRY = "country";
	public static final String COVER = "cover";
	public static final String COVERPIC = "coverpic";
	public static final String COVERUPLOAD = "cover.upload";
	public static final String CREATEANNOUNCEMENT = "createAnnouncement";
	public static final String CREATEDISCUSSION = "createDiscussion";
	/**
	 * CREATEDTIME "createdTime" equals HEADERCREATEDTIMEIJ and HEADER_CREATED_TIME_IJ.
	 * CREATED_DATE "createddate" and CREATED_TIME_HEADER_IJ "CREATED_TIME_HEADER" are separate
	 * strings.
	 */
	public static final String CREATEDTIME = "createdTime";
	public static final String CREATED_DATE = "createddate";
	public static final String CREATED_TIME_HEADER_IJ = "CREATED_TIME_HEADER";
	/**
	 * CREATEEVENT is "createEvent" and CREATEEVENTS is "createevents". They differ in the case of
	 * the E and in the trailing s, so they are unequal under equals and also under
	 * equalsIgnoreCase.
	 */
	public static final String CREATEEVENT = "createEvent";
	public static final String CREATEEVENTS = "createevents";
	public static final String CREATEGROUP = "createGroup";
	public static final String CREATEVIDEO = "createVideo";
	public static final String CREATOR_TYPE = "creatorType";
	public static final String CRWAL_URL = "crawl_url";
	public static final String CRYPT = "crypt";
	public static final String CURRENCY = "currency";
	public static final String CURRENCY_SYMBOL = "currencysymbol";
	public static final String CUSTOMER = "customer";
	public static final String CUSTOMER_EMAIL = "customer_email";
	public static final String CUSTOMER_NAME = "customer_name";
	public static final String CUSTOMER_NOTE = "customer_note";
	/**
	 * CUSTOMFIELDS and CUSTOMFILEDS both hold "customfields", so either name compiles to the same
	 * text.
	 */
	public static final String CUSTOMFIELDS = "customfields";
	public static final String CUSTOMFILEDS = "customfields";
	public static final String CUSTOMFILTERS = "customfilters";
	public static final String CUSTOM_TEXT = "custom_text";
	public static final String DASHBOARD = "dashboard";
	public static final String DATA = "data";
	public static final String DATAREFERENCE = "datareference";
	/**
	 * DATAXRULESBILL, DBTAXRULESBILL and TAXRULESBILL are three distinct values. Both longer ones
	 * end in "taxrulesbill", so DBTAXRULESBILL.endsWith(TAXRULESBILL) and
	 * DATAXRULESBILL.endsWith(TAXRULESBILL) are both true. A suffix test cannot tell the three
	 * apart; equals can.
	 */
	public static final String DATAXRULESBILL = "dataxrulesbill";
	public static final String DATE = "date";
	public static final String DATETIME = "datetime";
	public static final String DBTAXRULESBILL = "dbtaxrulesbill";
	public static final String DEFAULT_LANDING_SCREEN = "default_landing_screen";
	public static final String DEFAULT_MESSAGE = "default_message";
	public static final String DEFAULT_SUBJECT = "default_subject";
	public static final String DELETE = "delete";
	public static final String DELETEALLOWED = "deleteAllowed";
	public static final String DELETEANNOUNCEMENT = "deleteAnnouncement";
	public static final String DELETEDISCUSSION = "deleteDiscussion";
	public static final String DELETEEVENT = "deleteEvent";
	public static final String DELETEGROUP = "deleteGroup";
	/**
	 * DELETELOCATION and DELETE_LOCATION, three lines below, both hold "deleteLocation".
	 */
	public static final String DELETELOCATION = "deleteLocation";
	public static final String DELETESENTFRIENDREQ = "deleteSentFriendReq";
	public static final String DELETE_ACTIVITY = "deleteActivity";
	public static final String DELETE_LOCATION = "deleteLocation";
	public static final String DELETE_MOOD = "deleteMood";
	public static final String DELETE_POST = "deletePost";
	/**
	 * DELETE_PRODUCT, DELETE_REVIEW, DELETE_SHIPMENT and DELETE_TAX hold the same literals as
	 * WEB_DELETE_PRODUCT, WEB_DELETE_REVIEW, WEB_DELETE_SHIPMENT and WEB_DELETE_TAX further down,
	 * so either family yields identical text.
	 */
	public static final String DELETE_PRODUCT = "deleteProduct";
	public static final String DELETE_PROFILE = "deleteProfile";
	public static final String DELETE_REVIEW = "deleteReview";
	public static final String DELETE_SHIPMENT = "deleteShipment";
	public static final String DELETE_TAX = "deleteTax";
	public static final String DELETIMAGEID = "deleteimageid";
	/**
	 * DESC "desc" is a prefix of DESCRIPTION "description". DESCRIPTION.startsWith(DESC) is true,
	 * so a prefix test cannot tell them apart.
	 */
	public static final String DESC = "desc";
	public static final String DESCRIPTION = "description";
	public static final String DESC_ATTACHMENTS_IJ = "DESC_ATTACHMENTS";
	public static final String DETAIL = "detail";
	public static final String DETAILS = "details";
	public static final String DEVICETOKEN = "devicetoken";
	public static final String DISABLE = "disable";
	public static final String DISCOUNT = "discount";
	public static final String DISCOUNTAMOUNT = "discountAmount";
	public static final String DISCUSSION = "discussion";
	public static final String DISCUSSIONDETAIL = "discussionDetail";
	public static final String DISCUSSIONFILEUPLOAD = "discussionFileUpload";
	public static final String DISCUSSIONID = "discussionID";
	public static final String DISCUSSIONLIST = "discussionList";
	public static final String DISCUSSIONS = "discussions";
	public static final String DISCUSSION_IJ = "discussion";
	public static final String DISCUSSION_MESSAGE_IJ = "message";
	/**
	 * "groups.discussion.reply" is 23 characters long, and its last dot is at index 17.
	 * substring(lastIndexOf('.') + 1) therefore yields "reply", and split("\\.") yields three
	 * parts.
	 */
	public static final String DISCUSSION_REPLY = "groups.discussion.reply";
	/**
	 * DISPLAY_SHIPMENT shares "displayShipmentData" with WEB_GET_SHIPMENTS further down.
	 */
	public static final String DISPLAY_SHIPMENT = "displayShipmentData";
	public static final String DOACCEPTREJECTINVITATION = "doAcceptRejectInvitation";
	public static final String DOADMIN = "doAdmin";
	public static final String DOBANUNBANMEMBER = "doBanUnbanMember";
	public static final String DOBANUNBANUSER = "doBanUnbanUser";
	public static final String DOFEATUREUNFEATUREUSER = "doFeaturedUnfeaturedUser";
	public static final String EDIT = "edit";
	public static final String EDITALLOWED = "editAllowed";
	public static final String EDITAVATAR = "editAvatar";
	public static final String EDITCOMMENT = "editComment";
	public static final String EDITCOVER = "editCover";
	public static final String EDITDISCUSSIONWALL = "editDiscussionWall";
	public static final String EDITEVENT = "editEvent";
	public static final String EDITLOCATION = "editLocation";
	/**
	 * EDITURL holds "url", the same as URL, BODYPHOTOURLIJ and PHOTOS_URL_IJ, even though its name
	 * mentions editing.
	 */
	public static final String EDITURL = "url";
	public static final String EDIT_POST = "editPost";
	public static final String EDIT_PRODUCT = "editProduct";
	/**
	 * EDIT_PROFILE "EditProfile" starts with a capital E, while EDIT_POST "editPost" and
	 * EDIT_PRODUCT "editProduct" start in lower case. "editProfile".equals(EDIT_PROFILE) is false.
	 */
	public static final String EDIT_PROFILE = "EditProfile";
	public static final String EFFECTIVE = "effective";
	public static final String ELEMENT = "element";
	public static final String ELEMENT_ID = "element_id";
	public static final String EMAIL = "email";
	public static final String ENABLEANNOUNCEMENT = "enableAnnouncement";
	public static final String ENABLEDISCUSSION = "enableDiscussion";
	public static final String ENABLEEVENT = "enableEvent";
	public static final String ENABLEPHOTO = "enablePhoto";
	public static final String ENABLEVIDEO = "enableVideo";
	/**
	 * ENDDATE is "enddate". Its counterpart STARTDATE, "startdate", equals EVENT_STARTDATE_IJ.
	 */
	public static final String ENDDATE = "enddate";
	public static final String EVENT = "event";
	public static final String EVENTCATLIST = "eventCatList";
	public static final String EVENTDATA = "event_data";
	public static final String EVENTID = "eventID";
	public static final String EVENTIDIJ = "id";
	public static final String EVENTIJ = "event";
	public static final String EVENTLIST = "eventList";
	public static final String EVENTPERMISSION = "eventpermission";
	public static final String EVENTS = "events";
	public static final String EVENTSAVATARUPLOAD = "events.avatar.upload";
	/**
	 * EVENTS_ATTEND and EVENT_ATTEND, three lines below, both hold "events.attend".
	 * EVENTS_FEATURED, EVENTS_WALL and EVENT_UPDATE share the "events." prefix, so
	 * startsWith("events.") is true for all of them.
	 */
	public static final String EVENTS_ATTEND = "events.attend";
	public static final String EVENTS_FEATURED = "events.featured";
	public static final String EVENTS_WALL = "events.wall";
	public static final String EVENT_ATTEND = "events.attend";
	public static final String EVENT_CAN_DUPLICATE = "canCreateDuplicate";
	public static final String EVENT_CAT_ID = "catid";
	public static final String EVENT_COVER_IJ = "cover";
	/**
	 * EVENT_DATA and EVENTDATA both hold "event_data".
	 */
	public static final String EVENT_DATA = "event_data";
	public static final String EVENT_DESCRIPTION_IJ = "description";
	public static final String EVENT_ID = "event_id";
	public static final String EVENT_LOCATION_IJ = "location";
	/**
	 * EVENT_SEND_MAIL and GROUP_SEND_MAIL both hold "sendMail". SENDMAIL, "sendmail", differs from
	 * them in the case of the M.
	 */
	public static final String EVENT_SEND_MAIL = "sendMail";
	public static final String EVENT_STARTDATE_IJ = "startdate";
	/**
	 * EVENT_SUB_TITLE holds "summary", the same text as SUMMARY.
	 */
	public static final String EVENT_SUB_TITLE = "summary";
	public static final String EVENT_TITLE = "event_title";
	public static final String EVENT_TITLE_IJ = "title";
	public static final String EVENT_UPDATE = "events.update";
	/**
	 * EVENT_UPLOAD_PHOTO and EVENT_UPLOAD_VIDEO hold the same literals as ISPHOTOUPLOAD and
	 * ISVIDEOUPLOAD. IS_VIDEO_UPLOAD is "is_video_upload", a separate string.
	 */
	public static final String EVENT_UPLOAD_PHOTO = "isPhotoUpload";
	public static final String EVENT_UPLOAD_VIDEO = "isVideoUpload";
	public static final String EXTENTIONCONFIG = "extentionconfig";
	public static final String EXTNAME = "extName";
	public static final String EXTRA_ATTR = "extra_attrib";
	public static final String EXTTASK = "extTask";
	public static final String EXTVIEW = "extView";
	public static final String FBCOMMENTS = "fbcomments";
	public static final String FBID = "fbid";
	public static final String FBLOGIN = "fblogin";
	public static final String FEATURE = "feature";
	public static final String FEATUREUNFEATUREACTIVITY = "featureUnfeatureActivity";
	public static final String FETCH = "fetch";
	public static final String FIELD = "field";
	public static final String FIELDID = "fieldid";
	/**
	 * FIELDS "fields", FIELDID "fieldid", FIELDTYPE "fieldType" and VMFIELD_TYPE "field_type" use
	 * three different casing styles.
	 */
	public static final String FIELDS = "fields";
	public static final String FIELDTYPE = "fieldType";
	public static final String FIELD_EMAIL = "field_email";
	public static final String FIELD_FAX = "field_fax";
	public static final String FIELD_GROUP = "field_group";
	public static final String FIELD_PHONE = "field_phone";
	public static final String FILE = "file";
	public static final String FILENAME = "fileName";
	public static final String FILEPERMISSION = "filePermission";
	public static final String FILES = "files";
	public static final String FILTER = "filter";
	/**
	 * FILTERFIELDS "filterfields", FILTER_FIELDS "filter_fields" and GETFILTERFIELDS
	 * "getFilterFields" are three distinct strings. WEB_GET_GETFILTERFIELDS repeats the third.
	 */
	public static final String FILTERFIELDS = "filterfields";
	public static final String FILTER_FIELDS = "filter_fields";
	public static final String FIRSTNAME = "firstname";
	/**
	 * FOOTERIJ and FOOTER_IJ both hold "footer".
	 */
	public static final String FOOTERIJ = "footer";
	public static final String FOOTER_CAN_COMMENT_IJ = "can_comment";
	public static final String FOOTER_CAN_LIKE_UNLIKE_IJ = "can_like_unlike";
	public static final String FOOTER_CAN_SHARE_IJ = "can_share";
	public static final String FOOTER_COMMENT_IJ = "comment";
	public static final String FOOTER_DATA_IJ = "data";
	public static final String FOOTER_IJ = "footer";
	public static final String FOOTER_IS_LIKED_IJ = "is_liked";
	public static final String FOOTER_LIKE_IJ = "like";
	/**
	 * Holds "share_actid", the same value as SHARE_ACTID.
	 */
	public static final String FOOTER_SHARE_ACTIDE_IJ = "share_actid";
	public static final String FOOTER_SHARE_IJ = "share";
	public static final String FOOTER_SHOW_COMMENTS_IJ = "show_comments";
	public static final String FOOTER_SHOW_LIKES_IJ = "show_likes";
	/**
	 * FOOTER_STATUS, FOOTER_STATUS_IJ and FOOTER_STREAM_SHARE_STATUS_IJ all hold "status", as do
	 * STATUS, HEADERSTATUSIJ, HEADER_STATUS_IJ and SALES_STATUS. Any two of these in one String
	 * switch are rejected as duplicate labels.
	 */
	public static final String FOOTER_STATUS = "status";
	public static final String FOOTER_STATUS_IJ = "status";
	public static final String FOOTER_STREAM_SHARE_STATUS_IJ = "status";
	/**
	 * FOOTER_TOTAL_COMMENT_IJ and FOOTER_TOTAL_IJ both hold "total", the same as TOTAL.
	 */
	public static final String FOOTER_TOTAL_COMMENT_IJ = "total";
	public static final String FOOTER_TOTAL_IJ = "total";
	public static final String FORM = "form";
	public static final String FORMAT = "format";
	public static final String FORMATTED = "formatted";
	/**
	 * FORMDATA "formData" and FORMDATAN "formdata" differ only in the case of one letter. equals
	 * returns false and equalsIgnoreCase returns true. Their hashCode values also differ, so a
	 * HashMap keeps two separate entries for them.
	 */
	public static final String FORMDATA = "formData";
	public static final String FORMDATAN = "formdata";
	/**
	 * FORMPRICE and VMV_DELETEPRODUCTPRICE both hold "formprice".
	 */
	public static final String FORMPRICE = "formprice";
	public static final String FORMTERMS = "formterms";
	public static final String FORM_FIELDS = "form_fields";
	/**
	 * FP_USER_ID is "userid". USERID is "userID", USER_ID is "user_id", and IN_USERID_STR is
	 * "IN_USERID". These are four different strings for names about a user id.
	 */
	public static final String FP_USER_ID = "userid";
	public static final String FRIEND = "friend";
	public static final String FRIENDID = "friendID";
	public static final String FRIENDLIST = "friendList";
	public static final String FRIENDS = "friends";
	public static final String FRIENDSCOUNT = "friendsCount";
	public static final String FRIENDSHIP_STATUS = "friendship_status";
	public static final String FRIENDS_REQUEST = "friends_request";
	public static final String FROM_NAME = "from_name";
	public static final String FULL = "full";
	public static final String GENERATE_ACTIVITY = "generateActivity";
	public static final String GETBILLINGADDRESS = "getBillingAddress";
	/**
	 * GETCATEGORIES holds "getcategorylist", not "getCategories"; that second string belongs to
	 * WEB_GET_CATEGORIES. Neither startsWith nor equalsIgnoreCase links the two.
	 */
	public static final String GETCATEGORIES = "getcategorylist";
	public static final String GETCOMMENTLIKES = "getCommentLikes";
	public static final String GETCOMMENTS = "getComments";
	public static final String GETFILTERFIELDS = "getFilterFields";
	public static final String GETFRIENDREQUESTLIST = "getFriendRequestList";
	public static final String GETLASTCHAT = "getLastChat";
	public static final String GETLIKES = "getLikes";
	public static final String GETMYCHATLIST = "getMyChatList";
	/**
	 * GETPRODUCTREVIEW "reviewratinglist" and GETPRODUCTS "productlist" do not begin with "get",
	 * so a prefix test on "get" skips them.
	 */
	public static final String GETPRODUCTREVIEW = "reviewratinglist";
	public static final String GETPRODUCTS = "productlist";
	public static final String GETSENTFRIENDREQUESTLIST = "getSentFriendRequestList";
	/**
	 * GETSHIPPINGADDRESS is "getShippingAddresses", with a plural ending. WEB_GET_SHIPPING_ADDRESS
	 * is "getShippingAddress". The shorter one is a prefix of the longer, so startsWith cannot
	 * separate them.
	 */
	public static final String GETSHIPPINGADDRESS = "getShippingAddresses";
	public static final String GETSINGLEACTIVITY = "getSingleActivity";
	public static final String GETVIDEODETAIL = "getVideoDetail";
	public static final String GET_ACTIVITIES = "getActivities";
	/**
	 * The GET_MY_ values differ in case from their WEB_GET_MY_ counterparts. For example,
	 * GET_MY_POINTS is "getMypoints" and WEB_GET_MY_POINTS is "getMyPoints": unequal under equals,
	 * equal under equalsIgnoreCase. GET_MY_STATS and WEB_GET_MY_STATS are both exactly
	 * "getMyStats". GET_MY_SELLS "getMysales" and WEB_GET_MY_SELLS "getMySells" differ in more
	 * than case.
	 */
	public static final String GET_MY_POINTS = "getMypoints";
	public static final String GET_MY_PRODUCTS = "getMyproducts";
	public static final String GET_MY_REVIEWS = "getMyreviews";
	public static final String GET_MY_SELLS = "getMysales";
	public static final String GET_MY_STATS = "getMyStats";
	public static final String GET_PRODUCT_FORM = "getProductForm";
	public static final String GET_PRODUCT_SEARCHDATA = "getProductSearchData";
	public static final String GET_PROFILE = "getProfile";
	public static final String GET_SHIPMENT_FORM = "getShipmentForm";
	public static final String GET_TAX_FORM = "getTaxForm";
	/**
	 * GLOBALCONFIG "globalconfig" is all lower case, while GLOBALVIEWCONFIG is "globalViewConfig".
	 */
	public static final String GLOBALCONFIG = "globalconfig";
	public static final String GLOBALVIEWCONFIG = "globalViewConfig";
	/**
	 * The GLOBAL_PERMISSOPN_ values repeat literals found elsewhere. This one equals ALBUM, the
	 * EVENT and VIDEO ones equal EVENT and VIDEO, and the two file-upload ones equal
	 * ANNOUNCEMENTFILEUPLOAD and DISCUSSIONFILEUPLOAD.
	 */
	public static final String GLOBAL_PERMISSOPN_ALBUM = "album";
	public static final String GLOBAL_PERMISSOPN_ANNOUNCEMENTFILEUPLOAD = "announcementFileUpload";
	public static final String GLOBAL_PERMISSOPN_DISCUSSIONFILEUPLOAD = "discussionFileUpload";
	public static final String GLOBAL_PERMISSOPN_EVENT = "event";
	public static final String GLOBAL_PERMISSOPN_JOINREQUESTNOTIFICATION = "joinrequestnotification";
	public static final String GLOBAL_PERMISSOPN_NEWMEMBERNOTIFICATION = "newmembernotification";
	public static final String GLOBAL_PERMISSOPN_VIDEO = "video";
	public static final String GLOBAL_PERMISSOPN_WALLNOTIFICATION = "wallnotification";
	/**
	 * GP3 is "3gp". It starts with a digit and has no leading dot, unlike JPG and PNG.
	 */
	public static final String GP3 = "3gp";
	public static final String GROUP = "group";
	/**
	 * GROUPCOUNTS holds "count", the same as COUNT.
	 */
	public static final String GROUPCOUNTS = "count";
	/**
	 * GROUPDATA and GROUP_DATA both hold "group_data".
	 */
	public static final String GROUPDATA = "group_data";
	public static final String GROUPID = "groupID";
	public static final String GROUPRECENTEVENTS = "grouprecentevents";
	public static final String GROUPRECENTPHOTOS = "grouprecentphotos";
	public static final String GROUPRECENTVIDEOS = "grouprecentvideos";
	public static final String GROUPS = "groups";
	public static final String GROUPSAVATARUPLOAD = "groups.avatar.upload";
	/**
	 * GROUPS_INVITE, GROUP_JOIN, GROUPSAVATARUPLOAD and DISCUSSION_REPLY all start with "groups.".
	 * GROUP_JOIN has a singular name but the value "groups.join", so startsWith("groups.") is true
	 * for all four.
	 */
	public static final String GROUPS_INVITE = "groups.invite";
	public static final String GROUP_ADDRESS_IJ = "address";
	public static final String GROUP_AVATAR_IJ = "avatar";
	public static final String GROUP_CONTENT_IJ = "content";
	public static final String GROUP_COVER_IJ = "cover";
	public static final String GROUP_DATA = "group_data";
	public static final String GROUP_DESCRIPTION_IJ = "description";
	/**
	 * GROUP_DESC_IJ is "desc" and GROUP_DESCRIPTION_IJ is "description". They match DESC and
	 * DESCRIPTION, not each other.
	 */
	public static final String GROUP_DESC_IJ = "desc";
	public static final String GROUP_ID = "group_id";
	public static final String GROUP_ID_IJ = "id";
	public static final String GROUP_IJ = "group";
	public static final String GROUP_IMAGE_IJ = "image";
	public static final String GROUP_JOIN = "groups.join";
	public static final String GROUP_LOCATION_IJ = "location";
	public static final String GROUP_MOOD_IJ = "mood";
	public static final String GROUP_NAME = "group_name";
	public static final String GROUP_SEND_MAIL = "sendMail";
	public static final String GROUP_SUB_IJ = "sub";
	public static final String GROUP_TITLE_IJ = "title";
	public static final String GUEST = "guest";
	/**
	 * HEADERCREATEDTIMEIJ and HEADER_CREATED_TIME_IJ both hold "createdTime". Like the other
	 * HEADER names, their values carry no "header" text, so HEADERLOCATIONIJ equals LOCATION and
	 * HEADERMOODIMAGEIJ equals IMAGE.
	 */
	public static final String HEADERCREATEDTIMEIJ = "createdTime";
	public static final String HEADERIJ = "header";
	public static final String HEADERLOCATIONIJ = "location";
	public static final String HEADERMOODDESCRIPTIONIJ = "description";
	public static final String HEADERMOODIMAGEIJ = "image";
	public static final String HEADERSTATUSIJ = "status";
	public static final String HEADER_ACTOR_IJ = "actor";
	public static final String HEADER_AVATAR_IJ = "avatar";
	public static final String HEADER_BODY_FOOTER_CONTENTIJ = "content";
	public static final String HEADER_CONTENT_IJ = "content";
	public static final String HEADER_CREATED_TIME_IJ = "createdTime";
	public static final String HEADER_ID_IJ = "id";
	public static final String HEADER_IJ = "header";
	public static final String HEADER_META_IJ = "meta";
	public static final String HEADER_NAME_IJ = "name";
	public static final String HEADER_STATUS_IJ = "status";
	public static final String HEADER_THUMB_AVATAR_IJ = "thumb_avatar";
	public static final String HIDDEN = "hidden";
	/**
	 * HIDESTATUS "hideStatus" and HIDE_STREAM "hideStream" are camel case, while HIDDEN is
	 * "hidden".
	 */
	public static final String HIDESTATUS = "hideStatus";
	public static final String HIDE_STREAM = "hideStream";
	public static final String HISTORY = "history";
	public static final String HITS = "hits";
	public static final String HOME = "home";
	public static final String ICON = "icon";
	public static final String ID = "id";
	public static final String ID_IJ = "id";
	public static final String IGNORE = "ignore";
	/**
	 * IGNOREEVENT "ignoreEvent" and IGNORE_STREAM "ignoreStream" are camel case. ISIGNORED further
	 * down is "is_ignored", in snake case.
	 */
	public static final String IGNOREEVENT = "ignoreEvent";
	public static final String IGNORE_STREAM = "ignoreStream";
	public static final String IJMAXLIST = "maxList";
	/**
	 * Each IJ_ value begins with the lower-case text "ij_", so IJ_FILTER_NAME.substring(3) is
	 * "filter_name". IJMAXLIST, above, is "maxList" and has no such prefix.
	 */
	public static final String IJ_ACTIVITY_ID = "ij_activity_id";
	public static final String IJ_FILTER_NAME = "ij_filter_name";
	public static final String IJ_FILTER_VALUE = "ij_filter_value";
	public static final String IJ_JS_ACTIVITY = "ij_js_activity";
	public static final String IJ_LAST_ID = "ij_last_id";
	public static final String IJ_SECTION = "ij_section";
	public static final String IJ_SECTION_ID = "ij_section_id";
	public static final String IMAGE = "image";
	public static final String IMAGECOUNT = "imageCount";
	/**
	 * IMAGEDATA and IMAGE_DATA both hold "image_data". IMAGE_URL is the camel-case "imageUrl".
	 */
	public static final String IMAGEDATA = "image_data";
	public static final String IMAGES = "images";
	public static final String IMAGE_CHANGE = "image_change";
	public static final String IMAGE_DATA = "image_data";
	public static final String IMAGE_URL = "imageUrl";
	public static final String INBOX = "inbox";
	public static final String INVITATIONICON = "invitationicon";
	public static final String INVITATIONMESSAGE = "invitationMessage";
	public static final String INVITATIONREQUEST = "invitationRequest";
	public static final String INVITE = "invite";
	public static final String INVITEFRIEND = "inviteFriend";
	/**
	 * The IN_ values are upper case and equal their own names. The exception is IN_USERID_STR,
	 * whose value is "IN_USERID" without the "_STR".
	 */
	public static final String IN_POST_TYPE = "IN_POST_TYPE";
	public static final String IN_SEARCH_TYPE = "IN_SEARCH_TYPE";
	public static final String IN_UPLOAD_TYPE = "IN_UPLOAD_TYPE";
	public static final String IN_USERID_STR = "IN_USERID";
	public static final String ISADMIN = "isAdmin";
	public static final String ISBANNED = "isBanned";
	/**
	 * The IS names mix two value styles. ISADMIN is "isAdmin", while ISBLOCKED is "is_blocked" and
	 * ISFEATURED is "is_featured". After "is", some values continue with a capital letter and
	 * others with an underscore.
	 */
	public static final String ISBLOCKED = "is_blocked";
	public static final String ISCHECKED = "isChecked";
	public static final String ISCOMMENTALLOWED = "isCommentAllowed";
	public static final String ISDEFAULT = "isDefault";
	public static final String ISENABLETERMS = "isEnableTerms";
	public static final String ISFEATURED = "is_featured";
	public static final String ISFILEPATH = "isFilePath";
	public static final String ISIGNORED = "is_ignored";
	public static final String ISINVITATION = "isInvitation";
	/**
	 * ISINVITED "isinvited" is all lower case, whereas ISINVITATION is "isInvitation".
	 */
	public static final String ISINVITED = "isinvited";
	public static final String ISJOIN = "isJoin";
	public static final String ISLOCKED = "isLocked";
	public static final String ISMEMBER = "isMember";
	public static final String ISOWNER = "isOwner";
	public static final String ISPHOTOUPLOAD = "isPhotoUpload";
	public static final String ISPRIVATEEVENT = "isPrivateEvent";
	public static final String ISVIDEOUPLOAD = "isVideoUpload";
	public static final String ISWAITINGAPPROVAL = "isWaitingApproval";
	public static final String IS_DUPLICATE = "isDuplicate";
	public static final String IS_FORVIDEO = "is_forvideo";
	public static final String IS_NUMERIC = "is_numeric";
	public static final String IS_PHOTO_OWNER = "is_photo_owner";
	public static final String IS_PUBLISHED = "is_published";
	public static final String IS_VIDEO_UPLOAD = "is_video_upload";
	public static final String ITEMCAPTION = "itemcaption";
	public static final String ITEMDATA = "itemdata";
	/**
	 * ITEMID "id" and ITEMNAME "name" are plain words, while ITEM_NAME is "itemname".
	 */
	public static final String ITEMID = "id";
	public static final String ITEMNAME = "name";
	public static final String ITEMVIEW = "itemview";
	public static final String ITEM_NAME = "itemname";
	public static final String JOIN = "join";
	public static final String JOMACTIVITIES = "JomActivities";
	public static final String JOMFRIENDLIST = "JomFriendList";
	public static final String JOMMESSAGE = "JomMessage";
	public static final String JOMSOCIAL = "jomsocial";
	/**
	 * JPG and PNG include the leading dot, while GP3, MKV, MP4 and WEBM do not. "cover" + JPG
	 * gives "cover.jpg", but "clip" + MP4 gives "clipmp4". "xmp4".endsWith(MP4) is true, whereas
	 * endsWith(JPG) requires the dot.
	 */
	public static final String JPG = ".jpg";
	/**
	 * JS_USERNAME holds "user", the same as USER and VMV_USERNAME. USERNAME and SP_USERNAME are
	 * "username".
	 */
	public static final String JS_USERNAME = "user";
	public static final String KARMA = "karma";
	public static final String KEYWORD = "keyword";
	public static final String LABEL = "label";
	public static final String LASTNAME = "lastname";
	/**
	 * LAST_ID is "last_id". IJ_LAST_ID is "ij_last_id", so an endsWith check on LAST_ID matches
	 * both.
	 */
	public static final String LAST_ID = "last_id";
	public static final String LAST_UPDATE = "last_update";
	/**
	 * LAT "lat" and LONG "long" are short forms, while LATITUDE, LONGITUDE, USER_LAT and USER_LONG
	 * hold their own longer strings.
	 */
	public static final String LAT = "lat";
	public static final String LATEST = "latest";
	public static final String LATITUDE = "latitude";
	public static final String LEAVE = "leave";
	public static final String LEAVEGROUP = "leaveGroup";
	public static final String LEAVEGROUPCHAT = "leaveGroupChat";
	public static final String LEGAL_SERVICE = "legalservice";
	/**
	 * LIKE holds "addlike", not "like". FOOTER_LIKE_IJ is "like" and LIKES is "likes".
	 */
	public static final String LIKE = "addlike";
	public static final String LIKEALLOWED = "likeAllowed";
	public static final String LIKECOUNT = "likeCount";
	public static final String LIKED = "liked";
	public static final String LIKES = "likes";
	public static final String LIMIT = "limit";
	public static final String LINETHROUGH = "linethrough";
	public static final String LINK = "link";
	public static final String LINK_CAPTION = "link_caption";
	public static final String LOCATION = "location";
	public static final String LOCATION_DATA = "location_data";
	public static final String LOCKDISCUSSION = "lockDiscussion";
	public static final String LOGGED_USER_EMAIL = "loggedinuser_email";
	public static final String LOGGED_USER_NAME = "loggedinuser_name";
	public static final String LOGIN = "login";
	public static final String LOGOUT = "logout";
	public static final String LONG = "long";
	public static final String LONGITUDE = "longitude";
	public static final String MANUFACTURER = "manufacturer";
	/**
	 * MANUFACTURER_DESC, MANUFACTURER_EMAIL and MANUFACTURER_NAME carry plain words that equal
	 * DESC, EMAIL and NAME. The "manufacturer" part exists only in the names.
	 */
	public static final String MANUFACTURER_DESC = "desc";
	public static final String MANUFACTURER_EMAIL = "email";
	public static final String MANUFACTURER_IMAGE = "id";
	public static final String MANUFACTURER_NAME = "name";
	/**
	 * MANUITEM and MENUITEM, further down, both hold "menuitem".
	 */
	public static final String MANUITEM = "menuitem";
	public static final String MAP = "map";
	public static final String MATHVALUE = "mathvalue";
	public static final String MAXPURCHASE = "max_purchase";
	public static final String MAYBE = "maybe";
	public static final String MAYBEGOINGCOUNT = "maybeGoingCount";
	public static final String MEDIA = "media";
	public static final String MEDIA_ID = "media_id";
	public static final String MEDIA_ID_VALUE = "media_id_value";
	public static final String MEMBER = "member";
	/**
	 * MEMBERBLOCKUNBLOCK is "blockUnblockUser" and MEMBERIGNOREUNIGNORE is "ignoreUnignoreUser".
	 * In both, the word in the value differs from "member" in the name.
	 */
	public static final String MEMBERBLOCKUNBLOCK = "blockUnblockUser";
	/**
	 * MEMBERID "memberId" and MEMBER_ID "memberID" differ only in the case of the last letter, so
	 * equalsIgnoreCase treats them as the same and equals does not.
	 */
	public static final String MEMBERID = "memberId";
	public static final String MEMBERIGNOREUNIGNORE = "ignoreUnignoreUser";
	public static final String MEMBERLIST = "memberList";
	public static final String MEMBERS = "members";
	public static final String MEMBER_AWAITING = "memberWaiting";
	public static final String MEMBER_ID = "memberID";
	public static final String MENU = "menu";
	public static final String MENUITEM = "menuitem";
	public static final String MENUS = "menus";
	public static final String MESSAGE = "message";
	/**
	 * MESSAGEID holds "msgID", while NOTIF_MESSAGEID is "messageID".
	 */
	public static final String MESSAGEID = "msgID";
	public static final String MESSAGES = "messages";
	public static final String MESSAGE_DISCUSSION_IJ = "MESSAGE_DISCUSSION";
	public static final String METADATA = "metadata";
	public static final String METAIJ = "meta";
	public static final String MIDDLENAME = "middlename";
	public static final String MIN_PURCHASE = "min_purchase";
	public static final String MKV = "mkv";
	public static final String MOOD = "mood";
	/**
	 * MOODDETAILS "MoodDetails" begins with a capital letter. Under equals it differs from
	 * "moodDetails".
	 */
	public static final String MOODDETAILS = "MoodDetails";
	public static final String MOODS = "moods";
	public static final String MOOD_DESC = "mood_description";
	public static final String MOOD_ID = "mood_id";
	public static final String MOOD_IJ = "mood";
	/**
	 * MOOD_IMAGE is "moodImage" and MOOD_IMAGE_NEW is "mood_image". The other MOOD_ values use the
	 * underscore style.
	 */
	public static final String MOOD_IMAGE = "moodImage";
	public static final String MOOD_IMAGE_NEW = "mood_image";
	public static final String MOOD_TITLE = "mood_title";
	public static final String MOVEPHOTO = "movePhoto";
	public static final String MP4 = "mp4";
	public static final String MSGBODY = "msgBody";
	public static final String MULTIPLESELECT = "multipleselect";
	public static final String MUTE = "mute";
	public static final String MUTEUNMUTECHAT = "muteUnmuteChat";
	public static final String MUTUALFRIENDS = "mutualFriends";
	public static final String MY = "my";
	public static final String MYALBUMS = "myAlbums";
	public static final String MYSTATUS = "myStatus";
	public static final String MYVIDEOS = "myVideos";
	public static final String NAME = "name";
	public static final String NEWAVATARUPLOAD = "newAvatarUpload";
	public static final String NEWCOVERUPLOAD = "newCoverUpload";
	public static final String NEWPRIVACY = "newPrivacy";
	public static final String NOTGOINGCOUNT = "notGoingCount";
	/**
	 * NOTIFICATION holds the plural "notifications".
	 */
	public static final String NOTIFICATION = "notifications";
	public static final String NOTIF_MESSAGEID = "messageID";
	public static final String NOTIF_TITLE = "notif_title";
	/**
	 * NOT_GOING "notgoing" is all lower case, while NOTGOINGCOUNT is "notGoingCount".
	 */
	public static final String NOT_GOING = "notgoing";
	public static final String ODERABLE = "orderable";
	public static final String OFFSETLOCATION = "offsetLocation";
	public static final String OPERATOR = "operator";
	public static final String OPTION = "option";
	public static final String OPTIONS = "options";
	public static final String ORDERDETAIL = "orderdetail";
	public static final String ORDERID = "orderid";
	public static final String ORDERLIST = "orderlist";
	public static final String ORDERNUMBER = "ordernumber";
	public static final String ORDERS = "orders";
	public static final String ORDERSTATUS = "orderstatus";
	public static final String ORDER_DATE = "order_date";
	public static final String ORDER_ID = "order_id";
	public static final String ORDER_NUMBER = "order_number";
	public static final String ORDER_STATUS = "order_status";
	public static final String ORDER_TOTAL = "order_total";
	public static final String ORIENTATION = "orientation";
	public static final String ORIGINALIMAGE = "originalImage";
	public static final String OUTGOING = "outgoing";
	public static final String PAGELIMIT = "pageLimit";
	/**
	 * PAGENO is "pageNO", with both final letters upper case. PAGELIMIT is "pageLimit".
	 */
	public static final String PAGENO = "pageNO";
	public static final String PARENT = "parent";
	public static final String PASSWORD = "password";
	public static final String PAST = "past";
	public static final String PATH = "path";
	public static final String PAYMENT_FEE = "payment_fee";
	public static final String PAYMENT_METHOD = "payment_method";
	public static final String PENDING = "pending";
	public static final String PERMISSION = "permission";
	public static final String PERMISSIONS = "permissions";
	public static final String PHOTO = "photo";
	public static final String PHOTOCOUNT = "photoCount";
	public static final String PHOTODETAIL = "photoDetail";
	public static final String PHOTOID = "photoID";
	public static final String PHOTOPERMISSION = "photopermission";
	public static final String PHOTOS = "photos";
	public static final String PHOTOS_ALBUM_ID_IJ = "id";
	public static final String PHOTOS_COMMENT = "photos.comment";
	public static final String PHOTOS_EXIST_IJ = "photos_exist";
	public static final String PHOTOS_IJ = "photos";
	public static final String PHOTOS_LIKE = "photos.like";
	public static final String PHOTOS_THUMB_IJ = "thumb";
	public static final String PHOTOS_URL_IJ = "url";
	/**
	 * PHOTOUPLOADSIZE "PhotoUploadSize" starts upper case, while VIDEOUPLOADSIZE "videoUploadSize"
	 * starts lower case. The two values do not follow one pattern.
	 */
	public static final String PHOTOUPLOADSIZE = "PhotoUploadSize";
	public static final String PHOTO_IJ = "photo";
	public static final String PICTURE = "picture";
	public static final String PLACEHOLDER = "placeholder";
	public static final String PNG = ".png";
	public static final String POINTS = "points";
	public static final String POINTSDETAIL = "pointsDetail";
	public static final String POSITION = "position";
	public static final String POSTED_ON = "posted_on";
	public static final String PREFERENCES = "preferences";
	public static final String PRICE = "price";
	public static final String PRIVACY = "privacy";
	/**
	 * PRIVACYIJ holds "privacy", the same as PRIVACY.
	 */
	public static final String PRIVACYIJ = "privacy";
	public static final String PRIVACY_VALUE = "privacyValue";
	public static final String PRODUCT = "product";
	public static final String PRODUCTID = "product_id";
	public static final String PRODUCTIMAGE = "image";
	/**
	 * PRODUCTNAME "productName" differs only in case from PRODUCT_NAME and VMV_PRODUCTNAME, which
	 * are both "productname".
	 */
	public static final String PRODUCTNAME = "productName";
	public static final String PRODUCTQTY = "product_quantity";
	public static final String PRODUCTS = "products";
	public static final String PRODUCT_AVAILABLE_DATE = "product_available_date";
	public static final String PRODUCT_DETAIL = "productdetail";
	public static final String PRODUCT_NAME = "productname";
	public static final String PRODUCT_STATUS = "product_status";
	public static final String PROFILE = "profile";
	public static final String PROFILEDATA = "profileData";
	public static final String PROFILES = "profiles";
	public static final String PROFILETYPES = "profileTypes";
	/**
	 * PROFILEVIDEO is "profile_video". REMOVE_PROFILE_VIDEO and SETPROFILEVIDEO are camel-case
	 * values built on "ProfileVideo".
	 */
	public static final String PROFILEVIDEO = "profile_video";
	public static final String PROFILE_ACCESS = "profile_access";
	/**
	 * PROFILE_VISITS and WEB_VENDOR_PROFILE_VISITS both hold "profilevisit".
	 */
	public static final String PROFILE_VISITS = "profilevisit";
	public static final String PROPERTIESIJ = "properties";
	public static final String QUANTITY = "quantity";
	public static final String QUERY = "query";
	public static final String RATING = "rating";
	public static final String RATINGS = "ratings";
	public static final String RATING_REVIEWS = "rating_reviews";
	public static final String RAW_DETAIL = "raw_detail";
	public static final String READ = "read";
	public static final String RECALCULATE = "recalculate";
	public static final String RECIPIENT_COUNT = "recipientCount";
	public static final String REGISTRATION = "registration";
	public static final String REGOPT = "regopt";
	public static final String REJECTREQUEST = "rejectRequest";
	public static final String RELATEDCATEGORY = "relatedCategory";
	public static final String RELATEDPRODUCT = "relatedProduct";
	public static final String REMOVE = "remove";
	public static final String REMOVEALBUM = "removeAlbum";
	public static final String REMOVEFRIEND = "removeFriend";
	public static final String REMOVEMEMBER = "removeMember";
	public static final String REMOVEMOOD = "removeMood";
	public static final String REMOVEPHOTO = "removePhoto";
	public static final String REMOVESHIPPINGADDRESS = "removeShippingAddress";
	public static final String REMOVETAG = "removeTag";
	public static final String REMOVEVIDEO = "removeVideo";
	/**
	 * REMOVE_AVATAR and REMOVE_GROUP_AVTAR both hold "removeAvatar". REMOVE_COVER,
	 * REMOVE_GROUP_COVER and WEB_DELETE_GROUP_COVER all hold "removecover", with a lower-case c
	 * that sets it apart from "removeCover".
	 */
	public static final String REMOVE_AVATAR = "removeAvatar";
	public static final String REMOVE_COMMENT = "removeComment";
	public static final String REMOVE_COVER = "removecover";
	public static final String REMOVE_GROUP_AVTAR = "removeAvatar";
	public static final String REMOVE_GROUP_COVER = "removecover";
	public static final String REMOVE_MESSAGE = "removeMessage";
	public static final String REMOVE_PROFILE_VIDEO = "removeProfileVideo";
	public static final String REPLY = "reply";
	public static final String REPLYS = "replys";
	public static final String REPORT = "report";
	public static final String REPORTGROUP = "reportGroup";
	public static final String REPORTTYPE = "reportType";
	/**
	 * REPORT_STREAM holds "streamReport", with the words in the opposite order to the name.
	 */
	public static final String REPORT_STREAM = "streamReport";
	public static final String REQUEST_INVITE = "requestInvite";
	public static final String REQUIRED = "required";
	public static final String RESETPASSWORD = "resetPassword";
	public static final String RESPONSE = "response";
	public static final String RETRIVEUSERNAME = "retriveUsername";
	public static final String REVIEWS = "reviews";
	public static final String REVIEW_ID = "review_id";
	public static final String ROATEPHOTO = "rotatePhoto";
	public static final String SALESDATA = "salesData";
	public static final String SALESPRICE = "salesPrice";
	/**
	 * SALES_STATUS holds "status", so it matches STATUS and the other status names.
	 */
	public static final String SALES_STATUS = "status";
	public static final String SAVEBILLINGADDRESS = "savebillingAddress";
	public static final String SAVEDISCUSSIONWALL = "saveDiscussionWall";
	/**
	 * SAVERATING holds "add_reviewrating", in snake case with an "add" prefix.
	 */
	public static final String SAVERATING = "add_reviewrating";
	public static final String SAVESHIPPINGADDRESS = "saveShippingAddress";
	public static final String SAVEVIDEOINFORMATION = "saveVideoInformation";
	public static final String SAVE_NEW_PRODUCT = "saveNewProduct";
	public static final String SAVE_PROFILE = "saveProfile";
	public static final String SAVE_SHIPMENT_DATA = "saveShipmentData";
	public static final String SAVE_TAX_DATA = "saveTaxData";
	public static final String SCREENS = "screens";
	public static final String SEARCH = "search";
	public static final String SEARCHVIDEO = "searchVideo";
	public static final String SECTION = "section";
	public static final String SELECT = "select";
	public static final String SELECTBOXES = "selectboxes";
	public static final String SELECTED = "selected";
	public static final String SELECTED_CUSTOMFIELDS = "selected_customfields";
	public static final String SELECTSHIPPINGADDRESSFORCART = "selectShippingAddressForCart";
	public static final String SENDMAIL = "sendmail";
	public static final String SENT = "sent";
	public static final String SETADMIN = "setAdmin";
	public static final String SETDEFAULTPHOTOFORALBUM = "setDefaultPhotoForAlbum";
	public static final String SETPHOTOASPROFILEAVATAR = "setPhotoAsProfileAvatar";
	public static final String SETPHOTOCOVER = "setPhotoCover";
	public static final String SETPROFILEVIDEO = "setProfileVideo";
	public static final String SET_PHOTO_CAPTION = "setPhotoCaption";
	public static final String SHAREACTIVITY = "shareActivity";
	public static final String SHAREGROUP = "shareGroup";
	public static final String SHARELINK = "shareLink";
	public static final String SHARE_ACTID = "share_actid";
	public static final String SHIPMENTSDATA = "shipmentData";
	public static final String SHIPMENT_COST = "shipment_cost";
	/**
	 * SHIPMENT_COUNTRY holds the plural "countries", the same word COUNTRY has in singular form.
	 */
	public static final String SHIPMENT_COUNTRY = "countries";
	public static final String SHIPMENT_DESC = "shipment_desc";
	public static final String SHIPMENT_FREE_SHIPMENT = "free_shipment";
	/**
	 * SHIPMENT_ID and VMV_SHIPMENTID both hold "shipmentid".
	 */
	public static final String SHIPMENT_ID = "shipmentid";
	public static final String SHIPMENT_NAME = "shipment_name";
	/**
	 * The start and stop values pair by suffix, so "weight_start".replace("_start", "_stop")
	 * yields "weight_stop". The same holds for the nbproducts, orderamount and zip pairs.
	 */
	public static final String SHIPMENT_NBPRODUCT_START = "nbproducts_start";
	public static final String SHIPMENT_NBPRODUCT_STOP = "nbproducts_stop";
	public static final String SHIPMENT_ORDER_AMOUNT_START = "orderamount_start";
	public static final String SHIPMENT_ORDER_AMOUNT_STOP = "orderamount_stop";
	public static final String SHIPMENT_PACKAGE_FEE = "package_fee";
	/**
	 * SHIPMENT_STATUS holds "published". IS_PUBLISHED, further up, is "is_published".
	 */
	public static final String SHIPMENT_STATUS = "published";
	public static final String SHIPMENT_TAX_NAME = "tax_name";
	public static final String SHIPMENT_WEIGHT_START = "weight_start";
	public static final String SHIPMENT_WEIGHT_STOP = "weight_stop";
	public static final String SHIPMENT_WEIGHT_UNIT = "weight_unit";
	public static final String SHIPMENT_ZIP_START = "zip_start";
	public static final String SHIPMENT_ZIP_STOP = "zip_stop";
	public static final String SHIPPING_FEE = "shipping_fee";
	public static final String SHIPPING_METHOD = "shipping_method";
	public static final String SHIP_TO = "ship_to";
	public static final String SHORTDESC = "short_description";
	public static final String SHOWBUTTON = "showButton";
	public static final String SIZE = "size";
	public static final String SKU = "sku";
	public static final String SLIDER = "slider";
	public static final String SLIDERS = "sliders";
	public static final String SORT = "sort";
	public static final String SORTING = "sorting";
	public static final String SP_CART_COUNT = "cartCount";
	/**
	 * "Set-Cookie" is an HTTP header name, and HTTP treats header names as case-insensitive. Text
	 * such as "set-cookie" names the same header yet fails equals against SP_COOKIES;
	 * equalsIgnoreCase matches it.
	 */
	public static final String SP_COOKIES = "Set-Cookie";
	public static final String SP_DEFAULTAVATAR = "defaultavatar";
	public static final String SP_DEFAULTAVATAR_FEMALE = "defaultavatarfemale";
	/**
	 * SP_DEFAULT_LANDING_SCREEN "defaultLandingScreen" is the camel-case form of
	 * DEFAULT_LANDING_SCREEN "default_landing_screen"; the two are separate strings.
	 */
	public static final String SP_DEFAULT_LANDING_SCREEN = "defaultLandingScreen";
	public static final String SP_FRIEND_NOTIFICATION = "friendNotification";
	public static final String SP_GCM_REGID = "gcmRegId";
	public static final String SP_GLOBAL_NOTIFICATION = "globalNotification";
	public static final String SP_HTTP_ACCESSS_PASSWORD = "httpAccessPassword";
	public static final String SP_HTTP_ACCESSS_USERNAME = "httpAccessUserName";
	public static final String SP_ISLOGOUT = "isLoggedOut";
	public static final String SP_LAST_ACTIVITY_INTENT = "lastActivityIntent";
	public static final String SP_LAST_REQUEST_DATE = "lastRequestDate";
	public static final String SP_LAUNCH_ACTIVITY_INTENT = "launchActivityIntent";
	public static final String SP_LOGGED_IN_USER_DATA = "loggedInUserData";
	public static final String SP_LOGIN_REQ_OBJECT = "loginReqObject";
	public static final String SP_MESSAGE_NOTIFICATION = "messageNotification";
	/**
	 * SP_USERNAME holds "username", the same as USERNAME.
	 */
	public static final String SP_USERNAME = "username";
	public static final String STARTDATE = "startdate";
	public static final String STATE = "state";
	public static final String STATUS = "status";
	public static final String STATUS_HEADER_IJ = "STATUS_HEADER";
	public static final String STEP = "step";
	public static final String STEP_PURCHASE = "step_purchase";
	public static final String STOCK = "stock";
	public static final String STREAM_ACCESS_IJ = "access";
	/**
	 * STREAM_ACTIONSIJ and STREAM_ACTIONS_IJ both hold "actions".
	 */
	public static final String STREAM_ACTIONSIJ = "actions";
	public static final String STREAM_ACTIONS_IJ = "actions";
	public static final String STREAM_ADD_COMMENT = "streamAddComment";
	/**
	 * The STREAM_CAN_ values use the lower-case snake style "can_...", so STREAM_CAN_EDIT_IJ is
	 * "can_edit" while CANEDIT is "canEdit".
	 */
	public static final String STREAM_CAN_CHANGE_FEATURED_IJ = "can_change_featured";
	public static final String STREAM_CAN_CHANGE_PRIVACY_IJ = "can_change_privacy";
	public static final String STREAM_CAN_DELETE_IJ = "can_delete";
	public static final String STREAM_CAN_DELETE_LOCATION_IJ = "can_delete_location";
	public static final String STREAM_CAN_DELETE_MOOD_IJ = "can_delete_mood";
	public static final String STREAM_CAN_DELETE_TAG_IJ = "can_delete_tag";
	public static final String STREAM_CAN_EDIT_IJ = "can_edit";
	public static final String STREAM_CAN_EDIT_LOCATION_IJ = "can_edit_location";
	public static final String STREAM_CAN_HIDE_ALL_FROM_USER_IJ = "can_hide_all_from_user";
	public static final String STREAM_CAN_HIDE_IJ = "can_hide";
	public static final String STREAM_CAN_REPORT_IJ = "can_report";
	public static final String STREAM_LABEL_IJ = "label";
	public static final String STREAM_OPTIONSIJ = "stream_options";
	public static final String STREAM_REMOVE_COMMENT = "streamRemoveComment";
	public static final String SUBBODYIJ = "body";
	public static final String SUBJECT = "subject";
	public static final String SUMMARY = "summary";
	public static final String SYMBOL = "symbol";
	/**
	 * Most TABLE_ values end in "Table", but not all of them. TABLE_USER_DETAILS is
	 * "userDetailstable", with a lower-case t, so endsWith("Table") is false for it.
	 * TABLE_CUSTOM_FILTERS begins with "tbl_" instead.
	 */
	public static final String TABLE_ACTIVITIES = "activitiesTable";
	public static final String TABLE_ADVANCE_SEARCH = "advanceSearchTable";
	public static final String TABLE_ALBUMS_COMMENTS = "albumsCommentsTable";
	public static final String TABLE_ALBUMS_DETAILS = "albumsDetailsTable";
	public static final String TABLE_ALBUM_DETAILS = "albumDetailsTable";
	public static final String TABLE_ALBUM_PHOTOS_DETAIL = "albumPhotosDetailTable";
	public static final String TABLE_ALLALBUMS = "allAlbumsTable";
	public static final String TABLE_ALLEVENTS = "allEventsTable";
	public static final String TABLE_ALLFRIENDS = "allFriendsTable";
	public static final String TABLE_ALLGROUPS = "allGroupsTable";
	public static final String TABLE_ALLMEMBERS = "allMembersTable";
	public static final String TABLE_ALLVIDEOS = "allVideosTable";
	public static final String TABLE_BILLINGADDRESSES = "billingaddresses";
	public static final String TABLE_BILLINGADDRESSFORM = "billingaddressform";
	public static final String TABLE_CUSTOM_FILTERS = "tbl_custom_filters";
	public static final String TABLE_EVENT_ALBUMS = "eventAlbumsTable";
	public static final String TABLE_EVENT_DETAILS = "eventDetailsTable";
	public static final String TABLE_EVENT_FORM = "eventFormTable";
	public static final String TABLE_FRIENDS_FOR_TAG = "friendsForTagTable";
	public static final String TABLE_FRIEND_REQUESTS = "friendRequetsTable";
	public static final String TABLE_GROUPEVENTS = "groupEventsTable";
	public static final String TABLE_GROUP_ACTIVITIES = "groupActivitiesTable";
	public static final String TABLE_GROUP_ALBUMS = "groupAlbumsTable";
	public static final String TABLE_GROUP_ANNOUNCEMENTS = "groupAnnouncementsTable";
	public static final String TABLE_GROUP_ANNOUNCEMENT_DETAILS = "groupAnnouncementDetails";
	public static final String TABLE_GROUP_ANNOUNCEMENT_FILES = "groupAnnouncementFiles";
	public static final String TABLE_GROUP_DETAILS = "groupDetailsTable";
	public static final String TABLE_GROUP_DISCUSSIONS = "groupDiscussionsTable";
	public static final String TABLE_GROUP_DISCUSSION_DETAILS = "groupDiscussionDetails";
	public static final String TABLE_GROUP_DISCUSSION_FILES = "groupDiscussionsFiles";
	public static final String TABLE_GROUP_DISCUSSION_REPLIES = "groupDiscussionsReplies";
	public static final String TABLE_GROUP_FORM = "groupFormTable";
	public static final String TABLE_GROUP_MEMBERS = "groupMembersTable";
	public static final String TABLE_GROUP_VIDEOS = "groupVideosTable";
	public static final String TABLE_IJACTIVITIES = "ijactivitiesTable";
	public static final String TABLE_INBOX_MESSAGES = "inboxMessagesTable";
	public static final String TABLE_INBOX_MESSAGE_CONVERSATIONS = "inboxConversationsTable";
	public static final String TABLE_MESSAGE_CONVERSATIONS = "messageConversationsTable";
	public static final String TABLE_MYALBUMS = "myAlbumsTable";
	public static final String TABLE_MYEVENTS = "myEventsTable";
	public static final String TABLE_MYGROUPS = "myGroupsTable";
	public static final String TABLE_MYVIDEOS = "myVideosTable";
	public static final String TABLE_NOTIFICATIONS = "notificationsTable";
	public static final String TABLE_PASTEVENTS = "pastEventsTable";
	public static final String TABLE_PENDINGEVENTS = "pendingEventsTable";
	public static final String TABLE_PENDINGGROUPS = "pendingGroupsTable";
	public static final String TABLE_PHOTO_TAGS = "photoTagsTable";
	public static final String TABLE_PRIVACY_SETTINGS = "privacySettingsTable";
	public static final String TABLE_PROFILE_DETAILS = "profileDetailsTable";
	/**
	 * TABLE_REGISTRATION holds "registration", the same as REGISTRATION.
	 */
	public static final String TABLE_REGISTRATION = "registration";
	public static final String TABLE_SEARCH_EVENTS = "searchEventsTable";
	public static final String TABLE_SEARCH_GROUPS = "searchGroupsTable";
	public static final String TABLE_SHIPPINGADDRESSFORM = "shippingaddressform";
	public static final String TABLE_TAGGED_USERS = "taggedUserTable";
	public static final String TABLE_USERPROFILE = "userProfileTable";
	public static final String TABLE_USER_DETAILS = "userDetailstable";
	public static final String TABLE_USER_FRIENDS = "userFriendsTable";
	public static final String TABLE_USER_INFORMATION = "userinformationtable";
	public static final String TABLE_VENDOR_ADD_PRODUCT = "vendorAddProductTable";
	/**
	 * TABLE_VENDOR_ADD_SHIPMENT is "AddShipment". It starts upper case and has no "Table" suffix.
	 */
	public static final String TABLE_VENDOR_ADD_SHIPMENT = "AddShipment";
	public static final String TABLE_VENDOR_ADD_TAX = "vendorAddTaxTable";
	public static final String TABLE_VENDOR_POINTS = "vendorPointsTable";
	public static final String TABLE_VENDOR_PRODUCTS = "vendorProductsTable";
	public static final String TABLE_VENDOR_PROFILE = "vendorProfileTable";
	/**
	 * The name mixes cases as TABLE_VENDOR_Profile_VISITS, and Java names are case-sensitive, so
	 * references must use exactly this spelling.
	 */
	public static final String TABLE_VENDOR_Profile_VISITS = "vendorProfileVisitorsTable";
	public static final String TABLE_VENDOR_REVIEW = "vendorReviewTable";
	public static final String TABLE_VENDOR_SELLS = "vendorSellsTable";
	public static final String TABLE_VENDOR_SHIPMENT = "vendorShipmentsTable";
	public static final String TABLE_VENDOR_TAXES = "vendorTaxesTable";
	public static final String TABLE_VIDEOS_CATEGORIES = "videosCategoriesTable";
	public static final String TABLE_VIDEOS_COMMENTS = "videosCommentsTable";
	public static final String TABLE_VIDEO_DETAILS = "videoDetails";
	public static final String TABLE_VIRTUEMART_COUNTRIES = "virtuemartcountries";
	public static final String TABLE_VIRTUEMART_FILTER = "virtuemart_filter";
	public static final String TABLE_VIRTUEMART_STATES = "virtuemartstates";
	public static final String TABLE_WALLORACTIVITIES_COMMENTS = "wallOrActivitiesCommentsTable";
	public static final String TABLE_WALLORACTIVITIES_LIKES = "wallOrActivitiesLikesTable";
	public static final String TAGED = "taged";
	public static final String TAGFRIENDS = "tagFriends";
	/**
	 * TAGS and TAGSCOUNT both hold "tags".
	 */
	public static final String TAGS = "tags";
	public static final String TAGSCOUNT = "tags";
	public static final String TARGET = "target";
	public static final String TASK = "task";
	public static final String TASKDATA = "taskData";
	public static final String TAX = "tax";
	public static final String TAXAMOUNT = "taxAmount";
	public static final String TAXDATA = "taxdata";
	public static final String TAXRULESBILL = "taxrulesbill";
	public static final String TAX_LABEL = "tax_label";
	public static final String TERMS_OF_SERVICE = "termsofservice";
	public static final String TEXT = "text";
	public static final String TEXTAREA = "textarea";
	public static final String THUMB = "thumb";
	public static final String THUMB_AVATAR = "thumb_avatar";
	public static final String THUMB_AVATAR_HEADER_IJ = "THUMB_AVATAR_HEADER";
	public static final String TIME = "time";
	public static final String TIMESTAMP = "timestamp";
	public static final String TITLE = "title";
	public static final String TITLETAG = "titletag";
	public static final String TITLE_ATTACHMENTS_IJ = "TITLE_ATTACHMENTS";
	public static final String TITLE_IJ = "title";
	public static final String TOKEN = "token";
	public static final String TOPICS = "topics";
	public static final String TOTAL = "total";
	public static final String TOTALEVENTS = "totalevents";
	public static final String TOTALFRIENDS = "totalfriends";
	public static final String TOTALGROUP = "totalgroup";
	public static final String TOTALPHOTOS = "totalphotos";
	public static final String TOTALPRICE = "totalprice";
	public static final String TOTALVIDEOS = "totalvideos";
	public static final String TOTAL_SEATS = "total_seats";
	/**
	 * TO_ACTIVITY and TO_INSTANCE are upper-case values equal to their own names.
	 */
	public static final String TO_ACTIVITY = "TO_ACTIVITY";
	public static final String TO_INSTANCE = "TO_INSTANCE";
	public static final String TO_NAME = "to_name";
	/**
	 * The value is upper case. TRUE.equals("true") is false, while Boolean.parseBoolean(TRUE)
	 * returns true because parseBoolean ignores case.
	 */
	public static final String TRUE = "TRUE";
	public static final String TYPE = "type";
	public static final String TYPE1 = "type1";
	public static final String TYPE2 = "type2";
	/**
	 * TYPEID holds "type", the same as TYPE. TYPE1 and TYPE2 are "type1" and "type2", so a
	 * startsWith("type") test matches all four.
	 */
	public static final String TYPEID = "type";
	public static final String UNBLOCK = "unblock";
	public static final String UNFEATURE = "unfeature";
	public static final String UNIGNORE = "unignore";
	public static final String UNIQUEID = "uniqueID";
	public static final String UNLIKE = "unlike";
	public static final String UNPUBLISH = "unpublish";
	public static final String UNPUBLISHGROUP = "unpublishGroup";
	/**
	 * UNREAD is "unRead", with a capital R, while READ is "read".
	 */
	public static final String UNREAD = "unRead";
	public static final String UPDATE = "update";
	public static final String UPDATECART = "updatecart";
	public static final String UPDATEPROVACYACTIVITY = "updatePrivacyActivity";
	public static final String UPDATE_STATUS = "updateStatus";
	public static final String UPLOADFILE = "uploadFile";
	/**
	 * UPLOADGROUPPHOTO "uploadPhoto" and UPLOADPHOTO "uploadphoto" differ only in the case of the
	 * p.
	 */
	public static final String UPLOADGROUPPHOTO = "uploadPhoto";
	public static final String UPLOADPHOTO = "uploadphoto";
	public static final String UPLOADPHOTOALLOWED = "uploadPhotoAllowed";
	public static final String UPLOADVIDEO = "uploadVideo";
	public static final String URL = "url";
	public static final String USER = "user";
	public static final String USERDATA = "userData";
	public static final String USERDETAIL = "userDetail";
	public static final String USERDETAILS = "user_detail";
	public static final String USERID = "userID";
	public static final String USERIDS = "userids";
	public static final String USERNAME = "username";
	public static final String USER_AVATAR = "user_avatar";
	public static final String USER_ID = "user_id";
	public static final String USER_IMAGE = "userimage";
	public static final String USER_LAT = "user_lat";
	public static final String USER_LONG = "user_long";
	public static final String USER_NAME = "user_name";
	public static final String USER_ONLINE = "user_online";
	public static final String USER_PROFILE = "user_profile";
	/**
	 * USER_PROFILE and USER_PROFILE_ACCESS both hold "user_profile", whereas PROFILE_ACCESS is
	 * "profile_access".
	 */
	public static final String USER_PROFILE_ACCESS = "user_profile";
	public static final String USER_STATUS = "user_status";
	/**
	 * This value is a full sentence with spaces and mixed case, unlike the single-word keys around
	 * it, so trimming or case folding it produces a different string.
	 */
	public static final String VALIDATION_MSG = "Please provide Valid credentials";
	public static final String VALUE = "value";
	public static final String VAT_TAX = "vat_tax";
	public static final String VENDOR_FACEBOOK_URL = "fbcommentsUrl";
	public static final String VENDOR_IMAGE = "vendorimage";
	public static final String VENDOR_NAME = "vendorname";
	public static final String VIDEO = "video";
	public static final String VIDEOCATEGORIES = "videoCategories";
	public static final String VIDEOCOUNT = "videoCount";
	public static final String VIDEODATA = "video_data";
	public static final String VIDEOID = "videoID";
	public static final String VIDEOLIST = "videoList";
	/**
	 * VIDEOLikeUploadID has a mixed-case name and holds "id", so it behaves the same as ID.
	 */
	public static final String VIDEOLikeUploadID = "id";
	public static final String VIDEOPERMISSION = "videopermission";
	public static final String VIDEOS = "videos";
	public static final String VIDEOS_COMMENT = "videos.comment";
	public static final String VIDEOS_LINKING = "videos.linking";
	public static final String VIDEOS_TITLE = "video_title";
	public static final String VIDEOUPLOADSIZE = "videoUploadSize";
	public static final String VIDEO_CATEGORYNAME = "categoryName";
	public static final String VIDEO_CATEGORY_ID = "categoryId";
	public static final String VIDEO_DESCRIPTION_IJ = "description";
	public static final String VIDEO_ID = "video_id";
	public static final String VIDEO_LINKING = "videoLinking";
	public static final String VIDEO_LINK_IJ = "link";
	public static final String VIDEO_LINK_URL = "videoLinkUrl";
	public static final String VIDEO_THUMBNAIL_IJ = "thumbnail";
	public static final String VIDEO_UPLOAD = "videoUpload";
	public static final String VIEWCOUNT = "viewcount";
	public static final String VIEWPERMISSION = "viewPermission";
	/**
	 * VIEW_COUNT "viewCount" and VIEWCOUNT "viewcount" differ only in case.
	 */
	public static final String VIEW_COUNT = "viewCount";
	public static final String VIRTUEMART = "virtuemart";
	public static final String VIRTUEMARTCARTPRODUCTS = "virtuemartCartProducts";
	public static final String VIRTUEMARTCATEGORIES = "virtumartCategories";
	public static final String VIRTUEMARTFEATUREDPRODUCTS = "virtuemartFeaturedProducts";
	public static final String VIRTUEMARTLOGINMENU = "virtuemartlogin";
	public static final String VIRTUEMARTORDERS = "virtuemartOrders";
	public static final String VIRTUEMARTPRODUCTDETAILS = "virtuemartProductDetails";
	public static final String VIRTUEMARTPRODUCTREVIEWS = "virtuemartProductReviews";
	public static final String VIRTUEMARTPRODUCTS = "virtuemartProducts";
	public static final String VIRTUEMARTRELATEDCATEGORIES = "virtuemartRelatedCategories";
	public static final String VIRTUEMARTRELATEDPRODUCTS = "virtuemartRelatedProducts";
	public static final String VIRTUEMARTWISHLIST = "virtuemartWishlist";
	public static final String VIRTUMEART_USERID_INFO = "virtuemart_userinfo_id";
	public static final String VMCATEGORYID = "virtuemart_category_id";
	public static final String VMCATEGORYNAME = "category_name";
	public static final String VMCUSTOM_TITLE = "custom_title";
	public static final String VMFIELD_TYPE = "field_type";
	public static final String VMIS_INPUT = "is_input";
	public static final String VMIS_MULTI = "is_multi";
	public static final String VMIS_RADIO = "is_radio";
	public static final String VMORDER = "ijoom_vmorder";
	public static final String VMSHARELINK = "sharelink";
	public static final String VMVENDOR = "vmvendor";
	/**
	 * These values are VMVENDOR plus a dot and a suffix. VMVENDOR + ".productaddition" is a
	 * constant expression, so it is interned and equal to VMVENDOR_PRODUCTADDITION even under ==.
	 */
	public static final String VMVENDOR_PRODUCTADDITION = "vmvendor.productaddition";
	public static final String VMVENDOR_PRODUCTEDITION = "vmvendor.productedition";
	public static final String VMVENDOR_VENDORUPDATE = "vmvendor.vendorupdate";
	public static final String VMV_CALCID = "calc_id";
	/**
	 * The VMV_ values repeat plain keys from elsewhere in the list: "canDelete", "comment",
	 * "price", "rating", "productname" and "user".
	 */
	public static final String VMV_CAN_DELETE = "canDelete";
	public static final String VMV_COMMENT = "comment";
	public static final String VMV_DELETEPRODUCTPRICE = "formprice";
	public static final String VMV_PRODUCTID = "productid";
	public static final String VMV_PRODUCTNAME = "productname";
	public static final String VMV_PRODUCTPRICE = "price";
	public static final String VMV_PROFILE_VISITORSDATE = "date";
	public static final String VMV_RATING = "rating";
	public static final String VMV_SHIPMENTID = "shipmentid";
	public static final String VMV_USERNAME = "user";
	public static final String VMV_VISITORSID = "visitorid";
	/**
	 * VM_DATA, VM_FULL and VM_THUMB hold "data", "full" and "thumb", the same values as DATA, FULL
	 * and THUMB.
	 */
	public static final String VM_ADDITIONAL = "additional";
	public static final String VM_COMBINATION = "combination";
	public static final String VM_DATA = "data";
	public static final String VM_FULL = "full";
	public static final String VM_MAIN = "main";
	public static final String VM_THUMB = "thumb";
	public static final String VOTE = "vote";
	public static final String WAITING = "waiting";
	public static final String WALL = "wall";
	public static final String WALLID = "wallID";
	public static final String WALLPERMISSION = "wallpermission";
	/**
	 * WALLPOST_USERID holds "userID", the same as USERID.
	 */
	public static final String WALLPOST_USERID = "userID";
	public static final String WEBM = "webm";
	public static final String WEBURL = "weburl";
	/**
	 * The WEB_ values are mostly camel case and start with a verb. Several repeat literals of
	 * non-WEB names: WEB_GET_ACTIVITIES equals GET_ACTIVITIES, and WEB_LEAVE_GROUP equals
	 * LEAVEGROUP.
	 */
	public static final String WEB_ACCEPT_FRIEND_REQUEST = "acceptFriendRequets";
	public static final String WEB_ACCEPT_GROUP_INVITE = "acceptGroupInvite";
	public static final String WEB_ACCEPT_PENDINGEVENT = "acceptPendingEvent";
	public static final String WEB_ACCEPT_PENDING_GROUP = "acceptPendingGroup";
	public static final String WEB_ADD_EDIT_ANNOUNCEMENT = "addEditAnnouncement";
	public static final String WEB_ADD_EDIT_DISCUSSION = "addEditDiscussion";
	public static final String WEB_ADD_EDIT_DISCUSSION_REPLY = "addEditDiscussionReply";
	public static final String WEB_ADD_EDIT_PHOTO_DESCRIPTION = "addEditPhotoDescription";
	/**
	 * WEB_ADD_FRIEND "addFriend" differs only in case from ADDFRIEND "addfriend".
	 */
	public static final String WEB_ADD_FRIEND = "addFriend";
	public static final String WEB_ADD_PHOTO_TAGS = "addPhotoTags";
	public static final String WEB_ADD_TO_CART = "addToCart";
	public static final String WEB_ADD_VIDEO_TAGS = "addVideoTags";
	public static final String WEB_APPROVE_EVENT_MEMBER = "approveEventMember";
	public static final String WEB_APPROVE_GROUP_MEMBER = "approveGroupMember";
	public static final String WEB_AUTOLOGIN = "autologin";
	public static final String WEB_BAN_FRIEND = "banFriend";
	public static final String WEB_BAN_GROUP_MEMBER = "banGroupMember";
	public static final String WEB_BLOCK_EVENT_MEMBER = "blockEventMember";
	public static final String WEB_BLOCK_FRIEND = "blockFriend";
	public static final String WEB_BLOCK_GROUP_MEMBER = "blockGroupMember";
	public static final String WEB_BLOCK_MEMBER = "blockMember";
	public static final String WEB_CANCEL_FRIEND_REQUEST = "cancelFriendRequest";
	public static final String WEB_CRAWL_LINK = "crawlLink";
	public static final String WEB_CREATE_ALBUM = "createAlbum";
	public static final String WEB_CREATE_EDIT_ANNOUNCEMENT = "createEditAnnouncement";
	public static final String WEB_CREATE_EDIT_DISCUSSION = "createEditDiscussion";
	public static final String WEB_CREATE_REVIEW = "createreview";
	/**
	 * WEB_DASPLAY_TAX holds "displayTaxData", which has the same shape as "displayShipmentData" in
	 * WEB_GET_SHIPMENTS.
	 */
	public static final String WEB_DASPLAY_TAX = "displayTaxData";
	public static final String WEB_DELETE_GROUP_COVER = "removecover";
	public static final String WEB_DELETE_PRODUCT = "deleteProduct";
	public static final String WEB_DELETE_REVIEW = "deleteReview";
	public static final String WEB_DELETE_SHIPMENT = "deleteShipment";
	public static final String WEB_DELETE_TAX = "deleteTax";
	public static final String WEB_EDIT_ALBUM_COMMENTS = "editAlbumComments";
	public static final String WEB_EDIT_GROUP_FORM = "editGroupForm";
	public static final String WEB_EDIT_PHOTOS_COMMENTS = "editPhotosComments";
	public static final String WEB_EDIT_VIDEO_COMMENTS = "editVideoComments";
	public static final String WEB_EDIT_VIDEO_DETAILS = "editVideoDetails";
	public static final String WEB_EDIT_WALLORACTIVITIES_COMMENTS = "editWallOrActivitiesComments";
	public static final String WEB_FEATURED_FRIEND = "setFeaturedFriend";
	public static final String WEB_GET_ACTIVITIES = "getActivities";
	public static final String WEB_GET_ADVANCE_SEARCH_DATA = "getAdvanceSearchData";
	/**
	 * WEB_GET_ALBUMS_LIST is "getMyAlbumsList", and WEB_GET_MYALBUMS "getMyAlbums" is a prefix of
	 * it. startsWith("getMyAlbums") is true for both.
	 */
	public static final String WEB_GET_ALBUMS_LIST = "getMyAlbumsList";
	public static final String WEB_GET_ALBUM_COMMENTS = "getAlbumComments";
	public static final String WEB_GET_ALBUM_DETAILS = "getAlbumDetails";
	public static final String WEB_GET_ALBUM_PHOTOS_DETAIL = "getAlbumPhotosDetail";
	public static final String WEB_GET_ALLALBUMS = "getAllAlbums";
	public static final String WEB_GET_ALLEVENTS = "getAllEvents";
	public static final String WEB_GET_ALLFRIENDS = "getAllFriends";
	public static final String WEB_GET_ALLFRIENDS_REQUESTS = "getAllFriendRequests";
	public static final String WEB_GET_ALLGROUPS = "getAllGroups";
	public static final String WEB_GET_ALLMEMBERS = "getAllMembers";
	public static final String WEB_GET_ALLVIDEOS = "getAllVideos";
	public static final String WEB_GET_BILLING_ADDRESS = "getBillingAddress";
	public static final String WEB_GET_CART_DETAILS = "getCartDetails";
	public static final String WEB_GET_CART_STATUS = "getCartStatus";
	public static final String WEB_GET_CATEGORIES = "getCategories";
	public static final String WEB_GET_CONFIGURATION = "getConfiguration";
	public static final String WEB_GET_CONVERSATIONS = "getConversations";
	public static final String WEB_GET_EVENT_ALBUMS = "getEventAlbums";
	public static final String WEB_GET_EVENT_CATEGORIES = "getEventCategories";
	public static final String WEB_GET_EVENT_DETAIL = "getEventDetails";
	public static final String WEB_GET_EVENT_FORM = "getEventForm";
	public static final String WEB_GET_EVENT_INVITATIONS = "getEventInvitations";
	public static final String WEB_GET_EVENT_MEMBERS = "getEventMembers";
	public static final String WEB_GET_EVENT_VIDEOS = "getEventVideos";
	public static final String WEB_GET_FRIENDLIST = "getFriendlist";
	public static final String WEB_GET_GETFILTERFIELDS = "getFilterFields";
	public static final String WEB_GET_GROUPEVENTS = "getGroupEvents";
	public static final String WEB_GET_GROUP_ALBUMS = "getGroupAlbums";
	public static final String WEB_GET_GROUP_ANNOUNCEMENTS = "getGroupDiscussions";
	public static final String WEB_GET_GROUP_ANNOUNCEMENT_DETAILS = "getGroupAnnouncementDetail";
	public static final String WEB_GET_GROUP_ANNOUNCEMENT_FILES = "getGroupAnnouncementFiles";
	public static final String WEB_GET_GROUP_BAN_MEMBERS = "getGroupBanMembers";
	public static final String WEB_GET_GROUP_DETAIL = "getGroupDetails";
	public static final String WEB_GET_GROUP_DISCUSSIONS = "getGroupDiscussions";
	public static final String WEB_GET_GROUP_DISCUSSION_DETAIL = "getGroupDiscussionDetail";
	public static final String WEB_GET_GROUP_DISCUSSION_REPLIES = "getGroupDiscussionReplies";
	public static final String WEB_GET_GROUP_FORM = "getGroupForm";
	public static final String WEB_GET_GROUP_INVITATIONS = "getGroupInvitations";
	public static final String WEB_GET_GROUP_MEMBERS = "getGroupMembers";
	public static final String WEB_GET_GROUP_VIDEOS = "getGroupVideos";
	public static final String WEB_GET_INBOX_MESSAGES = "getInboxMessages";
	public static final String WEB_GET_MYALBUMS = "getMyAlbums";
	public static final String WEB_GET_MYEVENTS = "getMyEvents";
	public static final String WEB_GET_MYGROUPS = "getMyGroups";
	public static final String WEB_GET_MYVIDEOS = "getMyVideos";
	public static final String WEB_GET_MY_POINTS = "getMyPoints";
	public static final String WEB_GET_MY_PRODUCTS = "getMyProducts";
	public static final String WEB_GET_MY_REVIEWS = "getMyReviews";
	public static final String WEB_GET_MY_SELLS = "getMySells";
	public static final String WEB_GET_MY_STATS = "getMyStats";
	public static final String WEB_GET_NOTIFICATIONS = "getNotifications";
	public static final String WEB_GET_ORDERS = "getOrders";
	public static final String WEB_GET_PASTEVENTS = "getPastEvents";
	public static final String WEB_GET_PENDINGEVENTS = "getPendingEvents";
	public static final String WEB_GET_PENDINGGROUPS = "getPendingGroups";
	public static final String WEB_GET_PENDING_VIDEOS = "getPendingVideos";
	public static final String WEB_GET_PRIVACY_SETTINGS = "getPrivacySettings";
	public static final String WEB_GET_PRODUCTS = "getProducts";
	public static final String WEB_GET_PRODUCT_DETAILS = "getProductDetails";
	public static final String WEB_GET_PRODUCT_FORM = "getProductForm";
	public static final String WEB_GET_PRODUCT_REVIEWS = "getProductReviews";
	public static final String WEB_GET_SEARCHED_MEMBERS = "getSearchedMembers";
	public static final String WEB_GET_SEARCHED_PRODUCTS = "getSearchedProducts";
	public static final String WEB_GET_SEARCH_GROUP = "getSearchGroup";
	/**
	 * WEB_GET_SHIPMENTS holds "displayShipmentData" rather than a "get" value, and equals
	 * DISPLAY_SHIPMENT.
	 */
	public static final String WEB_GET_SHIPMENTS = "displayShipmentData";
	public static final String WEB_GET_SHIPMENTS_FORM = "getShipmentForm";
	public static final String WEB_GET_SHIPPING_ADDRESS = "getShippingAddress";
	public static final String WEB_GET_TAX_FORM = "getTaxForm";
	public static final String WEB_GET_TERMS_CONDITION = "getTermsCondition";
	public static final String WEB_GET_USER_ALBUMS = "getUserAlbums";
	public static final String WEB_GET_USER_EVENTS = "getUserEvents";
	public static final String WEB_GET_USER_PROFILE = "getUserProfile";
	public static final String WEB_GET_USER_VIDEOS = "getUserVideos";
	public static final String WEB_GET_VENDOR_PROFILE = "getVendorProfile";
	public static final String WEB_GET_VIDEO_CATEGORIES = "getVideoCategories";
	public static final String WEB_GET_VIDEO_COMMENTS = "getVideoComments";
	public static final String WEB_GET_VIDEO_DETAILS = "getVideoDetails";
	public static final String WEB_GET_WALLORACTIVITIES_COMMENTS = "getWallOrActivitiesComments";
	public static final String WEB_GET_WALLORACTIVITIES_LIKES = "getWallOrActivitiesLikes";
	public static final String WEB_IGNORE_EVENT_MEMBERS = "ignoreEventMembes";
	public static final String WEB_IGNORE_FRIEND = "ignoreFriend";
	public static final String WEB_IGNORE_MEMBER = "ignoreMember";
	public static final String WEB_INITE_FRIENDS = "inviteFriends";
	public static final String WEB_INVITE_FRIENDS_TO_GROUP = "inviteFriendsToGroup";
	public static final String WEB_JOIN_GROUP = "joinGroup";
	public static final String WEB_LEAVE_GROUP = "leaveGroup";
	/**
	 * Each like value pairs with an unlike value that is "un" plus the same text, keeping its
	 * case. "un" + WEB_LIKE_ALBUM gives "unlikealbum", which equals WEB_UNLIKE_ALBUM, and "un" +
	 * WEB_LIKE_EVENT gives "unlikeEvent", which equals WEB_UNLIKE_EVENT.
	 */
	public static final String WEB_LIKE_ALBUM = "likealbum";
	public static final String WEB_LIKE_COMMENT = "likeComment";
	public static final String WEB_LIKE_EVENT = "likeEvent";
	public static final String WEB_LIKE_PROFILE = "likeprofile";
	public static final String WEB_LIKE_VIDEO = "likeVideo";
	public static final String WEB_LIKE_WALL = "likewall";
	public static final String WEB_LOCK_UNLOCK_DISCUSSION = "lockUnlockDiscussion";
	public static final String WEB_PERFORM_FACEBOOK_LOGIN = "performFacebookLogin";
	public static final String WEB_PERFORM_LOGIN = "performLogin";
	public static final String WEB_PHOTO_TAGES = "getPhotoTags";
	public static final String WEB_REJECT_FRIEND_REQUEST = "rejectFriendRequets";
	public static final String WEB_REJECT_GROUP_INVITE = "rejectGroupInvite";
	public static final String WEB_REJECT_GROUP_MEMBER = "rejectGroupMember";
	public static final String WEB_REJECT_PENDINGEVENT = "rejectPendingEvent";
	public static final String WEB_REJECT_PENDING_GROUP = "rejectPendingGroup";
	/**
	 * WEB_REMOVE_ALBUM "removealbum" differs only in case from REMOVEALBUM "removeAlbum".
	 * WEB_REMOVE_ALBUM_PHOTO is "removealbumPhoto".
	 */
	public static final String WEB_REMOVE_ALBUM = "removealbum";
	public static final String WEB_REMOVE_ALBUM_COMMENTS = "removeAlbumComments";
	public static final String WEB_REMOVE_ALBUM_PHOTO = "removealbumPhoto";
	public static final String WEB_REMOVE_ANNOUNCEMENT = "removeAnnouncement";
	public static final String WEB_REMOVE_DISCUSSION = "removeDiscussion";
	public static final String WEB_REMOVE_DISCUSSION_REPLY = "removeDiscussionReply";
	public static final String WEB_REMOVE_EVENT = "removeEvent";
	public static final String WEB_REMOVE_EVENT_COVER = "removeEventCover";
	public static final String WEB_REMOVE_EVENT_MEMBER = "removeEventMember";
	public static final String WEB_REMOVE_FILE = "removeFile";
	public static final String WEB_REMOVE_GROUP = "removeGroup";
	public static final String WEB_REMOVE_GROUP_MEMBER = "removeGroupMember";
	public static final String WEB_REMOVE_MESSAGE = "removeMessage";
	public static final String WEB_REMOVE_PHOTOS_COMMENTS = "removePhotosComments";
	public static final String WEB_REMOVE_PHOTO_TAGS = "removePhotoTags";
	public static final String WEB_REMOVE_PROFILE = "removeProfile";
	public static final String WEB_REMOVE_PROFILE_AVATAR = "removeProfileAvatar";
	public static final String WEB_REMOVE_PROFILE_COVER = "removeProfileCover";
	public static final String WEB_REMOVE_PROFILE_VIDEO = "removeProfileVideo";
	public static final String WEB_REMOVE_VIDEO = "removeVideo";
	public static final String WEB_REMOVE_VIDEO_COMMENTS = "removeVideoComments";
	public static final String WEB_REMOVE_WALLORACTIVITIES = "removeWallOrActivities";
	public static final String WEB_REMOVE_WALLORACTIVITIES_COMMENTS = "removeWallOrActivitiesComments";
	public static final String WEB_REPORT_ACTIVITY = "reportActivity";
	public static final String WEB_REPORT_ALBUM = "reportAlbum";
	public static final String WEB_REPORT_EVENT = "reportEvent";
	public static final String WEB_REPORT_GROUP = "reportGroup";
	public static final String WEB_REPORT_PHOTO = "reportPhoto";
	public static final String WEB_REPORT_PROFILE = "reportProfile";
	public static final String WEB_REPORT_VIDEO = "reportVideo";
	public static final String WEB_ROTATE_LEFT = "rotateLeft";
	/**
	 * WEB_SAVE_BILLING_ADDRESS is "saveBillingFormAddress" and SAVEBILLINGADDRESS is
	 * "savebillingAddress". They differ in both wording and case.
	 */
	public static final String WEB_SAVE_BILLING_ADDRESS = "saveBillingFormAddress";
	public static final String WEB_SAVE_PRIVACY_SETTINGS = "savePrivacySettings";
	public static final String WEB_SAVE_PRODUCT = "saveProduct";
	public static final String WEB_SAVE_TAXDATA = "saveTaxData";
	public static final String WEB_SEARCH_EVENTS = "searchEvents";
	public static final String WEB_SEND_MESSAGE = "sendMessage";
	public static final String WEB_SET_AS_ADMIN = "setAsAdmin";
	public static final String WEB_SET_AS_ADMIN_EVENT_MEMBER = "setAsEventAdmin";
	/**
	 * WEB_SET_AS_COVERPIC "setascoverpic" and WEB_SET_AS_PROFILEPIC "setasprofilepic" are all
	 * lower case, while WEB_SET_AS_PROFILE_VIDEO is "setAsProfileVideo".
	 */
	public static final String WEB_SET_AS_COVERPIC = "setascoverpic";
	public static final String WEB_SET_AS_PROFILEPIC = "setasprofilepic";
	public static final String WEB_SET_AS_PROFILE_VIDEO = "setAsProfileVideo";
	public static final String WEB_SET_EVENT_COVER = "setEventCover";
	public static final String WEB_SET_GROUP_AVATAR = "setGroupAvatar";
	public static final String WEB_SET_GROUP_COVER = "setGroupCover";
	public static final String WEB_SET_PROFILE_COVER = "setProfileCover";
	public static final String WEB_SUBMIT_NEW_EVENT = "submitNewEvent";
	public static final String WEB_SUBMIT_NEW_GROUP = "submitNewGroup";
	public static final String WEB_SUBMIT_NEW_USER = "submitNewUser";
	public static final String WEB_TAGGED_FRIENDS = "getTaggedFriends";
	/**
	 * WEB_UNFRIEND is "unFriend", with a capital F, while REMOVEFRIEND is "removeFriend".
	 */
	public static final String WEB_UNFRIEND = "unFriend";
	public static final String WEB_UNLIKE_ALBUM = "unlikealbum";
	public static final String WEB_UNLIKE_ALBUM_PHOTO = "unlikeAlbumPhoto";
	public static final String WEB_UNLIKE_COMMENT = "unlikeComment";
	public static final String WEB_UNLIKE_EVENT = "unlikeEvent";
	public static final String WEB_UNLIKE_PROFILE = "unlikeprofile";
	public static final String WEB_UNLIKE_VIDEO = "unlikeVideo";
	public static final String WEB_UNLIKE_WALL = "unlikewall";
	public static final String WEB_UNPUBLISH_GROUP = "unpublishGroup";
	public static final String WEB_UPDATE_CART_DETAILS = "updateCartDetails";
	public static final String WEB_UPDATE_EVENT_STATUS = "updateEventStatus";
	public static final String WEB_UPDATE_ORDER_STATUS = "updateOrderStatus";
	public static final String WEB_UPDATE_PROFILE = "updateProfile";
	public static final String WEB_UPLOAD_ALBUM_PHOTOS = "uploadAlbumPhotos";
	public static final String WEB_UPLOAD_FILE_GROUP = "uploadFileInGroup";
	public static final String WEB_UPLOAD_VIDEO_FILE = "uploadVideoFile";
	public static final String WEB_UPLOAD_VIDEO_LINK = "uploadVideoLink";
	public static final String WEB_USER_DETAILS = "getUserDetails";
	public static final String WEB_USER_INFO = "getUserInfo";
	public static final String WEB_VENDOR_PROFILE_VISITS = "profilevisit";
	public static final String WEB_WRITE_ALBUM_COMMENTS = "writeAlbumComments";
	public static final String WEB_WRITE_VIDEO_COMMENTS = "writeVideoComments";
	public static final String WEB_WRITE_WALLORACTIVITIES_COMMENTS = "writeWallOrActivitiesComments";
	/**
	 * WITHLIMIT is "withLimit", and LIMIT is "limit". A case-sensitive contains("limit") check is
	 * false for WITHLIMIT.
	 */
	public static final String WITHLIMIT = "withLimit";
	public static final String WRITE = "write";
	/**
	 * ZIPCODE is "zipcode". The shipment zip values are "zip_start" and "zip_stop", so
	 * startsWith("zip") matches all three.
	 */
	public static final String ZIPCODE = "zipcode";

}
