package top.callalin;

import a.c.b.g;

/**
 * Timber tree that discards every log call.
 */
public final class LogTree extends timber.log.a_2.a_3 {

   LogTree() {
   }

   /**
    * Nothing is written; the message is only passed to g.b.
    */
   @Override
   protected void a(final int priority, final String tag, String message, Throwable t) {
      g.b(message, "message");
   }
}
