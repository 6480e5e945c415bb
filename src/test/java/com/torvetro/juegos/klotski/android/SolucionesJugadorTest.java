/*
 * Tests the per-series store of the player's best solutions. A new value replaces the stored one
 * only if it is lower. Each series keeps its own file, and after the shared instance switches
 * series it reloads the old series from that file. Each test first resets the shared instance
 * through Anfitrion.
 */
package com.torvetro.juegos.klotski.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvetro.juegos.klotski.android.host.Anfitrion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SolucionesJugadorTest {
    private final Context c = RuntimeEnvironment.getApplication();

    /** The shared instance outlives each test's files: start from none, as a new process does. */
    @Before
    public void sinInstancia() {
        Anfitrion.nuevoProceso();
    }

    @Test
    public void guardaSoloRecordsMejoresYLosReleeDelArchivo() {
        SolucionesJugador s = SolucionesJugador.getsInstance(c, 2);
        // A level with no saved record reads SIN_RESOLVER.
        assertEquals(SolucionesJugador.SIN_RESOLVER, s.get(2));
        assertTrue(s.setSiMejor(c, 2, 12));
        assertEquals(SolucionesJugador.SIN_RESOLVER, s.get(1));
        assertTrue(s.setSiMejor(c, 2, 10));
        // 11 is worse than the stored 10, so setSiMejor returns false and the 10 is kept.
        assertFalse(s.setSiMejor(c, 2, 11));
        assertEquals(10, s.get(2));

        // Another series empties the instance; coming back reads the file.
        assertEquals(SolucionesJugador.SIN_RESOLVER, SolucionesJugador.getsInstance(c, 1).get(2));
        // Switching back to series 2 reloads the 10 from its file.
        assertEquals(10, SolucionesJugador.getsInstance(c, 2).get(2));
    }

    @Test
    public void laSerieAntiguaTieneSuPropioArchivo() {
        assertTrue(SolucionesJugador.getsInstance(c, 1).setSiMejor(c, 3, 20));
        // A record saved in series 1 does not appear in series 3's file.
        assertEquals(SolucionesJugador.SIN_RESOLVER, SolucionesJugador.getsInstance(c, 3).get(3));
        assertEquals(20, SolucionesJugador.getsInstance(c, 1).get(3));
    }
}
