/*
 * Draws a blue block whose touched cells are highlighted. The constructor builds a recoloured copy
 * of the shape's bitmap once. Each onDraw draws the normal block through BloqueView, then, for
 * every cell whose state is TOCADA, copies that cell's slice of the recoloured bitmap onto the
 * matching slice of the view. The block is looked up on the board by id on every draw, so state
 * changes show up on the next redraw.
 */
package com.torvetro.juegos.klotski.android.vistas.bloques;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.content.res.ResourcesCompat;

import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.logica.Casilla;
import com.torvetro.juegos.klotski.android.logica.Formas;
import com.torvetro.juegos.klotski.android.logica.bloques.Bloque;
import com.torvetro.juegos.klotski.android.logica.bloques.BloqueAzul;
import com.torvetro.juegos.klotski.android.vistas.TableroView;

public class BloqueAzulView extends BloqueView {
    private Paint mPaint;
    private Bitmap mBitmapTocado;
    private Rect mDst;
    private Rect mSrc;

    BloqueAzulView(Context context, TableroView tableroView, int idBloque) {
        super(context, tableroView, idBloque);

        // Introducir color azul tocado.
        Bitmap original = getBloque().getForma().getBitmap();
        // The copy is made mutable (true) because a Canvas can only draw into a mutable bitmap;
        // the shape's own bitmap is left unchanged.
        mBitmapTocado = original.copy(original.getConfig(), true);
        Canvas cv = new Canvas(mBitmapTocado);
        // Drawing this colour with SRC_IN keeps the copy's alpha but replaces the colour of every
        // visible pixel, so the block keeps its outline in the new colour.
        int col = ResourcesCompat.getColor(context.getResources(),
                                           R.color.color_azul_tocado, null);

        // Dibujar el nuevo color.
        cv.drawColor(col, PorterDuff.Mode.SRC_IN);

        // Paint
        mPaint = new Paint();
        // ADD sums the tinted cell with what super.onDraw already painted, so the cell is
        // lightened rather than covered.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

        // Los src y dst de una casilla. Se reservan globalmente para optimizar.
        mSrc = new Rect();
        mDst = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The cast assumes the block at this id is a BloqueAzul; BloqueViewCreator builds this
        // view only for BloqueAzul blocks.
        BloqueAzul bloque = (BloqueAzul)mTableroView.getTablero().getBloque(mBloque);
        // A block of empty type draws nothing, not even the base image.
        if (bloque.getTipo() != Bloque.TIPO_VACIO) {
            super.onDraw(canvas);
            Formas.Forma forma = bloque.getForma();
            // The bottom padding is reused as the inset for every cell rectangle.
            int offset = getPaddingBottom();
            for (int i=0; i<bloque.getNumCasillas(); i++) {
                if (bloque.getEstadoCasilla(i) == BloqueAzul.TOCADA) {
                    // Casilla[i] tocada.
                    Casilla casilla = forma.getCasilla(i);
                    // The source cell size comes from splitting the bitmap by the shape's grid,
                    // and integer division drops leftover pixels. For example, a 200x100 bitmap on
                    // a 2x1 shape gives 100x100 cells, and cell (fila 0, columna 1) maps to src
                    // 100,0,200,100.
                    int srcSizeX = mBitmapTocado.getWidth() / forma.getAncho();
                    int srcSizeY = mBitmapTocado.getHeight() / forma.getAlto();
                    // left, top, right, bottom de src.
                    mSrc.left = casilla.columna *srcSizeX;
                    mSrc.top = casilla.fila * srcSizeY;
                    mSrc.right = mSrc.left + srcSizeX;
                    mSrc.bottom = mSrc.top + srcSizeY;
                    int dstSizeX = getWidth() / forma.getAncho();
                    int dstSizeY = getHeight() / forma.getAlto();
                    // left, top, right, bottom de dst.
                    mDst.left = casilla.columna * dstSizeX + offset;
                    mDst.top = casilla.fila * dstSizeY + offset;
                    mDst.right = mDst.left + dstSizeX - offset;
                    mDst.bottom = mDst.top + dstSizeY - offset;
                    canvas.drawBitmap(mBitmapTocado, mSrc, mDst, mPaint);
                }
            }
        }
    }
}
