/*
 * Multicasts each signal it receives as an Observer to the observers currently subscribed to it as
 * an Observable. The subscriber list is an array in an AtomicReference, replaced copy-on-write by
 * compare-and-set loops. Two empty sentinel arrays mark the states with no subscribers and
 * terminated. onError and onComplete swap in the terminated sentinel, and any later subscriber at
 * once gets the stored error or completion.
 */
package io.reactivex.h;

import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class a_2<T>
   extends io.reactivex.Observable<T> implements Observer<T> {

   /**
    * Both sentinels are empty, so they are told apart only by identity: b means no subscribers
    * yet, a means terminated.
    */
   final static a_3[] b = new a_3[0];

   final static a_3[] a = new a_3[0];

   final AtomicReference<a_3<T>[]> c;

   /**
    * Set before the terminated sentinel is swapped in, so subscribeActual can replay it when a()
    * returns false.
    */
   Throwable d;

   public static <T>a_2<T> f() {
      return new a_2<T>();
   }

   a_2() {
      this.c = new AtomicReference<a_3<T>[]>(b);
   }

   @Override
   public void onSubscribe(final io.reactivex.disposables.Disposable s) {
      // Only an already terminated instance disposes the upstream; otherwise s is not kept.
      if (c.get() == a) {
         s.dispose();
      }
   }

   /**
    * Copies the array with ps appended, e.g. 2 subscribers give a new array of 3, and retries if
    * another thread changed it first; returns false once terminated.
    */
   boolean a(final a_3<T> ps) {
      for (;;) {
         a_2.a_3<T>[] a = this.c.get();
         if (a == a_2.a) {
            return false;
         }

         int n = a.length;
         @SuppressWarnings("unchecked")
         a_2.a_3<T>[] b = new a_2.a_3[n + 1];
         System.arraycopy(a, 0, b, 0, n);
         b[n] = ps;

         if (this.c.compareAndSet(a, b)) {
            return true;
         }
      }
   }

   @Override
   public void onNext(final T t) {
      io.reactivex.internal.functions.ObjectHelper.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");

      // Iterates one snapshot, so an observer added during the loop misses this item.
      for (a_2.a_3<T> pd : this.c.get()) {
         pd.a(t);
      }
   }

   @Override
   public void onError(final Throwable t) {
      io.reactivex.internal.functions.ObjectHelper.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");

      if (this.c.get() == a) {
         io.reactivex.plugins.RxJavaPlugins.onError(t);
         return;
      }
      this.d = t;

      // getAndSet takes the last list and marks termination in one step, so the list is signalled
      // by this call only.
      for (a_2.a_3<T> pd : this.c.getAndSet(a)) {
         pd.a(t);
      }
   }

   void b(final a_3<T> ps) {
      for (;;) {
         a_2.a_3<T>[] a = this.c.get();
         // There is nothing to remove from either sentinel, and returning here keeps the
         // terminated state from being replaced.
         if (a == a_2.a || a == a_2.b) {
            return;
         }

         int n = a.length;
         int j = -1;

         for (int i = 0; i < n; i++) {
            if (a[i] == ps) {
               j = i;
               break;
            }
         }

         if (j < 0) {
            return;
         }

         a_2.a_3<T>[] b;

         // Removing the last entry restores the shared b sentinel rather than a fresh empty array.
         // With n = 3 and j = 1, a[0] is copied, then a[2] lands in slot 1.
         if (n == 1) {
            b = a_2.b;
         }
         else {
            b = new a_2.a_3[n - 1];
            System.arraycopy(a, 0, b, 0, j);
            System.arraycopy(a, j + 1, b, j, n - j - 1);
         }

         if (this.c.compareAndSet(a, b)) {
            return;
         }
      }
   }

   @Override
   protected void subscribeActual(final Observer<? super T> s) {
      a_2.a_3<T> pd = new a_2.a_3<T>(s, this);
      // onSubscribe runs before adding, so an observer that disposes during it is not yet in the
      // list; the check below removes it after it is added.
      s.onSubscribe(pd);
      if (a(pd)) {
         if (pd.isDisposed()) {
            b(pd);
         }
      }
      else {
         Throwable ex = d;
         if (ex != null) {
            s.onError(ex);
         }
         else {
            s.onComplete();
         }
      }
   }

   @Override
   public void onComplete() {
      if (c.get() == a) {
         return;
      }

      for (a_2.a_3<T> pd : this.c.getAndSet(a)) {
         pd.a();
      }
   }

   /**
    * Wraps one observer; the boolean is true once disposed, and compareAndSet lets only the first
    * dispose call remove it from the parent.
    */
   static final class a_3<T>
      extends AtomicBoolean
      implements io.reactivex.disposables.Disposable {

      final Observer<? super T> a;

      final a_2<T> b;

      a_3(final Observer<? super T> actual, final a_2<T> parent) {
         this.a = actual;
         this.b = parent;
      }

      @Override
      public void dispose() {
         if (compareAndSet(false, true)) {
            b.b(this);
         }
      }

      public boolean isDisposed() {
         return get();
      }

      public void a() {
         if (!get()) {
            a.onComplete();
         }
      }

      public void a(final Throwable t) {
         // An error arriving after dispose goes to the global plugin handler instead of the
         // observer.
         if (get()) {
            io.reactivex.plugins.RxJavaPlugins.onError(t);
         }
         else {
            a.onError(t);
         }
      }

      public void a(final T t) {
         if (!get()) {
            a.onNext(t);
         }
      }
   }
}
