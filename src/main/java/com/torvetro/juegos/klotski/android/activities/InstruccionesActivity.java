/*
 * Plays a three-page tutorial. onCreate builds one small puzzle per page, fills a list of boards
 * for it through a run of GameHost.recordMove calls plus a final clone, and wraps each page's
 * first board in a TableroView with touch turned off. Only the current page's view sits in the
 * container; atras and siguiente swap it, reset the step to 0, and update the title, the buttons
 * and the description, which is taken from a string array by page index. onResume posts an
 * InstructionsStepRunnable on the handler and onPause removes every pending callback, so nothing
 * stays queued while the activity is paused.
 */
package com.torvetro.juegos.klotski.android.activities;

import game.GameHost;

import app.base.InstructionsClickListener;
import app.base.InstructionsStepRunnable;

import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.Sonido.Sonido;
import com.torvetro.juegos.klotski.android.logica.Casilla;
import com.torvetro.juegos.klotski.android.logica.Direccion;
import com.torvetro.juegos.klotski.android.logica.Tablero;
import com.torvetro.juegos.klotski.android.logica.bloques.Bloque;
import com.torvetro.juegos.klotski.android.vistas.TableroView;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Three scripted tutorial pages. pageSteps holds one list of boards per page and also serves as
 * the monitor for page changes. pages holds the matching board views, so both lists have the same
 * size.
 */
public class InstruccionesActivity extends BaseActivity {
    public final ArrayList<List<Tablero>> pageSteps = new ArrayList<>();
    public RelativeLayout container;
    public TextView descriptionView;
    public Handler handler;
    public Button nextButton;
    public Button prevButton;
    public ArrayList<TableroView> pages;
    /**
     * Index of the page shown, from 0 to pages.size() - 1.
     */
    public int pageIndex;
    /**
     * Index into the current page's board list; every page change sets it back to 0.
     */
    public int stepIndex;
    public Toolbar toolbar;

    public final void updateButtons() {
        // With three pages, index 0 disables only prevButton, index 1 enables both buttons, and
        // index 2 disables only nextButton.
        if (this.pageIndex <= 0) {
            this.prevButton.setEnabled(false);
        } else {
            this.prevButton.setEnabled(true);
        }
        if (this.pageIndex >= this.pages.size() - 1) {
            this.nextButton.setEnabled(false);
        } else {
            this.nextButton.setEnabled(true);
        }
    }

    public final void showStep() {
        // Loads the board at (pageIndex, stepIndex) into the current page's view, so stepIndex
        // must lie within that page's list.
        this.pages.get(this.pageIndex).actualizarTablero(this.pageSteps.get(this.pageIndex).get(this.stepIndex), this);
    }

    public final void updateTitle() {
        // For pageIndex 1 of three pages, the title ends in " 2/3".
        this.toolbar.setTitle(getString(R.string.titulo_instrucciones) + " " + (this.pageIndex + 1) + "/" + this.pages.size());
    }

    /**
     * Moves back one page while holding pageSteps and restarts at that page's first step. The
     * container holds only the current page's view.
     */
    public void atras(View view) {
        synchronized (this.pageSteps) {
            Sonido.click.play();
            if (this.pageIndex >= 1) {
                this.pageIndex--;
                this.stepIndex = 0;
                this.container.removeAllViews();
                this.container.addView(this.pages.get(this.pageIndex));
                showStep();
                updateTitle();
                updateButtons();
                this.descriptionView.setText(getResources().getStringArray(R.array.descripciones_instrucciones)[this.pageIndex]);
            }
        }
    }

