/*
 * Mutable grid position holding a column and a row; Formas also uses it to carry a cell's pixel
 * width and height. The copy constructor and copy() need a non-null source.
 */
package com.torvetro.juegos.klotski.android.logica;

public class Casilla {
	public int columna;
	public int fila;
	
	public Casilla() {
		columna = 0;
		fila = 0;
	}
	public Casilla(Casilla cas) {
		columna = cas.columna;
		fila = cas.fila;
	}
	public Casilla(int columna, int fila) {
		this.columna = columna;
		this.fila = fila;
	}
	public void set(int columna, int fila) {
		this.columna = columna;
		this.fila = fila;
	}
	public void copy(Casilla cas) {
		columna = cas.columna;
		fila = cas.fila;
	}
}
