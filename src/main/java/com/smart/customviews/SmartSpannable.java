/*
 * A clickable text span whose click does nothing; it only restyles the text it covers. The
 * constructors set any mix of color, font size and underline, and updateDrawState applies them to
 * the paint. A color of -1 and a font size of -1 mean unset, so the paint keeps its own values.
 * Underline is on by default.
 */
package com.smart.customviews;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class SmartSpannable extends ClickableSpan {

    private boolean isUnderline = true;

    private int color = -1;

    private float fontSize = -1;

    public SmartSpannable() {
    }

    public SmartSpannable(int color) {
        this.color = color;
    }

    public SmartSpannable(float fontSize) {
        this.fontSize = fontSize;
    }

    public SmartSpannable(int color, boolean isUnderline) {
        this.isUnderline = isUnderline;
        this.color = color;
    }

    public SmartSpannable(int color, float fontSize) {
        this.color = color;
        this.fontSize = fontSize;
    }

    public SmartSpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void onClick(View widget) {

    }

    /**
     * super is not called, so ClickableSpan's default link color and underline are not applied.
     * Only the values set here take effect.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (color != -1)
            ds.setColor(color);
        // Any font size of zero or below leaves the text size unchanged, not just the -1 default.
        if (fontSize > 0)
            ds.setTextSize(fontSize);
        ds.setUnderlineText(isUnderline);
    }
}
