/*
 * Fetches the bounty list and the home banners from ApiService on the io scheduler. Results are
 * published from that background thread with the post methods, since no observeOn is applied. load
 * reports items or failures through the base list view model, and loadBanners posts a Loaded state
 * or an error. Every subscription's Disposable goes into the shared disposables, which onCleared
 * clears, cancelling requests still in flight when the view model is discarded.
 */
package top.callalin.ui.home;

import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import top.callalin.api.ApiService;
import top.callalin.base.viewmodel.BaseListViewModel;
import top.callalin.base.viewmodel.ErrorWrappingTransformer;
import top.callalin.entities.Banner;
import top.callalin.entities.Bounty;

public final class HomeViewModel extends BaseListViewModel<Bounty> {

 private final ApiService apiService;

 /**
  * Observed by HomeFragment; this class only ever posts Loaded into it.
  */
 private final MutableLiveData<HomeState> state;

 @Inject
 public HomeViewModel(ApiService apiService) {
	this.apiService = apiService;
	this.state = new MutableLiveData<>();
 }

 @Override
 protected void onCleared() {
  super.onCleared();
  this.getDisposables().clear();
 }

 @Override public void load(Map<String, ? extends Object> params) {
  // The wildcard parameter map is cast unchecked to the map type the API call takes.
  Disposable disposable = apiService.listBounties((Map<String, Object>) params)
          .subscribeOn(Schedulers.io())
          .subscribe(new Consumer<List<Bounty>>() {
           @Override public void accept(List<Bounty> bounties) throws Exception {
            postItems(bounties);
           }
          }, new Consumer<Throwable>() {
           @Override public void accept(Throwable throwable) throws Exception {
            postFailure(throwable);
           }
          });
  getDisposables().add(disposable);
 }

 public final MutableLiveData<HomeState> getState() {
  return state;
 }

 public final void loadBanners() {
  Disposable disposable = apiService.getBanners()
        .subscribeOn(Schedulers.io())
        .compose(new ErrorWrappingTransformer<List<Banner>>())
        .subscribe(new Consumer<List<Banner>>() {
         @Override public void accept(List<Banner> banners) throws Exception {

          // An empty list is still posted as Loaded, and HomeFragment decides whether the carousel
          // changes.
          getState().postValue(new HomeState.Loaded(banners));
         }
        }, new Consumer<Throwable>() {
         @Override public void accept(Throwable throwable) throws Exception {
          postError(throwable);
         }
        });
  getDisposables().add(disposable);
 }
}
