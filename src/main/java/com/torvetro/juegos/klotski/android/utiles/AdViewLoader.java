/*
 * Loads a banner found in an activity's layout, registering the emulator and the given device as
 * test devices in a static list shared by all banners. Before the first load a listener is
 * attached that, on internal, network or no-fill errors, posts another load after the given delay;
 * since the listener stays on the view, each further failure of those kinds schedules another
 * retry. Invalid requests and other codes end the retries.
 */
package com.torvetro.juegos.klotski.android.utiles;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Gestiona la visualizacion de Ad Banners
 */
public class AdViewLoader {

    /**
     * Shared by every banner and never cleared; each id is kept once.
     */
    private static ArrayList<String> mTestDevices;

    /**
     * The view must already exist in the activity's layout under adId; the delay is in
     * milliseconds.
     */
    public static AdView crearAdView(Activity activity, int adId, String deviceID, final int tiempoRecarga){
        final AdView adView= activity.findViewById(adId);
        addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        addTestDevice(deviceID);
        load(adView, tiempoRecarga);
        return adView;
    }

    private static void load(AdView adView) {
        AdRequest.Builder builder=new AdRequest.Builder();
        // Null only if no test device was ever added, which does not happen on the path through
        // crearAdView.
        if(mTestDevices!=null) {
            for (String deviceID : mTestDevices) {
                builder.addTestDevice(deviceID);
            }
        }
        adView.loadAd(builder.build());
    }

    private static void load(AdView adView, int tiempoRecarga){
        // Set before the request so a failure of the first load also triggers a retry.
        setDefaultReloadOnFailListener(adView, tiempoRecarga);
        load(adView);
    }

    private static void addTestDevice(String deviceID){
        if(mTestDevices==null){
            mTestDevices=new ArrayList<>();
        }
        if(!mTestDevices.contains(deviceID)){
            mTestDevices.add(deviceID);
        }
    }

    //Inicializa el Listener de Fallos que recarga el reclamo nuevo del anuncio
    private static void setDefaultReloadOnFailListener(final AdView adView, final int tiempo_recarga_milis){
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                switch (i) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    case AdRequest.ERROR_CODE_NO_FILL:
                        adView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The one-argument load keeps the listener from being reattached
                                // on each retry.
                                load(adView);
                            }
                        }, tiempo_recarga_milis);
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    default:
                        break;
                }
            }
        });
    }
}
