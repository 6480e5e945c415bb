/*
 * Click listener that hands every click, with its view, to the MainActivity's own onClick,
 * whatever action code it was built with.
 */
package app.base;

import android.view.View;

import com.torvetro.juegos.klotski.android.activities.MainActivity;

public final class MainClickListener implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;
    public MainClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }
    @Override
    public final void onClick(View view) {
        this.activity.onClick(view);
    }
}
