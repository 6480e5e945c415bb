package app.board;

public final class Point {
    public int x;
    public int y;

    public Point() {
        x = 0;
        y = 0;
    }

    /**
     * Note the mapping: row goes to x and col goes to y.
     */
    public Point(int row, int col) {
        x = row;
        y = col;
    }

    // Leaves both coordinates at their default of zero
    public Point(int unused) {}
}
