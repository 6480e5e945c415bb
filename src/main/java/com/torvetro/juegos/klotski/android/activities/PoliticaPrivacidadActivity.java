/*
 * Shows the privacy policy. BaseActivity's onCreate sets up preferences and graphics first, then
 * the layout with its banner goes in and its toolbar becomes the action bar.
 */
package com.torvetro.juegos.klotski.android.activities;

import android.os.Bundle;

import com.torvetro.juegos.klotski.android.R;

/**
 * Muestra la política de privacidad.
 */
public class PoliticaPrivacidadActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAd(R.layout.activity_politica_privacidad);
        setSupportActionBar(findViewById(R.id.toolbar_politica_privacidad));
    }
}
