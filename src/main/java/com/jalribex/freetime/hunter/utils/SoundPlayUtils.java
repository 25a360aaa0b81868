/*
 * Holds one SoundPool in static fields and loads three raw clips into it, keyed by the Sound
 * codes, so play can fire a clip by its code. init must run before play because the pool is only
 * created there. Each init call loads the three clips again and replaces their map entries.
 */
package com.jalribex.freetime.hunter.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.jalribex.freetime.hunter.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayUtils {
    public static class Sound {
        public static int SHOOT = 1;
        public static int GUN = 2;
        public static int HUNTER = 3;
    }

    private SoundPlayUtils() {

        // Allows up to 10 streams at once on the ring stream. The last argument is the sample-rate
        // quality.
        mSoundPlayer = new SoundPool(10, AudioManager.STREAM_RING, 5);
    }

    public static SoundPlayUtils soundPlayUtils = null;
    //SoundPool
    public static SoundPool mSoundPlayer = null;
    //Samples
    static Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();
    static Context mContext;

    public static SoundPlayUtils init(Context context) {
        if (soundPlayUtils == null) {
            soundPlayUtils = new SoundPlayUtils();
        }
        mContext = context;
        sounds.put(Sound.SHOOT, mSoundPlayer.load(mContext, R.raw.shoot, 1));
        sounds.put(Sound.GUN, mSoundPlayer.load(mContext, R.raw.gun, 1));
        sounds.put(Sound.HUNTER, mSoundPlayer.load(mContext, R.raw.hunter1, 1));
        return soundPlayUtils;
    }


    public static void play(int code) {
        int soundID = sounds.get(code);
        if (soundID < 0) {
            return;
        }
        mSoundPlayer.play(soundID, 1, 1, 0, 0, 1);
    }
}
