/*
 * Declares an injector type for BountyDetailFragment and a builder base class for it, with no
 * other members.
 */
package top.callalin.ui.bounty;

import dagger.android.AndroidInjector;

public abstract class BountyDetailFragmentModule {

    public interface Builder extends AndroidInjector<BountyDetailFragment> {
        abstract class BaseBuilder extends AndroidInjector.Builder<BountyDetailFragment> {

        }
    }

}
