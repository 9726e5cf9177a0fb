package top.callalin.ui.home;

import dagger.android.AndroidInjector;
import top.callalin.ui.mine.MineFragment;

public abstract class MineSubcomponentModule {

	/**
	 * Dagger Android subcomponent that injects a MineFragment.
	 */
	public interface MineSubcomponentFactory extends AndroidInjector<MineFragment> {

		abstract class MineSubcomponentBuilder extends AndroidInjector.Builder<MineFragment> { }
	}
}
