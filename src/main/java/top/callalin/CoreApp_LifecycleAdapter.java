package top.callalin;

import androidx.lifecycle.e;
import androidx.lifecycle.g;
import androidx.lifecycle.k;
import androidx.lifecycle.o;

/**
 * Adapter that forwards start and stop lifecycle events to <code>class top.callalin.CoreApp</code>
 */
public class CoreApp_LifecycleAdapter implements e {
   final CoreApp app;

   CoreApp_LifecycleAdapter(CoreApp app) {
      this.app = app;
   }

   /**
    * ON_ANY dispatch is ignored. With a logger, each hook runs only when logger.a accepts its
    * method name. Events other than start and stop call nothing.
    */
   @Override
   public void a(k owner, g.a_2 event, boolean onAny, o logger) {
      boolean hasLogger = (logger != null);
      if (onAny) {
         return;
      }
      if (event == g.a_2.ON_STOP) {
         if (!hasLogger || logger.a("onAppBackgrounded", 1)) {
            app.onAppBackgrounded();
         }
         return;
      }
      if (event == g.a_2.ON_START) {
         if (!hasLogger || logger.a("onAppForegrounded", 1)) {
            app.onAppForegrounded();
         }
         return;
      }
   }
}
