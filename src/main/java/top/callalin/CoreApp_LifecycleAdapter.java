package top.callalin;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter that forwards start and stop lifecycle events to <code>class top.callalin.CoreApp</code>
 */
public class CoreApp_LifecycleAdapter implements GeneratedAdapter {
   final CoreApp app;

   CoreApp_LifecycleAdapter(CoreApp app) {
      this.app = app;
   }

   /**
    * ON_ANY dispatch is ignored. With a logger, each hook runs only when approveCall accepts its
    * method name. Events other than start and stop call nothing.
    */
   @Override
   public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
      boolean hasLogger = (logger != null);
      if (onAny) {
         return;
      }
      if (event == Lifecycle.Event.ON_STOP) {
         if (!hasLogger || logger.approveCall("onAppBackgrounded", 1)) {
            app.onAppBackgrounded();
         }
         return;
      }
      if (event == Lifecycle.Event.ON_START) {
         if (!hasLogger || logger.approveCall("onAppForegrounded", 1)) {
            app.onAppForegrounded();
         }
         return;
      }
   }
}
