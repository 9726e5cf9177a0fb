/*
 * Declares the Dagger Android injector subcomponent and builder used to inject LoginFragment.
 */
package top.callalin.ui.login;

import dagger.android.AndroidInjector;

public abstract class LoginFragmentModule {

  public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
    abstract class Builder extends AndroidInjector.Builder<LoginFragment> {
    }
  }
}
