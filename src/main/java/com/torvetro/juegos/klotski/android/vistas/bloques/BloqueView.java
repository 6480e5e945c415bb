/*
 * A view for one board block that turns drags into move requests, looking up the block on the
 * TableroView's board by id each time it is needed. onTouchEvent drops empty-type blocks and
 * pointers other than id 0. It accepts ACTION_DOWN only when the touch lands on one of the shape's
 * cells. On each ACTION_MOVE it calls mover, which asks TableroView to move the block once the
 * finger has left the view's bounds. update also refreshes the attached shadow view when one has
 * been set.
 */
package com.torvetro.juegos.klotski.android.vistas.bloques;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.torvetro.juegos.klotski.android.logica.Casilla;
import com.torvetro.juegos.klotski.android.logica.bloques.Bloque;
import com.torvetro.juegos.klotski.android.vistas.ObjetoTableroView;
import com.torvetro.juegos.klotski.android.vistas.SombraView;
import com.torvetro.juegos.klotski.android.vistas.TableroView;

public class BloqueView extends ObjetoTableroView {
    protected Context mContext;
    // Control de la sombra:
    protected SombraView mSombraView;

    BloqueView(Context context, TableroView tableroView, int idBloque) {
        super(context, tableroView, idBloque);

        mContext = context;
        // Stays null until setmSombraView is called; update checks for null before using it.
        mSombraView = null;
        // Prevent ratios.
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setmSombraView(SombraView mSombraView) {
        this.mSombraView = mSombraView;
    }

    public int getBloqueID() { return mBloque; }

    public Bloque getBloque() {
        return mTableroView.getTablero().getBloque(mBloque);
    }

    /* ------------------------------------ on Touch ---------------------------------------------*/
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Un bloque de tipo 0 no recibe eventos.
        Bloque bloque = mTableroView.getTablero().getBloque(mBloque);
        if (bloque.getTipo() == Bloque.TIPO_VACIO) {
            return false;
        }
        // Comprobar que es un toque "limpio", es decir el ID del puntero es el 0.
        if (ev.getPointerId(ev.getActionIndex()) != 0) {
            return false;
        }
        // Obtener la acción.
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            // Returning false on DOWN makes Android stop delivering the rest of that gesture to
            // this view, so a touch outside the shape's cells never produces moves.
            case MotionEvent.ACTION_DOWN: {
                // El primer toque. Ver si se ha seleccionado una casilla:
                return comprobarPrimerToque(ev);
            }

            case MotionEvent.ACTION_MOVE: {
                // Coordinates are relative to this view, so a value below 0 or at or beyond the
                // width or height means the finger has crossed an edge.
                mover(MotionEventCompat.getAxisValue(ev, 0),
                      MotionEventCompat.getAxisValue(ev, 1)
                );
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // UP and CANCEL are consumed with no action; moves are only requested during
                // ACTION_MOVE.
                return true;
            }
        }
        return false;
    }

    @Override
    public void update() {
        super.update();
        // Update sombra:
        if (mSombraView != null) {
            mSombraView.update();
        }
    }

    /**
     * Horizontal exits are checked before vertical ones, so a finger leaving past a corner moves
     * the block left or right. Every MOVE event outside the bounds sends another request.
     */
    private void mover(float eventoX, float eventoY) {
        // Si se sale de los límites del layout:
        if (eventoX < 0) {
            // Izquierda
            mTableroView.mover(this, 2);
        }
        else if (eventoX >= getWidth()) {
            // Derecha
            mTableroView.mover(this, 3);
        }
        else if (eventoY < 0) {
            // Arriba
            mTableroView.mover(this, 0);
        }
        else if (eventoY >= getHeight()) {
            // Abajo
            mTableroView.mover(this, 1);
        }
    }

    private boolean comprobarPrimerToque(MotionEvent event) {
        int xTocada = (int)MotionEventCompat.getAxisValue(event, 0);
        int yTocada = (int)MotionEventCompat.getAxisValue(event, 1);
        // Converts the touch position to cells: with 100-pixel cells, x=150 and y=30 give columna
        // 1 and fila 0.
        int columnaTocada = xTocada / mTableroView.getAnchoCasilla();
        int filaTocada = yTocada / mTableroView.getAltoCasilla();
        // Barrer todas las casillas en busca de colisión.
        for (int i=0; i<getBloque().getForma().getNumCasillas(); i++) {
            Casilla casilla = getBloque().getForma().getCasilla(i);
            if (columnaTocada == casilla.columna && filaTocada == casilla.fila) {
                // Casilla tocada.
                return true;
            }
        }
        return false;
    }
}
