package com.torvetro.juegos.klotski.android.vistas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torvetro.juegos.klotski.android.Graficos;
import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.logica.Casilla;
import com.torvetro.juegos.klotski.android.logica.Tablero;
import com.torvetro.juegos.klotski.android.vistas.bloques.BloqueView;
import com.torvetro.juegos.klotski.android.vistas.bloques.BloqueViewCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta clase es un elemento complejo con los siguientes objetivos:
 *
 * - Debe ser el layout contenedor del tablero completo, incluyendo bordes, y los bloques.
 * - Debe poder colocarse donde se quiera, y usar el máximo tamaño posible.
 *   El tamaño será el máximo posible, pero se ajustará a un ancho y alto fijo en píxeles
 *   que dependerá del tamaño del tablero (número de filas y columnas), y del padding.
 * - Los bloques no podrán salirse de las casillas.
 * - Podrá tener un borde para hacer el diseño de preview.
 */

public class TableroView extends FrameLayout {
    private static final int DISTANCIA_CASILLAS_MINIMA = 1;
    /**
     * With 0.00 the product is always 0, so the gap always falls back to the 1 px minimum.
     */
    private static final float PORCENTAJE_DISTANCIA_CASILLAS = 0.00f;

    /**
     * When supplied, these sizes replace the parent's measure specs in onMeasure.
     */
    public interface Bounds {
        int getWidth();
        int getHeight();
    }

    /**
     * Called only after the board accepts a move.
     */
    public interface AvisoNuevoPaso {
        void nuevoPaso(int bloque, int direccion);
    }


    private Context mContext;
    private Tablero mTablero;
    private Graficos mGraficos;
    private AvisoNuevoPaso mAvisoNuevoPaso;
    private Bounds mBounds;
    private boolean mEsPreview;
    private boolean mEnableTouching;
    private Drawable mMarcoDrawable;

    private int mAnchoCasilla;
    private int mAltoCasilla;
    private int mDistanciaCasillas;
    private int mPadding;

