/*
 * Tests level loading for series 1 and series 2, which these tests treat as an old and a new file
 * format. All tests but one use the app's own assets. The remaining test writes a one-level zip
 * and serves it through a context whose getAssets is replaced. The checks cover series summaries,
 * board sizes, block counts, types and widths, goal cells, best solutions, and out-of-range level
 * numbers.
 */
package com.torvetro.juegos.klotski.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.torvetro.juegos.klotski.android.logica.Tablero;
import com.torvetro.juegos.klotski.android.logica.bloques.Bloque;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NivelesTest {
    private final Context c = RuntimeEnvironment.getApplication();
    @Rule public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void resumenDeLasSeriesEnAmbosFormatos() {
        Niveles.InfoSerie[] series = Niveles.getInfoSeries(c);
        assertEquals(2, series.length);
        assertEquals(1, series[0].numero);
        // Series 1 gives one best solution per level, three in all.
        assertArrayEquals(new int[]{3, 10, 15}, series[0].mejoresSoluciones);
        assertEquals(2, series[1].numero);
        assertEquals(3, series[1].numNiveles);
        // getInfoSerie for a single series agrees with the matching entry of getInfoSeries.
        assertArrayEquals(new int[]{3, 2, 8}, Niveles.getInfoSerie(c, 2).mejoresSoluciones);
    }

    @Test
    public void cargaUnNivelDelFormatoAntiguo() {
        Tablero t = Niveles.cargarNivel(c, 1, 2);
        assertEquals(4, t.getColumnas());
        assertEquals(5, t.getFilas());
        assertEquals(10, t.mejorSolucion);
        assertEquals(8, t.getNumBloques());
        // In this level the master block is block 0.
        assertEquals(0, t.getNumBloqueMaster());
        assertEquals(2, t.getBloque(0).getAncho());
        assertEquals(4, t.getPosFinal().size());
    }

    @Test
    public void cargaUnNivelDelFormatoNuevo() {
        Tablero t = Niveles.cargarNivel(c, 2, 2);
        assertEquals(4, t.getColumnas());
        assertEquals(2, t.mejorSolucion);
        assertEquals(5, t.getNumBloques());
        assertEquals(Bloque.TIPO_AZUL, t.getBloque(1).getTipo());
        assertEquals(3, t.getBloque(1).getAncho());
        assertEquals(Bloque.TIPO_MURO, t.getBloque(2).getTipo());
        assertEquals(3, t.getPosFinal().get(0).columna);
        assertEquals(3, t.getPosFinal().get(0).fila);
    }

    /** A level of series 2 whose best, 384, takes both bytes and a low byte above 127. */
    @Test
    public void unaMejorSolucionDeDosBytesSeLeeEntera() throws Exception {
        File apk = carpeta.newFile("niveles.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry sits where the app looks up level 1 of series 2, laid out as an APK's
            // assets folder.
            zip.putNextEntry(new ZipEntry("assets/niveles/002/nivel001"));
            // The file holds only these six bytes, and the check depends on how Niveles reads the
            // best solution from them.
            zip.write(new byte[]{1, 1, 1, (byte) 0x80, 0, 0});
        }
        // An AssetManager built from the zip alone, so level 1 is the only level that series 2 has
        // here.
        final AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        // Only getAssets is overridden; every other call goes to the app context.
        Context conNivel = new ContextWrapper(c) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        assertEquals(384, Niveles.cargarNivel(conNivel, 2, 1).mejorSolucion);
        // The series summary reads the same value, and holds a single entry because the zip
        // contains a single level.
        assertArrayEquals(new int[]{384}, Niveles.getInfoSerie(conNivel, 2).mejoresSoluciones);
    }

    @Test
    public void nivelFueraDeRangoDelFormatoAntiguo() {
        // Series 1 has three levels and they are counted from 1, so level 0 and level 4 both give
        // null instead of a board.
        assertNull(Niveles.cargarNivel(c, 1, 0));
        assertNull(Niveles.cargarNivel(c, 1, 4));
    }
}
