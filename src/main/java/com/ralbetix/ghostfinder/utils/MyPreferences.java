/*
 * Wraps the app's default SharedPreferences in typed getters and setters, one stored key per
 * setting, so callers read and write flags, counters and a timestamp without handling keys or
 * editors. Every setter opens an editor, puts one value and calls apply(). apply() updates the
 * in-memory map at once and writes to disk in the background, so a getter called right after a
 * setter already sees the new value. Each getter supplies its own default for a key that was never
 * written or was removed by clearPreferences. Frame and ghost unlocks build one key per id, and
 * the two counters can be raised by one or overwritten directly.
 */
package com.ralbetix.ghostfinder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreferences
{
    public static final int NULL_INT = -1;
    public static final double NULL_DOUBLE = -1;
    public static final long NULL_LONG = -1;
    public static final String NULL_STRING = null;
    private static final String PREFERENCES_RECORD_AUDIO = "PREFERENCES_RECORD_AUDIO";
    private static final String PREFERENCES_GUIDE_DONE= "PREFERENCES_GUIDE_DONE";
    private static final String PREFERENCES_WAS_COMENTED = "PREFERENCES_WAS_COMENTED";
    private static final String PREFERENCES_LAST_TIME_OPENED = "PREFERENCES_LAST_TIME_OPENED";
    private static final String PREFERENCES_VIDEO_QUALITY = "PREFERENCES_VIDEO_QUALITY";
    private static final String PREFERENCES_SOUND_SETTINGS = "PREFERENCES_SOUND_SETTINGS";
    private static final String PREFERENCES_MUSIC_SETTINGS = "PREFERENCES_MUSIC_SETTINGS";
    private static final String PREFERENCES_UNLOCK_FRAME = "PREFERENCES_UNLOCK_FRAME_";
    private static final String PREFERENCES_UNLOCK_GHOST = "PREFERENCES_UNLOCK_GHOST_";
    private static final String PREFERENCES_NUMBER_PLAYED = "PREFERENCES_NUMBER_PLAYED";
    private static final String PREFERENCES_NUMBER_LAUNCHED = "PREFERENCES_NUMBER_LAUNCHED";
    private static final String PREFERENCES_RATE_FIRST_ITEM = "PREFERENCES_RATE_FIRST_ITEM";
    private static final String PREFERENCES_FIRST_TIME_SETUP_DONE = "PREFERENCES_FIRST_TIME_SETUP_DONE";
    private static final String PREFERENCES_AD_REMOVED = "PREFERENCES_AD_REMOVED";
    private static final String PREFERECES_PREMIUM_ALL_IN_ONE = "PREFERECES_PREMIUM_ALL_IN_ONE";
    private static final String PREFERECES_PREMIUM_REMOVE_ADS = "PREFERECES_PREMIUM_REMOVE_ADS";
    private static final String PREFERECES_PREMIUM_MORE_IMAGES = "PREFERECES_PREMIUM_MORE_IMAGES";
    private static final String PREFERENCES_PRIVACY = "PREFERENCES_PRIVACY";
    private static final String PREFERENCES_FACEBOOK_LIKE = "PREFERENCES_FACEBOOK_LIKE";
    private static final String PREFERENCES_TWITTER_FOLLOW = "PREFERENCES_TWITTER_FOLLOW";
    /**
     * Every accessor reads and writes this one object; any MyPreferences built from any Context of
     * the app points at the same default preferences file, so separate instances see each other's
     * writes.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Resolves the package's default preferences file from the given context; instances are cheap
     * and can be created per call, as MySoundManager does.
     */
    public MyPreferences(Context context)
    {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns 1 when no quality has been stored; what the number means is left to the callers.
     */
    public int getVideoQuality()
    {
        return mSharedPreferences.getInt(PREFERENCES_VIDEO_QUALITY, 1);
    }

    public void setVideoQuality(int videoQuality)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PREFERENCES_VIDEO_QUALITY, videoQuality);
        editor.apply();
    }

    /**
     * Removes every key in the default preferences file, not only those named here. Afterwards
     * each getter returns its default: isSoundSettings reads true again, isRateFirstTime reads
     * true, and both counters read 0.
     */
    public void clearPreferences()
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Writes the same key that isRated reads, so setRated(true) makes isRated return true until it
     * is overwritten or cleared.
     */
    public void setRated(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_WAS_COMENTED, value);
        editor.apply();
    }

    /**
     * The key is the prefix plus the decimal id, so id 3 reads PREFERENCES_UNLOCK_FRAME_3 and id
     * -1 reads PREFERENCES_UNLOCK_FRAME_-1; any id never set reads false.
     */
    public boolean getFrameUnlock(int id)
    {
        return mSharedPreferences.getBoolean(PREFERENCES_UNLOCK_FRAME+id, false);
    }

    /**
     * Each id gets its own key, so unlocking frame 3 leaves frame 4 untouched.
     */
    public void setFrameUnlock(int id,boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_UNLOCK_FRAME+id, value);
        editor.apply();
    }

    /**
     * Same per-id scheme as frames but with its own prefix, so ghost 3 and frame 3 never share a
     * key.
     */
    public boolean getGhostUnlock(int id)
    {
        return mSharedPreferences.getBoolean(PREFERENCES_UNLOCK_GHOST+id, false);
    }

    public void setGhostUnlock(int id,boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_UNLOCK_GHOST+id, value);
        editor.apply();
    }

    public boolean isRated()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_WAS_COMENTED, false);
    }

    public void setLastTimeOpened(long time)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(PREFERENCES_LAST_TIME_OPENED, time);
        editor.apply();
    }

    /**
     * Returns 0 when nothing has been stored, which cannot be told apart from a stored time of 0.
     */
    public long getLastTimeOpened()
    {
        return mSharedPreferences.getLong(PREFERENCES_LAST_TIME_OPENED, 0);
    }

    /**
     * The three premium flags live under separate keys and each defaults to false; setting the
     * all-in-one flag does not change the remove-ads or more-images flags.
     */
    public void setPremiumAllInOne(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERECES_PREMIUM_ALL_IN_ONE, value);
        editor.apply();
    }

    public boolean isPremiumAllInOne()
    {
        return mSharedPreferences.getBoolean(PREFERECES_PREMIUM_ALL_IN_ONE, false);
    }

    public void setPremiumRemoveAds(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERECES_PREMIUM_REMOVE_ADS, value);
        editor.apply();
    }

    public boolean isPremiumRemoveAds()
    {
        return mSharedPreferences.getBoolean(PREFERECES_PREMIUM_REMOVE_ADS, false);
    }

    public void setPremiumMoreImages(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERECES_PREMIUM_MORE_IMAGES, value);
        editor.apply();
    }

    public boolean isPremiumMoreImages()
    {
        return mSharedPreferences.getBoolean(PREFERECES_PREMIUM_MORE_IMAGES, false);
    }


    /**
     * Both social flags are independent keys that default to false.
     */
    public void setFacebookLike(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_FACEBOOK_LIKE, value);
        editor.apply();
    }

    public boolean isFacebookLike()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_FACEBOOK_LIKE, false);
    }

    public void setTwitterFollow(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_TWITTER_FOLLOW, value);
        editor.apply();
    }

    public boolean isTwitterFollow()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_TWITTER_FOLLOW, false);
    }



    /**
     * Reads false until setPrivacy(true) has been stored.
     */
    public boolean isPrivacy()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_PRIVACY, false);
    }

    public void setPrivacy(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_PRIVACY, value);
        editor.apply();
    }

    /**
     * Unlike most flags here this defaults to true, so it reads true until setRateFirstTime(false)
     * is stored.
     */
    public boolean isRateFirstTime()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_RATE_FIRST_ITEM, true);
    }

    public void setRateFirstTime(boolean valueRated)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_RATE_FIRST_ITEM, valueRated);
        editor.apply();
    }

    public boolean isRecordAudio()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_RECORD_AUDIO, false);
    }

    public void setRecordAudio(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_RECORD_AUDIO, value);
        editor.apply();
    }

    /**
     * The guide and first-time-setup flags both start false, so a fresh install or a cleared file
     * reports neither as done.
     */
    public boolean isGuideDone()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_GUIDE_DONE, false);
    }

    public void setGuideDone(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_GUIDE_DONE, value);
        editor.apply();
    }

    public boolean isFirstTimeSetupDone()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_FIRST_TIME_SETUP_DONE, false);
    }

    public void setFirstTimeSetupDone(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_FIRST_TIME_SETUP_DONE, value);
        editor.apply();
    }

    public boolean isAdRemoved()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_AD_REMOVED, false);
    }

    public void setAdRemoved(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_AD_REMOVED, value);
        editor.apply();
    }

    /**
     * Defaults to true, so sounds are on for a fresh install or after clearPreferences.
     * MySoundManager reads this before every play call.
     */
    public boolean isSoundSettings()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_SOUND_SETTINGS, true);
    }

    public void setSoundSettings(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_SOUND_SETTINGS, value);
        editor.apply();
    }

    /**
     * Defaults to false, the opposite of the sound flag.
     */
    public boolean isMusicSettings()
    {
        return mSharedPreferences.getBoolean(PREFERENCES_MUSIC_SETTINGS, false);
    }

    public void setMusicSettings(boolean value)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PREFERENCES_MUSIC_SETTINGS, value);
        editor.apply();
    }

    /**
     * Reads the current count through getNumberPlayed and stores it plus one, so 0 becomes 1 on
     * the first call. At Integer.MAX_VALUE the sum wraps to Integer.MIN_VALUE.
     */
    public void setNumberPlayed()
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        int value = getNumberPlayed();
        value += 1;
        editor.putInt(PREFERENCES_NUMBER_PLAYED, value);
        editor.apply();
    }

    /**
     * Overwrites the count outright; passing 0, for example, restarts the count.
     */
    public void setNumberPlayed(int numberPlayed)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PREFERENCES_NUMBER_PLAYED, numberPlayed);
        editor.apply();
    }

    public int getNumberPlayed()
    {
        return mSharedPreferences.getInt(PREFERENCES_NUMBER_PLAYED, 0);
    }

    /**
     * Uses the same read-plus-one steps as the no-argument setNumberPlayed, applied to the launch
     * counter: 4 becomes 5.
     */
    public void incNumberLaunch()
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        int value = getNumberLaunch();
        value += 1;
        editor.putInt(PREFERENCES_NUMBER_LAUNCHED, value);
        editor.apply();
    }

    public void setNumberLaunch(int numberLaunched)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PREFERENCES_NUMBER_LAUNCHED, numberLaunched);
        editor.apply();
    }

    /**
     * Returns 0 until the first increment or set.
     */
    public int getNumberLaunch()
    {
        return mSharedPreferences.getInt(PREFERENCES_NUMBER_LAUNCHED, 0);
    }
}
