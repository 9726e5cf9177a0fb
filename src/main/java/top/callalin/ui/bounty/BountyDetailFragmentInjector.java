/*
 * Sets the view model factory by writing BountyDetailFragment's field directly, so that field must
 * stay non-private.
 */
package top.callalin.ui.bounty;

import androidx.lifecycle.ViewModelProvider;

public final class BountyDetailFragmentInjector {

	public static void injectViewModelFactory(BountyDetailFragment fragment, ViewModelProvider.Factory factory) {
		fragment.viewModelFactory = factory;
	}

}
