package com.norvirex.android.font.span;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets a font from the app's assets on the text it spans; fontName is the font's asset path.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Context context, String fontName) {
        typeface = Typeface.createFromAsset(context.getAssets(), fontName);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing sets the same typeface as measuring, so widths measured at layout match the
        // drawn text.
        updateMeasureState(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
