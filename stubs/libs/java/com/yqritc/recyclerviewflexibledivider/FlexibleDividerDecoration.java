// A small stand-in for recyclerview-flexibledivider's FlexibleDividerDecoration (members the app
// calls only): the base of the dividers, which asks a VisibilityProvider which rows to skip.
package com.yqritc.recyclerviewflexibledivider;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final VisibilityProvider visibilityProvider;

    protected FlexibleDividerDecoration(VisibilityProvider visibilityProvider) {
        this.visibilityProvider = visibilityProvider;
    }

    /** A row gets a divider unless it is the last one or the provider hides it. */
    protected boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) {
            return false;
        }
        return visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent);
    }
}
