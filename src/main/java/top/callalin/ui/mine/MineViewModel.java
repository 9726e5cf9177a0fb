/*
 * Fetches the current user's info through ApiService and publishes the outcome, wrapped in
 * ConsumeOnce, on a LiveData of MineState. Success posts a Success state carrying the UserInfo.
 * Failure first passes the throwable to postError and then posts an Error state. postValue lets
 * either callback run off the main thread. The subscription is added to the base class's
 * disposables, and each call to loadUserInfo starts a new request whose result replaces the
 * previous state.
 */
package top.callalin.ui.mine;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import top.callalin.api.ApiService;
import top.callalin.base.viewmodel.BaseViewModel;
import top.callalin.entities.UserInfo;
import top.callalin.prefs.ConsumeOnce;

/**
 * ViewModel 中一般不会直接把要显示的数据直接存储起来, 而是存在LiveData中. 通过LiveData改变数据
 */
public final class MineViewModel extends BaseViewModel {
  private final ApiService apiService;

  private final MutableLiveData<ConsumeOnce<MineState>> state;

  @Inject
  public MineViewModel(ApiService apiService) {
    super();
    this.apiService = apiService;
    this.state = new MutableLiveData<>();
  }

  /**
   * Every call subscribes again, and the request's callbacks post the next state.
   */
  public final void loadUserInfo() {
    Disposable d = apiService
        .getUserInfo()
        .subscribe((Consumer) (new Consumer<UserInfo>() {
          @Override
          public final void accept(UserInfo it) {

            // 这里是设置LiveData的值
            MutableLiveData liveData = state;
            MineState.Success success = new MineState.Success(it);
            
            // 设置值
            liveData.postValue(new ConsumeOnce((MineState)success));
          }
        }), (Consumer) (new Consumer<Throwable>() {
          @Override
          public final void accept(Throwable it) {

            // The error is reported through the base class before the Error state is posted, so
            // observers of both see the same throwable.
            MineViewModel.reportError(MineViewModel.this, it);

            state.postValue((new ConsumeOnce<MineState>(new MineState.Error(it))));
          }
        }));

    getDisposables().add(d);
  }

  /**
   * Static delegate to postError, called from the anonymous error consumer.
   */
  public static final void reportError(MineViewModel viewModel, Throwable e) {
    viewModel.postError(e);
  }

  public final MutableLiveData<ConsumeOnce<MineState>> getState() {
    return state;
  }
}
