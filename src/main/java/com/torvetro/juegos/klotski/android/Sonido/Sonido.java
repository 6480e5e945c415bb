/*
 * Keeps one shared SoundManager for the app and the two sound effects loaded into it, both created
 * on the first request.
 */
package com.torvetro.juegos.klotski.android.Sonido;

import android.content.Context;

import com.torvetro.juegos.klotski.android.R;

public class Sonido {

    public static SoundPlayer.Sound click;
    public static SoundPlayer.Sound aplauso;

    private static SoundManager sManager;

    private final static int MAX_STREAMS = 10;

    /**
     * The context given on the first call loads both sounds, and contexts passed on later calls
     * are ignored. Until that first call, click and aplauso stay null.
     */
    public static SoundManager getManager(Context context) {
        if (sManager == null)
            createSonido(context);
        return sManager;
    }

    private static void createSonido(Context context) {
        sManager = new SoundManager(MAX_STREAMS);

        click = sManager.loadSound(context, R.raw.click);
        aplauso = sManager.loadSound(context, R.raw.aplauso);
    }
}
