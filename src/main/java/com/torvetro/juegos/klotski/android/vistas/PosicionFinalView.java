package com.torvetro.juegos.klotski.android.vistas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.support.v4.content.res.ResourcesCompat;

import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.logica.Casilla;
import com.torvetro.juegos.klotski.android.logica.Tablero;

/**
 * Esta clase representa la imagen de la posición final donde se debe mover el Klotski
 * para ganar el juego. Estará ocupando una sola casilla del tablero.
 *
 * Lo particular de esta vista es que si la posición final está siendo ocupada por otro bloque
 * deberá reducir su escala.
 */
public class PosicionFinalView extends ObjetoTableroView {
    private static final float ALPHA = 0.5f; // 50% de transparencia
    private static final float REDUCCION_ESCALA_SOBRE_FINAL = 0.25f; // Escala del 25%

    public PosicionFinalView(Context context, TableroView object, Casilla casilla) {
        super(context, object, casilla);

        setImageResource(R.drawable.posicion_final);
        setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.color_posicion_final, null), PorterDuff.Mode.MULTIPLY);
        setAlpha(ALPHA);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Tablero tablero = mTableroView.getTablero();
        boolean estaOcupada = false;
        // Stops at the first block that covers this cell.
        for (int i = 0; i < tablero.getNumBloques() && !estaOcupada; i++) {
            if (tablero.getBloque(i).estaEnCasilla(mCasilla.columna, mCasilla.fila))
                estaOcupada = true;
        }

        // Checked on every draw, so the scale follows each move once the board invalidates its
        // children.
        if (estaOcupada) {
            // Scaling uses the view's pivot, which is its centre by default. The marker shrinks in
            // place to a quarter of the cell.
            setScaleX(REDUCCION_ESCALA_SOBRE_FINAL);
            setScaleY(REDUCCION_ESCALA_SOBRE_FINAL);
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }

        super.onDraw(canvas);
    }
}
