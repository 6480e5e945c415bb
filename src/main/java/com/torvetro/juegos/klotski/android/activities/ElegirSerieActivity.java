/*
 * Lists every series returned by Niveles.getInfoSeries with counts of solved and perfectly solved
 * levels, and opens the level list of a tapped series. fillSeriesStats recomputes one card's
 * counts from the player's stored results. onCreate runs it for every series, and onResume runs it
 * again for the series last opened, since playing its levels may have changed them.
 */
package com.torvetro.juegos.klotski.android.activities;

import com.torvetro.juegos.klotski.android.Niveles;
import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.RecyclerView.ElegirSerie.Serie;
import com.torvetro.juegos.klotski.android.RecyclerView.ElegirSerie.SerieAdapter;
import com.torvetro.juegos.klotski.android.SolucionesJugador;
import com.torvetro.juegos.klotski.android.Sonido.Sonido;

import android.content.Intent;
import android.os.Bundle;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class ElegirSerieActivity extends BaseActivity {
    public RecyclerView recyclerView;
    /**
     * Number of the series last opened, starting at 1, or -1 before any. It is not saved, so
     * onCreate always starts it again at -1.
     */
    public int selectedIndex;
    public ArrayList<Serie> series;

    /**
     * resueltos counts levels with a non-zero stored value, and perfectos levels whose stored
     * value equals the best solution. For example, stored {0, 12, 20} with best solutions
     * {10, 12, 18} gives 2 solved and 1 perfect.
     */
    public final void fillSeriesStats(Serie s, Niveles.InfoSerie data) {
        s.numero = data.numero;
        s.niveles = data.numNiveles;
        s.resueltos = 0;
        s.perfectos = 0;
        for (int nivel = 1; nivel <= data.numNiveles; nivel++) {
            int playerMoves = SolucionesJugador.getsInstance(this, data.numero).get(nivel);
            // Only results other than SIN_RESOLVER count as solved, and a perfect level is counted
            // as solved too.
            if (playerMoves != SolucionesJugador.SIN_RESOLVER) {
                s.resueltos++;
                // mejoresSoluciones is 0-based while level numbers start at 1.
                if (data.mejoresSoluciones[nivel - 1] == playerMoves) {
                    s.perfectos++;
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAd(R.layout.activity_elegir_serie);
        Toolbar toolbar = findViewById(R.id.toolbar_elegir_serie);
        setSupportActionBar(toolbar);
        this.recyclerView = findViewById(R.id.recycler_elegir_serie);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that adapter changes do not alter its own size.
        this.recyclerView.setHasFixedSize(true);
        ArrayList<Serie> series = new ArrayList<>();
        // Sorted by folder name, so the rows follow the series numbers.
        Niveles.InfoSerie[] infoSeries = Niveles.getInfoSeries(this);
        for (Niveles.InfoSerie data : infoSeries) {
            Serie s = new Serie();
            fillSeriesStats(s, data);
            series.add(s);
        }
        this.series = series;
        this.recyclerView.setAdapter(new SerieAdapter(this, this.series));
        // Set after the list is built, so the onResume that follows onCreate changes nothing on
        // the first start.
        this.selectedIndex = -1;
    }

    @Override
    public final void onResume() {
        if (this.selectedIndex != -1) {
            // Rereads this series' info by its number, then overwrites the counts of the card at
            // position number - 1.
            Niveles.InfoSerie info = Niveles.getInfoSerie(this, this.selectedIndex);
            Serie s = this.series.get(this.selectedIndex - 1);
            fillSeriesStats(s, info);
            if (this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().notifyItemChanged(this.selectedIndex - 1);
            }
        }
        resumeAds();
    }

    /**
     * Opens the series' level list and remembers the series, so that onResume refreshes its card.
     */
    public void onClickSerie(Serie serie) {
        Sonido.click.play();
        this.selectedIndex = serie.numero;
        Intent intent = new Intent(this, ElegirNivelActivity.class);
        intent.putExtra("ElegirSerieActivity.Serie", serie.numero);
        intent.putExtra("ElegirNivelActivity.NumeroNiveles", serie.niveles);
        startActivity(intent);
    }
}
