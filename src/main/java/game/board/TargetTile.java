/*
 * Target marker fixed at overridePosition. On each draw it checks whether any piece occupies that
 * cell, shrinking to a quarter scale while the cell is covered and returning to full size
 * otherwise.
 */
package game.board;

import android.content.Context;
import android.graphics.Canvas;

import block.BoardCell;

import app.board.Board;

public final class TargetTile extends BoardTile {

    public TargetTile(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Board board = this.board.getTablero();
        boolean isOccupied = false;

        for (int i = 0; i < board.pieces.size() && !isOccupied; i++) {
            BoardCell piece = board.getPiece(i);
            isOccupied = piece.occupies(overridePosition.x, overridePosition.y);
        }

        if (isOccupied) {
            setScaleX(0.25f);
            setScaleY(0.25f);
        } else {
            setScaleX(1.0f);
            setScaleY(1.0f);
        }

        super.onDraw(canvas);
    }
}
