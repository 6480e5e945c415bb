/*
 * Keeps a grid of width by height with a list of BoardCell pieces and a list of Points, and moves
 * pieces one step at a time. moveSelected picks the behaviour by piece type, and tryMove shifts
 * the piece, checks bounds and overlap, and either counts the move or restores the old position.
 * addPiece uses the same bounds and overlap checks before it adds a piece. The moves, lastPiece
 * and pieceSwitches counters record play statistics, and copy builds a separate board that carries
 * those counters over.
 */
package app.board;

import android.content.Context;

import app.pieces.BoardCell;
import app.pieces.BoardCellState;

import java.util.ArrayList;
import java.util.Iterator;

public final class Board {

    public int height;

    /**
     * Columns: fitsInBounds checks x against width, while height limits y.
     */
    public int width;

    public final ArrayList pieces;

    public final ArrayList cells;

    /**
     * Index in pieces of the single type-1 piece, or -1 until one is added; while it is 0 or more,
     * addPiece refuses any further type-1 piece.
     */
    public int selectedPiece;

    public int moves;

    public int originIndex;

    /**
     * Counts successful moves made with a different piece than the previous successful move;
     * lastPiece holds that previous index and is -1 before any move.
     */
    public int pieceSwitches;

    public int lastPiece;

    /**
     * The first argument is the width and the second the height, the reverse of the field order
     * above.
     */
    public Board(int i, int i2) {
        height = i2;
        width = i;
        pieces = new ArrayList();
        cells = new ArrayList();
        selectedPiece = -1;
        moves = 0;
        pieceSwitches = 0;
        lastPiece = -1;
    }

    /**
     * Builds a new board with the same size and counters, fills it with each piece's copy(context)
     * result and a new Point per stored point, so the copy's point objects are not shared with
     * this board.
     */
    public final Board copy(Context context) {
        Board board = new Board(width, height);
        board.height = height;
        board.width = width;
        board.moves = moves;
        board.pieceSwitches = pieceSwitches;
        board.lastPiece = lastPiece;
        board.selectedPiece = selectedPiece;
        board.originIndex = originIndex;

        ArrayList pieces = board.pieces;
        pieces.clear();
        for (Object o : this.pieces) pieces.add(((BoardCell) o).copy(context));

        ArrayList cells = board.cells;
        cells.clear();
        for (Object o : this.cells) {
            Point point = new Point(0);
            point.x = ((Point) o).x;
            point.y = ((Point) o).y;
            cells.add(point);
        }
        return board;
    }

    /**
     * Compares every cell of checkingCell with every cell of each other piece and returns true on
     * the first shared coordinate; the piece itself and type-0 pieces are skipped, so type-0
     * pieces never block. checkingCell.cellPoint and otherPoint serve as scratch space and are
     * overwritten.
     */
    public final boolean overlapsOther(BoardCell checkingCell) {
        Iterator iterator2 = pieces.iterator();
        while (iterator2.hasNext()) {
            BoardCell cell = (BoardCell)iterator2.next();

            if (cell == checkingCell) {
                continue;
            }

            if (cell.getType() == 0) {
                continue;
            }

            for (int i = 0; i < checkingCell.shape.pieces.size(); i++) {
                checkingCell.getCell(i, checkingCell.cellPoint);
                for (int j = 0; j < cell.shape.pieces.size(); j++) {
                    cell.getCell(j, checkingCell.otherPoint);
                    if (checkingCell.cellPoint.x == checkingCell.otherPoint.x && checkingCell.cellPoint.y == checkingCell.otherPoint.y) return true;
                }
            }
        }

        return false;
    }

