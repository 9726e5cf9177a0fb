/*
 * Marks every occurrence of a substring in a TextView's text with a colour span and a click span,
 * then sets link movement so the click spans receive taps.
 */
package top.callalin.prefs;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public final class TextHighlighter {

  public static final TextHighlighter INSTANCE = new TextHighlighter();

  private TextHighlighter() {
  }

  public final void highlightText(TextView tv, String textToHighlight, int color,
      View.OnClickListener clickListener) {
    String tvt = tv.getText().toString();
    int ofe = tvt.indexOf(textToHighlight, 0);
    SpannableString spannableString = new SpannableString(tv.getText());
    int ofs = 0;
    // Each search starts one past the last match, so overlapping matches count: highlighting "aa"
    // in "aaa" spans 0–2 and 1–3. The loop stops at the first miss or when the offset reaches the
    // text length.
    while (ofs < tvt.length() && ofe != -1) {
      ofe = tvt.indexOf(textToHighlight, ofs);
      if (ofe == -1) {
        break;
      } else {
        // each occurrence needs its own span instance, a reused span would only move
        spannableString.setSpan(new HighlightClickSpan(clickListener), ofe,
            ofe + textToHighlight.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(color), ofe,
            ofe + textToHighlight.length(), 0);
        // The view gets the spannable only after a match; with no match it keeps its original
        // text, though the movement method is still set.
        tv.setText(spannableString, TextView.BufferType.SPANNABLE);
      }
      ofs = ofe + 1;
    }

    tv.setMovementMethod(LinkMovementMethod.getInstance());
  }


}
