/*
 * Declares the Dagger Android subcomponent and builder through which HomeFragment receives its
 * injected members.
 */
package top.callalin.ui.home;

import dagger.android.AndroidInjector;

public abstract class HomeFragmentModule {

	public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {

		abstract class Builder extends AndroidInjector.Builder<HomeFragment> { }
	}
}
