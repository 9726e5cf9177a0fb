/*
 * Provides shared default schedulers for single, computation, io, trampoline and new-thread work.
 * Each one except trampoline is built through an RxJavaPlugins init hook, which receives a
 * Callable that reads a scheduler from a nested holder class. That holder's instance is created
 * only when the holder class is first initialized. The two public accessors pass the stored
 * computation and io schedulers through the matching plugin hooks on every call.
 */
package io.reactivex.g;

import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import java.util.concurrent.Callable;

public final class a_2 {

   /**
    * The init hook runs once, while this class initializes, and may return a replacement scheduler
    * instead of the one the Callable yields.
    */
   final static io.reactivex.Scheduler a = io.reactivex.plugins.RxJavaPlugins.initSingleScheduler(new h());

   final static io.reactivex.Scheduler b = io.reactivex.plugins.RxJavaPlugins.initComputationScheduler(new b_2());

   final static io.reactivex.Scheduler c = io.reactivex.plugins.RxJavaPlugins.initIoScheduler(new c_2());

   /**
    * Taken straight from its shared instance, with no init hook around it.
    */
   final static io.reactivex.Scheduler d = TrampolineScheduler.instance();

   final static io.reactivex.Scheduler e_3 = io.reactivex.plugins.RxJavaPlugins.initNewThreadScheduler(new f());

   /**
    * The plugin hook is applied on each call, so a handler installed after class initialization
    * still affects the scheduler returned.
    */
   public static io.reactivex.Scheduler a() {
      return io.reactivex.plugins.RxJavaPlugins.onComputationScheduler(b);
   }

   public static io.reactivex.Scheduler b() {
      return io.reactivex.plugins.RxJavaPlugins.onIoScheduler(c);
   }

   /**
    * The scheduler is constructed only when this holder is first touched, which happens when h.a()
    * runs inside the init hook.
    */
   static final class g {

      static final io.reactivex.Scheduler a = new SingleScheduler();
   }

   static final class h implements Callable {

      h() {
      }

      public io.reactivex.Scheduler a()
       throws Exception {
         return g.a;
      }

      @Override
      public Object call()
       throws Exception {
         return a();
      }
   }

   static final class a_3 {

      static final io.reactivex.Scheduler a = new io.reactivex.internal.schedulers.ComputationScheduler();
   }

   static final class b_2 implements Callable {

      b_2() {
      }

      public io.reactivex.Scheduler a()
       throws Exception {
         return a_3.a;
      }

      @Override
      public Object call()
       throws Exception {
         return a();
      }
   }

   static final class d_2 {

      static final io.reactivex.Scheduler a = new io.reactivex.internal.schedulers.IoScheduler();
   }

   static final class c_2 implements Callable {

      c_2() {
      }

      public io.reactivex.Scheduler a()
       throws Exception {
         return d_2.a;
      }

      @Override
      public Object call()
       throws Exception {
         return a();
      }
   }

   static final class e {

      static final io.reactivex.Scheduler a = new io.reactivex.internal.schedulers.NewThreadScheduler();
   }

   static final class f implements Callable {

      f() {
      }

      public io.reactivex.Scheduler a()
       throws Exception {
         return e.a;
      }

      @Override
      public Object call()
       throws Exception {
         return a();
      }
   }
}
