/*
 * Process-wide singleton that binds and unbinds Android service connections, recording each
 * ServiceConnection that is not an UntrackedConnection in a concurrent map. bindTracked refuses
 * packages whose application flags mark them stopped, records the connection, binds through an
 * Executor on API 29 or later when one is given and otherwise uses plain bindService, and drops
 * the record if the bind fails or throws. unbind unbinds a recorded connection and removes it from
 * the map. A connection that is untracked or not recorded is unbound directly, and the listed
 * unbind exceptions are ignored in both cases.
 */
package app.connection;

import compat.GameListener;

import binding.UntrackedConnection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import checks.Checks;

public final class ServiceConnectionTracker {

    /**
     * Maps each tracked connection to itself; putIfAbsent keeps the first entry recorded for a
     * key.
     */
    public final ConcurrentHashMap boundConnections = new ConcurrentHashMap();

    public static volatile ServiceConnectionTracker instance = null;

    public static final Object lock = new Object();

    public ServiceConnectionTracker() {}

    /**
     * Double-checked locking: the volatile field lets callers that already see an instance skip
     * the lock, and the second check inside the lock stops two threads from both creating one.
     */
    public static ServiceConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) instance = new ServiceConnectionTracker();
            }
        }
        ServiceConnectionTracker tracker = instance;
        Checks.checkNotNull(tracker);
        return tracker;
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {

        if (!(serviceConnection instanceof UntrackedConnection)) {
            if (boundConnections.containsKey(serviceConnection)) {
                try {
                    Object tracked = boundConnections.get(serviceConnection);
                    ServiceConnection trackedConnection = (ServiceConnection) tracked;
                    try {
                        context.unbindService(trackedConnection);
                    } catch (NoSuchElementException | IllegalArgumentException | IllegalStateException ignored) {
                    }
                } finally {
                    // Runs in finally, so the record is dropped even if unbindService throws an
                    // exception that is not caught here.
                    boundConnections.remove(serviceConnection);
                }
                return;
            }
        }

        // Reached for untracked connections and for connections with no record; failures such as
        // unbinding a connection that was never bound are ignored.
        try {
            context.unbindService(serviceConnection);
        } catch (NoSuchElementException | IllegalArgumentException | IllegalStateException ignored) {}
    }


    /**
     * str appears only in the duplicate-binding warning, i is passed on as the bind flags, and
     * executor may be null, which forces plain bindService.
     */
    public final boolean bindTracked(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
        ComponentName componentName = intent.getComponent();
        boolean bound;

        if (componentName != null) {
            String packageName = componentName.getPackageName();
            "com.google.android.gms".equals(packageName);
            boolean stopped;
            try {
                // 0x200000 is the application's "stopped" flag
                stopped = (wrappers.PackageWrappers.of(context).getApplicationInfo(packageName, 0).flags & 2097152) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                // A package that cannot be found is treated as not stopped, so the bind is still
                // attempted.
                stopped = false;
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }

        if (!(serviceConnection instanceof UntrackedConnection)) {
            ConcurrentHashMap concurrentHashMap = boundConnections;
            ServiceConnection serviceConnection2 = (ServiceConnection)
                    concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            // putIfAbsent returns the value already stored, so the warning appears only when an
            // equal but different connection object is already recorded; binding the same object
            // again logs nothing.
            if (serviceConnection2 != null && serviceConnection != serviceConnection2) {
                Log.w(
                        "ConnectionTracker",
                        String.format(
                                "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                                serviceConnection, str, intent.getAction()));
            }

            if (executor == null) {
                executor = null;
            }

            try {
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    bound = GameListener.bindService(i, context, intent, serviceConnection, executor);
                } else {
                    bound = context.bindService(intent, serviceConnection, i);
                }
            } catch (Throwable throwable) {
                // remove(key, value) deletes the entry only while it still maps to this
                // connection, and then the error is rethrown to the caller.
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                throw throwable;
            }

            if (!bound) {
                concurrentHashMap.remove(serviceConnection, serviceConnection);
            }
        } else {
            if (executor == null) {
                executor = null;
            }

            if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                bound = GameListener.bindService(i, context, intent, serviceConnection, executor);
            } else {
                bound = context.bindService(intent, serviceConnection, i);
            }
        }
        return bound;
    }
}
