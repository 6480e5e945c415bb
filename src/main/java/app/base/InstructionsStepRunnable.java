package app.base;

import com.torvetro.juegos.klotski.android.activities.InstruccionesActivity;

/**
 * The instructions' timer: shows the current page's next step, the first again after the last,
 * then posts itself again after PAUSE_MS.
 */
public final class InstructionsStepRunnable implements Runnable {
    public static final int PAUSE_MS = 1000;
    public final InstruccionesActivity activity;

    public InstructionsStepRunnable(InstruccionesActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        synchronized (activity.pageSteps) {
            int steps = activity.pageSteps.get(activity.pageIndex).size();
            activity.stepIndex = (activity.stepIndex + 1) % steps;
            activity.showStep();
        }
        activity.handler.postDelayed(this, PAUSE_MS);
    }
}