    public TableroView(Context context, Graficos graficos, boolean esPreview, Tablero tablero, Bounds bounds, AvisoNuevoPaso avisoNuevoPaso) {
        super(context);

        mContext = context;
        mGraficos = graficos;
        mAvisoNuevoPaso = avisoNuevoPaso;
        mTablero = tablero;
        mBounds = bounds;
        mEsPreview = esPreview;
        // A preview gets a frame and ignores touches; a normal board has no frame and accepts
        // them.
        if (mEsPreview) {
            mMarcoDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.tablero_marco_fino, null);
            mMarcoDrawable.setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.color_tablero_marco, null), PorterDuff.Mode.MULTIPLY);
            setTouchingEnable(false);
        } else {
            mMarcoDrawable = null;
            setTouchingEnable(true);
        }

        crearVistas();
    }

    public boolean esPreview() {
        return mEsPreview;
    }

    public void setTouchingEnable(boolean enable) {
        mEnableTouching = enable;
    }

    public Tablero getTablero() { return mTablero; }

    /**
     * postInvalidate only schedules the redraw, so it can be called from outside the UI thread.
     */
    public void redibujar() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.postInvalidate();
        }
    }

    public void mover(BloqueView view, int direccion) {
        // A rejected move changes nothing: there is no view update and no notification.
        if (mTablero.mover(view.getBloqueID(), direccion)) {
            view.update();
            redibujar();

            if (mAvisoNuevoPaso != null)
                mAvisoNuevoPaso.nuevoPaso(view.getBloqueID(), direccion);
        }
    }

    public void actualizarTablero(Tablero tablero, Context context) {
        // Child views are kept and read the board through getTablero. The new board must therefore
        // have the same blocks at the same indices.
        mTablero = tablero.clonar(context);

        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being an ObjetoTableroView, as added by crearVistas.
            ObjetoTableroView view = (ObjetoTableroView) getChildAt(i);
            view.update();
        }

        redibujar();
    }

    public int getAnchoCasilla() {
        return mAnchoCasilla;
    }

    public int getAltoCasilla() {
        return mAltoCasilla;
    }

    public int getDistanciaCasillas() { return mDistanciaCasillas; }

    public int getPadding() { return mPadding; }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Graphics are reapplied on each layout because cell sizes may have changed in onMeasure.
        mGraficos.setTableroInterior(mContext, this);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof BloqueView) {
                BloqueView bloqueView = (BloqueView) view;

                mGraficos.setBloqueView(mContext, bloqueView);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When touching is disabled, the event is not consumed and no child receives it.
        if (mEnableTouching)
            return super.dispatchTouchEvent(ev);
        else
            return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ancho;
        int alto;

        if (mBounds == null) {
            ancho = MeasureSpec.getSize(widthMeasureSpec);
            alto = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            ancho = mBounds.getWidth();
            alto = mBounds.getHeight();
        }

        mDistanciaCasillas = (int) (ancho * PORCENTAJE_DISTANCIA_CASILLAS);
        if (mDistanciaCasillas < DISTANCIA_CASILLAS_MINIMA) mDistanciaCasillas = DISTANCIA_CASILLAS_MINIMA;

        int PADDING = mContext.getResources().getDimensionPixelSize(R.dimen.tablero_sepracion_minima);
        // The outer padding is the larger of the gap and the tablero_sepracion_minima dimension.
        if (mDistanciaCasillas < PADDING) { // Si hay poco espacio, usamos el mínimo de marco
            mPadding = PADDING;
        } else { // Si hay suficiente espacio, usamos el mismo espacio entre cada caja.
            mPadding = mDistanciaCasillas;
        }

        int columnas = mTablero.getColumnas();
        int filas = mTablero.getFilas();

        // Debemos calcular el ancho y alto según el tablero y el tablero disponible.
        // Usamos el método de ajustar según "mantener el ratio del tablero lógico".
        if (filas >= columnas) {
            // This keeps the board's column:row ratio inside the space. With 4 columns and 5 rows
            // in 1000 x 1000, the width is 4 * 1000 / 5 = 800. In 600 x 1000 those 800 do not fit,
            // so the height becomes 1000 * 600 / 800 = 750.
            int anchoTmp = columnas * alto / filas;

            if (anchoTmp > ancho) {
                alto = alto * ancho / anchoTmp;
            } else {
                ancho = anchoTmp;
            }
        } else {
            // Same fit for boards wider than tall, with rows and columns swapped.
            int altoTmp = filas * ancho / columnas;

            if (altoTmp > alto) {
                ancho = ancho * alto / altoTmp;
            } else {
                alto = altoTmp;
            }
        }

        // Se calcula el tamaño de una casilla para trabajar más cómodo
        mAnchoCasilla = (ancho - 2*mPadding - (columnas-1) * mDistanciaCasillas) / columnas;
        // Integer division may leave spare pixels. Width 800, padding 8, gap 1 and 4 columns give
        // (800 - 16 - 3) / 4 = 195.
        mAltoCasilla = (alto - 2*mPadding - (filas-1) * mDistanciaCasillas) / filas;

        // Volvemos a definir el ancho y el alto, de forma que corresponda con las casillas calculadas
        ancho = mAnchoCasilla * columnas + 2*mPadding + (columnas-1) * mDistanciaCasillas;
        // Rebuilding from 195 gives 799, so the view is exactly as large as its cells and blocks
        // cannot reach past the last cell.
        alto = mAltoCasilla * filas + 2*mPadding + (filas-1) * mDistanciaCasillas;

        // EXACTLY fixes the size regardless of what the parent offered.
        super.onMeasure(MeasureSpec.makeMeasureSpec(ancho, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(alto, MeasureSpec.EXACTLY));
    }

    /*
     ********************** DIBUJADOR ***********************
     ********************************************************/

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mMarcoDrawable != null) {
            mMarcoDrawable.setBounds(0, 0, getWidth() - 1, getHeight() - 1);
            mMarcoDrawable.draw(canvas);
        }
    }

    /*
     ****************** FUNCIONES INTERNAS ******************
     ********************************************************/

    private void crearVistas() {
        // In a FrameLayout, later children are drawn on top. The order is shadows, then blocks,
        // then final positions above the blocks.
        List<SombraView> sombraViews = new ArrayList<>();

        // La sombra se debe mostrar antes que los bloques, por eso se crean primeros
        for (int i = 0; i < mTablero.getNumBloques(); i++) {
            SombraView sombraView = new SombraView(mContext, this, i);
            addView(sombraView);
            sombraViews.add(sombraView);
        }

        // Añadimos los bloques
        for (int i = 0; i < mTablero.getNumBloques(); i++) {
            BloqueView bloqueView = BloqueViewCreator.crearBloqueView(mContext, this, i);

            // Shadow i belongs to block i because both loops use the same indices.
            bloqueView.setmSombraView(sombraViews.get(i));
            addView(bloqueView);
        }

        // Añadimos las posiciones finales
        for (Casilla POS_FINALE : mTablero.getPosFinal()) {
            PosicionFinalView posicionFinalView = new PosicionFinalView(mContext, this, POS_FINALE);
            addView(posicionFinalView);
        }
    }
}
