/*
 * Tests two text helpers. FormValidator reports whether all of its fields are filled, and
 * TextHighlighter makes each occurrence of a word in a TextView coloured and clickable. The
 * validator test records each reported value and checks that a report comes only when the
 * all-filled state changes. The highlighter test checks span positions and colours, that earlier
 * spans survive, and that a click reaches the callback.
 */
package top.callalin.prefs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ServerRunner;

import static org.junit.Assert.*;

@RunWith(ServerRunner.class)
public class FormAndHighlightRulesTest {

    @Test
    public void formValidatorReportsOnlyFlipsOfAllFieldsFilled() {
        Context context = RuntimeEnvironment.getApplication();
        EditText mobile = new EditText(context);
        EditText code = new EditText(context);
        List<Boolean> reported = new ArrayList<>();
        // The validator watches the fields itself, so the object does not need to be kept.
        new FormValidator(reported::add, mobile, code);

        mobile.setText("1");
        // One field filled is still not all filled, and the absence of a report shows the starting
        // false state is not reported.
        assertEquals(List.of(), reported);
        code.setText(" ");
        // A single space counts as filled, so the state flips to true.
        assertEquals(List.of(true), reported);
        code.setText("12");
        assertEquals(List.of(true), reported);
        mobile.setText("");
        // Emptying either field flips the state back; emptying the second one as well changes
        // nothing and adds no report.
        assertEquals(List.of(true, false), reported);
        code.setText("");
        assertEquals(List.of(true, false), reported);
    }

    @Test
    public void highlighterMarksEveryOccurrenceClickableAndKeepsSpans() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        SpannableString text = new SpannableString("aaa b aa");
        text.setSpan(new StyleSpan(Typeface.BOLD), 4, 5, 0);
        tv.setText(text);
        List<Object> clicks = new ArrayList<>();
        TextHighlighter.INSTANCE.highlightText(tv, "aa", Color.BLUE, clicks::add);

        Spanned shown = (Spanned) tv.getText();
        assertEquals("aaa b aa", shown.toString());
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        int[] starts = Arrays.stream(links).mapToInt(shown::getSpanStart).sorted().toArray();
        // Occurrences may overlap: in "aaa b aa", the word "aa" starts at 0, 1 and 6.
        assertArrayEquals(new int[] {0, 1, 6}, starts);
        ForegroundColorSpan[] colors = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(3, colors.length);
        assertEquals(Color.BLUE, colors[0].getForegroundColor());
        // The bold span set before highlighting is kept.
        assertEquals(1, shown.getSpans(0, shown.length(), StyleSpan.class).length);
        // A link movement method is needed for the clickable spans to react to taps.
        assertTrue(tv.getMovementMethod() instanceof LinkMovementMethod);
        // getSpans returns the spans in no fixed order, so any one of them is clicked; each passes
        // the TextView to the callback.
        links[2].onClick(tv);
        assertEquals(List.of(tv), clicks);

        TextView none = new TextView(RuntimeEnvironment.getApplication());
        none.setText("abc");
        TextHighlighter.INSTANCE.highlightText(none, "x", Color.BLUE, clicks::add);
        // With no match, the text may stay plain or become spanned, but it carries no clickable
        // span.
        assertFalse(none.getText() instanceof Spanned
                && ((Spanned) none.getText()).getSpans(0, 3, ClickableSpan.class).length > 0);
    }
}
