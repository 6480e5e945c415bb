/*
 * Draws a block's shadow, sized to the block's cell footprint scaled by the ratio of the shadow
 * bitmap to the block bitmap, and kept centered over the block. onMeasure computes that size and
 * the centering offsets. update, which the parent's onLayout calls after measuring, moves the view
 * back by those offsets from the block's position. Empty-type blocks draw nothing.
 */
package com.torvetro.juegos.klotski.android.vistas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.support.v4.content.res.ResourcesCompat;

import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.logica.bloques.Bloque;

/**
 * Esta clase representa la sombra del Bloque. Usa la imagen de sombra de la forma del bloque,
 * escalada en la misma proporción que la imagen del bloque y centrada sobre él.
 */

public class SombraView extends ObjetoTableroView {
    /**
     * Half of the shadow's extra width and height beyond the block, set in onMeasure and read by
     * update; they stay zero until the first measure.
     */
    private int mOffsetX;
    private int mOffsetY;

    public SombraView(Context context, TableroView object, int bloque) {
        super(context, object, bloque);

        setImageBitmap(mTableroView.getTablero().getBloque(mBloque).getForma().getBitmapSombra());
        // FIT_XY stretches the shadow bitmap to the measured size, so it keeps the same scale as
        // the block image.
        setScaleType(ScaleType.FIT_XY);
        setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.color_sombra, null), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Los bloques de tipo 0 no muestran sombra
        if (mTableroView.getTablero().getBloque(mBloque).getTipo() == Bloque.TIPO_VACIO)
            return;

        super.onDraw(canvas);
    }

    @Override
    public void update() {
        super.update();

        // Shifting left and up by the offsets centers the larger shadow on the block.
        setX(getX() - mOffsetX);
        setY(getY() - mOffsetY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bloque bloque = mTableroView.getTablero().getBloque(mBloque);
        Bitmap bitmap = bloque.getForma().getBitmap();
        Bitmap bitmapSombra = bloque.getForma().getBitmapSombra();

        int ancho = mTableroView.getAnchoCasilla();
        int alto = mTableroView.getAltoCasilla();
        int SEPARACION = mTableroView.getDistanciaCasillas();

        int anchoBloque = ancho * bloque.getAncho() + SEPARACION * (bloque.getAncho() - 1);
        int altoBloque = alto * bloque.getAlto() + SEPARACION * (bloque.getAlto() - 1);

        // Example: a block two 100 px cells wide with separation 1 is 201 px. A 120 px shadow
        // bitmap over a 100 px block bitmap gives 241 px after integer division, so the offset is
        // (241-201)/2 = 20.
        widthMeasureSpec = anchoBloque * bitmapSombra.getWidth() / bitmap.getWidth();
        heightMeasureSpec = altoBloque * bitmapSombra.getHeight() / bitmap.getHeight();

        mOffsetX = (widthMeasureSpec - anchoBloque) / 2;
        mOffsetY = (heightMeasureSpec - altoBloque) / 2;

        super.setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY));
    }
}
