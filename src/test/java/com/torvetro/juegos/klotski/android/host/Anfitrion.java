package com.torvetro.juegos.klotski.android.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;

import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.SolucionesJugador;
import com.torvetro.juegos.klotski.android.Sonido.SoundPlayer;
import com.torvetro.juegos.klotski.android.Sonido.Sonido;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Test helpers: start a screen as Android does, and read what a test cannot see otherwise. */
public final class Anfitrion {
    /** Creates, starts, resumes and shows the screen, gives it the focus and lets it lay out. */
    public static <T extends Activity> ActivityController<T> iniciar(Class<T> pantalla, Intent intent) {
        nuevoProceso();
        ActivityController<T> controller = Robolectric.buildActivity(pantalla, intent).setup();
        idle();
        controller.windowFocusChanged(true);
        idle();
        return controller;
    }

    /** Runs what the main thread has due, such as a layout pass. */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The app's static state as a new process has it: no records read yet, sound on. */
    public static void nuevoProceso() {
        try {
            Field instancia = SolucionesJugador.class.getDeclaredField("sInstance");
            instancia.setAccessible(true);
            instancia.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Sonido.getManager(RuntimeEnvironment.getApplication()).getSoundPlayer().setMute(false);
    }

    /** How often a sound has been played by the current pool. */
    public static int veces(int sonido) {
        try {
            Field pool = SoundPlayer.class.getDeclaredField("mSoundPool");
            pool.setAccessible(true);
            SoundPool soundPool = (SoundPool) pool.get(Sonido.getManager(RuntimeEnvironment.getApplication()).getSoundPlayer());
            return shadowOf(soundPool).getResourcePlaybacks(sonido).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static int clicks() {
        return veces(R.raw.click);
    }
}
