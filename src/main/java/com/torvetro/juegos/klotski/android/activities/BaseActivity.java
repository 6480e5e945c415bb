package com.torvetro.juegos.klotski.android.activities;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.google.android.gms.ads.AdView;
import com.torvetro.juegos.klotski.android.Graficos;
import com.torvetro.juegos.klotski.android.MainActivity;
import com.torvetro.juegos.klotski.android.MenuJuego;
import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.Sonido.Sonido;
import com.torvetro.juegos.klotski.android.utiles.AdViewLoader;

/**
 * Lo que las pantallas de activities/ hacen como MainActivity: el menú de opciones, el banner
 * (con el id ad_view en su layout), los sonidos y los gráficos de sus tableros. Cada pantalla
 * reacciona a los items del menú en callback.
 */
public abstract class BaseActivity extends AppCompatActivity implements MenuJuego.Callback {
    public SharedPreferences preferences;
    public Graficos graficos;
    private AdView mAdView;
    private MenuJuego mMenuJuego;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences(MainActivity.ARCHIVO_PREFERENCES, MODE_PRIVATE);
        graficos = new Graficos(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public final void setContentViewWithAd(int layout) {
        setContentView(layout);
        mAdView = AdViewLoader.crearAdView(this, R.id.ad_view, getString(R.string.test_device_id), MainActivity.RELOAD_TIME_AD_LISTENER);
    }

    /** Hace la llamada a super.onResume() de la pantalla. */
    public final void resumeAds() {
        super.onResume();
        mAdView.resume();
    }

    /** Hace la llamada a super.onPause() de la pantalla. */
    public final void pauseAds() {
        mAdView.pause();
        super.onPause();
    }

    /** Hace la llamada a super.onDestroy() de la pantalla. */
    public final void releaseResources() {
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        resumeAds();
    }

    @Override
    protected void onPause() {
        pauseAds();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        graficos.reciclarBitmaps();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sonido.getManager(this).reload();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sonido.getManager(this).release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_juego, menu);
        mMenuJuego = new MenuJuego(menu, this, graficos, preferences, this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            Sonido.click.play();
            if (mMenuJuego != null) {
                mMenuJuego.actualizarItemMenuGraficos(this);
                mMenuJuego.actualizarItemMenuSonido(this);
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void callback(int itemID, Object param) {
    }
}
