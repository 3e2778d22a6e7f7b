/*
 * Plays short tip sounds from raw resources through one SoundPool, keyed by resource id. The
 * constructor loads every given resource and takes a snapshot of the "key_is_tipmusic" preference,
 * so play, which looks up the loaded sound id, follows the setting as it was at construction.
 * release frees the pool.
 */
package app.bgmusic;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import app.prefs.SpHelper;

import java.util.HashMap;
import java.util.Map;

public class TipSoundPlayer {

    private Context context;
    private SoundPool soundPool;
    private Map<Integer, Integer> soundIds;
    private boolean enabled = true;

    public TipSoundPlayer(Context context, int... soundResLst) {
        this.context = context;
        this.enabled = isTipMusicEnabled(context);

        if (soundResLst.length > 0) {
            // The pool allows as many simultaneous streams as resources passed, so three ids give
            // maxStreams 3. The map stores each resource id against the id that load returns.
            soundPool = new SoundPool(soundResLst.length, AudioManager.STREAM_MUSIC, 0);
            soundIds = new HashMap<>();
            for (int soudRes : soundResLst) {
                soundIds.put(soudRes, soundPool.load(context, soudRes, 1/*优先级*/));
            }
        }
    }


    private static final String KEY_IS_ENABLED = "key_is_tipmusic";

    public static boolean isTipMusicEnabled(Context context) {
        Boolean isEnabled = SpHelper.getValueOfType(context, KEY_IS_ENABLED, Boolean.class, true);
        return isEnabled;
    }

    public static void setTipMusicEnabled(Context context, boolean isEnabled) {
        SpHelper.putQuietly(context, KEY_IS_ENABLED,  isEnabled);
    }

    public void play(int softResId) {
        // no sounds were loaded when the player was created without resources
        if (!enabled || soundIds == null) {
            return;
        }
        // Resources not passed to the constructor map to null and are ignored.
        Integer soundId = soundIds.get(softResId);
        if (soundId != null) {
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

}
