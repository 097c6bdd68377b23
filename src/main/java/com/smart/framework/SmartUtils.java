/*
 * Static helpers that screens call for dialogs, toasts, snackbars, pickers, date text and small
 * checks. Loading and progress dialogs live in static fields, and showing one dismisses the
 * previous one of its kind; the matching hide call dismisses it later. Form dialogs are built in
 * code with form() and addField(). They pass their entries to a listener interface only when OK is
 * pressed; Cancel calls nothing. Option lists for spinners and multi-choice dialogs are JSON
 * arrays whose entries are either objects with a value and a label key, or plain strings; label()
 * and toJSONArray() serve both. Dates are parsed and printed with SimpleDateFormat in Locale.US,
 * and text that does not parse falls back instead of throwing.
 */
package com.smart.framework;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.smart.common.AnnouncementAndDiscussionListener;
import com.smart.customviews.CustomClickListener;
import com.smart.customviews.SmartDatePickerView;
import com.soltadex.socialcenterbtf.JomConfigurations;
import com.soltadex.socialcenterbtf.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: dialogs and messages, pickers, dates and small checks.
 */
public class SmartUtils {

	/**
	 * Static so a hide call from any screen reaches the dialog that a show call created.
	 */
	private static ProgressDialog loadingDialog, progressDialog;

	/**
	 * Process-wide flag that one screen sets and another reads through the accessors below. It is
	 * not persisted and resets when the process restarts.
	 */
	private static boolean isReloadRequired;

	/**
	 * Group 1 is the 11-character id after watch?…v=, embed/, v/, shorts/ or youtu.be/. For
	 * example, youtube.com/watch?x=1&v=ABCDEFGHIJK gives ABCDEFGHIJK.
	 */
	private static final Pattern YOUTUBE_ID = Pattern.compile("(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([\\w-]{11})");

	public static void showLoadingDialog(Context context) {
		// Dismisses any earlier loading dialog first, so repeated shows leave one on screen.
		hideLoadingDialog();
		loadingDialog = new ProgressDialog(context);
		// The user cannot dismiss it, so each show needs a matching hideLoadingDialog call, on
		// error paths as well.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	public static void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	public static void showProgressDialog(Context context, String message, boolean isCancelable) {
		hideProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(isCancelable);
		progressDialog.show();
	}

