/*
 * Plain holder for a board's pieces, full image, thumbnail, dimensions and level index, with no
 * logic.
 */
package app.board;

import android.graphics.Bitmap;

import java.util.List;

public final class BoardSnapshot {
    public List pieces;

    public Bitmap image;
    public Bitmap thumbnail;

    public int width;
    public int height;
    public int levelIndex;
}
