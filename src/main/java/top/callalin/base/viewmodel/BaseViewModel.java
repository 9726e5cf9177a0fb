package top.callalin.base.viewmodel;

import androidx.lifecycle.p;
import androidx.lifecycle.v;

import top.callalin.prefs.ConsumeOnce;

/**
 * Базовая ViewModel с поддержкой подписок и передачи ошибок.
 */
public abstract class BaseViewModel extends v {

    private final io.reactivex.a.a_2 disposables;
    private final p<ConsumeOnce<Throwable>> errors;

    public BaseViewModel() {
        this.disposables = new io.reactivex.a.a_2();
        this.errors = new p<>();
    }

    @Override
    protected void a() {
        super.a();
        disposables.b();
    }

    /**
     * Помещает ошибку.
     *
     * @param error ошибка
     */
    protected final void postError(Throwable error) {
        errors.a(new ConsumeOnce<>(error));
    }

    public final io.reactivex.a.a_2 getDisposables() {
        return disposables;
    }

    public final p<ConsumeOnce<Throwable>> getErrors() {
        return errors;
    }
}
