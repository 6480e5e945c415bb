/*
 * Shows the main menu. On creation it applies the stored mute setting to the SoundManager from
 * Analytics and wires six cards to MainClickListener. onClick sends Play to ElegirSerieActivity
 * and forwards the other cards to handleMenuItem with a menu action id. The sound label and ad
 * card are refreshed on resume and after the related menu actions; ad events refresh the card, and
 * every click refreshes the label.
 */
package com.torvetro.juegos.klotski.android.activities;

import com.torvetro.juegos.klotski.android.R;

import app.base.BaseActivity;
import app.base.MainClickListener;

import sound.SoundManager;

import services.Analytics;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

/**
 * Visualización del menu principal. Permite hacia acceder a las configuraciones,
 * puntuación y publicidad.
 */
public class MainActivity extends BaseActivity {
    // Vistas
    public TextView soundLabel;
    public CardView adCard;

    // Actualiza la activación de la publicidad
    public final void updateAdCard() {
        if (isAdRemoved()) {
            adCard.setVisibility(View.VISIBLE);
        } else {
            adCard.setVisibility(View.GONE);
        }
        // GONE removes the card from layout, so each change is followed by a redraw and a new
        // layout pass.
        adCard.invalidate();
        adCard.requestLayout();
    }

    // Actualiza la activación del sonido
    public final void updateSoundLabel() {
        // The sound object from Analytics.get is cast to SoundManager, and its muted flag picks
        // the on or off text.
        SoundManager soundManager = (SoundManager) Analytics.get(this).sound;
        String isOn = getString(soundManager.muted ? R.string.texto_desactivadas : R.string.texto_activadas);
        String buttonText = getString(R.string.texto_sonido) + " " + isOn;
        soundLabel.setText(buttonText);
    }

    @Override
    public final void onAdsEnabled() {
        super.onAdsEnabled();
        updateAdCard();
    }

    @Override
    public final void onAdsDisabled() {
        super.onAdsDisabled();
        updateAdCard();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAd(R.layout.activity_menu);
        Toolbar toolbar = findViewById(R.id.barra_herramientas_menu);
        setSupportActionBar(toolbar);

        // Vistas
        soundLabel = findViewById(R.id.texto_sonido);
        adCard = findViewById(R.id.boton_remover_ads);

        // Controles
        findViewById(R.id.boton_jugar).setOnClickListener(new MainClickListener(this, 0));
        findViewById(R.id.boton_como_jugar).setOnClickListener(new MainClickListener(this, 1));
        findViewById(R.id.boton_puntuacion).setOnClickListener(new MainClickListener(this, 2));
        findViewById(R.id.boton_ayuda).setOnClickListener(new MainClickListener(this, 3));
        findViewById(R.id.boton_contactar).setOnClickListener(new MainClickListener(this, 4));
        findViewById(R.id.boton_remover_ads).setOnClickListener(new MainClickListener(this, 5));

        // Contenido
        boolean mute = preferences.getBoolean("MUTE", false);
        SoundManager soundManager = (SoundManager) Analytics.get(this).sound;
        // The old flag is kept so the pool resumes only on a change from muted to unmuted. A
        // stored true pauses, a stored false after muted resumes, and a stored false after unmuted
        // does nothing; with no pool yet, only the flag is set.
        boolean wasMute = soundManager.muted;
        soundManager.muted = mute;
        if (soundManager.soundPool != null) {
            if (mute) {
                soundManager.soundPool.autoPause();
            } else if (wasMute) {
                soundManager.soundPool.autoResume();
            }
        }
        updateSoundLabel();
    }

    @Override
    public final void onResume() {
        // Each return to this screen refreshes the sound label and ad card before handleResume.
        updateSoundLabel();
        updateAdCard();
        handleResume();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The base class handles the item first and its result is returned unchanged; only the
        // settings and ad-free items refresh views here.
        boolean suppResult = super.onOptionsItemSelected(item);

        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                updateSoundLabel();
                break;
            case R.id.action_obtener_version_sin_ads:
                updateAdCard();
                break;
        }
        return suppResult;
    }

    public void onClick(View v) {
        // Every card except Play reuses the toolbar menu's handling through an action id; Play
        // first records a tracker event.
        switch (v.getId()) {
            case (R.id.boton_jugar):
                Analytics.tracker.track();
                startActivity(new Intent(this, ElegirSerieActivity.class));
                break;
            case (R.id.boton_contactar):
                handleMenuItem(R.id.action_contact);
                break;
            case (R.id.boton_puntuacion):
                handleMenuItem(R.id.action_rate);
                break;
            case (R.id.boton_como_jugar):
                handleMenuItem(R.id.action_settings);
                break;
            case (R.id.boton_ayuda):
                handleMenuItem(R.id.action_help);
                break;
            case (R.id.boton_remover_ads):
                handleMenuItem(R.id.action_obtener_version_sin_ads);
                break;
        }
        // Runs after every click, including ids not matched above.
        updateSoundLabel();
    }
}
