/*
 * Declares the Dagger Android subcomponent and builder used to inject MineFragment, even though it
 * lives in the home package.
 */
package top.callalin.ui.home;

import dagger.android.AndroidInjector;
import top.callalin.ui.mine.MineFragment;

public abstract class MineSubcomponentModule {

	public interface MineFragmentSubcomponent extends AndroidInjector<MineFragment> {

		abstract class Builder extends AndroidInjector.Builder<MineFragment> { }
	}
}
