/*
 * Integer codes for the four move directions, read by Tablero's movement switch.
 */
package com.torvetro.juegos.klotski.android.logica;

public abstract class Direccion {		
	public static final int ARRIBA    = 0;
	public static final int ABAJO    = 1;
	public static final int IZQUIERDA = 2;
	public static final int DERECHA   = 3;
}
