/*
 * Runs one level of the game. It reads the series and level from the launching intent or a saved
 * bundle, rebuilds the move history in a Historial, and builds a TableroView from that history's
 * board copy. The board view reports each move through nuevoPaso, which feeds the history, checks
 * for a solution and stores a better record, while the undo and redo handlers walk the history.
 * After each change, updateControls refreshes the move count and step buttons, and
 * updateResultView compares the moves with the stored record. The board view is attached only when
 * the window first gains focus and the container size is known.
 */
package com.torvetro.juegos.klotski.android.activities;

import com.torvetro.juegos.klotski.android.Dialogos.DialogoTableroResuelto;
import com.torvetro.juegos.klotski.android.Historial;
import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.SolucionesJugador;
import com.torvetro.juegos.klotski.android.Sonido.Sonido;
import com.torvetro.juegos.klotski.android.vistas.TableroView;

import app.base.GameStepClickListener;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;

/**
 * Actividad en la que se juega un nivel; cuenta con opciones para deshacer o rehacer
 * la última jugada realizada
 */
public class JuegoActivity extends BaseActivity implements TableroView.Bounds, TableroView.AvisoNuevoPaso {

    public static final int INITIAL_STEP = 0;

    // Vistas
    public TableroView boardView;
    public RelativeLayout boardContainer;
    public TextView movesText;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public LinearLayout statusBar;
    public TextView resultText;
    public TextView stepsText;

    // Atributos variables
    public int boardWidth;
    public int boardHeight;
    public int levelSet;
    public int level;
    /**
     * Holds the level's steps; undo, redo, restart and saving all go through it, and the board
     * view's starting board is copied from it.
     */
    public Historial historyManager;

    // Actualizador de resultados
    public final void updateResultView() {
        // The player's best move count for this level in this series, or SIN_RESOLVER when none is
        // stored.
        int playerBest = SolucionesJugador.getsInstance(this, levelSet).get(level);
        if (playerBest == SolucionesJugador.SIN_RESOLVER) {
            resultText.setText(getString(R.string.texto_sin_optimo));
            String stepsLabel = getString(R.string.texto_pasos_realizados) + " " + boardView.getTablero().getMovimientos();
            stepsText.setText(stepsLabel);
            statusBar.setBackgroundResource(R.drawable.estado_neutro);
        } else {
            String valueText = getString(R.string.texto_optimo) + " " + playerBest;
            resultText.setText(valueText);
            // Zero or positive means the board used no more moves than the record. A record of 40
            // with 38 moves gives +2 and the victory bar, 40 with 40 gives +0 and also victory,
            // and 40 with 43 gives -3 and the losing bar; negative values already carry their
            // sign.
            int difference = playerBest - boardView.getTablero().getMovimientos();
            String differenceText = difference >= 0 ? "+" + difference : String.valueOf(difference);
            String stepsLabel = getString(R.string.texto_pasos_realizados) + " " + boardView.getTablero().getMovimientos() + " (" + differenceText + ")";
            stepsText.setText(stepsLabel);
            if (difference >= 0) {
                statusBar.setBackgroundResource(R.drawable.estado_victoria);
            } else {
                statusBar.setBackgroundResource(R.drawable.estado_perdida);
            }
        }
    }

    /**
     * Actualiza las opciones disponibles de navegación del historial
     */
    public final void updateControls() {
        // Valid step indices run from 0 to getMaxPasos. With getMaxPasos 5, the back button is off
        // at step 0 and the forward button is off at step 5; the label shows getMovimientos, a
        // separate count from the step index.
        int historySize = historyManager.getMaxPasos() + 1;
        int historyIndex = boardView.getTablero().getPasos();
        int moveCount = boardView.getTablero().getMovimientos();
        String moveText = getString(R.string.texto_movimientos) + " " + moveCount;
        movesText.setText(moveText);
        if (historyIndex > 0) {
            previousButton.setEnabled(true);
            tintButton(previousButton.getDrawable(), true);
        } else {
            previousButton.setEnabled(false);
            tintButton(previousButton.getDrawable(), false);
        }
        if (historyIndex < (historySize - 1)) {
            nextButton.setEnabled(true);
            tintButton(nextButton.getDrawable(), true);
        } else {
            nextButton.setEnabled(false);
            tintButton(nextButton.getDrawable(), false);
        }
    }

    /**
     * Back to the level list, which is the screen below this one.
     */
    public final void startElegirNivelActivity() {
        this.finish();
    }

