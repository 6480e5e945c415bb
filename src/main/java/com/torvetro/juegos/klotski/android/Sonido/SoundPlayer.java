/*
 * Wraps an Android SoundPool and adds a master volume and a mute flag on top of the per-sound
 * settings. createSound builds a Sound bound to this player and loads a resource into the current
 * pool. Each Sound keeps its own default volume, priority, loop and rate, and plays through the
 * player's pool. release frees the pool, and reload builds a new one from the stored settings,
 * after which each sound must be loaded again.
 */
package com.torvetro.juegos.klotski.android.Sonido;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;

@SuppressWarnings("deprecation")
public class SoundPlayer {

    /**
     * Handle for one loaded sound. Each play variant overrides one default and passes everything
     * on to the five-argument play.
     */
    public static class Sound{
        public final static int DEFAULT_LOOP = 0;
        public final static int DEFAULT_PRIORITY = 1;
        public final static float DEFAULT_RATE = 1.0f;
        public final static float DEFAULT_VOLUME = 1.0f;
        private SoundPlayer mSoundPlayer;
        private int mSoundID;
        private int mPriority;
        private int mLoop;
        private float mVolume;
        private float mRate;

        /**
         * Unloads the sound from the current pool and marks its id invalid. Returns whether
         * SoundPool reported the unload.
         */
        public boolean release() {
            if (mSoundPlayer != null) {
                boolean unload = mSoundPlayer.mSoundPool.unload(mSoundID);
                mSoundID = INVALID_SOUND_ID;
                return unload;
            }
            return false;
        }

        public int play() {
            return play(mVolume, mVolume, mPriority, mLoop, mRate);
        }

        public int playVolume(float volume) {
            return play(volume, volume, mPriority, mLoop, mRate);
        }

        public int playVolume(float leftVolume, float rightVolume) {
            return play(leftVolume, rightVolume, mPriority, mLoop, mRate);
        }

        public int playPriority(int priority) {
            return play(mVolume, mVolume, priority, mLoop, mRate);
        }

        public int playLoop(int loop) {
            return play(mVolume, mVolume, mPriority, loop, mRate);
        }

        public int playRate(float rate) {
            return play(mVolume, mVolume, mPriority, mLoop, rate);
        }

        public int play(float volume, int priority, int loop, float rate) {
            return play(volume, volume, priority, loop, rate);
        }

        /**
         * Both volumes are multiplied by the player's master volume; for example, a sound volume
         * of 0.5 with a master of 0.8 plays at 0.4. When muted, nothing plays and
         * INVALID_STREAM_ID is returned; otherwise the result is SoundPool's stream id.
         */
        public int play(float leftVolume, float rightVolume, int priority, int loop, float rate) {
            if (mSoundPlayer != null && !mSoundPlayer.mMute) {
                leftVolume *= mSoundPlayer.mVolume;
                rightVolume *= mSoundPlayer.mVolume;
                return mSoundPlayer.mSoundPool.play(mSoundID, leftVolume, rightVolume, priority, loop, rate);
            }
            return INVALID_STREAM_ID;
        }

        public float getVolume() {
            return mVolume;
        }

        public void setVolume(float volume) {
            mVolume = volume;
        }

        public void setPriority(int priority) {
            mPriority = priority;
        }

        public int getPriority() {
            return mPriority;
        }

        public int getLoop() {
            return mLoop;
        }

        public void setLoop(int loop) {
            mLoop = loop;
        }

        public float getRate() {
            return mRate;
        }

        public void setRate(float rate) {
            mRate = rate;
        }

        /**
         * Loads into whichever pool the player holds at the time, which is how SoundManager
         * refreshes a Sound after reload.
         */
        protected int load(Context context, int resource) {
            mSoundID = mSoundPlayer.mSoundPool.load(context, resource, 1);
            return mSoundID;
        }

                /**
                 * Private, so a Sound can only be made through createSound, already bound to its
                 * player.
                 */
                private Sound(SoundPlayer soundPlayer){
            mSoundPlayer = soundPlayer;
            mVolume = DEFAULT_VOLUME;
            mPriority = DEFAULT_PRIORITY;
            mLoop = DEFAULT_LOOP;
            mRate = DEFAULT_RATE;
        }
    }

    private static final int DEFAULT_STREAM_TYPE = 3;
    private static final int DEFAULT_USAGE = 14;
    private static final int DEFAULT_CONTENT = 4;

