/*
 * Click listener for the instructions screen that forwards each click, with its view, to the
 * InstruccionesActivity it holds, choosing the handler by the action code given when it was built.
 */
package app.base;

import android.view.View;

import com.torvetro.juegos.klotski.android.activities.InstruccionesActivity;

public final class InstructionsClickListener implements View.OnClickListener {
    public final int action;
    public final InstruccionesActivity activity;

    public InstructionsClickListener(InstruccionesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        switch (action) {
            case 0 -> activity.atras(view);
            case 1 -> activity.siguiente(view);
            // Every code other than 0 or 1, including negative ones, goes to menuPrincipal.
            default -> activity.menuPrincipal(view);
        }
    }
}
