/*
 * Counts shown for one series: its number, its level total, and its solved and perfect levels.
 */
package com.torvetro.juegos.klotski.android.RecyclerView.ElegirSerie;

public class Serie {
    public int numero;
    public int niveles;
    public int resueltos;
    public int perfectos;
}
