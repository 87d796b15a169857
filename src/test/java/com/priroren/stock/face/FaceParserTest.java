/*
 * Checks that FaceParser.parse marks known face keys in a string with ImageSpans while leaving the
 * text itself unchanged.
 */
package com.priroren.stock.face;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Face keys in a text ("[name]") are shown as their images; other brackets stay text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceParserTest {

    @Test
    public void knownFaceKeysBecomeImages() {
        // [不存在] is not a known key, so only two of the three bracketed parts get a span.
        SpannableString text = FaceParser.parse(RuntimeEnvironment.getApplication(), "好[微笑][不存在]看[酷]");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals("[微笑]", spanText(text, spans[0]));
        assertEquals("[酷]", spanText(text, spans[1]));
        assertEquals("好[微笑][不存在]看[酷]", text.toString());
    }

    /**
     * Returns the characters a span covers, read from its start and end in the text.
     */
    private static String spanText(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }
}
