package top.callalin.ui.home;

import dagger.android.AndroidInjector;

public abstract class HomeFragmentModule {

	/**
	 * Dagger Android subcomponent that injects a HomeFragment.
	 */
	public interface HomeFragmentSubcomponentFactory extends AndroidInjector<HomeFragment> {

		abstract class HomeFragmentSubcomponentBuilder extends AndroidInjector.Builder<HomeFragment> { }
	}
}
