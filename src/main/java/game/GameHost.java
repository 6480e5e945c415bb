package game;

import android.content.Context;

import com.torvetro.juegos.klotski.android.logica.Tablero;

import java.util.List;

/**
 * Records the instructions' scripted moves.
 */
public final class GameHost {
    /**
     * Adds a copy of the board to steps, then moves the block.
     */
    public static void recordMove(Tablero board, Context context, List<Tablero> steps, int bloque, int direccion) {
        steps.add(board.clonar(context));
        board.mover(bloque, direccion);
    }
}
