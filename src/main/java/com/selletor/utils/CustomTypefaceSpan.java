/*
 * A text span that sets a font read from the app's assets and, when drawing, a fixed colour.
 * Typefaces live in a static cache keyed by font file name. The first span for a file loads it
 * through the given Context, and later spans reuse that object, so their Context is not used for
 * loading.
 */
package com.selletor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the text in the font loaded from the assets under the given file name, in the given colour.
 * Each font file is read once and shared by every span.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    /**
     * Shared by every instance and never emptied; access is guarded by locking on the map itself.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private final Typeface typeface;
    private final int color;

    public CustomTypefaceSpan(Context context, String fontFile, int color) {
        // The lookup and insert happen under one lock so two threads cannot both load the same
        // file.
        synchronized (typefaces) {
            Typeface loaded = typefaces.get(fontFile);
            if (loaded == null) {
                loaded = Typeface.createFromAsset(context.getAssets(), fontFile);
                typefaces.put(fontFile, loaded);
            }
            this.typeface = loaded;
        }
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setColor(color);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measurement sets only the typeface because colour does not change glyph size.
        paint.setTypeface(typeface);
    }
}
