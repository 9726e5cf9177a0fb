/*
 * Declares the Dagger subcomponent that injects MainActivity. The parent component creates it
 * through the nested Builder, which receives the activity instance.
 */
package top.callalin.di.module;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import top.callalin.ui.main.MainActivity;

@Module(subcomponents = MainModule.MainSubcomponent.class)
public abstract class MainModule {

    @Subcomponent()
    public abstract interface MainSubcomponent extends AndroidInjector<MainActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MainActivity> {
        }
    }
}
