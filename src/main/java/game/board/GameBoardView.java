/*
 * Lays out and draws the puzzle board. It measures itself to fit the board's cell grid. For each
 * piece it creates a shadow image and a main tile, and for each target cell it creates a marker,
 * all as children, with a cached background painted behind them. Child tiles read tileWidth,
 * tileHeight, gap and padding from this view, so onMeasure must run before they can place
 * themselves. moveBlock applies a move to the model and records it in the activity's history. When
 * the selected piece covers every target, it stores a new best count and the move list and shows a
 * completion dialog.
 */
package game.board;

import B.j_2;
import B.k_2;
import B.q_2;

import analytics.Analytics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.board.Board;
import app.board.Point;
import app.board2.BoardTileView;
import app.board2.TileHighlightView;

import offline.store.BitmapCache;
import offline.store.HistoryTracker;
import offline.store.MoveEntry;
import offline.store.ShortIndexCache;

import listeners.ButtonClickListener;

import block.BoardCell;

import com.torvetro.juegos.klotski.android.activities.JuegoActivity;
import com.google.android.gms.internal.ads.cu;
import com.google.android.gms.internal.play_billing.K_2;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GameBoardView extends FrameLayout {

    /**
     * Selects the darker frame and background, and makes the view start with touch disabled.
     */
    public final boolean dark;
    public int tileHeight;
    public int tileWidth;
    public int gap;
    /**
     * Checked by dispatchTouchEvent; while false, no touch reaches any child tile.
     */
    public boolean touchEnabled;
    public final GameHost host;
    public int padding;
    public final GameListener listener;
    /**
     * Model that every child tile reads through getTablero; setBoard replaces it with a copy.
     */
    public Board board;
    public final BitmapCache imageCache;
    public final Context context;
    public final Drawable frameDrawable;

    /**
     * Children are added in three passes, so shadows draw beneath the main tiles and target
     * markers draw on top. The first two passes share the index i, so shadow i and tile i both
     * belong to piece i and are paired through setmSombraView.
     */
    public GameBoardView(Context context, BitmapCache imageCache, boolean dark, Board board, GameHost host, GameListener listener) {
        super(context);
        this.context = context;
        this.imageCache = imageCache;
        this.listener = listener;
        this.board = board;
        this.host = host;
        this.dark = dark;

        // Dark mode adds a tinted frame drawable that onDraw paints over the background, and it
        // turns touch off. The light branch leaves the frame null.
        if (dark) {
            Resources resources = context.getResources();
            ThreadLocal themeLocal = q_2.a;
            frameDrawable = j_2.a(resources, 2131230870, null);
            if (this.frameDrawable != null) {
                this.frameDrawable.setColorFilter(k_2.a(context.getResources(), 2131099721, null), PorterDuff.Mode.MULTIPLY);
            }
            setTouchingEnable(false);
        } else {
            frameDrawable = null;
            setTouchingEnable(true);
        }

        List<ImageTile> imageTiles = new ArrayList<>();

        // Crear las fichas de fondo
        for (int i = 0; i < board.pieces.size(); i++) {
            ImageTile imageTile = new ImageTile(this.context, this, i);
            // The shadow shows the piece's thumbnail, stretched to its bounds by FIT_XY and tinted
            // with a multiply filter.
            imageTile.setImageBitmap(imageTile.board.getTablero().getPiece(imageTile.tileIndex).snapshot.thumbnail);
            imageTile.setScaleType(ImageView.ScaleType.FIT_XY);

            Resources resources1 = this.context.getResources();
            ThreadLocal themeLocal1 = q_2.a;
            imageTile.setColorFilter(k_2.a(resources1, 2131099719, null), PorterDuff.Mode.MULTIPLY);
            addView(imageTile);
            imageTiles.add(imageTile);
        }

        // Crear las fichas principales
        for (int i = 0; i < board.pieces.size(); i++) {
            BoardTileView boardTileView;
            // Type 4 pieces get the highlight variant; every other type gets the plain tile view.
            if (getTablero().getPiece(i).getType() == 4) {
                boardTileView = new TileHighlightView(this.context, this, i);
            } else {
                boardTileView = new BoardTileView(this.context, this, i);
            }
            boardTileView.setmSombraView(imageTiles.get(i));
            addView(boardTileView);
        }

        // Crear los objetivos
        for (Point objective : (ArrayList<Point>) board.cells) {
            TargetTile targetTile = new TargetTile(this.context);
            targetTile.board = this;
            targetTile.overridePosition = objective;
            targetTile.tileIndex = -1;
            targetTile.setImageResource(2131230866);
            Resources resources = this.context.getResources();
            ThreadLocal themeLocal = q_2.a;
            targetTile.setColorFilter(k_2.a(resources, 2131099718, null), PorterDuff.Mode.MULTIPLY);
            targetTile.setAlpha(0.5f);
            addView(targetTile);
        }
    }

    /**
     * Stores a copy, so later moves made here do not change the caller's board object. Every child
     * is cast to BoardTile, so any child added to this view must extend it. All positions are
     * updated before any redraw is posted.
     */
    public final void setBoard(Board board, Context context) {
        this.board = board.copy(context);
        for (int i = 0; i < getChildCount(); i++) {
            ((BoardTile) getChildAt(i)).updatePosition();
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).postInvalidate();
        }
    }

    /**
     * Does nothing unless the model accepts the move. Only the moved tile is repositioned, but
     * every child is invalidated because target markers rescale on draw according to which cells
     * are occupied.
     */
    public final void moveBlock(BoardTileView boardTileView, int direction) {
        if (board.moveSelected(boardTileView.getBloqueID(), direction)) {
            boardTileView.updatePosition();

            // Redibujar todas las vistas tras mover un bloque
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).postInvalidate();
            }

            // Guardar el movimiento en el historial
            if (this.listener != null) {
                int bloqueID = boardTileView.getBloqueID();
                JuegoActivity activity = (JuegoActivity) this.listener;
                Board tablero = activity.boardView.getTablero();
                HistoryTracker history = activity.historyManager;
                // Validar si existe movimientos posteriores si es asi borrarlos.
                List states = (List) history.states;
                states.subList(history.currentIndex + 1, states.size()).clear();
                List moves = (List) history.currentValue;
                moves.subList(history.currentIndex, moves.size()).clear();
                // Guardar el movimiento actual en listas separadas
                states.add(tablero.copy(activity));
                ((List) history.currentValue).add(new MoveEntry(bloqueID, direction));
                history.currentIndex++;

                activity.updateControls();
                Analytics.moveEvent.send();
                // The completion check looks only at the selected piece and is skipped when no
                // valid piece is selected.
                if (tablero.selectedPiece >= 0 && tablero.selectedPiece < tablero.pieces.size()) {
                    BoardCell piece = (BoardCell) tablero.pieces.get(tablero.selectedPiece);

                    boolean level_successfully_completed = true;

                    // The level counts as complete when, for each target, some index j below
                    // snapshot.pieces.size() leaves piece.point equal to that target after
                    // piece.moveTo. With no targets at all, the flag stays true.
                    Iterator iterator = tablero.cells.iterator();
                    while (iterator.hasNext()) {
                        Point point = (Point) iterator.next();
                        boolean found = false;

                        for (int j = 0; j < piece.snapshot.pieces.size() && !found; j++) {
                            Point copy = piece.point;
                            piece.moveTo(j, copy);
                            if (point.x == copy.x && point.y == copy.y) {
                                found = true;
                            }

                        }

                        // Si ninguna casilla de la pieza cubre el objetivo, el nivel no esta completo
                        if (!found) {
                            // The first uncovered target ends the scan.
                            level_successfully_completed = false;
                            break;
                        }
                        else
                            level_successfully_completed = true;
                    }


                    if (level_successfully_completed) {
                        // Best counts are stored per level at index level minus one. A level below
                        // 1 returns here, which skips the save, the dialog and the analytics
                        // event.
                        ShortIndexCache cache = ShortIndexCache.getInstance(activity, activity.levelSet);
                        int level = activity.level;
                        int count = tablero.pieceSwitches;
                        int index = level - 1;
                        if (index < 0) {
                            return;
                        }
                        ArrayList<Integer> values = cache.values;
                        boolean changed = false;
                        // Missing slots are filled with 0, which means no record. For level 5 with
                        // three stored values, indices 3 and 4 become 0 and index 4 is then set to
                        // the count. An existing slot is replaced only when it is 0 or the new
                        // count is lower.
                        if (index >= values.size()) {
                            while (index >= values.size()) {
                                values.add(0);
                            }
                            values.set(index, count);
                            changed = true;
                        }
                        else if (values.get(index) == 0 || count < values.get(index)) {
                            values.set(index, count);
                            changed = true;
                        }

                        if (changed) {
                            // The whole list is rewritten as two bytes per level in ByteBuffer's
                            // default big-endian order. Counts outside the short range are
                            // truncated by the cast.
                            ByteBuffer allocate = ByteBuffer.allocate(values.size() * 2);
                            ShortBuffer asShortBuffer = allocate.asShortBuffer();
                            for (Integer num : values) {
                                asShortBuffer.put((short) num.intValue());
                            }
                            K_2.S(ShortIndexCache.getFile(activity, cache.version), allocate.array());
                        }
                        // The move list is saved only together with a new best. Each move is
                        // packed as block id then direction, one byte each, so values outside the
                        // byte range wrap.
                        if (changed) {
                            HistoryTracker historyTracker = activity.historyManager;
                            byte[] data = new byte[((List) historyTracker.currentValue).size() * 2];
                            int offset = 0;
                            for (MoveEntry moveEntry : (List<MoveEntry>) (List) historyTracker.currentValue) {
                                int next = offset + 1;
                                data[offset] = (byte) moveEntry.blockId;
                                offset = next + 1;
                                data[next] = (byte) moveEntry.direction;
                            }
                            K_2.S(HistoryTracker.getFile(activity, historyTracker.firstId, historyTracker.step), data);
                        }
                        activity.updateResultView();
                        Analytics.levelCompletedEvent.send();
                        // pieceSwitches is compared with originIndex to pick the dialog's
                        // background and text. Above it, the text reports both numbers; equal and
                        // below each use their own fixed string.
                        int switches = tablero.pieceSwitches;
                        int origin = tablero.originIndex;
                        View inflate = activity.getLayoutInflater().inflate(2131492901, null);
                        cu builder = new cu(activity, 2131820712);
                        g.f_2 alertBuilder = (g.f_2) builder.o;
                        alertBuilder.m = inflate;
                        alertBuilder.i = false;
                        g.j_2 create = builder.h();
                        inflate.findViewById(2131296355).setOnClickListener(new ButtonClickListener(activity, create, 0));
                        inflate.findViewById(2131296357).setOnClickListener(new ButtonClickListener(activity, create, 1));
                        if (switches > origin) {
                            inflate.setBackgroundResource(2131230829);
                        } else {
                            inflate.setBackgroundResource(2131230830);
                        }
                        String message = switches > origin
                                ? activity.getString(2131755107) + switches + activity.getString(2131755108) + origin
                                : switches == origin ? activity.getString(2131755106) : activity.getString(2131755109);
                        ((TextView) inflate.findViewById(2131296621)).setText(message);
                        create.show();
                    }
                }
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super stops the event from reaching any child, so tiles
        // receive no touches while touch is disabled.
        if (touchEnabled) {
            return super.dispatchTouchEvent(event);
        }
        return false;
    }

    public int getAltoCasilla() {
        return tileHeight;
    }

    public int getAnchoCasilla() {
        return tileWidth;
    }

    public int getDistanciaCasillas() {
        return gap;
    }

    public int getPadding() {
        return padding;
    }

    public Board getTablero() {
        return board;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameDrawable != null) {
            // Drawn after super.onDraw, so the frame sits over the background.
            frameDrawable.setBounds(0, 0, getWidth() - 1, getHeight() - 1);
            frameDrawable.draw(canvas);
        }
    }

    /**
     * Builds or reuses the board background for the current size, then gives each main tile a
     * textured bitmap tinted by piece type. Both kinds of bitmap are kept in imageCache, so later
     * layouts at the same sizes reuse them.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Bitmap bitmap;
        super.onLayout(changed, left, top, right, bottom);

        BitmapCache cache = imageCache;
        Context ctx = this.context;
        int width = getWidth();
        int height = getHeight();

        // Packs width and height into one key, with width in the upper 16 bits, so 720 by 900
        // gives 720 * 65536 + 900 = 47186820. The key uses the size before any clamping.
        int key = (width << 16) + height;
        if (cache.bitmapsByIndex == null) {
            cache.bitmapsByIndex = new SparseArray();
        }

        Bitmap cached = (Bitmap) cache.bitmapsByIndex.get(key);
        if (cached == null) {
            // The shadow bitmap and the multiply paint are static and created lazily on first use,
            // then shared by every instance.
            if (BitmapCache.shadowBitmap == null) {
                BitmapCache.shadowBitmap = BitmapFactory.decodeResource(ctx.getResources(), 2131230845);
            }
            Bitmap shadowBitmap = BitmapCache.shadowBitmap;
            if (BitmapCache.multiplyPaint == null) {
                Paint paint = new Paint();
                BitmapCache.multiplyPaint = paint;
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            }
            // If the size exceeds the shadow bitmap in either direction, it is replaced by the
            // shadow's full size, so the generated bitmap is never larger than its source.
            if (width > shadowBitmap.getWidth() || height > shadowBitmap.getHeight()) {
                width = shadowBitmap.getWidth();
                height = shadowBitmap.getHeight();
            }
            // Layers are drawn in order: the theme background, then the shadow multiplied over it,
            // then in light mode a glass overlay on top.
            int themeBack = dark ? 2131230868 : 2131230869;
            Resources resources = ctx.getResources();
            ThreadLocal themeLocal = q_2.a;
            Drawable drawable = j_2.a(resources, themeBack, null);
            if (drawable != null) {
                drawable.setBounds(0, 0, width - 1, height - 1);
                bitmap = Bitmap.createBitmap(width, height, shadowBitmap.getConfig());
                Canvas canvas = new Canvas(bitmap);
                Rect rect = new Rect(0, 0, width - 1, height - 1);
                drawable.draw(canvas);
                canvas.drawBitmap(shadowBitmap, null, rect, BitmapCache.multiplyPaint);
                if (!dark) {
                    Drawable glassDrawable = j_2.a(ctx.getResources(), 2131230867, null);
                    if (glassDrawable != null) {
                        glassDrawable.setBounds(0, 0, width - 1, height - 1);
                        glassDrawable.draw(canvas);
                    }
                }

                cache.bitmapsByIndex.put(key, bitmap);
            }
            else {
                bitmap = null;
            }
        }
        else {
            bitmap = cached;
        }

        // Sin fondo disponible se conserva el fondo actual
        if (bitmap != null) {
            setBackground(new BitmapDrawable(ctx.getResources(), bitmap));
        }
        // Padding is cleared here; tiles position themselves with setX and setY from the padding
        // field instead.
        setPadding(0, 0, 0, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof BoardTileView) {
                BoardTileView boardTileView = (BoardTileView) childAt;
                int tileViewWidth = boardTileView.getWidth();
                int tileViewHeight = boardTileView.getHeight();
                Bitmap tileBitmap;
                // Only tiles that already have a size no larger than cache.maxWidth and maxHeight
                // get a bitmap. Other tiles keep their current image and tint.
                if (tileViewWidth > 0 && tileViewHeight > 0
                        && tileViewWidth <= cache.maxWidth && tileViewHeight <= cache.maxHeight) {
                    int sizeKey = (tileViewWidth << 16) + tileViewHeight;
                    if (cache.blockBitmaps == null) {
                        cache.blockBitmaps = new SparseArray();
                    }
                    // Bitmaps are cached per snapshot id and then per packed size, so pieces that
                    // share a snapshot and a size share one bitmap.
                    int blockKey = boardTileView.getBloque().snapshot.id;
                    SparseArray bitmapsBySize = (SparseArray) cache.blockBitmaps.get(blockKey);
                    if (bitmapsBySize == null) {
                        bitmapsBySize = new SparseArray();
                        cache.blockBitmaps.put(blockKey, bitmapsBySize);
                    }
                    tileBitmap = (Bitmap) bitmapsBySize.get(sizeKey);
                    if (tileBitmap == null) {
                        if (BitmapCache.blockTexture == null) {
                            BitmapCache.blockTexture = BitmapFactory.decodeResource(ctx.getResources(), 2131230842);
                        }
                        if (BitmapCache.multiplyPaint == null) {
                            Paint paint = new Paint();
                            BitmapCache.multiplyPaint = paint;
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                        }
                        // As with the background, the size is clamped to the texture's full
                        // dimensions when it exceeds them, while the cache key keeps the unclamped
                        // size.
                        if (tileViewWidth > BitmapCache.blockTexture.getWidth()
                                || tileViewHeight > BitmapCache.blockTexture.getHeight()) {
                            tileViewWidth = BitmapCache.blockTexture.getWidth();
                            tileViewHeight = BitmapCache.blockTexture.getHeight();
                        }
                        Bitmap blockImage = boardTileView.getBloque().snapshot.image;
                        tileBitmap = Bitmap.createBitmap(tileViewWidth, tileViewHeight, blockImage.getConfig());
                        Canvas canvas = new Canvas(tileBitmap);
                        Rect rect = new Rect(0, 0, tileViewWidth - 1, tileViewHeight - 1);
                        canvas.drawBitmap(blockImage, null, rect, null);
                        // The block image is stretched into the rect, and the shared texture is
                        // multiplied over it.
                        canvas.drawBitmap(BitmapCache.blockTexture, null, rect, BitmapCache.multiplyPaint);
                        bitmapsBySize.put(sizeKey, tileBitmap);
                    }
                } else {
                    tileBitmap = null;
                }
                if (tileBitmap != null) {
                    boardTileView.setImageBitmap(tileBitmap);
                    int type = boardTileView.getBloque().getType();
                    // Type 0 is tinted like type 4. Types 1, 3 and 4 each have their own colour,
                    // and every other type shares a default.
                    if (type == 0) {
                        type = 4;
                    }
                    int color;
                    if (type != 1) {
                        if (type != 3) {
                            if (type != 4) {
                                Resources resources = ctx.getResources();
                                ThreadLocal themeLocal = q_2.a;
                                color = k_2.a(resources, 2131099717, null);
                            } else {
                                Resources resources = ctx.getResources();
                                ThreadLocal themeLocal = q_2.a;
                                color = k_2.a(resources, 2131099703, null);
                            }
                        } else {
                            Resources resources = ctx.getResources();
                            ThreadLocal themeLocal = q_2.a;
                            color = k_2.a(resources, 2131099712, null);
                        }
                    } else {
                        Resources resources = ctx.getResources();
                        ThreadLocal themeLocal = q_2.a;
                        color = k_2.a(resources, 2131099710, null);
                    }
                    boardTileView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    /**
     * Fits the board's cell grid inside the available space while keeping the grid's proportions,
     * then computes the cell sizes the children use. With a host, the size comes from the
     * activity's boardWidth and boardHeight and the incoming specs are ignored.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width;
        int height;

        if (host == null) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        else {
            JuegoActivity activity = (JuegoActivity) host;
            width = activity.boardWidth;
            height = activity.boardHeight;
        }

        // Multiplying by zero gives 0, so after the clamp below gap is always 1.
        gap = (int) (width * 0.0f);

        if (gap < 1) {
            gap = 1;
        }
        Resources resources = context.getResources();
        int horizontalPadding = resources.getDimensionPixelSize(2131165324);
        // Padding is the larger of the gap and the dimension resource, and it is stored for the
        // tiles to read.
        int paddingValue = padding = Math.max(gap, horizontalPadding);
        int boardSizeX = board.width;
        int boardSizeY = board.height;
        // The larger grid side decides which dimension shrinks. For a 4 by 5 board in 1000 by
        // 1000, width2 is 4 * 1000 / 5 = 800, which fits, so width becomes 800 and height stays
        // 1000. If width2 were wider than the space, height would shrink instead.
        if (boardSizeY >= boardSizeX) {
            int width2 = (boardSizeX * height) / boardSizeY;

            if (width2 > width) {
                height = (height * width) / width2;
            } else {
                width = width2;
            }
        } else {
            int height2 = (boardSizeY * width) / boardSizeX;

            if (height2 > height) {
                width = (width * height) / height2;
            } else {
                height = height2;
            }
        }

        // Each cell gets an equal share of what remains after padding on both sides and the gaps
        // between cells. With padding 20 and gap 1 in 800 by 1000, that is (800 - 40 - 3) / 4 =
        // 189 and (1000 - 40 - 4) / 5 = 191.
        tileWidth = (width - (paddingValue * 2) - ((boardSizeX - 1) * gap)) / boardSizeX;
        tileHeight = (height - (paddingValue * 2) - ((boardSizeY - 1) * gap)) / boardSizeY;
        int totalGapWidth = gap * (boardSizeX - 1);
        int boardPadding = paddingValue * 2;

        int totalGapHeight = gap * (boardSizeY - 1);
        int boardPaddingSecond = 2 * paddingValue;

        // The view measures to the exact grid size rather than the fitted size, dropping the
        // integer-division remainder; the example gives 40 + 3 + 756 = 799 by 40 + 4 + 955 = 999.
        int widthTotal = boardPadding + totalGapWidth + tileWidth * boardSizeX;
        int heightTotal = boardPaddingSecond + totalGapHeight + tileHeight * boardSizeY;

        super.onMeasure(MeasureSpec.makeMeasureSpec(widthTotal, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightTotal, MeasureSpec.EXACTLY));
    }

    /**
     * Only sets the flag, which takes effect on the next dispatched touch event.
     */
    public void setTouchingEnable(boolean enabled) {
        touchEnabled = enabled;
    }
}
