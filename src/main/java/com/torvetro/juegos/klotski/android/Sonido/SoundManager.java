/*
 * Wraps a SoundPlayer and records, for each sound loaded through it, the context and resource it
 * came from. release and reload share a use count. The pool is released when the count falls to
 * zero. It is rebuilt when the next reload raises the count from zero, and each recorded sound is
 * then loaded again into its same Sound object, so existing Sound handles keep working across a
 * release and reload cycle.
 */
package com.torvetro.juegos.klotski.android.Sonido;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Gestiona los recursos de sonido del programa. Se encarga
 * de la carga de sonidos, de su liberación y de volver a cargarlos.
 */

public class SoundManager {
    private SoundPlayer mSoundPlayer;
    private List<SoundContextResource> mList;
    /**
     * Use count. It starts at 1 because the constructor creates a live pool, and it never goes
     * below 0.
     */
    private int mLoads;

    private class SoundContextResource {
        private SoundPlayer.Sound mSound;
        private Context mContext;
        private int mResource;

        private SoundContextResource(SoundPlayer.Sound sound, Context context, int resource) {
            mSound = sound;
            mContext = context;
            mResource = resource;
        }
    }

    public SoundManager(int maxStreams) {
        if (mSoundPlayer!=null)
            mSoundPlayer.release();
        mSoundPlayer = new SoundPlayer(maxStreams);
        mList = new LinkedList<>();
        mLoads = 1;
    }

    public SoundPlayer getSoundPlayer() {
        return mSoundPlayer;
    }

    /**
     * The stored record lets reloadList load the same resource into this Sound once the pool is
     * rebuilt.
     */
    public SoundPlayer.Sound loadSound(Context context, int resource) {
        SoundPlayer.Sound sound = mSoundPlayer.createSound(context, resource);
        mList.add(new SoundContextResource(sound, context, resource));
        return sound;
    }

    public SoundPlayer.Sound[] loadSoundArray(Context context, int[] resource) {
        SoundPlayer.Sound[] aSound = new SoundPlayer.Sound[resource.length];
        for(int i = 0; i < aSound.length; i++){
            aSound[i] = mSoundPlayer.createSound(context, resource[i]);
            mList.add(new SoundContextResource(aSound[i ], context, resource[i ]));
        }
        return aSound;
    }

    /**
     * Matches by reference and drops only the first match. It only stops the sound from being
     * reloaded; it does not unload the sound from the pool.
     */
    public boolean removeSound(SoundPlayer.Sound sound) {
        Iterator iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (((SoundContextResource) iterator.next()).mSound == sound) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public void release() {
        mLoads--;
        if (mLoads <= 0)
            mLoads = 0;

        if (mLoads == 0)
            mSoundPlayer.release();
    }

    /**
     * Example: at 0, reload rebuilds the pool, reloads the list and sets the count to 1. At 1, it
     * only raises the count to 2, so two releases are then needed before the pool is freed.
     */
    public void reload() {
        if (mLoads == 0) {
            mSoundPlayer.reload();
            reloadList();
        }
        mLoads++;
    }

    private void reloadList() {
        Iterator iterator = mList.iterator();
        while (iterator.hasNext()) {
            SoundContextResource scr = (SoundContextResource) iterator.next();
            scr.mSound.load(scr.mContext, scr.mResource);
        }
    }
}