    public void menuPrincipal(View view) {
        Sonido.click.play();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAd(R.layout.activity_instrucciones);
        this.toolbar = findViewById(R.id.toolbar_instrucciones);
        setSupportActionBar(this.toolbar);
        // First page: a board with three blocks, four cells added through getPosFinal, and ten
        // recordMove calls.
        Tablero board = new Tablero(4, 5);
        board.nuevoBloque(this, Bloque.TIPO_MASTER, 3, 1, 0);
        board.nuevoBloque(this, Bloque.TIPO_NORMAL, 1, 0, 2);
        board.nuevoBloque(this, Bloque.TIPO_NORMAL, 1, 2, 2);
        board.getPosFinal().add(new Casilla(1, 3));
        board.getPosFinal().add(new Casilla(2, 3));
        board.getPosFinal().add(new Casilla(1, 4));
        board.getPosFinal().add(new Casilla(2, 4));
        ArrayList<Tablero> steps = new ArrayList<>();
        GameHost.recordMove(board, this, steps, 2, Direccion.ABAJO);
        GameHost.recordMove(board, this, steps, 2, Direccion.IZQUIERDA);
        GameHost.recordMove(board, this, steps, 2, Direccion.IZQUIERDA);
        GameHost.recordMove(board, this, steps, 0, Direccion.DERECHA);
        GameHost.recordMove(board, this, steps, 0, Direccion.ABAJO);
        GameHost.recordMove(board, this, steps, 0, Direccion.ABAJO);
        GameHost.recordMove(board, this, steps, 0, Direccion.ABAJO);
        GameHost.recordMove(board, this, steps, 1, Direccion.ARRIBA);
        GameHost.recordMove(board, this, steps, 2, Direccion.ARRIBA);
        GameHost.recordMove(board, this, steps, 0, Direccion.IZQUIERDA);
        // After the scripted calls, the board's clone becomes the page's last entry.
        steps.add(board.clonar(this));
        // The order of pageSteps sets the order of pages on screen, because pages is built from it
        // in the same order.
        this.pageSteps.add(steps);
        // Second page: a master block, two normal blocks and two TIPO_MURO blocks, one cell added
        // through getPosFinal, and eight recordMove calls.
        Tablero board2 = new Tablero(3, 3);
        board2.nuevoBloque(this, Bloque.TIPO_MASTER, 0, 2, 0);
        board2.nuevoBloque(this, Bloque.TIPO_NORMAL, 0, 1, 1);
        board2.nuevoBloque(this, Bloque.TIPO_NORMAL, 0, 1, 2);
        board2.nuevoBloque(this, Bloque.TIPO_MURO, 0, 2, 1);
        board2.nuevoBloque(this, Bloque.TIPO_MURO, 0, 0, 2);
        board2.getPosFinal().add(new Casilla(2, 2));
        ArrayList<Tablero> steps2 = new ArrayList<>();
        GameHost.recordMove(board2, this, steps2, 1, Direccion.IZQUIERDA);
        GameHost.recordMove(board2, this, steps2, 2, Direccion.ARRIBA);
        GameHost.recordMove(board2, this, steps2, 2, Direccion.ARRIBA);
        GameHost.recordMove(board2, this, steps2, 2, Direccion.IZQUIERDA);
        GameHost.recordMove(board2, this, steps2, 0, Direccion.IZQUIERDA);
        GameHost.recordMove(board2, this, steps2, 0, Direccion.ABAJO);
        GameHost.recordMove(board2, this, steps2, 0, Direccion.ABAJO);
        GameHost.recordMove(board2, this, steps2, 0, Direccion.DERECHA);
        steps2.add(board2.clonar(this));
        this.pageSteps.add(steps2);
        // Third page: the master block paired with a single TIPO_AZUL block, one cell added
        // through getPosFinal, and seven recordMove calls.
        Tablero board3 = new Tablero(3, 4);
        board3.nuevoBloque(this, Bloque.TIPO_MASTER, 0, 2, 0);
        board3.nuevoBloque(this, Bloque.TIPO_AZUL, 16, 0, 2);
        board3.getPosFinal().add(new Casilla(2, 3));
        ArrayList<Tablero> steps3 = new ArrayList<>();
        GameHost.recordMove(board3, this, steps3, 0, Direccion.ABAJO);
        GameHost.recordMove(board3, this, steps3, 0, Direccion.IZQUIERDA);
        GameHost.recordMove(board3, this, steps3, 0, Direccion.IZQUIERDA);
        GameHost.recordMove(board3, this, steps3, 0, Direccion.ABAJO);
        GameHost.recordMove(board3, this, steps3, 0, Direccion.ABAJO);
        GameHost.recordMove(board3, this, steps3, 0, Direccion.DERECHA);
        GameHost.recordMove(board3, this, steps3, 0, Direccion.DERECHA);
        steps3.add(board3.clonar(this));
        this.pageSteps.add(steps3);
        this.pages = new ArrayList<>();
        for (List<Tablero> pageBoards : this.pageSteps) {
            // Every page view starts on its first board; showStep later replaces it with other
            // steps.
            TableroView pageView = new TableroView(this, this.graficos, false, pageBoards.get(0), null, null);
            // Touch input is switched off, so the scripted boards can only be watched.
            pageView.setTouchingEnable(false);
            this.pages.add(pageView);
        }
        this.pageIndex = 0;
        this.stepIndex = 0;
        this.container = findViewById(R.id.contenedor_instrucciones);
        this.container.addView(this.pages.get(this.pageIndex));
        this.descriptionView = findViewById(R.id.descripcion_instrucciones);
        this.handler = new Handler();
        this.prevButton = findViewById(R.id.boton_atras);
        this.nextButton = findViewById(R.id.boton_siguiente);
        // On page 0 of 3, prevButton starts disabled and nextButton enabled.
        updateButtons();
        // Each listener gets this activity and a distinct code, 0, 1 or 2, for the button it
        // serves.
        this.prevButton.setOnClickListener(new InstructionsClickListener(this, 0));
        this.nextButton.setOnClickListener(new InstructionsClickListener(this, 1));
        findViewById(R.id.boton_menu_principal).setOnClickListener(new InstructionsClickListener(this, 2));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean retValue = super.onCreateOptionsMenu(menu);
        // The instructions entry is dropped from the menu built by the superclass, since this
        // screen is already open.
        menu.removeItem(R.id.menu_juego_instrucciones);
        return retValue;
    }

    @Override
    public final void callback(int itemID, Object param) {
        // Asks every child of the current page's view to lay itself out again; the other pages are
        // left alone.
        for (int i = 0; i < this.pages.get(this.pageIndex).getChildCount(); i++) {
            this.pages.get(this.pageIndex).getChildAt(i).requestLayout();
        }
    }

    @Override
    public final void onPause() {
        pauseAds();
        // Passing null drops every pending callback and message on this handler, including the
        // runnable posted in onResume.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        resumeAds();
        updateTitle();
        // pageIndex survives pause and resume, so the text matches the page still shown; the
        // string array needs an entry for each page.
        this.descriptionView.setText(getResources().getStringArray(R.array.descripciones_instrucciones)[this.pageIndex]);
        // Posted rather than run directly, so it runs after onResume returns, on the thread that
        // created the handler in onCreate.
        this.handler.post(new InstructionsStepRunnable(this));
    }

    public void siguiente(View view) {
        synchronized (this.pageSteps) {
            Sonido.click.play();
            // pageSteps.size() equals pages.size(), so this stops at the last page.
            if (this.pageIndex < this.pageSteps.size() - 1) {
                this.pageIndex++;
                this.stepIndex = 0;
                this.container.removeAllViews();
                this.container.addView(this.pages.get(this.pageIndex));
                showStep();
                updateTitle();
                updateButtons();
                this.descriptionView.setText(getResources().getStringArray(R.array.descripciones_instrucciones)[this.pageIndex]);
            }
        }
    }
}
