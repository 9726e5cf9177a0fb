package top.callalin;

import kotlin.jvm.internal.Intrinsics;

/**
 * Timber tree that discards every log call.
 */
public final class LogTree extends timber.log.Timber.Tree {

   LogTree() {
   }

   /**
    * Nothing is written; the message is only checked for null.
    */
   @Override
   protected void log(final int priority, final String tag, String message, Throwable t) {
      Intrinsics.checkParameterIsNotNull(message, "message");
   }
}
