/*
 * Robolectric tests of the board logic: shape sizes, adding blocks, moving them, and a blue block
 * that opens. Each test builds a Tablero and adds blocks with nuevoBloque, whose arguments after
 * the type are shape, column and row, as the moves traced below show. It then checks mover's
 * answers, block positions and the step and movement counters.
 */
package com.torvetro.juegos.klotski.android.logica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvetro.juegos.klotski.android.logica.bloques.Bloque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableroTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void formaLeeSusCasillasDeLaImagen() {
        // Shape 16 is a bar 3 wide and 1 high with 3 cells; shape 2 is 1 wide and 2 high, with its
        // second cell on row 1.
        Formas.Forma barra = Formas.getForma(c, 16);
        assertEquals(3, barra.getNumCasillas());
        assertEquals(3, barra.getAncho());
        assertEquals(1, barra.getAlto());
        Formas.Forma vertical = Formas.getForma(c, 2);
        assertEquals(1, vertical.getAncho());
        assertEquals(2, vertical.getAlto());
        assertEquals(1, vertical.getCasilla(1).fila);
    }

    @Test
    public void nuevoBloqueRechazaFueraDelTableroSolapadosYSegundoMaster() {
        Tablero t = new Tablero(4, 5);
        // nuevoBloque returns the new block's index or -1; the three rejected calls add nothing,
        // so the next accepted block still gets index 1.
        assertEquals(0, t.nuevoBloque(c, Bloque.TIPO_MASTER, 3, 1, 0));
        assertEquals(-1, t.nuevoBloque(c, Bloque.TIPO_NORMAL, 1, 3, 4));
        assertEquals(-1, t.nuevoBloque(c, Bloque.TIPO_NORMAL, 0, 2, 1));
        assertEquals(-1, t.nuevoBloque(c, Bloque.TIPO_MASTER, 0, 0, 4));
        assertEquals(1, t.nuevoBloque(c, Bloque.TIPO_NORMAL, 2, 0, 0));
        assertEquals(0, t.getNumBloqueMaster());
    }

    @Test
    public void moverRespetaBordesChoquesYMurosYCuentaPasosYMovimientos() {
        // Layout: block 0 at column 0 row 0, wall block 1 to its right, block 2 below it, so block
        // 0 is stopped by the top edge, the wall and block 2; the wall does not move and index 7
        // names no block.
        Tablero t = new Tablero(3, 3);
        t.nuevoBloque(c, Bloque.TIPO_NORMAL, 0, 0, 0);
        t.nuevoBloque(c, Bloque.TIPO_MURO, 0, 1, 0);
        t.nuevoBloque(c, Bloque.TIPO_NORMAL, 0, 0, 1);
        assertFalse(t.mover(0, Direccion.ARRIBA));
        assertFalse(t.mover(0, Direccion.DERECHA));
        assertFalse(t.mover(0, Direccion.ABAJO));
        assertFalse(t.mover(1, Direccion.ABAJO));
        assertFalse(t.mover(7, Direccion.ABAJO));
        // Refused moves count no step.
        assertEquals(0, t.getPasos());

        // Traced: block 2 moves right twice to column 2, then block 0 moves down into the freed
        // cell, giving 3 steps but 2 movements, since consecutive moves of one block count as one.
        assertTrue(t.mover(2, Direccion.DERECHA));
        assertTrue(t.mover(2, Direccion.DERECHA));
        assertTrue(t.mover(0, Direccion.ABAJO));
        assertEquals(2, t.getBloque(2).columna);
        assertEquals(1, t.getBloque(0).fila);
        assertEquals(3, t.getPasos());
        assertEquals(2, t.getMovimientos());
    }

    @Test
    public void bloqueAzulSeAbreCuandoElMasterTocaTodasSusCasillas() {
        Tablero t = new Tablero(3, 4);
        t.nuevoBloque(c, Bloque.TIPO_MASTER, 0, 2, 0);
        t.nuevoBloque(c, Bloque.TIPO_AZUL, 16, 0, 2);
        t.getPosFinal().add(new Casilla(2, 3));

        // The master moves down to row 1, is stopped by the bar, then moves left along it; the bar
        // stays blue after column 1 and turns empty only once the master has stood over all three
        // of its cells.
        assertTrue(t.mover(0, Direccion.ABAJO));
        assertFalse(t.mover(0, Direccion.ABAJO));
        assertTrue(t.mover(0, Direccion.IZQUIERDA));
        assertEquals(Bloque.TIPO_AZUL, t.getBloque(1).getTipo());
        assertTrue(t.mover(0, Direccion.IZQUIERDA));
        assertEquals(Bloque.TIPO_VACIO, t.getBloque(1).getTipo());
        // A copy keeps the touched cells, as the history's boards need.
        assertEquals(Bloque.TIPO_VACIO, t.clonar(c).getBloque(1).getTipo());

        // The emptied bar lets the master down to row 3; column 0 is not the goal, and two moves
        // right reach it, all by block 0, hence 1 movement.
        assertTrue(t.mover(0, Direccion.ABAJO));
        assertTrue(t.mover(0, Direccion.ABAJO));
        assertFalse(t.esSolucion());
        assertTrue(t.mover(0, Direccion.DERECHA));
        assertTrue(t.mover(0, Direccion.DERECHA));
        assertTrue(t.esSolucion());
        assertEquals(1, t.getMovimientos());
    }
}
