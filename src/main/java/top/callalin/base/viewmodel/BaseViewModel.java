/*
 * Base for the app's view models. It owns a CompositeDisposable that subclasses add their Rx
 * subscriptions to, which onCleared clears so the subscriptions stop when the model is discarded.
 * It also owns an errors LiveData, to which postError sends each failure wrapped in ConsumeOnce.
 */
package top.callalin.base.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import top.callalin.prefs.ConsumeOnce;

/**
 * Базовая ViewModel с поддержкой подписок и передачи ошибок.
 */
public abstract class BaseViewModel extends ViewModel {

    private final io.reactivex.disposables.CompositeDisposable disposables;
    private final MutableLiveData<ConsumeOnce<Throwable>> errors;

    public BaseViewModel() {
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.errors = new MutableLiveData<>();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes every added subscription but leaves the container usable for new ones.
        disposables.clear();
    }

    /**
     * Помещает ошибку.
     *
     * @param error ошибка
     */
    protected final void postError(Throwable error) {
        errors.postValue(new ConsumeOnce<>(error));
    }

    public final io.reactivex.disposables.CompositeDisposable getDisposables() {
        return disposables;
    }

    public final MutableLiveData<ConsumeOnce<Throwable>> getErrors() {
        return errors;
    }
}
