/*
 * Rebuilds the tag highlighting after every edit. All old background spans are dropped, then each
 * run of characters ended by a space or comma gets a BackgroundColorSpan.
 */
package com.smart.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;

/**
 * Free text of tags separated by spaces or commas; each finished tag is shown highlighted.
 */
public class TagsEditText extends AppCompatEditText {

	public TagsEditText(Context context) {
		super(context);
		init();
	}

	public TagsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Removing the old spans first stops them piling up as the text changes.
				for (BackgroundColorSpan span : s.getSpans(0, s.length(), BackgroundColorSpan.class))
					s.removeSpan(span);
				int start = 0;
				for (int i = 0; i < s.length(); i++) {
					char c = s.charAt(i);
					if (c == ' ' || c == ',') {
						// Empty runs from doubled separators are skipped. The last run has no
						// separator after it yet, so it stays plain: "ab cd" highlights only "ab".
						if (i > start)
							s.setSpan(new BackgroundColorSpan(0x33000000), start, i, Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
						start = i + 1;
					}
				}
			}
		});
	}

}
