package com.torvetro.juegos.klotski.android.logica.bloques;

import android.content.Context;

/**
 * Crea el bloque que corresponde a cada tipo: azul para el tipo 4, normal para el resto.
 */
public class Bloques {
    public static Bloque createBloque(Context context, int tipo, int columna, int fila, int idForma) {
        if (tipo == Bloque.TIPO_AZUL)
            return new BloqueAzul(context, idForma, columna, fila);
        return new Bloque(tipo, idForma, context, columna, fila);
    }
}
