/*
 * Tests the instructions screen as one scenario. The screen has three pages, each a board view
 * with scripted steps, shown one at a time, with previous and next buttons and a title that counts
 * n/3. The InstructionsStepRunnable timer is driven by advancing the main looper one pause at a
 * time. The test checks that the scripted steps wrap back to zero, that the buttons click and
 * switch pages, that pausing stops the timer, that the graphics item redraws the board, and that
 * the main-menu button closes the screen.
 */
package com.torvetro.juegos.klotski.android.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.widget.TextView;

import app.base.InstructionsStepRunnable;

import com.torvetro.juegos.klotski.android.Graficos;
import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.host.Anfitrion;
import com.torvetro.juegos.klotski.android.logica.Tablero;
import com.torvetro.juegos.klotski.android.vistas.TableroView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstruccionesActivityTest {
    private InstruccionesActivity a;

    private void esperarPaso() {
        // Advances the main looper by one PAUSE_MS, so the posted timer runs once.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(InstructionsStepRunnable.PAUSE_MS));
    }

    private void comprobarPagina(int pagina) {
        // The title is the base title, a space, then page+1 out of 3. For example, page index 1
        // shows "2/3".
        assertEquals(a.getString(R.string.titulo_instrucciones) + " " + (pagina + 1) + "/3", a.toolbar.getTitle().toString());
        assertEquals(a.getResources().getStringArray(R.array.descripciones_instrucciones)[pagina],
                ((TextView) a.findViewById(R.id.descripcion_instrucciones)).getText().toString());
        // The container shows the current page's board view as its first child.
        assertSame(a.pages.get(pagina), a.container.getChildAt(0));
        // Previous is off only on the first page, and next is off only on the last.
        assertEquals(pagina > 0, a.prevButton.isEnabled());
        assertEquals(pagina < 2, a.nextButton.isEnabled());
    }

    @Test
    public void tresPaginasQueRepitenSusPasosConBotonesYMenu() {
        ActivityController<InstruccionesActivity> pantalla = Anfitrion.iniciar(InstruccionesActivity.class, null);
        a = pantalla.get();
        comprobarPagina(0);
        Menu menu = a.toolbar.getMenu();
        // This screen's menu has no instructions item.
        assertNull(menu.findItem(R.id.menu_juego_instrucciones));

        // Each scripted page ends solved, the blue block of the third one opened on the way.
        for (List<Tablero> lista : a.pageSteps) {
            assertTrue(lista.get(lista.size() - 1).esSolucion());
        }

        // The timer shows the next step each pause, and the first again after the last.
        TableroView pagina = a.pages.get(0);
        int pasos = a.pageSteps.get(0).size();
        int paso = a.stepIndex;
        // The move count of the board on show equals the timer's step index.
        assertEquals(paso, pagina.getTablero().getPasos());
        esperarPaso();
        assertEquals(paso + 1, pagina.getTablero().getPasos());
        // Waits out the remaining steps. For example, with 5 steps starting at step 0, the first
        // wait gave 1 and four more give 2, 3, 4 and then 0.
        for (int i = paso + 1; i < pasos; i++) esperarPaso();
        assertEquals(0, pagina.getTablero().getPasos());

        int clicks = Anfitrion.clicks();
        a.nextButton.performClick();
        comprobarPagina(1);
        a.nextButton.performClick();
        comprobarPagina(2);
        a.prevButton.performClick();
        comprobarPagina(1);
        // Three button presses give three clicks.
        assertEquals(clicks + 3, Anfitrion.clicks());

        // Paused, the timer stops.
        pantalla.pause();
        // Two full pauses pass while the screen is paused, and the step index must not change.
        paso = a.stepIndex;
        esperarPaso();
        esperarPaso();
        assertEquals(paso, a.stepIndex);
        pantalla.resume();

        Graficos graficos = a.graficos;
        int modo = graficos.getModo();
        assertTrue(menu.performIdentifierAction(R.id.menu_juegos_graficos, 0));
        Anfitrion.idle();
        // Whichever mode the toggle gave, page 2's background is a bitmap only in wood mode.
        assertEquals(graficos.getModo() == Graficos.MADERA, a.pages.get(1).getBackground() instanceof BitmapDrawable);
        graficos.setModo(modo);

        // The main-menu button finishes the screen.
        a.findViewById(R.id.boton_menu_principal).performClick();
        assertTrue(a.isFinishing());
    }
}