	public static void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public static void ting(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void tong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showSnackBar(Context context, String message, int length) {
		// context must be a SmartActivity or the cast throws. The snackbar attaches to that
		// activity's content root and is handed back to it.
		Snackbar snackbar = Snackbar.make(((SmartActivity) context).getSnackBarContainer(), message, length);
		snackbar.show();
		((SmartActivity) context).setSnackbar(snackbar);
	}

	/**
	 * Shows the dialog at once and returns it. Each button forwards the dialog and button id to
	 * the matching listener method, and the dialog closes after the click.
	 */
	public static AlertDialog getConfirmDialog(Context context, String title, String message, String positive, String negative, boolean isCancelable, final AlertMagnatic listener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(isCancelable)
				.setPositiveButton(positive, (dialog, id) -> listener.PositiveMethod(dialog, id))
				.setNegativeButton(negative, (dialog, id) -> listener.NegativeMethod(dialog, id)).show();
	}

	public static AlertDialog getOKDialog(Context context, String title, String message, String button, boolean isCancelable, final AlertNeutral listener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(isCancelable)
				.setNeutralButton(button, (dialog, id) -> listener.NeutralMathod(dialog, id)).show();
	}

	/**
	 * Asks for a title, a message and whether members may upload files ("1"/"0").
	 */
	public static AlertDialog getAnnouncementOrDiscussionCreateDialog(Context context, String header, String title, String message, String filePermission, final AnnouncementAndDiscussionListener listener) {
		// Title and message prefill the fields and may be empty.
		LinearLayout form = form(context);
		final EditText edtTitle = addField(form, R.string.core_title, title);
		final EditText edtMessage = addField(form, R.string.core_message, message);
		final CheckBox chkFiles = new CheckBox(context);
		chkFiles.setText(R.string.core_allow_file_upload);
		// Only the exact string "1" checks the box; null or any other value leaves it unchecked.
		chkFiles.setChecked("1".equals(filePermission));
		form.addView(chkFiles);
		// OK passes the trimmed title and message plus "1" or "0"; Cancel closes without calling
		// the listener.
		return new AlertDialog.Builder(context).setTitle(header).setView(form)
				.setPositiveButton(android.R.string.ok, (dialog, id) -> listener.onClick(edtTitle.getText().toString().trim(),
						edtMessage.getText().toString().trim(), chkFiles.isChecked() ? "1" : "0"))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void ShowImageDialog(Context context, String url) {
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		// AQuery loads the url into the view asynchronously; the two true flags turn on its memory
		// and file caches.
		new AQuery(context).id(image).image(url, true, true);
		Dialog dialog = new Dialog(context);
		dialog.setContentView(image);
		dialog.show();
	}

	/**
	 * Lists the privacy labels (R.array.wall_post_type) and passes the chosen label.
	 */
	public static void ShowPrivacyDialog(Context context, final PrivacyListener listener) {
		final String[] labels = context.getResources().getStringArray(R.array.wall_post_type);
		new AlertDialog.Builder(context).setTitle(R.string.core_privacy)
				.setItems(labels, (dialog, which) -> listener.onClick(labels[which])).show();
	}

	/**
	 * Edits a stream row's text (its body's "content"); passes the row id, the new text and the
	 * row position.
	 */
	public static void editPostDialog(Context context, ContentValues row, final int position, boolean isCancelable, final EditPostListener listener) {
		String text = "";
		try {
			// body is JSON text whose "content" is HTML, and Html.fromHtml turns it into plain
			// text for editing. A missing or malformed body is caught and leaves the field empty.
			text = Html.fromHtml(new JSONObject(row.getAsString("body")).optString("content")).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String id = row.getAsString("id");
		LinearLayout form = form(context);
		final EditText edtPost = addField(form, R.string.core_message, text);
		// OK passes the row id, the trimmed text and the caller's list position unchanged.
		new AlertDialog.Builder(context).setTitle(R.string.core_edit_post).setView(form).setCancelable(isCancelable)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onClick(id, edtPost.getText().toString().trim(), position))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Picks a report category (from the configuration) and a message.
	 */
	public static void reportDialog(Context context, boolean isCancelable, final ReportListener listener) {
		// A null configuration list gives an empty spinner.
		List<String> types = JomConfigurations.getReportType() == null ? new ArrayList<String>() : JomConfigurations.getReportType();
		LinearLayout form = form(context);
		final Spinner spnType = new Spinner(context);
		spnType.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, types));
		form.addView(spnType);
		final EditText edtMessage = addField(form, R.string.core_report_hint, "");
		// With no item selected, the category is passed as an empty string.
		new AlertDialog.Builder(context).setTitle(R.string.core_report).setView(form).setCancelable(isCancelable)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onClick(
						spnType.getSelectedItem() == null ? "" : spnType.getSelectedItem().toString(), edtMessage.getText().toString().trim()))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Asks how to add a video: 0 = link, 1 = upload.
	 */
	public static void ShowUploadVideoDialog(Context context, final UploadVideoListener listener) {
		new AlertDialog.Builder(context).setItems(R.array.core_video_sources, (dialog, which) -> listener.onClick(which)).show();
	}

	/**
	 * Date picker opened on current (in format); the chosen date goes back in format.
	 */
	public static void getDateDialog(Context context, String current, boolean isBirthDate, final CustomClickListener listener, final String format) {
		// Starts from the parsed current date, or from today when current is missing or does not
		// match format.
		final Calendar cal = toCalendar(current, format);
		new SmartDatePickerView(context, (view, year, month, day) -> {
			// month is 0-based from the picker, and Calendar.set expects the same, so it passes
			// through unchanged. The time of day keeps its value from current.
			cal.set(year, month, day);
			listener.onClick(new SimpleDateFormat(format, Locale.US).format(cal.getTime()));
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), isBirthDate).show();
	}

	/**
	 * Opens a date picker, then a 24-hour time picker once a date is set. The listener fires only
	 * after both, with the result in format.
	 */
	public static void getDateTimeDialog(final Context context, String current, final CustomClickListener listener, final String format) {
		final Calendar cal = toCalendar(current, format);
		new DatePickerDialog(context, (view, year, month, day) -> {
			cal.set(year, month, day);
			new TimePickerDialog(context, (timeView, hour, minute) -> {
				// Seconds and milliseconds keep their earlier value, which shows only if format
				// prints them.
				cal.set(Calendar.HOUR_OF_DAY, hour);
				cal.set(Calendar.MINUTE, minute);
				listener.onClick(new SimpleDateFormat(format, Locale.US).format(cal.getTime()));
			}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Checks the options (a JSON array of {value,...}) whose values are in current; passes the
	 * chosen values joined with ",".
	 */
	public static void getMultiSelectionDialog(Context context, String caption, String optionsJson, String current, final CustomClickListener listener) {
		JSONArray options = toJSONArray(optionsJson);
		// Splits on commas with any surrounding spaces, so "a, b" and "a,b" both give [a, b]. A
		// null or empty current gives [""], which matches only an option whose value is empty.
		List<String> selected = Arrays.asList((current == null ? "" : current).split("\\s*,\\s*"));
		final String[] values = new String[options.length()];
		String[] labels = new String[options.length()];
		final boolean[] checked = new boolean[options.length()];
		for (int i = 0; i < options.length(); i++) {
			JSONObject option = options.optJSONObject(i);
			// A plain string entry is both value and label. An object entry takes "value" and gets
			// its label from label().
			values[i] = option == null ? options.optString(i) : option.optString("value");
			labels[i] = option == null ? values[i] : label(option);
			checked[i] = selected.contains(values[i]);
		}
		// The multi-choice callback updates checked in place as boxes change, and OK reads it.
		// Cancel sends nothing, so the changes are dropped.
		new AlertDialog.Builder(context).setTitle(caption)
				.setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					StringBuilder result = new StringBuilder();
					for (int i = 0; i < values.length; i++) {
						if (checked[i]) {
							// Joins in option order, not click order: with values a, b, c and a
							// and c checked, the result is "a,c". Nothing checked gives "".
							result.append(result.length() == 0 ? "" : ",").append(values[i]);
						}
					}
					listener.onClick(result.toString());
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Spinner adapter over option labels, in the options' order; the default position is the
	 * option whose value is the field's value.
	 */
	public static class MyCustomAdapter extends ArrayAdapter<String> {

		/**
		 * Index into labels; the adapter only stores it and does not select it.
		 */
		private final int defaultPosition;

		public MyCustomAdapter(Context context, List<String> labels, int defaultPosition) {
			super(context, android.R.layout.simple_spinner_item, labels);
			setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.defaultPosition = defaultPosition;
		}

		public int getDefaultPosition() {
			return defaultPosition;
		}
	}

	public static MyCustomAdapter getSpinnerAdapter(Context context, ContentValues field) {
		// Reads the field's options text and current value; options that do not parse give an
		// empty adapter.
		return getSpinnerAdapter(context, toJSONArray(field.getAsString("options")), field.getAsString("value"));
	}

	public static MyCustomAdapter getSpinnerAdapter(Context context, JSONArray options) {
		// No value is given, so the default position stays 0.
		return getSpinnerAdapter(context, options, null);
	}

	private static MyCustomAdapter getSpinnerAdapter(Context context, JSONArray options, String value) {
		ArrayList<String> labels = new ArrayList<String>();
		int defaultPosition = 0;
		for (int i = 0; i < options.length(); i++) {
			JSONObject option = options.optJSONObject(i);
			labels.add(option == null ? options.optString(i) : label(option));
			// Only object entries can match value. With duplicates the last match wins; with no
			// match the first option, 0, is the default.
			if (option != null && value != null && value.equals(option.optString("value"))) {
				defaultPosition = i;
			}
		}
		return new MyCustomAdapter(context, labels, defaultPosition);
	}

	/**
	 * The elements of a JSON array text, or null when the text is not an array.
	 */
	public static String[] getStringArray(String json) {
		try {
			// Null or non-array text makes the constructor throw, so the catch returns null rather
			// than an empty array.
			JSONArray array = new JSONArray(json);
			String[] strings = new String[array.length()];
			for (int i = 0; i < strings.length; i++) {
				strings[i] = array.getString(i);
			}
			return strings;
		} catch (Exception e) {
			return null;
		}
	}

	public static void setIsReloadRequired(boolean reloadRequired) {
		isReloadRequired = reloadRequired;
	}

	public static boolean isReloadRequired() {
		return isReloadRequired;
	}

	/**
	 * "5 minutes ago" for the last week, the date in format before that.
	 */
	public static String calculateTimesAgo(long millis, String format) {
		long now = System.currentTimeMillis();
		// Under seven days, including future times, gives relative text at minute granularity,
		// such as "5 minutes ago". Seven days or more falls through to the absolute date.
		if (now - millis < DateUtils.WEEK_IN_MILLIS) {
			return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.MINUTE_IN_MILLIS).toString();
		}
		return new SimpleDateFormat(format, Locale.US).format(new Date(millis));
	}

	/**
	 * A server timestamp (seconds since the epoch) in milliseconds.
	 */
	public static long getMillisecondsTimeZone(long timestamp) {
		// Seconds to milliseconds: 90 becomes 90000.
		return timestamp * 1000L;
	}

	public static boolean isEqualDates(String first, String second, String inFormat, String outFormat) {
		// Compares after both are rewritten to outFormat, so two times on the same day are equal
		// when outFormat shows only the day. Text that does not parse is compared as it stands.
		return format(first, inFormat, outFormat).equals(format(second, inFormat, outFormat));
	}

	/**
	 * The date re-written from inFormat to outFormat; the text itself when it does not parse.
	 */
	public static String format(String date, String inFormat, String outFormat) {
		Date parsed = getDateFromString(date, inFormat);
		// String.valueOf turns a null date into the text "null" instead of throwing.
		return parsed == null ? String.valueOf(date) : new SimpleDateFormat(outFormat, Locale.US).format(parsed);
	}

	public static Date getDateFromString(String date, String format) {
		try {
			return new SimpleDateFormat(format, Locale.US).parse(date);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	public static String getYoutubeId(String url) {
		// Null becomes empty text, which finds no match. No match returns "" rather than null.
		Matcher matcher = YOUTUBE_ID.matcher(url == null ? "" : url);
		return matcher.find() ? matcher.group(1) : "";
	}

	public static void hideSoftKeyboard(Activity activity) {
		// The input method needs a focused view's window token; with nothing focused, the keyboard
		// is left as it is.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	// No location is tracked: the server gets 0, 0.
	public static double getLatitude() {
		return 0;
	}

	public static double getLongitude() {
		return 0;
	}

	public static boolean emailValidator(String email) {
		// Null is false; otherwise the whole text must match Android's email pattern.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Forgets the session: clears the cookies of SmartWebManager's CookieManager.
	 */
	public static void removeCookie() {
		if (CookieHandler.getDefault() instanceof CookieManager) {
			((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		}
	}

	public static Address getAddressFromLatLong(Context context, double latitude, double longitude) {
		try {
			// Asks for at most one result and returns it. No results, or any exception from the
			// Geocoder, gives null.
			List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	private static String label(JSONObject option) {
		// The first key present wins: name, then title, then caption, and value when none is
		// present.
		for (String key : new String[]{"name", "title", "caption"}) {
			if (option.has(key)) {
				return option.optString(key);
			}
		}
		return option.optString("value");
	}

	private static JSONArray toJSONArray(String json) {
		try {
			return new JSONArray(json);
		} catch (JSONException | NullPointerException e) {
			return new JSONArray();
		}
	}

	private static Calendar toCalendar(String date, String format) {
		// Defaults to now, so an unparseable date opens the pickers on today.
		Calendar cal = Calendar.getInstance();
		Date parsed = getDateFromString(date, format);
		if (parsed != null) {
			cal.setTime(parsed);
		}
		return cal;
	}

	private static LinearLayout form(Context context) {
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels: with density 2.0 the sides get 32 px and the top 16 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		form.setPadding(padding, padding / 2, padding, 0);
		return form;
	}

	private static EditText addField(LinearLayout form, int hint, String text) {
		EditText field = new EditText(form.getContext());
		field.setHint(hint);
		// The text is set after the hint and hides it whenever it is non-empty.
		field.setText(text);
		form.addView(field);
		return field;
	}
}
