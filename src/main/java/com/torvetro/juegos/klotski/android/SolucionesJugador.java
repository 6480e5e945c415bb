/*
 * Keeps the player's best move count per level for one series at a time, in a single shared
 * instance. Counts are stored as 16-bit big-endian values in a file per series inside the app's
 * files directory. The file is loaded when the instance is created or the series changes, and
 * rewritten in full whenever a count improves. SIN_RESOLVER (0) marks a level without a recorded
 * solution.
 */
package com.torvetro.juegos.klotski.android;

import android.content.Context;

import com.torvetro.juegos.klotski.android.utiles.FileManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class SolucionesJugador {
    public static final int SIN_RESOLVER = 0;

    /**
     * Selects the separate file name used for the old series.
     */
    private static final int SET_ANTIGUO = 1;
    private static SolucionesJugador sInstance = null;
    private List<Integer> mSoluciones;
    private int mSet;

    private SolucionesJugador(final Context c, final int set) {
        mSet = set;
        mSoluciones = new ArrayList<Integer>();
        load(c, set);
    }

    /**
     * Asking for another series clears the list and reloads from that series' file, so earlier
     * references see the new series' data.
     */
    public static SolucionesJugador getsInstance(final Context c, final int set) {
        if (sInstance == null) {
            sInstance = new SolucionesJugador(c, set);
        } else if (sInstance.mSet != set) {
            sInstance.mSet = set;
            sInstance.mSoluciones.clear();
            sInstance.load(c, set);
        }
        return sInstance;
    }

    /**
     * Levels are 1-based, and levels past the end of the stored list count as unsolved.
     */
    public int get(final int numeroNivel) {
        final int index = numeroNivel - 1;
        if (index < 0 || index >= mSoluciones.size()) {
            return SIN_RESOLVER;
        }
        return mSoluciones.get(index);
    }

    /**
     * Returns true and rewrites the file only when the count is stored: for example, with 40
     * stored, 35 replaces it, while 45 returns false.
     */
    public boolean setSiMejor(final Context c, final int numeroNivel, final int solucion) {
        final int index = numeroNivel - 1;
        if (index < 0) {
            return false;
        }
        boolean setSol = false;
        if (index >= mSoluciones.size()) {
            // Fills any gap with unsolved entries: with two stored, level 5 adds indexes 2 to 4 as
            // 0, then sets index 4.
            while (index >= mSoluciones.size())
                mSoluciones.add(SIN_RESOLVER);
            mSoluciones.set(index, solucion);
            setSol = true;
        } else {
            if (mSoluciones.get(index) == SIN_RESOLVER || solucion < mSoluciones.get(index)) {
                mSoluciones.set(index, solucion);
                setSol = true;
            } else {
                setSol = false;
            }
        }

        if (setSol) {
            // Two bytes per level in list order. shortValue keeps only 16 bits, so counts above
            // 32767 are read back as negative.
            final ByteBuffer buffer = ByteBuffer.allocate(2 * mSoluciones.size());
            final ShortBuffer shortBuffer = buffer.asShortBuffer();
            for (Integer i : mSoluciones){
                shortBuffer.put(i.shortValue());
            }
            FileManager.write(getFile(c, mSet), buffer.array());
        }

        return setSol;
    }

    private File getFile(final Context c, final int set) {
        if (set == SET_ANTIGUO)
            return new File(c.getFilesDir() + "/" + c.getString(R.string.archivo_mejor_solucion_jugador_antiguo));
        return new File(c.getFilesDir() + "/" + c.getString(R.string.archivo_mejor_solucion_jugador) + set);
    }

    private void load(final Context c, final int set) {
        final File file = getFile(c, set);
        if (!file.exists()) {
            return;
        }

        // A trailing odd byte is ignored, because the short view holds only whole pairs of bytes.
        final ShortBuffer shortBuffer = ByteBuffer.wrap(FileManager.read(file)).asShortBuffer();
        for (int i = 0; i < shortBuffer.limit(); i++) {
            mSoluciones.add((int)shortBuffer.get(i));
        }
    }
}
