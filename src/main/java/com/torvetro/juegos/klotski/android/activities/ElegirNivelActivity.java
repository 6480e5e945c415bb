package com.torvetro.juegos.klotski.android.activities;

import offline.store.TileDataLoader;
import offline.store.ShortIndexCache;

import app.base.BaseActivity;

import app.board.Board;

import app.list.ItemAdapter;
import app.list.LevelItem;

import game.board.GameBoardView;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.play_billing.K_2;

import java.util.ArrayList;

/**
 * Lists the levels of one series, each with a board preview and its stored move counts.
 */
public class ElegirNivelActivity extends BaseActivity {
    public int levelCount;
    public ArrayList<LevelItem> levels;
    public int selectedLevel;
    public int series;
    public RecyclerView view;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAd(2131492902);
        // Saved state takes precedence over the launching intent. selectedLevel -1 means no level
        // has been opened. Missing extras give series 0 and zero levels, which leaves the list
        // empty.
        if (savedInstanceState == null) {
            this.series = getIntent().getIntExtra("ElegirSerieActivity.Serie", 0);
            this.levelCount = getIntent().getIntExtra("ElegirNivelActivity.NumeroNiveles", 0);
            this.selectedLevel = -1;
        } else {
            this.series = savedInstanceState.getInt("elegir_nivel_activity_serie");
            this.levelCount = savedInstanceState.getInt("elegir_nivel_activity_num_niveles");
            this.selectedLevel = savedInstanceState.getInt("elegir_nivel_activity_nivel");
        }
        this.preferences = getSharedPreferences("preferences", 0);
        Toolbar toolbar = (Toolbar) findViewById(2131296629);
        t(toolbar);
        K_2 actionBar = r();
        if (actionBar != null) {
            // The title is the string resource, the series number and the existing title, for
            // example "<text> 2 - <title>".
            actionBar.N(getString(2131755140) + " " + this.series + " - " + actionBar.v());
        }
        this.view = (RecyclerView) findViewById(2131296425);
        this.view.setLayoutManager(new LinearLayoutManager());
        ArrayList<LevelItem> levels = new ArrayList<>();
        // Levels are 1-based. A board that fails to load is skipped, so list position equals level
        // - 1 only while no earlier level was skipped.
        for (int level = 1; level <= this.levelCount; level++) {
            Board board = TileDataLoader.loadBoard(this, this.series, level);
            if (board != null) {
                LevelItem item = new LevelItem();
                item.level = level;
                item.minMoves = board.minMoves;
                item.bestMoves = ShortIndexCache.getInstance(this, this.series).getValueAt(level);
                item.boardView = new GameBoardView(this, this.activityHelper, true, board, null, null);
                levels.add(item);
            }
        }
        this.levels = levels;
        this.view.setAdapter(new ItemAdapter(this, levels));
    }

    @Override
    public final void onResume() {
        // Refreshes only the level that was opened, rereading its stored value from the cache.
        if (this.selectedLevel != -1) {
            int levelChallengeLevel = ShortIndexCache.getInstance(this, this.series).getValueAt(this.selectedLevel);
            LevelItem item = this.levels.get(this.selectedLevel - 1);
            item.bestMoves = levelChallengeLevel;
            // A view can have only one parent. Detaching the board view lets the adapter attach it
            // again when the row is rebound.
            ViewGroup parent = (RelativeLayout) item.boardView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            if (this.view.getAdapter() != null) {
                // The position is selectedLevel - 1, the 0-based row of the 1-based level.
                this.view.getAdapter().a.b(this.selectedLevel - 1);
            }
        }
        if (this.view.getAdapter() != null) {
            this.view.getAdapter().a.a();
        }
        this.view.invalidate();
        resumeAds();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("elegir_nivel_activity_nivel", this.selectedLevel);
        outState.putInt("elegir_nivel_activity_num_niveles", this.levelCount);
        outState.putInt("elegir_nivel_activity_serie", this.series);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = super.onOptionsItemSelected(item);
        if (this.view.getAdapter() != null) {
            this.view.getAdapter().a.a();
        }
        return retValue;
    }

    @Override
    public final void onDestroy() {
        this.releaseResources();
        this.activityHelper.destroy();
    }
}
