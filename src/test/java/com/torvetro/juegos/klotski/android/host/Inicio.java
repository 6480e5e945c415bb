package com.torvetro.juegos.klotski.android.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvetro.juegos.klotski.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    @Test
    public void iniciar() throws Exception {
        MainActivity activity = Anfitrion.iniciar(MainActivity.class, null).get();
        View ventana = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
        ventana.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/inicio.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
