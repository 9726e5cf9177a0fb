/*
 * Declares the Dagger subcomponent that injects LoginActivity. The parent component creates it
 * through the nested AndroidInjector.Builder for each activity instance.
 */
package top.callalin.di.module;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import top.callalin.ui.login.LoginActivity;

@Module(subcomponents = LoginModule.LoginSubcomponent.class)
public abstract class LoginModule {

    @Subcomponent
    public abstract interface LoginSubcomponent extends AndroidInjector<LoginActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LoginActivity> {
        }
    }

}
