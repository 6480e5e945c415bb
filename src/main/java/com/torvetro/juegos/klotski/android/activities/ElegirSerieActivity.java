package com.torvetro.juegos.klotski.android.activities;

import offline.store.TileDataLoader;
import offline.store.ShortIndexCache;

import app.base.BaseActivity;

import app.ads.NameLister;

import app.layout.Bounds;

import app.list.ItemAdapter;

import series.SeriesData;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

public class ElegirSerieActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public int selectedIndex;
    public ArrayList series;

    /**
     * Reuses Bounds as counters. left is the series and top its level count. right counts levels
     * with a non-zero stored value, and bottom counts levels whose stored value equals minMoves.
     * For example, stored {0, 12, 20} with minMoves {10, 12, 18} gives right 2 and bottom 1.
     */
    public final void fillSeriesStats(Bounds s, SeriesData data) {
        s.left = data.series;
        s.top = data.levelCount;
        s.right = 0;
        s.bottom = 0;
        for (int nivel = 1; nivel <= data.levelCount; nivel++) {
            int numMovesChallenge = ShortIndexCache.getInstance(this, data.series).getValueAt(nivel);
            if (numMovesChallenge != 0) {
                s.right++;
                // minMoves is 0-based while level numbers start at 1.
                if (((int[]) data.minMoves)[nivel - 1] == numMovesChallenge) {
                    s.bottom++;
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAd(2131492903);
        Toolbar toolbar = (Toolbar) findViewById(2131296630);
        t(toolbar);
        this.recyclerView = (RecyclerView) findViewById(2131296426);
        this.recyclerView.setLayoutManager(new LinearLayoutManager());
        this.recyclerView.setHasFixedSize(true);
        ArrayList series = new ArrayList();
        String[] indices = NameLister.listNames(this, getString(2131755059));
        // Sorted so the rows follow name order, whatever order the names were listed in.
        Arrays.sort(indices);
        SeriesData[] datablocks = new SeriesData[indices.length];
        for (int i = 0; i < datablocks.length; i++) {
            datablocks[i] = TileDataLoader.loadSizes(this, indices[i]);
        }
        for (SeriesData data : datablocks) {
            Bounds s = new Bounds();
            fillSeriesStats(s, data);
            series.add(s);
        }
        this.series = series;
        this.recyclerView.setAdapter(new ItemAdapter(this, this.series));
        this.selectedIndex = -1;
    }

    @Override
    public final void onResume() {
        // selectedIndex is treated as a 1-based series number. It names the data to reload and,
        // minus one, the row to update. -1 means no series was opened.
        if (this.selectedIndex != -1) {
            String index = TileDataLoader.padIndex(this.selectedIndex);
            SeriesData sizes = TileDataLoader.loadSizes(this, index);
            Bounds s = (Bounds) this.series.get(this.selectedIndex - 1);
            fillSeriesStats(s, sizes);
            if (this.recyclerView.getAdapter() != null) {
                this.recyclerView.getAdapter().a.b(this.selectedIndex - 1);
            }
        }
        resumeAds();
    }
}
