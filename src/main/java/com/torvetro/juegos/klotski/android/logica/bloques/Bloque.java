/*
 * Models one puzzle piece as a shape of cells anchored at a board column and row, with a type
 * code. Board cells are found by adding the anchor to each shape offset, and the overlap,
 * occupancy and coverage checks all build on that translation. Two scratch Casilla objects are
 * reused instead of allocating on every check, so a computed cell is only valid until the next
 * call that writes the same scratch object.
 */
package com.torvetro.juegos.klotski.android.logica.bloques;

import android.content.Context;

import com.torvetro.juegos.klotski.android.logica.Casilla;
import com.torvetro.juegos.klotski.android.logica.Formas;

import java.util.List;

public class Bloque {
    public static final int TIPO_VACIO    =0;
    public static final int TIPO_MASTER   =1;
    public static final int TIPO_NORMAL   =2;
    public static final int TIPO_MURO     =3;
    public static final int TIPO_AZUL = 4;
    public int columna;
    public int fila;
    private int mTipo;
    private Formas.Forma mForma;

    private Casilla mCasillaAux;
    private  Casilla mCasillaAux2;

    /**
     * Package-private; the shape is looked up by id through Formas, and each block gets its own
     * scratch cells.
     */
    Bloque(int tipo, int idForma, Context context, int columna, int fila){
        mTipo=tipo;
        mForma=Formas.getForma(context,idForma);
        this.columna=columna;
        this.fila=fila;
        mCasillaAux =new Casilla();
        mCasillaAux2 =new Casilla();
    }

    /**
     * The copy keeps type, shape id and position but shares no scratch cells with the original.
     */
    public Bloque clonar(Context context){
        return new Bloque(mTipo,mForma.getID(),context,columna,fila);
    }

    public int getTipo(){
        return mTipo;
    }
    public Formas.Forma getForma(){
        return mForma;
    }
    //Ancho en el laberinto
    public int getAncho(){
        return mForma.getAncho();
    }
    //Alto en el laberinto
    public int getAlto(){
        return mForma.getAlto();
    }
    //Casilla en el laberinto
    Casilla getCasilla(int i, Casilla aux){
        // Writes into aux and returns it; e.g. anchor column 2, row 1 plus shape offset (1,0)
        // gives board cell column 3, row 1.
        aux.columna=columna+mForma.getCasilla(i).columna;
        aux.fila=fila+mForma.getCasilla(i).fila;
        return aux;
    }
    //NUmero de casillas que ocupa el bloque en el laberinto
    public int getNumCasillas(){
        return mForma.getNumCasillas();
    }

    //Comprobamos la colision
    public boolean chocaCon(Bloque b){
        //Si el bloque que nos pasan es el vacio devolvemos que no colisiona
        if(b.getTipo()==Bloque.TIPO_VACIO)
            return false;
        // Compares every cell pair; this block's cell goes into mCasillaAux and the other block
        // writes into this block's mCasillaAux2, so the two translated cells never overwrite each
        // other. Only the other block's type is checked for emptiness.
        for(int i=0;i<mForma.getNumCasillas();i++){
            Casilla casilla=getCasilla(i, mCasillaAux);
            for(int j=0;j<b.mForma.getNumCasillas();j++){
                Casilla Casilla2=b.getCasilla(j, mCasillaAux2);
                if(casilla.columna==Casilla2.columna &&
                        casilla.fila==Casilla2.fila){
                    return true;
                }
            }
        }
        return false;
    }

    //Comprueba si el bloque ocupa la casilla suministrada
    public boolean estaEnCasilla(int columna, int fila){
        for(int i=0;i<mForma.getNumCasillas();i++){
            Casilla aux=getCasilla(i, mCasillaAux);
            if(aux.columna==columna && aux.fila==fila){
                return true;
            }
        }
        return false;
    }

    /**
     * True only if every listed cell is covered by this block; an empty list yields true.
     */
    public boolean estaEnCasillas(List<Casilla> casillas){
        for(Casilla c:casillas){
            boolean enCAsilla=false;
            for(int i=0;i<mForma.getNumCasillas() && !enCAsilla;i++){
                Casilla aux=getCasilla(i, mCasillaAux);
                if(c.columna==aux.columna && c.fila==aux.fila){
                    enCAsilla=true;
                }
            }
            if(!enCAsilla)
                return false;
        }
        return true;
    }
}
