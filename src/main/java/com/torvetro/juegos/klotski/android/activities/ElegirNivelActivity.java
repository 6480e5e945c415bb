/*
 * Shows one series' levels as a scrollable list of cards, each with a board preview, the level's
 * best solution and the player's stored result, and opens the game when a card is tapped. onCreate
 * builds the Nivel items once, from the series number and level count found in the intent or
 * restored from saved state. onClick records which level was opened. The next onResume rereads
 * that level's stored result and refreshes its card, so a level just played shows its new result
 * on return.
 */
package com.torvetro.juegos.klotski.android.activities;

import com.torvetro.juegos.klotski.android.Niveles;
import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.RecyclerView.ElegirNivel.Nivel;
import com.torvetro.juegos.klotski.android.RecyclerView.ElegirNivel.NivelAdapter;
import com.torvetro.juegos.klotski.android.SolucionesJugador;
import com.torvetro.juegos.klotski.android.Sonido.Sonido;
import com.torvetro.juegos.klotski.android.logica.Tablero;
import com.torvetro.juegos.klotski.android.vistas.TableroView;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class ElegirNivelActivity extends BaseActivity {
    /**
     * Number of levels to try loading; with the default extra of 0, the list stays empty.
     */
    public int levelCount;
    public ArrayList<Nivel> levels;
    /**
     * Number of the level last opened, starting at 1, or -1 when none has been opened yet.
     */
    public int selectedLevel;
    public int series;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAd(R.layout.activity_elegir_nivel);
        // A fresh start reads the extras put by ElegirSerieActivity.onClickSerie. A recreated
        // activity instead reads the values stored by onSaveInstanceState, including the level
        // that was open.
        if (savedInstanceState == null) {
            this.series = getIntent().getIntExtra("ElegirSerieActivity.Serie", 0);
            this.levelCount = getIntent().getIntExtra("ElegirNivelActivity.NumeroNiveles", 0);
            this.selectedLevel = -1;
        } else {
            this.series = savedInstanceState.getInt("elegir_nivel_activity_serie");
            this.levelCount = savedInstanceState.getInt("elegir_nivel_activity_num_niveles");
            this.selectedLevel = savedInstanceState.getInt("elegir_nivel_activity_nivel");
        }
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = getSharedPreferences("preferences", 0);
        Toolbar toolbar = findViewById(R.id.toolbar_elegir_nivel);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // For series 3, the title becomes the series label, then " 3 - ", then the title the
            // bar already had.
            actionBar.setTitle(getString(R.string.texto_series) + " " + this.series + " - " + actionBar.getTitle());
        }
        this.recyclerView = findViewById(R.id.recycler_elegir_nivel);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<Nivel> levels = new ArrayList<>();
        // A level whose board comes back null gets no card.
        for (int level = 1; level <= this.levelCount; level++) {
            Tablero board = Niveles.cargarNivel(this, this.series, level);
            if (board != null) {
                Nivel item = new Nivel();
                item.numero = level;
                item.mejorSolucion = board.mejorSolucion;
                // The player's stored result for this level in this series, kept on the item for
                // the adapter to show.
                item.solucionJugador = SolucionesJugador.getsInstance(this, this.series).get(level);
                item.tableroView = new TableroView(this, this.graficos, true, board, null, null);
                levels.add(item);
            }
        }
        this.levels = levels;
        this.recyclerView.setAdapter(new NivelAdapter(this, levels));
    }

    @Override
    public final void onResume() {
        // Only the level opened last can have changed, so only its item is reread; the card for
        // level n is looked up at position n - 1 because level numbers start at 1.
        if (this.selectedLevel != -1) {
            int playerMoves = SolucionesJugador.getsInstance(this, this.series).get(this.selectedLevel);
            Nivel item = this.levels.get(this.selectedLevel - 1);
            item.solucionJugador = playerMoves;
            // A view can have only one parent, so the preview board is taken out of its old
            // container before its card is drawn again.
            ViewGroup parent = (RelativeLayout) item.tableroView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            if (this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyItemChanged(this.selectedLevel - 1);
            }
        }
        // Every row is then refreshed as well, even when no level was opened.
        if (this.recyclerView.getAdapter() != null) {
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }
        this.recyclerView.invalidate();
        resumeAds();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the same keys that onCreate reads back.
        outState.putInt("elegir_nivel_activity_nivel", this.selectedLevel);
        outState.putInt("elegir_nivel_activity_num_niveles", this.levelCount);
        outState.putInt("elegir_nivel_activity_serie", this.series);
    }

    @Override
    public final void callback(int itemID, Object param) {
        if (this.recyclerView.getAdapter() != null) {
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Opens the game on the level and remembers it, so that onResume refreshes its card.
     */
    public void onClick(Nivel nivel) {
        Sonido.click.play();
        this.selectedLevel = nivel.numero;
        Intent intent = new Intent(this, JuegoActivity.class);
        intent.putExtra("juego_activity_intent_nivel_set", this.series);
        intent.putExtra("juego_activity_intent_nivel", nivel.numero);
        startActivity(intent);
    }
}
