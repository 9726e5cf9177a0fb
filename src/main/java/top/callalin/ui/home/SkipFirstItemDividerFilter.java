/*
 * Divider visibility rule for the home list: it hides the divider at adapter position 0 and shows
 * it everywhere else. It is stateless, so the single INSTANCE is shared.
 */
package top.callalin.ui.home;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

/**
 * 隐藏第一项的分割线
 */
final class SkipFirstItemDividerFilter implements FlexibleDividerDecoration.VisibilityProvider {

  public static final SkipFirstItemDividerFilter INSTANCE = new SkipFirstItemDividerFilter();

  @Override public final boolean shouldHideDivider(int position, RecyclerView parent) {
    // For example, position 0 returns true (hidden), and positions 1, 2 and onward return false.
    return position == 0;
  }
}
