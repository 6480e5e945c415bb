/*
 * Holds a JuegoActivity and a flag, and when run it closes that activity only if the flag is true.
 */
package app.base;

import android.app.Activity;

import com.torvetro.juegos.klotski.android.activities.JuegoActivity;

public final class FinishActivityRunnable implements Runnable {
    public final boolean finish;
    public final JuegoActivity activity;

    /**
     * The flag z becomes finish: true makes run() call finish() on the activity, and false leaves
     * the activity open.
     */
    public FinishActivityRunnable(JuegoActivity activity, boolean z) {
        this.finish = z;
        this.activity = activity;
    }

    @Override public final void run() {
        int initialStep = JuegoActivity.INITIAL_STEP;
        Activity activity = this.activity;
        if (this.finish) {
            activity.finish();
        } else {
            activity.getClass();
        }

    }
}
