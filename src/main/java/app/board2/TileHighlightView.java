/*
 * Draws a block tile, then lays a highlight over each piece whose state is 1. The constructor
 * copies the block's image and floods it with the tile_highlight colour using SRC_IN, so the copy
 * keeps the image's alpha shape. onDraw cuts that copy into the block's width-by-height grid and
 * blends each matching cell onto the view with ADD. The two Rects are fields reused on every draw.
 */
package app.board2;

import compat.ColorCompat;
import compat.ThemeHolder;

import game.board.GameBoardView;

import blocks.BoardCellState;
import app.board.Point;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public final class TileHighlightView extends BoardTileView {
    public final Bitmap tileBitmap;
    public final Paint paint;
    public final Rect srcRect;
    public final Rect dstRect;
    public TileHighlightView(Context context, GameBoardView boardView, int i) {
        super(context, boardView, i);
        // The copy is made mutable so the Canvas below can paint into it without altering the
        // block's own image.
        Bitmap copy = getBloque().snapshot.image.copy(getBloque().snapshot.image.getConfig(), true);
        this.tileBitmap = copy;
        ThreadLocal<?> threadLocal = ThemeHolder.threadLocalCache;
        new Canvas(copy).drawColor(ColorCompat.getColor(context.getResources(), R.color.tile_highlight, null), PorterDuff.Mode.SRC_IN);
        this.paint = new Paint();
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        this.srcRect = new Rect();
        this.dstRect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The block must be a BoardCellState or this cast throws.
        BoardCellState boardCellState = (BoardCellState) this.board.getTablero().getBlock(this.tileIndex);
        // Status 0 skips drawing entirely, base tile included.
        if (boardCellState.getStatus() == 0) {
            return;
        }
        super.onDraw(canvas);
        int paddingBottom = getPaddingBottom();
        int i = 0;
        while (i < boardCellState.snapshot.pieces.size()) {
            if (((Integer) boardCellState.pieceStates.get(i)).intValue() == 1) {
                Point point = (Point) boardCellState.snapshot.pieces.get(i);
                Bitmap bitmap = this.tileBitmap;
                int width = boardCellState.snapshot.width;
                // Source cell size is the bitmap size divided by the grid size, e.g. a
                // 300-pixel-wide image with width 3 gives 100-pixel cells, so point.x 2 spans 200
                // to 300.
                int width2 = bitmap.getWidth() / width;
                int height = bitmap.getHeight() / boardCellState.snapshot.height;
                int i2 = point.x * width2;
                Rect rect = this.srcRect;
                rect.left = i2;
                rect.right = i2 + width2;
                int i3 = point.y * height;
                rect.top = i3;
                rect.bottom = i3 + height;
                int width3 = getWidth() / width;
                int height2 = getHeight() / boardCellState.snapshot.height;
                // The destination cell uses the view's size, and the bottom padding pushes each
                // cell's left and top inward while its right and bottom stay on the cell edge. For
                // example, padding 4 and 80-pixel cells put column 1 at 84 to 160.
                int i4 = point.x * width3 + paddingBottom;
                Rect rect2 = this.dstRect;
                rect2.left = i4;
                rect2.right = (i4 + width3) - paddingBottom;
                int i5 = point.y * height2 + paddingBottom;
                rect2.top = i5;
                rect2.bottom = (i5 + height2) - paddingBottom;
                canvas.drawBitmap(bitmap, rect, rect2, this.paint);
            }
            i++;
        }
    }
}
