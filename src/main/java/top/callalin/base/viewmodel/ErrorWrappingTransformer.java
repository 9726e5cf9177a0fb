package top.callalin.base.viewmodel;

import a.c.b.g;

import io.reactivex.c.e;
import io.reactivex.g_2;
import io.reactivex.h_2;
import io.reactivex.i;

import top.callalin.exception.WrappedException;

/**
 * Преобразователь, который оборачивает ошибки потока в WrappedException.
 */
public final class ErrorWrappingTransformer<T> implements i<T, T> {

    @Override
    public h_2<T> a(g_2<T> upstream) {
        g.b(upstream, "upstream");
        g_2<T> resumed = upstream.b(ErrorResumeFunction.INSTANCE);
        g.a(resumed, "upstream.onErrorResumeNe\u2026or(WYSIWYGException(t)) }");
        return (h_2<T>) resumed;
    }

    static final class ErrorResumeFunction<T, R> implements e {
        public static final ErrorResumeFunction INSTANCE = new ErrorResumeFunction();

        public final g_2<T> wrapError(Throwable t) {
            g.b(t, "t");
            return g_2.a(new WrappedException(t));
        }

        @Override
        public Object apply(Object obj) {
            return wrapError((Throwable) obj);
        }
    }
}
