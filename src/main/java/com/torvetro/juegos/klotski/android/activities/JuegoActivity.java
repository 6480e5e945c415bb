package com.torvetro.juegos.klotski.android.activities;

import com.torvetro.juegos.klotski.android.R;

import compat.ColorCompat;
import compat.ThemeHolder;

import app.base.BaseActivity;
import app.base.FinishActivityRunnable;
import app.base.GameStepClickListener;

import game.board.GameBoardView;
import game.board.GameHost;
import game.board.GameListener;

import offline.store.HistoryTracker;
import offline.store.MoveEntry;
import offline.store.ShortIndexCache;

import services.Analytics;

import util.StringUtil;

import ads.AdSession;

import adinterstitial.FullScreenAd;
import adinterstitial.FullScreenAdLoadCallback;

import adrequest.AdRequestBuilder;
import adrequest.AdRequestParams;

import android.content.Intent;
import android.content.res.Resources;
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

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Actividad en la que se juega un nivel; cuenta con opciones para deshacer o rehacer
 * la última jugada realizada
 */
public class JuegoActivity extends BaseActivity implements GameHost, GameListener {

    public static final int INITIAL_STEP = 0;

    // Vistas
    public GameBoardView boardView;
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
    public HistoryTracker historyManager;

    // Actualizador de resultados
    public final void updateResultView() {
        int minimumStepsToSolve = ShortIndexCache.getInstance(JuegoActivity.this, levelSet).getValueAt(level);
        if (minimumStepsToSolve == 0) {
            resultText.setText(getString(R.string.texto_sin_optimo));
            String contentDescription = getString(R.string.texto_pasos_realizados) + " " + boardView.getTablero().stepCount;
            stepsText.setText(contentDescription);
            statusBar.setBackgroundResource(R.drawable.estado_neutro);
        } else {
            String valueText = getString(R.string.texto_optimo) + " " + ShortIndexCache.getInstance(JuegoActivity.this, levelSet).getValueAt(level);
            resultText.setText(valueText);
            int difference = ShortIndexCache.getInstance(JuegoActivity.this, levelSet).getValueAt(level) - boardView.getTablero().stepCount;
            String differenceText = difference >= 0 ? StringUtil.concat("+", difference) : String.valueOf(difference);
            String contentDescription = getString(R.string.texto_pasos_realizados) + " " + boardView.getTablero().stepCount + " (" + differenceText + ")";
            stepsText.setText(contentDescription);
            if (difference > 0) {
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
        int historySize = historyManager.prefix.size();
        int historyIndex = boardView.getTablero().historyIndex;
        int moveCount = boardView.getTablero().moveCount;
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

    public final void finishOrShowAd(boolean finishActivity) {
        FinishActivityRunnable callback = new FinishActivityRunnable(this, finishActivity);
        if (isAdRemoved()) {
            AdSession session = sessionState;
            session.onDismissed = callback;
            session.onShowFailed = callback;
            session.onUnavailable = callback;
            session.onShown = null;
            FullScreenAd interstitialAd = (FullScreenAd) session.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        } else {
            if (finishActivity) {
                this.finish();
            }
        }
    }

    public final void tintButton(Drawable buttonBackground, boolean enabled) {
        if (enabled) {
            Resources resources = getResources();
            ThreadLocal typedValueCache = ThemeHolder.typedValueCache;
            buttonBackground.setColorFilter(ColorCompat.getColor(resources, R.color.boton_rehacer_enabled_color, null), PorterDuff.Mode.MULTIPLY);
        } else {
            Resources resources = getResources();
            ThreadLocal typedValueCache = ThemeHolder.typedValueCache;
            buttonBackground.setColorFilter(ColorCompat.getColor(resources, R.color.boton_rehacer_disabled_color, null), PorterDuff.Mode.MULTIPLY);
        }
    }

    // Eventos
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("juego_activity_intent_nivel_set", levelSet);
        outState.putInt("juego_activity_intent_nivel", level);
        outState.putInt("historial_bundle_indice", historyManager.currentId);
        ArrayList<Integer> blocks = new ArrayList<>();
        ArrayList<Integer> directions = new ArrayList<>();
        for (MoveEntry mov : historyManager.currentValue) {
            blocks.add(mov.block);
            directions.add(mov.direction);
        }
        outState.putIntegerArrayList("historial_bundle_bloques", blocks);
        outState.putIntegerArrayList("historial_bundle_direcciones", directions);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAd(R.layout.activity_juego);
        Toolbar toolbar;
        Intent intent = getIntent();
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
        historyManager = new HistoryTracker(this, levelSet, level, savedInstanceState);
        boardView = new GameBoardView(this, activityHelper, false, historyManager.prefix.get(historyManager.currentId).copy(this), this, this);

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
        updateControls();

        // Pasos e información resultados
        statusBar = findViewById(R.id.barra_de_estado);
        resultText = findViewById(R.id.texto_optimo);
        stepsText = findViewById(R.id.texto_pasos);
        updateResultView();
        updateControls();
        if (isAdRemoved()) {
            int adsCountdown = preferences.getInt("com.torvetro.klotski.key_mostrar_interstitial", 1) - 1;
            if (adsCountdown <= 0) {
                preferences.edit().putInt("com.torvetro.klotski.key_mostrar_interstitial", 1).apply();
                AdSession session = sessionState;
                if (isAdRemoved()) {
                    session.interstitialAd = null;
                    session.lastLoadResult = null;
                    session.lastLoadError = null;
                    String adUnitId = getString(R.string.interstitial_ad_unit_id);
                    AdRequestBuilder requestBuilder = new AdRequestBuilder();
                    FullScreenAd.load(this, adUnitId, new AdRequestParams(requestBuilder), (FullScreenAdLoadCallback) session.loadCallback);
                }
            } else {
                preferences.edit().putInt("com.torvetro.klotski.key_mostrar_interstitial", adsCountdown).apply();
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int horizontalPadding;
        int verticalPadding;
        if (hasFocus && (boardWidth == 0)) {
            horizontalPadding = getResources().getDimensionPixelSize(R.dimen.juego_padding_horizontal);
            verticalPadding = getResources().getDimensionPixelSize(R.dimen.juego_padding_vertical);
            boardWidth = boardContainer.getMeasuredWidth() - (horizontalPadding * 2);
            boardHeight = boardContainer.getMeasuredHeight() - (verticalPadding * 2);
            boardContainer.addView(boardView);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        updateControls();
        return result;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean suppResult = super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case R.id.action_replay:
                historyManager.currentId = INITIAL_STEP;
                boardView.setBoard(historyManager.prefix.get(INITIAL_STEP), this);
                updateControls();
                break;
        }
        return suppResult;
    }

    @Override
    public final void onDestroy() {
        releaseResources();
        activityHelper.release();
    }

    // Handlers
    public void anteriorPaso(View v) {
        if (historyManager.currentId != 0) {
            historyManager.currentId--;
            boardView.setBoard(historyManager.prefix.get(historyManager.currentId), this);
        }
        updateControls();
        Analytics.tracker.track();
    }

    public void siguientePaso(View v) {
        if (historyManager.currentId < historyManager.currentValue.size()) {
            historyManager.currentId++;
            boardView.setBoard(historyManager.prefix.get(historyManager.currentId), this);
        }
        updateControls();
        Analytics.tracker.track();
    }
}
