package com.torvetro.juegos.klotski.android.vistas;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.torvetro.juegos.klotski.android.logica.Casilla;
import com.torvetro.juegos.klotski.android.logica.bloques.Bloque;

/**
 * Clase base que todos los objetos para el tablero del juego se deben heredar.
 *
 * Estos objetos son: BloqueView, PosicionFinalView y SombraView.
 *
 * Características:
 *
 * - Es un AppCompatImageView estándar.
 * - Tienen una referencia al TableroView padre para poder acceder fácilmente
 *   al tamaño de las casillas y a la separación entre ellas.
 * - Es capaz de actualizar su posición correctamente según el tamaño actual del tablero.
 *   (el tamaño dependerá del tamaño de la pantalla)
 * - Si representa un bloque, su tamaño abarca todas las casillas que ocupa el bloque;
 *   si representa una casilla, su tamaño es el de una casilla.
 */
public abstract class ObjetoTableroView extends AppCompatImageView {
    protected TableroView mTableroView;
    protected int mBloque;
    protected Casilla mCasilla;

    /**
     * Block mode: the view follows block number bloque of the board and leaves mCasilla null,
     * which is what update and onMeasure test.
     */
    public ObjetoTableroView(Context context, TableroView object, int bloque) {
        super(context);
        this.mTableroView = object;
        this.mBloque = bloque;
        this.mCasilla = null;
    }

    /**
     * Cell mode: the view stays on one fixed cell. mBloque is -1, which is never read while
     * casilla is not null.
     */
    public ObjetoTableroView(Context context, TableroView object, Casilla casilla) {
        super(context);
        this.mTableroView = object;
        this.mCasilla = casilla;
        this.mBloque = -1;
    }

    /**
     * Each step is one cell plus one gap. With padding 8, cell width 100 and gap 1, column 2 gives
     * x = 8 + 2 * 101 = 210.
     */
    public void update() {
        int PADDING = mTableroView.getPadding();
        int SEPARACION = mTableroView.getDistanciaCasillas();

        if (mCasilla == null) {
            Bloque bloque = mTableroView.getTablero().getBloque(mBloque);

            setX(PADDING + bloque.columna * (mTableroView.getAnchoCasilla() + SEPARACION));
            setY(PADDING + bloque.fila * (mTableroView.getAltoCasilla() + SEPARACION));
        } else {
            setX(PADDING + mCasilla.columna * (mTableroView.getAnchoCasilla() + SEPARACION));
            setY(PADDING + mCasilla.fila * (mTableroView.getAltoCasilla() + SEPARACION));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputes the position on every layout so it follows cell sizes changed in the board's
        // onMeasure.
        update();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int SEPARACION = mTableroView.getDistanciaCasillas();
        int ancho = mTableroView.getAnchoCasilla();
        int alto = mTableroView.getAltoCasilla();

        if (mCasilla == null) {
            Bloque bloque = mTableroView.getTablero().getBloque(mBloque);

            // A block spanning n cells covers n cells and the n - 1 gaps between them. Two cells
            // of 100 with gap 1 give 201.
            ancho = ancho * bloque.getAncho() + SEPARACION * (bloque.getAncho() - 1);
            alto = alto * bloque.getAlto() + SEPARACION * (bloque.getAlto() - 1);
        }

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(ancho, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(alto, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
