/*
 * Bridges a client API call to a task whose TaskCompleter receives every outcome. The task fails
 * with a StatusException or a runtime exception, or succeeds with Boolean false once
 * completeUnregistration runs. runSafely is the entry point: it drives completeUnregistration and
 * turns remote errors into task failures. canFinish and getRequiredFeatures only pass the null-key
 * registration to AdHandleFactory.check, then answer false and null.
 */
package api.tasks;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import common.RequiredFeature;
import errors.StatusException;
import listeners.ListenerHolder;
import tasks.TaskCompleter;
import tasks.TaskImpl;
import util.AdHandleFactory;

public final class ApiTaskCall extends ApiCallBase {
   public final TaskCompleter completer;

   public ApiTaskCall(TaskCompleter completer) {
      super(4);
      this.completer = completer;
   }

   @Override
   public final boolean canFinish(ClientRequest request) {
      AdHandleFactory.check(request.registrations.get((Object)null));
      return false;
   }

   @Override
   public final RequiredFeature[] getRequiredFeatures(ClientRequest request) {
      AdHandleFactory.check(request.registrations.get((Object)null));
      return null;
   }

   @Override
   public final void setFailedStatus(Status status) {
      StatusException exception = new StatusException(status);
      this.completer.setException(exception);
   }

   @Override
   public final void setException(RuntimeException exception) {
      TaskCompleter completer = this.completer;
      completer.setException(exception);
   }

   @Override
   public final void runSafely(ClientRequest request) throws DeadObjectException {
      try {
         // Lets the compiler accept the catch clauses for the remote exceptions.
         if (false) {
            throw (DeadObjectException) null;
         }
         this.completeUnregistration(request);
      } catch (DeadObjectException e) {
         // DeadObjectException is a subclass of RemoteException, so it must be caught first; the
         // task is failed and the exception is rethrown so the caller also learns that the remote
         // side is gone.
         setFailedStatus(ApiCallBase.toStatus(e));
         throw e;
      } catch (RemoteException e) {
         // Any other remote failure only fails the task and is not propagated.
         setFailedStatus(ApiCallBase.toStatus(e));
      } catch (RuntimeException e) {
         this.completer.setException(e);
      }
   }

   @Override
   public final void notifyListenerRemoved(ListenerHolder holder, boolean removed) {
   }

   public final void completeUnregistration(ClientRequest request) {
      AdHandleFactory.check(request.registrations.remove((Object)null));
      TaskCompleter completer = this.completer;
      Boolean result = false;
      TaskImpl task = completer.task;
      Object lock = task.lock;
      // Only the first result is stored; later attempts are ignored.
      synchronized (lock) {
         if (task.complete) {
            return;
         }
         task.complete = true;
         task.result = result;
      }
      // Listeners are flushed only after the lock is released, and only by the call that set
      // complete, since a later call returns early; so each completion notifies the listeners
      // once.
      task.listeners.flush(task);
   }
}
