/*
 * Registers a Dagger subcomponent that injects BountyDetailActivity. Its nested Builder, which
 * extends AndroidInjector.Builder, is how the parent component creates a subcomponent for each
 * activity instance it injects.
 */
package top.callalin.di.module;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import top.callalin.ui.bounty.BountyDetailActivity;

@Module(subcomponents = BountyDetailModule.BountyDetailSubcomponent.class)
public abstract class BountyDetailModule {

    @Subcomponent
    public abstract interface BountyDetailSubcomponent extends AndroidInjector<BountyDetailActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BountyDetailActivity> {
        }
    }

}