    /**
     * All cells of the shape must lie inside the grid: with width 4 and a shape 2 wide, x may be 0
     * to 2, since x = 3 gives 3 + 2 - 1 = 4, which is not below 4.
     */
    public final boolean fitsInBounds(BoardCell cell) {
        if (cell.x >= 0 && cell.x + cell.shape.width - 1 < width) {
            if (cell.y < 0 || cell.y + cell.shape.height - 1 >= height) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public final BoardCell getPiece(int i) {
        return (BoardCell) pieces.get(i);
    }

    /**
     * Synchronized so that concurrent moves do not interleave their checks and counter updates. An
     * index outside the list returns false, and only types 1 and 2 can move, with type 1 also
     * marking the targets it reaches.
     */
    public final synchronized boolean moveSelected(int pieceIndex, int direction) {
        if (pieceIndex < 0 || pieceIndex >= pieces.size()) return false;

        BoardCell cell = (BoardCell) pieces.get(pieceIndex);
        int type = cell.getType();

        switch (type) {
            case 0:
                return false;
            case 1:
                return moveAndUpdateTargets(cell, pieceIndex, direction);
            case 2:
                return tryMove(cell, pieceIndex, direction);
            case 3:
                return false;
            case 4:
                return false;
            default:
                return false;
        }
    }

    // Moves the piece, then marks the cells of type-4 pieces that are now next to it
    public final boolean moveAndUpdateTargets(BoardCell targetCell, int pieceIndex, int direction) {
        boolean moved = tryMove(targetCell, pieceIndex, direction);
        if (!moved) return false;

        // Only the piece that just moved is tested; a target cell counts as reached when that
        // piece sits directly left, right, above or below it, not diagonally, and nothing here
        // resets a mark back once it is set.
        for (BoardCell cell : (ArrayList<BoardCell>) pieces)
            if (cell.getType() == 4) {
                BoardCellState targetState = (BoardCellState) cell;
                for (int i = 0; i < targetState.shape.pieces.size(); i++) {
                    targetState.getCell(i, targetState.targetPoint);
                    if (targetCell.occupies(targetState.targetPoint.x + 1, targetState.targetPoint.y)
                            || targetCell.occupies(targetState.targetPoint.x - 1, targetState.targetPoint.y)
                            || targetCell.occupies(targetState.targetPoint.x, targetState.targetPoint.y + 1)
                            || targetCell.occupies(targetState.targetPoint.x, targetState.targetPoint.y - 1)) {
                        targetState.reached.set(i, 1);
                    }
                }
            }

        return true;
    }

    /**
     * Direction 0 lowers y, 1 raises y, 2 lowers x and 3 raises x; any other value leaves the
     * position as it is but still checks it and counts the move if the position is valid.
     */
    public final boolean tryMove(BoardCell cell, int pieceIndex, int direction) {
        int prevRow = cell.x;
        int prevCol = cell.y;

        switch (direction) {
            case 0:
                cell.y--;
                break;
            case 1:
                cell.y++;
                break;
            case 2:
                cell.x--;
                break;
            case 3:
                cell.x++;
                break;
        }

        // The piece is shifted first so both checks see the new spot; when a check fails, the old
        // coordinates are restored, and the counters stay unchanged.
        boolean valid = fitsInBounds(cell) && !overlapsOther(cell);

        if (valid) {
            moves++;
            // Example: moving piece 2, then piece 2 again, then piece 5 gives moves 3 and
            // pieceSwitches 2, because the first move differs from the starting lastPiece of -1.
            if (pieceIndex != lastPiece) pieceSwitches++;
            lastPiece = pieceIndex;
        } else {
            cell.x = prevRow;
            cell.y = prevCol;
        }

        return valid;
    }

    /**
     * Returns without adding anything when the piece count already equals width times height, when
     * a second type-1 piece is asked for, when the type is unknown, or when the new piece falls
     * outside the grid or overlaps another piece. Type 4 becomes a BoardCellState, which
     * moveAndUpdateTargets relies on when it casts.
     */
    public final void addPiece(int type, int row, int col, int direction, Context context) {
        BoardCell cell;

        if (pieces.size() >= width * height) return;

        if (type == 1 && selectedPiece >= 0) return;

        switch (type) {
            case 1:
            case 2:
                cell = new BoardCell(type, row, col, direction, context);
                break;
            case 3:
                cell = new BoardCell(type, row, col, direction, context);
                break;
            case 4:
                cell = new BoardCellState(context, row, col, direction);
                break;
            default:
                return;
        }

        if (!fitsInBounds(cell) || overlapsOther(cell)) return;

        pieces.add(cell);
        // The new piece is the last element, so its index is size minus one.
        if (type == 1) selectedPiece = pieces.size() - 1;
    }
}
