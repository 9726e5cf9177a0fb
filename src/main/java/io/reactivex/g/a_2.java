package io.reactivex.g;

import io.reactivex.d.g.j;
import io.reactivex.d.g.k;

import java.util.concurrent.Callable;

public final class a_2 {

   /**
    * Each Callable below returns an instance kept in a nested holder class. The JVM initializes a
    * holder only on first access, so nothing is built until call() runs.
    */
   final static io.reactivex.k a = io.reactivex.f.a_2.d(new h());

   final static io.reactivex.k b = io.reactivex.f.a_2.a(new b_2());

   final static io.reactivex.k c = io.reactivex.f.a_2.b(new c_2());

   final static io.reactivex.k d = k.c();

   final static io.reactivex.k e_3 = io.reactivex.f.a_2.c(new f());

   public static io.reactivex.k a() {
      return io.reactivex.f.a_2.a(b);
   }

   public static io.reactivex.k b() {
      return io.reactivex.f.a_2.b(c);
   }

   /**
    * Holder: g.a is constructed when g first loads, which is the first h.a() call.
    */
   static final class g {

      static final io.reactivex.k a = new j();
   }

   static final class h implements Callable {

      h() {
      }

      public io.reactivex.k a()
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

      static final io.reactivex.k a = new io.reactivex.d.g.b_2();
   }

   static final class b_2 implements Callable {

      b_2() {
      }

      public io.reactivex.k a()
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

      static final io.reactivex.k a = new io.reactivex.d.g.c_2();
   }

   static final class c_2 implements Callable {

      c_2() {
      }

      public io.reactivex.k a()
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

      static final io.reactivex.k a = new io.reactivex.d.g.d_2();
   }

   static final class f implements Callable {

      f() {
      }

      public io.reactivex.k a()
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
