/*
 * Base view for anything placed on the board grid. Each tile reads the cell size, gap and padding
 * from its GameBoardView and uses them to place and size itself in cell units. A tile follows the
 * piece at tileIndex unless overridePosition is set, in which case it sits at that fixed cell and
 * measures one cell. onLayout reapplies the position every time, so a tile tracks the board
 * model's current coordinates.
 */
package game.board;

import android.content.Context;

import block.BoardCell;

import k.E_2;

import app.board.BoardSnapshot;
import app.board.Point;

public abstract class BoardTile extends E_2 {

    public int tileIndex;
    public Point overridePosition;
    public GameBoardView board;

    public BoardTile(Context context) {
        super(context);
    }

    public BoardTile(Context context, GameBoardView board, int tileIndex) {
        super(context);
        this.board = board;
        this.tileIndex = tileIndex;
        overridePosition = null;
    }

    /**
     * Places the top-left corner at padding plus the cell coordinate times the cell pitch, where
     * pitch is cell size plus gap. With gap 1, cell width 189 and padding 20, column 2 gives x =
     * 190 * 2 + 20 = 400. The piece is looked up again on each call, so the tile follows the
     * model.
     */
    public void updatePosition() {
        GameBoardView board = this.board;
        int padding = board.getPadding();
        int distanciaCasillas = board.getDistanciaCasillas();

        if (overridePosition == null) {
            BoardCell piece = board.getTablero().getPiece(tileIndex);
            setX((distanciaCasillas + board.getAnchoCasilla()) * piece.x + padding);
            setY((distanciaCasillas + board.getAltoCasilla()) * piece.y + padding);
        } else {
            Point op = overridePosition;
            setX((distanciaCasillas + board.getAnchoCasilla()) * op.x + padding);
            setY((distanciaCasillas + board.getAltoCasilla()) * op.y + padding);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions are reapplied after every layout so they use the cell sizes the board most
        // recently measured.
        super.onLayout(changed, left, top, right, bottom);
        updatePosition();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        GameBoardView board = this.board;
        int distanciaCasillas = board.getDistanciaCasillas();
        int anchoCasilla = board.getAnchoCasilla();
        int altoCasilla = board.getAltoCasilla();

        if (overridePosition == null) {
            BoardSnapshot snapshot = board.getTablero().getPiece(tileIndex).snapshot;
            int anchoTotal = anchoCasilla * snapshot.width + (snapshot.width - 1) * distanciaCasillas;
            int altoTotal = altoCasilla * snapshot.height + (snapshot.height - 1) * distanciaCasillas;
            anchoCasilla = anchoTotal;
            altoCasilla = altoTotal;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(anchoCasilla, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(altoCasilla, MeasureSpec.EXACTLY));
    }
}