    public final void tintButton(Drawable buttonImage, boolean enabled) {
        // MULTIPLY tints the drawable itself, so the colour stays until this is called again; both
        // buttons use the same pair of colours.
        if (enabled) {
            buttonImage.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.boton_rehacer_enabled_color, null), PorterDuff.Mode.MULTIPLY);
        } else {
            buttonImage.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.boton_rehacer_disabled_color, null), PorterDuff.Mode.MULTIPLY);
        }
    }

    // Eventos
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys as the intent extras, so onCreate reads the level by one name from either
        // source.
        outState.putInt("juego_activity_intent_nivel_set", levelSet);
        outState.putInt("juego_activity_intent_nivel", level);
        // The history goes into the same bundle, which onCreate passes back to the Historial
        // constructor.
        historyManager.saveBundle(outState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAd(R.layout.activity_juego);
        Toolbar toolbar;
        Intent intent = getIntent();
        // A null bundle means a fresh start; missing extras fall back to series 0, level 0.
        if (savedInstanceState == null) {
            levelSet = intent.getIntExtra("juego_activity_intent_nivel_set", 0);
            level = intent.getIntExtra("juego_activity_intent_nivel", 0);
        } else {
            levelSet = savedInstanceState.getInt("juego_activity_intent_nivel_set");
            level = savedInstanceState.getInt("juego_activity_intent_nivel");
        }

        // Vistas
        boardWidth = boardHeight = 0;
        boardContainer = findViewById(R.id.contenido_juego);
        boardContainer.setGravity(Gravity.CENTER);
        // Must come before the board view, which starts from this history's board copy; the bundle
        // is the one saveBundle filled, or null on a fresh start.
        historyManager = new Historial(this, levelSet, level, savedInstanceState);
        // The activity is passed twice because it implements both TableroView.Bounds and
        // TableroView.AvisoNuevoPaso; the view is added to the container later, in
        // onWindowFocusChanged.
        boardView = new TableroView(this, graficos, false, historyManager.getCopiaTablero(this), this, this);

        // Controles
        toolbar = findViewById(R.id.barra_herramientas);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        String levelText = getString(R.string.texto_nivel) + " " + level;
        TextView subtitleTextView = findViewById(R.id.subtitulo);
        subtitleTextView.setText(levelText);
        String levelSetText = getString(R.string.texto_series) + " " + levelSet;
        TextView titleTextView = findViewById(R.id.titulo);
        titleTextView.setText(levelSetText);
        previousButton = findViewById(R.id.boton_deshacer);
        nextButton = findViewById(R.id.boton_rehacer);
        previousButton.setOnClickListener(new GameStepClickListener(this, 0));
        nextButton.setOnClickListener(new GameStepClickListener(this, 1));
        movesText = findViewById(R.id.texto_movimientos);
        // Needs only the history, the board and the views found so far; it runs again after the
        // status views are found.
        updateControls();

        // Pasos e información resultados
        statusBar = findViewById(R.id.barra_de_estado);
        resultText = findViewById(R.id.texto_optimo);
        stepsText = findViewById(R.id.texto_pasos);
        // Must follow the three lookups above, since it writes to all of them.
        updateResultView();
        updateControls();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int horizontalPadding;
        int verticalPadding;
        // boardWidth stays 0 until the first focus gain, so the view is added once; a second
        // addView of a view that already has a parent would throw. With a 1080-pixel container and
        // 24-pixel horizontal padding, the board gets 1080 - 48 = 1032.
        if (hasFocus && (boardWidth == 0)) {
            horizontalPadding = getResources().getDimensionPixelSize(R.dimen.juego_padding_horizontal);
            verticalPadding = getResources().getDimensionPixelSize(R.dimen.juego_padding_vertical);
            boardWidth = boardContainer.getMeasuredWidth() - (horizontalPadding * 2);
            boardHeight = boardContainer.getMeasuredHeight() - (verticalPadding * 2);
            boardContainer.addView(boardView);
        }
    }

    // The board's space, measured in onWindowFocusChanged
    @Override
    public int getWidth() {
        // Reports 0 until onWindowFocusChanged has measured the container.
        return boardWidth;
    }

    @Override
    public int getHeight() {
        return boardHeight;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // The restart item is shown and enabled for this screen, and the controls are refreshed as
        // the menu is built.
        MenuItem restart = menu.findItem(R.id.menu_restart);
        restart.setEnabled(true);
        restart.setVisible(true);
        updateControls();
        return result;
    }

    @Override
    public final void callback(int itemID, Object param) {
        switch (itemID) {
            case R.id.menu_restart:
                // Restart returns the history and board to the first step; the graphics option
                // only asks the board view for a new layout.
                historyManager.toStart(boardView, this);
                updateControls();
                break;
            case R.id.menu_juegos_graficos:
                boardView.requestLayout();
                break;
        }
    }

    /**
     * Each move joins the history. A solved board plays the applause, keeps the record and, when
     * it improved, the moves as the level's solution, then shows the result.
     */
    @Override
    public void nuevoPaso(int bloque, int direccion) {
        // Recorded before the solution check, so the step buttons already count this move.
        historyManager.add(boardView.getTablero(), bloque, direccion, this);
        updateControls();
        if (boardView.getTablero().esSolucion()) {
            Sonido.aplauso.play();
            int movimientos = boardView.getTablero().getMovimientos();
            // setSiMejor decides whether this count beats the stored one, and only then is the
            // history saved. The result view is refreshed afterwards, so the difference uses the
            // new record; a new record of 30 reached in 30 moves shows +0.
            if (SolucionesJugador.getsInstance(this, levelSet).setSiMejor(this, level, movimientos)) {
                historyManager.save(this);
            }
            updateResultView();
            // The dialog receives this solve's move count and the board's mejorSolucion.
            DialogoTableroResuelto.mostrar(this, movimientos, boardView.getTablero().mejorSolucion);
        }
    }

    // Handlers
    public void anteriorPaso(View v) {
        // Steps the history back on the board view, then refreshes the buttons and plays the
        // click; siguientePaso does the same going forward.
        historyManager.previous(boardView, this);
        updateControls();
        Sonido.click.play();
    }

    public void siguientePaso(View v) {
        historyManager.next(boardView, this);
        updateControls();
        Sonido.click.play();
    }
}