        public static final int LOOP_FOREVER = -1;

        /**
         * Matches the zero that SoundPool.play returns when it fails, so callers test a single
         * value.
         */
        public static final int INVALID_STREAM_ID = 0;

        private static final int INVALID_SOUND_ID = -1;

        private static final int SOUND_PRIORITY = 1;

        private static final int SDK_DEPRECATED = 21;

        private SoundPool mSoundPool;

        private boolean mMute;

        /**
         * Master volume, multiplied into the volumes given to Sound.play and to the per-stream
         * setVolume.
         */
        private float mVolume;

        /**
         * These settings are kept so that reload can build a pool with the same configuration.
         */
        private int mMaxStreams;

        private int mStreamType;

        private int mUsage;

        private int mContentType;
    public SoundPlayer(int maxStreams) {
        this(maxStreams, DEFAULT_STREAM_TYPE, DEFAULT_USAGE, DEFAULT_CONTENT);
    }

    public SoundPlayer(int maxStreams, int streamType, int usage, int content) {

        crearSoundPool(maxStreams, streamType, usage, content);
        mMute = false;
        mVolume = 1.0f;
        mMaxStreams = maxStreams;
        mStreamType = streamType;
        mUsage = usage;
        mContentType = content;
    }

    /**
     * Returns null when there is no pool or the load yields INVALID_SOUND_ID, so callers must
     * check the result.
     */
    public Sound createSound(Context context, int resource) {
        if (mSoundPool == null) {
            return null;
        }
        Sound sound = new Sound(this);
        if (sound.load(context, resource) == INVALID_SOUND_ID) {
            return null;
        }
        return sound;
    }

    /**
     * After this call the pool must not be used until reload replaces it with a new one.
     */
    public void release() {
        if (mSoundPool != null)
            mSoundPool.release();
    }

    /**
     * The new pool holds no sounds, so each Sound must be loaded again, which
     * SoundManager.reloadList does.
     */
    public void reload() {
        crearSoundPool(mMaxStreams, mStreamType, mUsage, mContentType);
    }

    public float getmVolume() {
        return mVolume;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    /**
     * Keeps the old flag so that autoResume runs only on a change from muted to unmuted. For
     * example, false to true pauses, true to false resumes, and false to false does nothing.
     */
    public void setMute(boolean value) {
        boolean mute = mMute;
        mMute = value;
        if (mMute)
            mSoundPool.autoPause();
        else if (mute)
            mSoundPool.autoResume();
    }

    public boolean getMute() {
        return mMute;
    }

    public void pause(int streamID) {

        mSoundPool.pause(streamID);
    }

    public void stop(int streamID) {
        mSoundPool.stop(streamID);
    }

    public void resume(int streamID) {
        mSoundPool.resume(streamID);
    }

    public void autoPause() {
        mSoundPool.autoPause();
    }

    public void autoResume() {
        mSoundPool.autoResume();
    }

    public void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        mSoundPool.setOnLoadCompleteListener(listener);
    }

    public void setLoop(int streamID, int increment) {
        mSoundPool.setLoop(streamID, increment);

    }

    public void setRate(int streamID, int increment) {
        mSoundPool.setRate(streamID, increment);

    }

    /**
     * Per-stream volume is scaled by the master volume as well, matching Sound.play.
     */
    public void setVolume(int streamID, float leftVolume, float rightVolume) {
        leftVolume *= mVolume;
        rightVolume *= mVolume;

        mSoundPool.setVolume(streamID, leftVolume, rightVolume);
    }

    public void setPriority(int streamID, int increment) {
        mSoundPool.setPriority(streamID, increment);
    }

    /**
     * The legacy path uses the stream type and passes 0 as the source quality. The builder path
     * uses the usage and content type instead, so which stored settings take effect depends on the
     * API level.
     */
    private void crearSoundPool(int maxStreams, int streamType, int usage, int content) {
        if (Build.VERSION.SDK_INT < SDK_DEPRECATED) {

            mSoundPool = new SoundPool(maxStreams, streamType, 0);
        } else {

            AudioAttributes.Builder audioBuilder = new AudioAttributes.Builder();
            audioBuilder.setUsage(usage);
            audioBuilder.setContentType(content);
            AudioAttributes audioAttributes = audioBuilder.build();

            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(maxStreams);
            builder.setAudioAttributes(audioAttributes);
            mSoundPool = builder.build();
        }
    }
}
