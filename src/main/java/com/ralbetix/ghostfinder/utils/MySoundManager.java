/*
 * Plays the app's short sound effects and a looping background track through Android MediaPlayer,
 * reached through a lazily created shared instance. Every play method first reads the sound flag
 * from a fresh MyPreferences, so toggling the flag takes effect on the next call. Each then
 * resolves a raw resource by name at runtime. playSound accepts only names present in the map and
 * keeps its latest player in a field. playSF and playGhost pick a random numbered clip and keep no
 * reference, leaving each player to release itself on completion. The background player is held
 * separately so stopBackground can release it. Exceptions are caught and logged rather than thrown
 * to callers.
 */
package com.ralbetix.ghostfinder.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.ralbetix.ghostfinder.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MySoundManager
{
    /**
     * Player from the latest accepted playSound call; each accepted call tries to release it and
     * then replaces it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Background player; null until playBackground runs and again after stopBackground.
     */
    private MediaPlayer mediaPlayerBG;
    /**
     * Shared instance created on the first getInstance call.
     */
    private static MySoundManager _instance = null;
    /**
     * Context from the construction call, used for preference reads and resource lookups for the
     * life of the instance.
     */
    private Context mContext;
    /**
     * Built once per instance by createMap; playSound checks only whether a name is a key here.
     */
    private Map<String, Integer> mMap;


    // Sound names that playSound accepts
    private static Map<String, Integer> createMap() {
        Map<String, Integer> result = new HashMap<String, Integer>();
        result.put("ghost_music_1", 0);
        result.put("ghost_music_2", 1);
        result.put("ghost_music_3", 2);
        result.put("ghost_music_4", 3);
        result.put("horror_background.mp3", 4);
        result.put("click_sound.mp3", 5);
        result.put("beep",6);
        result.put("crimpson",7);
        result.put("gold",9);
        result.put("green",10);
        result.put("grey",10);
        result.put("light_blue",11);
        result.put("ding",12);
        result.put("startup",13);
        result.put("pink",14);
        result.put("purple",15);
        result.put("red",16);
        result.put("violet",17);
        result.put("white",18);
        result.put("yellow",19);

        result.put("eraser",8);
        result.put("grey",20);

        result.put("z_camera",30);
        result.put("z_tap",31);
        result.put("z_textures_menu",32);

        result.put("pencil",33);
        result.put("paint_bucket",34);
        result.put("magnifying_glass",35);
        result.put("trash_bin",36);
        result.put("share_your_art",37);
        result.put("thats_pretty",38);


        result.put("sf_eraser",40);
        result.put("sf_0",50);
        result.put("sf_1",51);
        result.put("sf_2",52);
        result.put("sf_3",53);
        result.put("sf_4",54);
        result.put("sf_5",55);
        result.put("sf_6",56);
        result.put("sf_7",57);
        result.put("sf_8",58);
        result.put("sf_9",59);
        result.put("sf_10",60);
        result.put("sf_11",61);
        result.put("sf_12",62);
        result.put("sf_13",63);
        result.put("sf_14",64);
        result.put("sf_15",65);

        result.put("select",100);

        // The wrapper makes later put calls throw UnsupportedOperationException, so the accepted
        // names are fixed once built.
        return Collections.unmodifiableMap(result);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; after that every call
     * returns it and ignores its context argument.
     */
    public static synchronized MySoundManager getInstance(Context context)
    {
        if (_instance == null)
        {
            _instance = new MySoundManager(context);
        }
        return _instance;
    }

    public MySoundManager(Context context)
    {
        mMap = createMap();
        mContext = context;
    }

    /**
     * The map only gates the name. The clip itself is looked up in res/raw under that same name,
     * so "beep" plays raw/beep and a name missing from the map plays nothing.
     */
    public synchronized void playSound(String id)
    {
        try
        {
            if (new MyPreferences(mContext).isSoundSettings())
            {
                if(mMap.get(id)!= null)
                {
                    // getIdentifier returns 0 when no raw resource has that name;
                    // MediaPlayer.create then returns null, the next call throws, and the outer
                    // catch logs it.
                    int idRawFile = mContext.getResources().getIdentifier(id, "raw", mContext.getPackageName());
                    // Releasing the old player before the field is replaced keeps at most one
                    // playSound player held; a clip still playing is cut off by the new one.
                    if (mMediaPlayer != null)
                    {
                        try
                        {
                            mMediaPlayer.release();
                        }catch (Exception ex)
                        {
                            Log.e("MySoundManager1", ex.toString());
                        }
                    }
                    mMediaPlayer = MediaPlayer.create(mContext, idRawFile);
                    mMediaPlayer.setVolume(1.0f, 1.0f);
                    // The listener frees the finished player itself, so a clip left to finish
                    // releases its resources without another playSound call.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if(mp != null) {
                                try {
                                    if(mp.isPlaying()){
                                        mp.stop();
                                    }
                                    mp.reset();
                                    mp.release();
                                } catch (Exception ex) {
                                    Log.e("completed", "error: " + ex.toString());
                                }
                            }
                        }
                    });
                    mMediaPlayer.start();
                }
            }
        } catch (Exception ex) {
            Log.e("completed", "error: " + ex.toString());
        }
    }

    public synchronized void playSF()
    {
        try
        {
            if (new MyPreferences(mContext).isSoundSettings())
            {
                // nextInt(16) yields 0 to 15, so the name runs from sf_0 to sf_15; a draw of 7
                // plays raw/sf_7.
                int count = 16;
                Random random = new Random();
                int randomNum = random.nextInt(count);
                String name = "sf_"+String.valueOf(randomNum);
                int idRawFile = mContext.getResources().getIdentifier(name, "raw", mContext.getPackageName());
                // Only this local holds the player, so overlapping calls play clips on top of each
                // other, and each clip is freed only by its own completion listener.
                MediaPlayer mediaPlayer = MediaPlayer.create(mContext, idRawFile);
                mediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                                mediaPlayer.reset();
                                mediaPlayer.release();
                            }
                        } catch (Exception ex) {
                            Log.e("error_sound_inside", "error:" + ex.toString());
                        }
                    }
                });
                mediaPlayer.start();
            }
        } catch (Exception ex) {
            Log.e("error_sound", "error:" + ex.toString());
        }
    }

    public synchronized void playGhost()
    {
        try {
            if (new MyPreferences(mContext).isSoundSettings()) {
                // Uses the same random scheme as playSF, with names ghost_0 to ghost_15; the
                // player keeps its default volume.
                int count = 16;
                Random random = new Random();
                int randomNum = random.nextInt(count);
                String name = "ghost_"+String.valueOf(randomNum);
                int idRawFile = mContext.getResources().getIdentifier(name, "raw", mContext.getPackageName());
                MediaPlayer mediaPlayer = MediaPlayer.create(mContext, idRawFile);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                                mediaPlayer.reset();
                                mediaPlayer.release();
                            }
                        } catch (Exception ex) {
                            Log.e("error_sound_inside", "error:" + ex.toString());
                        }
                    }
                });
                mediaPlayer.start();
            }
        } catch (Exception ex) {
            Log.e("error_sound", "error:" + ex.toString());
        }
    }

    public synchronized void playBackground()
    {
        try
        {
            if (new MyPreferences(mContext).isSoundSettings())
            {
                // A player still held from an earlier call is released first, so one track loops.
                stopBackground();
                mediaPlayerBG = MediaPlayer.create(mContext, R.raw.background);
                mediaPlayerBG.setVolume(1.5f, 1.5f);
                // Restarting from the completion callback makes the track loop; the null check
                // skips the restart once stopBackground has cleared the field.
                mediaPlayerBG.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            if (mediaPlayerBG != null) {
                                mediaPlayerBG.start();
                            }
                        } catch (Exception ex) {
                            Log.e("error_sound_inside", "error:" + ex.toString());
                        }
                    }
                });
                mediaPlayerBG.start();
            }
        } catch (Exception ex) {
            Log.e("error_sound", "error:" + ex.toString());
        }
    }

    /**
     * Stops the player if it is playing, then resets and releases it and nulls the field, so a
     * second call finds null and does nothing.
     */
    public void stopBackground() {
        try {
            if (mediaPlayerBG != null) {
                if (mediaPlayerBG.isPlaying()) {
                    mediaPlayerBG.stop();
                }
                mediaPlayerBG.reset();
                mediaPlayerBG.release();
                mediaPlayerBG = null;
            }
        } catch (Exception ex) {
            Log.e("error_sound_inside", "error:" + ex.toString());
        }
    }

}
