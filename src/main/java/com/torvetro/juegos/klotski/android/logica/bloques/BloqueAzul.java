/*
 * A block whose cells each record whether another block has touched them from a side. Once every
 * cell is touched it reports itself as empty, so chocaCon on other blocks stops treating it as an
 * obstacle. The per-cell states follow the shape's cell order and are copied by clonar.
 */
package com.torvetro.juegos.klotski.android.logica.bloques;

import android.content.Context;

import com.torvetro.juegos.klotski.android.logica.Casilla;

import java.util.ArrayList;
import java.util.List;

public class BloqueAzul extends Bloque {
    private Casilla mCasillaAux3;
    private static final int SIN_TOCAR=0;
    public static final int TOCADA =1;

    private List<Integer> mEstadoCasillas;

    public BloqueAzul(Context context, int idForma){
        this(context,idForma,0,0);
    }
    BloqueAzul(Context context, int idForma, int columna, int fila){
        super(Bloque.TIPO_AZUL, idForma, context, columna, fila);
        // One SIN_TOCAR entry per shape cell; a shape with no cells would report TIPO_VACIO at
        // once.
        mEstadoCasillas=new ArrayList<>(getNumCasillas());
        for(int i=0;i<getNumCasillas();i++){
            mEstadoCasillas.add(Integer.valueOf(SIN_TOCAR));
        }
        mCasillaAux3=new Casilla();
    }

    @Override
    public Bloque clonar(Context context){
        BloqueAzul clon=new BloqueAzul(context, getForma().getID(), columna, fila);
        for(int i=0;i<mEstadoCasillas.size();i++)
            clon.mEstadoCasillas.set(i,mEstadoCasillas.get(i));
        return clon;
    }

    //Cuando todas sus casillas han sido tocadas el bloque pasa a ser vacio
    @Override
    public int getTipo(){
        return mEstadoCasillas.contains(Integer.valueOf(SIN_TOCAR))?super.getTipo():TIPO_VACIO;
    }

    public int getEstadoCasilla(int i){
        return mEstadoCasillas.get(i);
    }

    public void actualizarEstado(Bloque bloque){
        for(int i=0;i<getNumCasillas();i++){
            Casilla aux= getCasilla(i, mCasillaAux3);
            // Marks cell i when the given block covers any of its four side neighbours; e.g. a
            // cell at column 3, row 1 is touched when the block covers column 4, row 1. Cells are
            // never reset here.
            if( bloque.estaEnCasilla(aux.columna+1, aux.fila) ||
                    bloque.estaEnCasilla(aux.columna-1, aux.fila) ||
                    bloque.estaEnCasilla(aux.columna, aux.fila+1) ||
                    bloque.estaEnCasilla(aux.columna, aux.fila-1)){
                mEstadoCasillas.set(i, TOCADA);
            }
        }
    }
}
