/*
 * A board tile that uses touches to decide whether to claim a gesture. Once it has, it asks the
 * GameBoardView to move the tile when the finger leaves the view's bounds. Its block is looked up
 * from the board by tileIndex on each use, and an optional shadow ImageTile is repositioned
 * whenever the tile is.
 */
package app.board2;

import game.board.BoardTile;
import game.board.GameBoardView;
import game.board.ImageTile;

import blocks.BoardCell;
import app.board.Point;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

public class BoardTileView extends BoardTile {
    public ImageTile shadowView = null;

    public BoardTileView(Context context, GameBoardView boardView, int i) {
        super(context, boardView, i);
        // FIT_XY stretches the tile image to the view's exact size, ignoring aspect ratio.
        this.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public final void updatePosition() {
        super.updatePosition();
        if (this.shadowView != null) {
            this.shadowView.updatePosition();
        }
    }

    public BoardCell getBloque() {
        return this.board.getTablero().getBlock(this.tileIndex);
    }

    public int getBloqueID() {
        return this.tileIndex;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        GameBoardView gameBoardView = this.board;
        int tileIdAt = gameBoardView.getTablero().getBlock(this.tileIndex).getStatus();
        // A block status of 0 makes the tile ignore all touches.
        if (tileIdAt == 0) {
            return false;
        }
        // Only the pointer with id 0 is handled, and events from other fingers return false.
        if (motionEvent.getPointerId(motionEvent.getActionIndex()) != 0) {
            return false;
        }
        switch (motionEvent.getActionMasked()) {
            case 0:
                // On ACTION_DOWN the touch point is turned into a cell column and row by integer
                // division, e.g. x 130 with cells 64 wide gives column 2. The gesture is claimed
                // only if a piece of the block sits in that cell.
                int axisValue = (int) motionEvent.getAxisValue(0);
                int axisValue2 = (int) motionEvent.getAxisValue(1);
                int anchoCasilla = axisValue / gameBoardView.getAnchoCasilla();
                int altoCasilla = axisValue2 / gameBoardView.getAltoCasilla();
                int i = 0;
                while (true) {
                    if (i >= this.getBloque().snapshot.pieces.size()) {
                        break;
                    }
                    Point point = (Point) this.getBloque().snapshot.pieces.get(i);
                    if (anchoCasilla == point.x && altoCasilla == point.y) {
                        return true;
                    }
                    i++;
                }
                return false;
            case 1:
            case 3:
                break;
            case 2:
                // On ACTION_MOVE the edges are tested in the order left (direction 2), right (3),
                // top (0), bottom (1), so a diagonal exit counts as horizontal. Moves that stay
                // inside the view are still consumed.
                float axisValue3 = motionEvent.getAxisValue(0);
                float axisValue4 = motionEvent.getAxisValue(1);
                if (axisValue3 < 0.0f) {
                    gameBoardView.moveBlock(this, 2);
                    return true;
                } else if (axisValue3 >= this.getWidth()) {
                    gameBoardView.moveBlock(this, 3);
                    return true;
                } else if (axisValue4 < 0.0f) {
                    gameBoardView.moveBlock(this, 0);
                    return true;
                } else if (axisValue4 >= this.getHeight()) {
                    gameBoardView.moveBlock(this, 1);
                    return true;
                } else {
                    return true;
                }
            default:
                return false;
        }
        return true;
    }

    public void setmSombraView(ImageTile imageView) {
        this.shadowView = imageView;
    }
}
