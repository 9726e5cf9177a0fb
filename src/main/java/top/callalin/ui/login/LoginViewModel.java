/*
 * Runs the SMS-code, login and user-info requests through ApiService and turns each outcome into a
 * LoginState wrapped in ConsumeOnce on one LiveData that LoginFragment observes. Each request is
 * passed through ErrorWrappingTransformer, and its subscription is added to the base class's
 * disposables. Successes post SmsSent, LoginSucceeded or UserInfoLoaded. Every error goes to
 * postError, and only a failed SMS request also posts a Failure state.
 */
package top.callalin.ui.login;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableTransformer;

import javax.inject.Inject;

import top.callalin.api.ApiService;
import top.callalin.base.viewmodel.BaseViewModel;
import top.callalin.base.viewmodel.ErrorWrappingTransformer;
import top.callalin.entities.LoginResult;
import top.callalin.entities.UserInfo;
import top.callalin.prefs.ConsumeOnce;

public final class LoginViewModel extends BaseViewModel {
  /**
   * Written with postValue, which hands the value to the main thread, so the subscriber callbacks
   * may run on any thread.
   */
  private final MutableLiveData<ConsumeOnce<LoginState>> stateLiveData = new MutableLiveData<>();
  private final ApiService apiService;

  public final void sendSmsCode(String phoneNumber) {
    Disposable disposable = this.apiService.sendCode(phoneNumber)
          .compose((ObservableTransformer) new ErrorWrappingTransformer()).subscribe(new Consumer<Void>() {
            @Override
            public final void accept(Void it) {
              // The shared SmsSent instance is wrapped in a new ConsumeOnce each time, so every
              // successful send is a fresh event.
              getState().postValue(new ConsumeOnce(LoginState.SmsSent.instance));
            }
          },
          new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
              handleError(LoginViewModel.this, throwable);
              getState().postValue(new ConsumeOnce(new LoginState.Failure(throwable)));
            }
          });
    // Kept in the base class's disposables so the subscription can be disposed together with the
    // others.
    getDisposables().add(disposable);
  }

  public final void login(String phoneNumber, String code) {
    Disposable disposable =
        this.apiService.loginWithCode(phoneNumber, code)
            .compose((ObservableTransformer) new ErrorWrappingTransformer()).subscribe(new Consumer<LoginResult>() {
              @Override
              public final void accept(LoginResult it) {
                // Posts only the login result; LoginFragment reacts by calling fetchUserInfo.
                getState().postValue(new ConsumeOnce(new LoginState.LoginSucceeded(it)));
              }
            },
            new Consumer<Throwable>() {
              @Override
              public final void accept(Throwable it) {
                // A failed login posts no LoginState, only the error via postError.
                handleError(LoginViewModel.this, it);
              }
            });
    getDisposables().add(disposable);
  }

  public final MutableLiveData<ConsumeOnce<LoginState>> getState() {
    return this.stateLiveData;
  }

  public final void fetchUserInfo() {
    Disposable disposable = this.apiService.getUserInfo()
          .compose((ObservableTransformer) new ErrorWrappingTransformer()).subscribe(new Consumer<UserInfo>() {
            @Override
            public final void accept(UserInfo it) {
              getState().postValue(new ConsumeOnce(new LoginState.UserInfoLoaded(it)));
            }
          },
          new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
              handleError(LoginViewModel.this, it);
            }
          });
    getDisposables().add(disposable);
  }

  /**
   * Static helper that forwards the throwable to the given ViewModel's postError.
   */
  public static final void handleError(LoginViewModel viewModel, Throwable throwable) {
    viewModel.postError(throwable);
  }

  /**
   * Dagger supplies the ApiService through this constructor, as LoginViewModelFactory also does.
   */
  @Inject
  public LoginViewModel(ApiService apiService) {
    super();
    this.apiService = apiService;
  }
}
