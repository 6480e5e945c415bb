/*
 * Data for one level-list entry: its number, its board view, the best score and the player's
 * score.
 */
package com.torvetro.juegos.klotski.android.RecyclerView.ElegirNivel;

import com.torvetro.juegos.klotski.android.vistas.TableroView;

public class Nivel {
    public int numero;
    public TableroView tableroView;
    public int mejorSolucion;
    public int solucionJugador; // 0: Sin resolver
}
