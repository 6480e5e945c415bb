package com.torvetro.juegos.klotski.android.logica;

import android.content.Context;

import com.torvetro.juegos.klotski.android.logica.bloques.Bloque;
import com.torvetro.juegos.klotski.android.logica.bloques.BloqueAzul;
import com.torvetro.juegos.klotski.android.logica.bloques.Bloques;

import java.util.ArrayList;
import java.util.List;

/**
 * The board holds the blocks in insertion order, the master block's index, its target cells and
 * the step and move counters.
 */
public class Tablero {
    // Tamaño del tablero en casillas
    private int mFilas;
    private int mColumnas;        

    // Array de bloques
    private List<Bloque> mBloques;
    
    // Indice del bloque master en el array
    private int mBloqueMaster;
    
    // Índice del último bloque que se movió
    private int mUbm;
    
    // Posición final del bloque master para que sea una solución al tablero
    private List<Casilla> mPosFinal;

    // Contador de pasos dados.
    private int mPasos;

    // Contador de movimientos (pasos seguidos del mismo bloque cuentan como uno).
    private int mMovimientos;
    
    // Mejor solución calculada (pasos)
    public int mejorSolucion;
    
    // Constructor. 
    public Tablero(int columnas, int filas) {
    	mFilas = filas;
    	mColumnas = columnas;
    	mPosFinal = new ArrayList<Casilla>();
    	mBloques = new ArrayList<Bloque>();
    	// -1 means there is no master block yet. esSolucion is then always false.
    	mBloqueMaster = -1;
    	reset();
    }
    
    /**** Getters *****/
    
    // Contadores
    public void reset() {
        mPasos = 0;
        mMovimientos = 0;
        // With -1, the next step of any block counts as a new move.
        mUbm = -1;
    }
    public int getFilas() { return mFilas; }
    public int getColumnas() { return mColumnas; }
    public int getPasos() { return mPasos; }
    public int getMovimientos() { return mMovimientos; }
    // Bloques
    public Bloque getBloque(int i) { return mBloques.get(i); }
    public int getIndiceBloque(Bloque b) { return mBloques.indexOf(b); }
    public int getNumBloques() { return mBloques.size(); }
    public int getNumBloqueMaster() { return mBloqueMaster; }
    // Casillas    
    public List<Casilla> getPosFinal() { return mPosFinal; }
    // Comprobaciones
    public boolean esSolucion() {
    	return mBloqueMaster >= 0 && mBloqueMaster < mBloques.size()
    		? mBloques.get(mBloqueMaster).estaEnCasillas(mPosFinal)
    		: false;
    }
    
    /*** Funciones de modificación ***/
    
    // Crear un bloque y añadirlo a la lista.
    // Devuelve índice del bloque o -1 si no puede
    // añadirlo.
    // No puede añadir el bloque si: se sale del tablero,
    //    colisiona con otro bloque.
    public int nuevoBloque(Context context, int tipo, int idbloque,
                                 int columna, int fila) {
    	// Comprobar que no se han creado todos los bloques
    	if (mBloques.size() >= mFilas * mColumnas)
    		return -1;
    	
    	// Comprobar que no se intenta insertar bloque master (tipo 1) repetido
    	if (tipo == Bloque.TIPO_MASTER && mBloqueMaster >= 0)
    		return -1;
    	
         // Crear el bloque
        Bloque bloque = Bloques.createBloque(context, tipo, columna, fila, idbloque);
        
        // Control: Al posicionarse quedaría todo el bloque dentro del tablero
        if (!dentroTablero(bloque))
            return -1;
        
        // Control: No colisiona con otro bloque
        if (colisionCasillas(bloque))
            return -1;
        
        // Añadir
        mBloques.add(bloque);
        // The master index is recorded only after the block is accepted, so a rejected master does
        // not block a later one.
        if (tipo == Bloque.TIPO_MASTER)
        	mBloqueMaster = mBloques.size() - 1;
        // The returned index shifts down if an earlier block is later removed.
        return mBloques.size() - 1;
    }

    // Borrar un bloque
    public void eliminarBloque(int i) {
    	// Out-of-range indices are ignored.
    	if (i >= 0 && i < mBloques.size()) {
    		// Order matters here: clear the master index if the master itself is removed, then
    		// shift it if it sat after the removed one. For example, master 3 with block 1 removed
    		// becomes 2.
    		if (mBloqueMaster == i) mBloqueMaster = -1;
    		mBloques.remove(i);
    		if (mBloqueMaster > i) mBloqueMaster--;
    	}    		
    }
    
    // Vaciar los bloques del tablero
    public void vaciar() {
    	// Vaciar todos los bloques
    	mBloques.clear();
    	
    	// Vaciar casillas del bloque master
    	mPosFinal.clear();
    	
    	// Resetear contadores y variables
    	mPasos = 0;
    	// Unlike reset, this also clears the target cells and the master index. mejorSolucion is
    	// kept.
    	mMovimientos = 0;
    	mUbm = -1;
    	mBloqueMaster = -1;
    }
    
