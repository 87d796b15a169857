package com.priroren.stock.face;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the faces written in a text ("[name]") as their images.
 */
public class FaceParser {

    private static final Pattern FACE_KEY = Pattern.compile("\\[([^\\[\\]]+)\\]");

    /** The text with its faces as images; null gives an empty text. */
    public static SpannableString parse(Context context, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        parse(context, span);
        return span;
    }

    /** Sets the face images over the face keys of the text. */
    public static void parse(Context context, Spannable text) {
        parse(context, text, 0);
    }

    /** As parse, with the images size pixels square (0 for the default size). */
    public static void parse(Context context, Spannable text, int size) {
        if (text == null) {
            return;
        }
        FaceSpanBuilder builder = FaceSpanBuilder.getInstance(context);
        Matcher matcher = FACE_KEY.matcher(text);
        while (matcher.find()) {
            int resId = FaceResources.getResId(matcher.group(1));
            if (resId != 0) {
                text.setSpan(builder.createImageSpan(context, resId, size), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
