/*
 * Click listener that forwards each click, with its view, to the JuegoActivity it holds: action 0
 * calls anteriorPaso and any other value calls siguientePaso.
 */
package app.base;

import android.view.View;

import com.torvetro.juegos.klotski.android.activities.JuegoActivity;

public final class GameStepClickListener implements View.OnClickListener {
    public final int action;
    public final JuegoActivity activity;

    public GameStepClickListener(JuegoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        switch (action) {
            case 0 -> activity.anteriorPaso(view);
            default -> activity.siguientePaso(view);
        }
    }

}
