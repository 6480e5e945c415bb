package com.torvetro.juegos.klotski.android.vistas.bloques;

import android.content.Context;

import com.torvetro.juegos.klotski.android.logica.bloques.BloqueAzul;
import com.torvetro.juegos.klotski.android.vistas.TableroView;

public class BloqueViewCreator {
    /**
     * Crea un bloque view según el tipo de vista del bloque.
     * @param context - Contexto de la Ap.
     * @param tableroView - TableroView
     * @param idBloque - ID del bloque.
     * @return - BloqueView.
     */
    public static BloqueView crearBloqueView(Context context,
                                             TableroView tableroView, int idBloque) {
        // A BloqueAzul gets BloqueAzulView even once opened (its type then reads 0), so the opened
        // block is not drawn; every other block gets a plain BloqueView.
        if (!(tableroView.getTablero().getBloque(idBloque) instanceof BloqueAzul)) {
            // Bloque normal.
            return new BloqueView(context, tableroView, idBloque);
        }
        else {
            // Bloque azul.
            return new BloqueAzulView(context, tableroView, idBloque);
        }
    }
}
