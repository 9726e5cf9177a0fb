/*
 * ClickableSpan that forwards a tap on its text range to the given listener; TextHighlighter
 * creates one per match.
 */
package top.callalin.prefs;

import android.text.style.ClickableSpan;
import android.view.View;

public final class HighlightClickSpan extends ClickableSpan {

  final View.OnClickListener clickListener;

  HighlightClickSpan(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onClick(View widget) {
    this.clickListener.onClick(widget);
  }

}
