/*
 * Tests the game screen on level 2 of series 2. Before each test the shared state is reset through
 * Anfitrion and a fresh screen is started with the series and level as intent extras. Moves go
 * straight through the board view's mover using the block's view, or arrive as raw touch events.
 * The tests cover board sizing and dragging, undo, redo and restart through the history, the win
 * that saves the record and solution and shows the dialog, a worse solution that leaves both
 * alone, reopening a solved level, recreating the screen partway through the history, and the
 * status bar's record and difference.
 */
package com.torvetro.juegos.klotski.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torvetro.juegos.klotski.android.Historial;
import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.SolucionesJugador;
import com.torvetro.juegos.klotski.android.host.Anfitrion;
import com.torvetro.juegos.klotski.android.logica.Direccion;
import com.torvetro.juegos.klotski.android.logica.Tablero;
import com.torvetro.juegos.klotski.android.vistas.bloques.BloqueAzulView;
import com.torvetro.juegos.klotski.android.vistas.bloques.BloqueView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Level 2 of series 2: master 0, blue 1, wall 2, the bar 3 and block 4; best 2 moves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JuegoActivityTest {
    /** The best solution: the bar up, then the master round the opened blue block to the goal. */
    private static final int[][] SOLUCION = {{3, Direccion.ARRIBA}, {0, Direccion.ABAJO},
            {0, Direccion.DERECHA}, {0, Direccion.DERECHA}, {0, Direccion.ABAJO},
            {0, Direccion.ABAJO}, {0, Direccion.DERECHA}};

    private final Context c = RuntimeEnvironment.getApplication();
    private ActivityController<JuegoActivity> pantalla;
    private JuegoActivity a;

    @Before
    public void iniciar() {
        // The reset works as a new process would, so no shared instance from an earlier test
        // carries a record over.
        Anfitrion.nuevoProceso();
        abrir();
    }

    private void abrir() {
        Intent intent = new Intent(c, JuegoActivity.class);
        // The screen reads the series and the level from these extras, and both are 2 here.
        intent.putExtra("juego_activity_intent_nivel_set", 2);
        intent.putExtra("juego_activity_intent_nivel", 2);
        pantalla = Anfitrion.iniciar(JuegoActivity.class, intent);
        a = pantalla.get();
    }

    private void mover(int bloque, int direccion) {
        Tablero t = a.boardView.getTablero();
        // A block's view comes after the board's first getNumBloques children. For example, block
        // 3 of this five-block level is child 8.
        a.boardView.mover((BloqueView) a.boardView.getChildAt(t.getNumBloques() + bloque), direccion);
    }

    private void jugar(int[][] pasos) {
        for (int[] paso : pasos) mover(paso[0], paso[1]);
    }

    private String texto(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void tocar(View vista, int accion, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and the event time are both now, and the meta state is 0.
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, accion, x, y, 0));
    }

    @Test
    public void elTableroLlenaSuEspacioYUnBloqueArrastradoAvanzaUnaCasilla() {
        assertSame(a.findViewById(R.id.contenido_juego), a.boardView.getParent());
        // The board fits inside boardWidth by boardHeight and reaches at least one of them, so it
        // fills its space while keeping its shape.
        assertTrue(a.boardView.getWidth() > 0 && a.boardView.getWidth() <= a.boardWidth);
        assertTrue(a.boardView.getHeight() <= a.boardHeight);
        assertTrue(a.boardView.getWidth() == a.boardWidth || a.boardView.getHeight() == a.boardHeight);

        View barra = a.boardView.getChildAt(5 + 3);
        float x = barra.getX() + 5, y = barra.getY() + 5;
        // Dragging 10 px up from inside the bar moves it a whole cell, so its row becomes 0 and
        // the move counter reads 1.
        tocar(a.boardView, MotionEvent.ACTION_DOWN, x, y);
        tocar(a.boardView, MotionEvent.ACTION_MOVE, x, y - 10);
        tocar(a.boardView, MotionEvent.ACTION_UP, x, y - 10);
        assertEquals(0, a.boardView.getTablero().getBloque(3).fila);
        assertEquals(a.getString(R.string.texto_movimientos) + " 1", texto(R.id.texto_movimientos));

        View muro = a.boardView.getChildAt(5 + 2);
        x = muro.getX() + 5;
        y = muro.getY() + 5;
        // Only down and move are sent for the wall. Dragged down by its own height it stays at row
        // 2, and the step count stays 1.
        tocar(a.boardView, MotionEvent.ACTION_DOWN, x, y);
        tocar(a.boardView, MotionEvent.ACTION_MOVE, x, y + muro.getHeight());
        assertEquals(2, a.boardView.getTablero().getBloque(2).fila);
        assertEquals(1, a.boardView.getTablero().getPasos());
    }

    @Test
    public void deshacerRehacerYReiniciarRecorrenElHistorial() {
        // At the start there is nothing to undo.
        assertFalse(a.previousButton.isEnabled());
        mover(3, Direccion.ARRIBA);
        mover(0, Direccion.ABAJO);
        assertTrue(a.previousButton.isEnabled());
        assertFalse(a.nextButton.isEnabled());
        assertEquals(a.getString(R.string.texto_movimientos) + " 2", texto(R.id.texto_movimientos));

        int clicks = Anfitrion.clicks();
        // Undo steps back one move: the master returns to row 0, the counter reads 1 and redo
        // becomes available.
        a.previousButton.performClick();
        assertEquals(clicks + 1, Anfitrion.clicks());
        assertEquals(0, a.boardView.getTablero().getBloque(0).fila);
        assertTrue(a.nextButton.isEnabled());
        assertEquals(a.getString(R.string.texto_movimientos) + " 1", texto(R.id.texto_movimientos));
        a.nextButton.performClick();
        assertEquals(1, a.boardView.getTablero().getBloque(0).fila);
        assertFalse(a.nextButton.isEnabled());

        // An undo followed by a new move drops the undone step.
        a.previousButton.performClick();
        // History now holds the bar move and this one, which makes 2.
        mover(4, Direccion.IZQUIERDA);
        assertEquals(2, a.historyManager.getMaxPasos());
        assertFalse(a.nextButton.isEnabled());

        android.view.Menu menu = ((Toolbar) a.findViewById(R.id.barra_herramientas)).getMenu();
        assertTrue(menu.findItem(R.id.menu_restart).isVisible());
        // Restart goes back to step 0 but keeps the history, so redo stays available while undo
        // turns off.
        assertTrue(menu.performIdentifierAction(R.id.menu_restart, 0));
        assertEquals(0, a.boardView.getTablero().getPasos());
        assertFalse(a.previousButton.isEnabled());
        assertTrue(a.nextButton.isEnabled());
    }

    @Test
    public void resolverGuardaElRecordYLaSolucionYMuestraElDialogo() {
        // Counts the applause sounds Anfitrion has recorded, to check the win plays exactly one.
        int aplausos = Anfitrion.veces(R.raw.aplauso);
        jugar(SOLUCION);
        assertEquals(aplausos + 1, Anfitrion.veces(R.raw.aplauso));
        // The seven steps make only 2 moves, because the six master steps in a row count as one
        // after the bar's move. That matches the best of 2, so it is saved as the record.
        assertEquals(2, SolucionesJugador.getsInstance(c, 2).get(2));
        // A Historial read afresh holds all seven steps of the solution.
        assertEquals(7, new Historial(c, 2, 2, null).getMaxPasos());
        assertEquals(a.getString(R.string.texto_optimo) + " 2", texto(R.id.texto_optimo));
        // The status bar shows the victory drawable.
        assertEquals(R.drawable.estado_victoria, Shadows.shadowOf(a.statusBar.getBackground()).getCreatedFromResId());
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        assertEquals(a.getString(R.string.nivel_completado_mejor_solucion),
                ((TextView) dialogo.findViewById(R.id.texto_dialogo_tablero_resuelto)).getText().toString());
        // The new-level button finishes the screen.
        dialogo.findViewById(R.id.boton_nuevo_nivel_dialogo_tablero_resuelto).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unaSolucionPeorNoCambiaElRecordNiLaSolucionGuardada() {
        jugar(SOLUCION);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(((Toolbar) a.findViewById(R.id.barra_herramientas)).getMenu().performIdentifierAction(R.id.menu_restart, 0));
        // One extra master step before the solution makes 3 moves: the master, then the bar, then
        // the master again.
        mover(0, Direccion.ABAJO);
        jugar(SOLUCION);
        assertEquals(2, SolucionesJugador.getsInstance(c, 2).get(2));
        assertEquals(7, new Historial(c, 2, 2, null).getMaxPasos());
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // The dialog joins its two strings with the 3 moves and the record of 2.
        assertEquals(a.getString(R.string.nivel_completado_normal_0) + 3 + a.getString(R.string.nivel_completado_normal_1) + 2,
                ((TextView) dialogo.findViewById(R.id.texto_dialogo_tablero_resuelto)).getText().toString());
        dialogo.findViewById(R.id.boton_ok_dialogo_tablero_resuelto).performClick();
        // Runs the queued work so the dismissal takes effect before the checks.
        Anfitrion.idle();
        assertFalse(dialogo.isShowing());
        // OK only closes the dialog and leaves the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void unNivelResueltoSeReabreConSuSolucionYRotarConservaLaPosicion() {
        jugar(SOLUCION);
        ShadowDialog.getLatestDialog().dismiss();
        // Reopening starts at step 0, with the saved solution available as redo history.
        abrir();
        assertEquals(0, a.boardView.getTablero().getPasos());
        assertTrue(a.nextButton.isEnabled());
        for (int i = 0; i < SOLUCION.length; i++) a.nextButton.performClick();
        assertTrue(a.boardView.getTablero().esSolucion());

        // Two undos leave the board at step 5, and recreate rebuilds the screen as a rotation
        // would.
        a.previousButton.performClick();
        a.previousButton.performClick();
        pantalla.recreate();
        pantalla.windowFocusChanged(true);
        Anfitrion.idle();
        // recreate makes a new activity, so the old reference is fetched again.
        a = pantalla.get();
        assertEquals(5, a.boardView.getTablero().getPasos());
        assertEquals(7, a.historyManager.getMaxPasos());
        // The level is kept across the recreate.
        assertEquals(2, a.level);
        assertSame(a.findViewById(R.id.contenido_juego), a.boardView.getParent());
        // The blue block is open here; rebuilt from this position it still gets the view that
        // leaves an opened block undrawn.
        assertEquals(0, a.boardView.getTablero().getBloque(1).getTipo());
        assertTrue(a.boardView.getChildAt(5 + 1) instanceof BloqueAzulView);
    }

    @Test
    public void laBarraDeResultadoMuestraElRecordYLaDiferencia() {
        // With no record the text reads texto_sin_optimo and the bar is neutral.
        assertEquals(a.getString(R.string.texto_sin_optimo), texto(R.id.texto_optimo));
        assertEquals(R.drawable.estado_neutro, Shadows.shadowOf(a.statusBar.getBackground()).getCreatedFromResId());

        // A record of 4 is saved directly, and the screen is reopened so it reads that record.
        SolucionesJugador.getsInstance(c, 2).setSiMejor(c, 2, 4);
        abrir();
        assertEquals(a.getString(R.string.texto_optimo) + " 4", texto(R.id.texto_optimo));
        // Zero steps so far, shown together with the difference from the record of 4.
        assertEquals(a.getString(R.string.texto_pasos_realizados) + " 0 (+4)", texto(R.id.texto_pasos));
        assertEquals(R.drawable.estado_victoria, Shadows.shadowOf(a.statusBar.getBackground()).getCreatedFromResId());
    }
}
