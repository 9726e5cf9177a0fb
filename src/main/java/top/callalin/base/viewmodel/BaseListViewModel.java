/*
 * Base view model for list screens: subclasses implement load to fetch data and report the outcome
 * through postItems or postFailure. Each outcome is wrapped as a ListState in a ConsumeOnce and
 * posted to the results LiveData that the UI observes.
 */
package top.callalin.base.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Map;

import top.callalin.prefs.ConsumeOnce;

/**
 * Базовая ViewModel со списком.
 *
 */
public abstract class BaseListViewModel<T> extends BaseViewModel {

    /**
     * Holds the latest load outcome; postValue lets code off the main thread publish it.
     */
    private final MutableLiveData<ConsumeOnce<ListState>> results;

    public BaseListViewModel() {
        super();
        this.results = new MutableLiveData<>();
    }

    public abstract void load(Map<String, ? extends Object> params);

    protected final void postItems(List<?extends T> ts) {
        Intrinsics.checkParameterIsNotNull(ts, "ts");
        results.postValue(new ConsumeOnce<>(new ListState.Success(ts)));
    }

    protected final void postFailure(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        results.postValue(new ConsumeOnce<>(new ListState.Failure(throwable)));
    }

    public final MutableLiveData<ConsumeOnce<ListState>> getResults() {
        return results;
    }
}
