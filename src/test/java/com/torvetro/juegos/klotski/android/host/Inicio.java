package com.torvetro.juegos.klotski.android.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvetro.juegos.klotski.android.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (not a test: surefire runs it only when named). Robolectric plays the host's part:
 * it starts MainActivity as Android would, gives its window the focus and writes a PNG of the
 * window to target/inicio.png.
 *
 *     mvn test -Dtest=Inicio -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {
    static void dump(View v, String p) {
        System.out.println("DUMP " + p + v.getClass().getSimpleName() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " x=" + v.getX() + " vis=" + v.getVisibility());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), p + "  ");
    }
    @Test
    public void iniciar() throws Exception {
        ActivityController<MainActivity> inicio = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        MainActivity activity = inicio.windowFocusChanged(true).get();
        shadowOf(getMainLooper()).idle();
        View ventana = activity.getWindow().getDecorView();
        dump(ventana, "");
        Bitmap bitmap = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
        ventana.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/inicio.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
