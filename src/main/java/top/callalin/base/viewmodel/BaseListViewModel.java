package top.callalin.base.viewmodel;

import a.c.b.g;

import androidx.lifecycle.p;

import java.util.List;
import java.util.Map;

import top.callalin.prefs.ConsumeOnce;

/**
 * Базовая ViewModel со списком.
 *
 */
public abstract class BaseListViewModel<T> extends BaseViewModel {

    private final p<ConsumeOnce<ListState>> results;

    public BaseListViewModel() {
        super();
        this.results = new p<>();
    }

    public abstract void load(Map<String, ? extends Object> params);

    protected final void postItems(List<?extends T> ts) {
        g.b(ts, "ts");
        results.a(new ConsumeOnce<>(new ListState.Success(ts)));
    }

    protected final void postFailure(Throwable throwable) {
        g.b(throwable, "throwable");
        results.a(new ConsumeOnce<>(new ListState.Failure(throwable)));
    }

    public final p<ConsumeOnce<ListState>> getResults() {
        return results;
    }
}
