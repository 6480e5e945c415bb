/*
 * Immutable pair of a listener and an int request code; the constructor passes the listener to
 * Checks.checkNotNull before storing it.
 */
package api.tasks;

import checks.Checks;
import common.Listener;

public final class ListenerRegistration {
   public final Listener listener;
   public final int requestCode;

   public ListenerRegistration(Listener listener, int requestCode) {
      Checks.checkNotNull(listener);
      this.listener = listener;
      this.requestCode = requestCode;
   }
}