    // Copiar otro tablero. Hay que pasarle un contexto.
    public void copiar(Tablero t, Context context) {
		// Copiar tamaño
	    mFilas = t.mFilas;
	    // Size, counters and mejorSolucion are copied as values. Each block goes through b.clonar
	    // and each target cell is rebuilt rather than shared.
	    mColumnas = t.mColumnas;
		
		// Copiar contadores
		mPasos = t.mPasos;
		mMovimientos = t.mMovimientos;
		mUbm = t.mUbm;
    	mBloqueMaster = t.mBloqueMaster;
    	mejorSolucion = t.mejorSolucion;
		
		// Copiar bloques
		mBloques.clear();
		for (Bloque b : t.mBloques)
			mBloques.add(b.clonar(context));
		
		// Copiar final bloque master
		mPosFinal.clear();
		for (Casilla c : t.mPosFinal)
			mPosFinal.add(new Casilla(c));		
	}
    
    // Clonar otro tablero
    public Tablero clonar(Context context) {
    	// The constructor dimensions are overwritten straight away by copiar.
    	Tablero nuevo = new Tablero(mColumnas, mFilas);
    	nuevo.copiar(this, context);
    	return nuevo;
    }
    
    // Mover bloque
    public synchronized boolean mover(int ib, int direccion) {
    	// Sólo se mueven el bloque master (tipo 1) y los normales (tipo 2)
        if (ib >= 0 && ib < mBloques.size()) {
            // Only type 1 (master) and type 2 blocks move. Any other type or a bad index returns
            // false and counts nothing.
            Bloque bloque = mBloques.get(ib);
            switch (bloque.getTipo()) {
            case Bloque.TIPO_MASTER:
                return moverMaster(bloque, ib, direccion);
                
            case Bloque.TIPO_NORMAL:
                return moverNormal(bloque, ib, direccion);
            }
        }
        return false;
    }

    /*** Función interna avanzada ***/
    
    // Control de colisión de cada casilla con el resto
    // de bloques.
    private boolean colisionCasillas(Bloque nuevo) {
        // Compares by reference, so a block being moved is checked against every other block but
        // not itself.
        for (Bloque b : mBloques){
            if (b != nuevo)  //descartando el mismo bloque
                if (nuevo.chocaCon(b))
                    return true;            
        }
        return false;
    }    
         
    // Control: Se sale del tablero
    private boolean dentroTablero(Bloque bloque) {
        // A block spans columna..columna+ancho-1. A width-2 block at column 2 on a 4-column board
        // fits, but at column 3 it would reach column 4 and be rejected.
        if (bloque.columna < 0 ||
        	bloque.columna + bloque.getAncho() - 1 >= mColumnas)
            return false;
        if (bloque.fila < 0 ||
        	bloque.fila + bloque.getAlto() - 1 >= mFilas)
            return false;
        
        return true;
    }
    
    /***** Movimiento interno de los bloques ***/
    
    // Movimientos sencillos
    private boolean moverNormal(Bloque bloque, int ib, int direccion) {
        // Posición vieja por si hay que restaurar
        int v_columna = bloque.columna;
        // The old position is kept so a rejected step leaves the block where it was.
        int v_fila = bloque.fila;

        // Modificar posición teóricamente
        switch (direccion) {
            case Direccion.IZQUIERDA:   bloque.columna--;    break;
            case Direccion.DERECHA:     bloque.columna++;    break;
            case Direccion.ARRIBA:      bloque.fila--;       break;
            case Direccion.ABAJO:       bloque.fila++;       break;
        }
                                
        // Controles
        boolean mov_valido = true;
        // Bounds are checked before collisions.
        mov_valido = dentroTablero(bloque);
        if (mov_valido)
            mov_valido = !colisionCasillas(bloque);
        
        if (mov_valido) {
            mPasos++;
            // Consecutive steps of the same block count as one move. Block 2 moved right twice and
            // then block 5 once gives 3 steps and 2 moves.
            if (ib != mUbm)
                mMovimientos++;
            mUbm = ib;
        }
        else {
            bloque.columna = v_columna;
            bloque.fila = v_fila;
        }
        
        return mov_valido;
    }
    private boolean moverMaster(Bloque bloque, int ib, int direccion) {
        // Blue blocks (type 4) are updated only after the master really moved, and they get its
        // new position.
        if (!moverNormal(bloque, ib, direccion))
            return false;
        
        // Actualizar estado de todos los bloques azules (tipo 4)
        for (Bloque b : mBloques)
            if (b.getTipo() == Bloque.TIPO_AZUL)
                ((BloqueAzul)b).actualizarEstado(bloque);
        
        return true;
    }
}
