/*
 * Shadow image drawn beneath a piece. It scales the piece's pixel span by the ratio of thumbnail
 * size to full image size, and shifts itself so the larger image stays centred on the piece.
 */
package game.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import block.BoardCell;

import app.board.BoardSnapshot;

public final class ImageTile extends BoardTile {

    public int offsetX;
    public int offsetY;

    public ImageTile(Context context, GameBoardView board, int pieceIndex) {
        super(context, board, pieceIndex);
    }

    @Override
    public final void updatePosition() {
        super.updatePosition();
        // offsetX and offsetY come from the last onMeasure, so the shadow is centred only after
        // measuring has run.
        setX(getX() - offsetX);
        setY(getY() - offsetY);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        BoardCell piece = board.getTablero().getPiece(tileIndex);
        // Type 0 pieces show no shadow.
        if (piece.getType() == 0) {
            return;
        }

        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        BoardCell piece = board.getTablero().getPiece(tileIndex);
        BoardSnapshot snapshot = piece.snapshot;

        Bitmap fullImage = snapshot.image;
        Bitmap thumbnail = snapshot.thumbnail;

        int tileWidth = board.getAnchoCasilla();
        int tileHeight = board.getAltoCasilla();
        int spacing = board.getDistanciaCasillas();

        int pieceWidth = spacing * (snapshot.width - 1) + tileWidth * snapshot.width;
        int pieceHeight = spacing * (snapshot.height - 1) + tileHeight * snapshot.height;

        // With a thumbnail 120 wide, an image 100 wide and a span of 379, imageWidth is 120 * 379
        // / 100 = 454 and offsetX is (454 - 379) / 2 = 37, so updatePosition moves the view 37
        // pixels left.
        int imageWidth = thumbnail.getWidth() * pieceWidth / fullImage.getWidth();
        int imageHeight = thumbnail.getHeight() * pieceHeight / fullImage.getHeight();

        // Calculate offset for positioning
        offsetX = (imageWidth - pieceWidth) / 2;
        offsetY = (imageHeight - pieceHeight) / 2;

        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY)
        );
    }
}
