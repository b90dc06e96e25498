/*
 * Builds MiHomeFAQActivity and reads its detail text. The text must open with the first question
 * line, contain no '#', and carry exactly two StyleSpans. Clicking close must then leave the
 * activity finishing.
 */
package com.miui.mihome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.miui.mihome2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The FAQ screen shows the answers with their markup decoded and closes on its button. */
@RunWith(RobolectricTestRunner.class)
public class MiHomeFAQActivityTest {
    @Test
    public void showsDecodedAnswersAndCloses() {
        MiHomeFAQActivity activity = Robolectric.buildActivity(MiHomeFAQActivity.class).setup().get();
        CharSequence text = ((TextView) activity.findViewById(R.id.detail_TextView)).getText();
        assertTrue(text.toString().startsWith("How do I make MiHome my home screen?\n"));
        assertFalse(text.toString().contains("#"));
        assertEquals(2, ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length);

        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
