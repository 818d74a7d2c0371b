/*
 * Caches app data in Android SharedPreferences through one shared instance obtained from
 * getInstance. Fixture, ladder, seeding, squad, stats, video and competition data are saved as raw
 * strings in the system preferences file, and the typed getters parse them back with Gson,
 * returning null when nothing was saved. Login details go to a separate user preferences file
 * after AES encryption through Crypto, and are decrypted when read. clearStorage and
 * clearUserDetails each wipe only their own file, so one can be cleared without the other.
 */
package com.brivolix.netballworld.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivolix.netballworld.models.Match;
import com.brivolix.netballworld.models.Player;
import com.brivolix.netballworld.models.Seeding;
import com.brivolix.netballworld.models.Team;
import com.brivolix.netballworld.models.video.VideoFeed;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <p><b>Storage util.</b>
 * <p> all the local storage related functions are defined here
 *
 */
public class DataStorageUtil {

    private static final String TAG = DataStorageUtil.class.getSimpleName();

    /**
     * APP_SYSTEM_PREFS holds the cached data and the setup flag, while APP_USER_PREFS holds only
     * the encrypted credentials.
     */
    public static final String APP_SYSTEM_PREFS = "inf_data_storage";
    public static final String APP_USER_PREFS = "inf_users";

    /**
     * Static and set only by the constructor, which getInstance calls once, so the context from
     * the first call is kept for the life of the process; an application context is expected for
     * that reason.
     */
    private static Context mContext;
    private static DataStorageUtil mInstance;

    /**
     * Key and IV strings passed to Crypto on every encrypt and decrypt. Crypto uses at most 32 and
     * 16 UTF-8 bytes of them and pads shorter ones with zero bytes, so stored values decrypt only
     * with the same strings used when saving.
     */
    private String key = "AES_KEY_PLACEHOLDER";
    private String iv = "AES_IV_PLACEHOLDER";

    /**
     * Preference keys: each save method writes one key, and its matching getter reads the same
     * key.
     */
    private static final String USER_EMAIL = "USER_EMAIL";
    private static final String USER_PASSWORD = "USER_PASSWORD";
    private static final String LADDER = "LADDER_DATA";
    private static final String SQUAD_LIST = "SQUAD_LIST_DATA";
    private static final String FIXTURE_LIST = "FIXTURE_LIST";
    private static final String PLAYER_STATS = "PLAYER_STATS";
    private static final String TEAM_STATS = "TEAM_STATS";
    private static final String COMPETITION_ID = "COMPETITION_ID";
    private static final String SEEDING_LIST = "SEEDING_LIST";
    private static final String LIVE_VIDEOS = "LIVE_VIDEOS";

    /**
     * Private, so instances come only from getInstance.
     */
    private DataStorageUtil(Context context) {
        mContext = context;
    }

    /**
     * <h1>instance of singleton class</h1>
     * get instance of singleton class.
     *
     * @param context pass application context
     * @return DataStorage instance
     */
    public static synchronized DataStorageUtil getInstance(Context context) {
        // Because the method is synchronized, the null check and the creation happen together, so
        // concurrent first calls still produce a single instance.
        if (mInstance == null) {
            mInstance = new DataStorageUtil(context);
        }
        return mInstance;
    }

    /**
     * Stores the string as given, without checking it; getLiveVideos later parses it as a
     * VideoFeed, so it must be JSON in that shape.
     */
    public void saveLiveVideos(String liveList) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(LIVE_VIDEOS, liveList);
        editor.apply();
    }

    public VideoFeed getLiveVideos() {
        SharedPreferences prefs = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE);
        String savedData = prefs.getString(LIVE_VIDEOS, null);
        // Null means the key was never written or the file has been cleared.
        if (savedData != null){
            Gson gson = new Gson();
            // Gson throws JsonSyntaxException if the stored text is not valid JSON for VideoFeed.
            return gson.fromJson(savedData, VideoFeed.class);
        }else {
            return null;
        }
    }

    /**
     * Seeding data and ladder data are kept under separate keys, although both are read back as
     * List<Seeding>.
     */
    public void saveSeedingsList(String seedingList) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(SEEDING_LIST, seedingList);
        editor.apply();
    }

    public List<Seeding> getSeedingsList() {
        SharedPreferences prefs = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE);
        String savedData = prefs.getString(SEEDING_LIST, null);
        if (savedData != null){
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, which List.class
            // would lose, so Gson builds Seeding objects instead of generic maps.
            Type listType = new TypeToken<List<Seeding>>(){}.getType();
            return gson.fromJson(savedData, listType);
        }else {
            return null;
        }
    }

    /*
    Clear shared prefs
    * */
    public void clearStorage(){
        Log.d(TAG,"CLEARING SHARED PREFS");
        // Clears only APP_SYSTEM_PREFS, which includes the APP_SETUP flag, so getFirstTimeSetup
        // returns false afterwards; the credentials in APP_USER_PREFS remain.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE).edit();
        editor.clear();
        // commit writes synchronously, unlike apply in the save methods, so the file is already
        // empty on disk when this method returns.
        editor.commit();
    }

    /*
    Save active competition ID
    * */
    public void saveCurrentCompetitionID(String comp_ID) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(COMPETITION_ID, comp_ID);
        editor.apply();
    }

    /*
    Get active competition ID
    * */
    public String getCurrentCompetitionID() {
        SharedPreferences prefs = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE);
        // Returns null when no competition ID has been saved.
        return prefs.getString(COMPETITION_ID, null);
    }

    /*
    Save Team stats data
    * */
    public void saveTeamStatsData(String statsData) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(TEAM_STATS, statsData);
        editor.apply();
    }

    /*
    Get Team stats data
    * */
    public List<Team> getTeamStatsData() {
        SharedPreferences prefs = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE);
        String savedData = prefs.getString(TEAM_STATS, null);
        if (savedData != null){
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Team>>(){}.getType();
            return gson.fromJson(savedData, listType);
        }else {
            return null;
        }
    }

    /*
    Save Player stats data
    * */
    public void savePlayerStatsData(String statsData) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(PLAYER_STATS, statsData);
        editor.apply();
    }

    /*
    Get Player stats data
    * */
    public List<Player> getPlayerStatsData() {
        SharedPreferences prefs = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE);
        String savedData = prefs.getString(PLAYER_STATS, null);
        if (savedData != null){
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Player>>(){}.getType();
            return gson.fromJson(savedData, listType);
        }else {
            return null;
        }
    }

    /*
    Save Fixture data
    * */
    public void saveFixtureData(String fixtureList) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(FIXTURE_LIST, fixtureList);
        editor.apply();
    }

    /*
    Get Fixture data
    * */
    public List<Match> getFixtureData() {
        SharedPreferences prefs = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE);
        String savedData = prefs.getString(FIXTURE_LIST, null);
        if (savedData != null){
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Match>>(){}.getType();
            return gson.fromJson(savedData, listType);
        }else {
            return null;
        }
    }

    /*
    Save Squad data
    * */
    public void saveSquadListsData(String squadData) {
        // Squad data and player stats are kept under separate keys, although both are read back as
        // List<Player>.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(SQUAD_LIST, squadData);
        editor.apply();
    }

    /*
    Get Squad data
    * */
    public List<Player> getSquadListsData() {
        SharedPreferences prefs = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE);
        String savedData = prefs.getString(SQUAD_LIST, null);
        if (savedData != null){
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Player>>(){}.getType();
            return gson.fromJson(savedData, listType);
        }else {
            return null;
        }
    }

    /*
    Save ladder data
    * */
    public void saveLadderData(String ladderdata) {
        // Writes the full ladder JSON to the debug log before storing it.
        Log.d(TAG,"saveLadderData");
        Log.d(TAG,ladderdata);
        SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(LADDER, ladderdata);
        editor.apply();
    }

    /*
    Get ladder data
    * */
    public List<Seeding> getSavedLadderData() {
        SharedPreferences prefs = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE);
        String savedData = prefs.getString(LADDER, null);
        if (savedData != null){
            Log.d(TAG,"getSavedLadderData");
            Log.d(TAG,savedData);
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Seeding>>(){}.getType();
            return gson.fromJson(savedData, listType);
        }else {
            return null;
        }
    }

    /*
    Setting up first launch data
    * */
    public void saveFirstTimeSetup(boolean isComplete) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE).edit();
        // APP_SETUP is written as a literal instead of a constant, so getFirstTimeSetup must use
        // the same spelling.
        editor.putBoolean("APP_SETUP", isComplete);
        editor.apply();
    }

    /*
    Get first launch data
    * */
    public boolean getFirstTimeSetup() {
        SharedPreferences prefs = mContext.getSharedPreferences(APP_SYSTEM_PREFS, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or a cleared system file reads as setup not done.
        return prefs.getBoolean("APP_SETUP", false);
    }

    /*
    Saving user info in encrypted form
    * */
    public void saveUserDetails(String userName, String password) {
        // Any Crypto failure is caught and printed before the editor is opened, so if either
        // encryption fails, neither value is stored.
        try {
            Crypto crypt = new Crypto();
            // encryptPlainText returns Base64.DEFAULT output, which ends with a newline and wraps
            // long text; trim removes only the leading and trailing whitespace, and the Base64
            // decoder ignores any inner line breaks on read.
            String user_encrypted = crypt.encryptPlainText(userName, key, iv).trim();
            String pass_encrypted = crypt.encryptPlainText(password, key, iv).trim();
            // Credentials go to APP_USER_PREFS, so clearStorage leaves them in place.
            SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_USER_PREFS, Context.MODE_PRIVATE).edit();
            editor.putString(USER_EMAIL, user_encrypted);
            editor.putString(USER_PASSWORD, pass_encrypted);
            editor.apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    fetching user name in decrypted form
    * */
    public String getUsername() {
        // Stays null both when nothing is stored and when decryption throws, so callers cannot
        // tell the two cases apart.
        String decrypted_email = null;
        SharedPreferences prefs = mContext.getSharedPreferences(APP_USER_PREFS, Context.MODE_PRIVATE);
        String storedEmail = prefs.getString(USER_EMAIL, null);
        if (storedEmail != null){
            try {
                Crypto crypt = new Crypto();
                // Decrypts with the same key and IV strings that saveUserDetails used; a wrong key
                // or corrupted text usually ends in a BadPaddingException, which is caught below.
                decrypted_email = crypt.decryptCipherText(storedEmail, key, iv);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return decrypted_email;
    }

    /*
    fetching password in decrypted form
    * */
    public String getPassword() {
        // Follows the same path as getUsername: null when nothing is stored or when decryption
        // fails.
        String decrypted_Password = null;
        SharedPreferences prefs = mContext.getSharedPreferences(APP_USER_PREFS, Context.MODE_PRIVATE);
        String savedPassword = prefs.getString(USER_PASSWORD, null);
        if (savedPassword != null){
            try {
                Crypto crypt = new Crypto();
                decrypted_Password = crypt.decryptCipherText(savedPassword, key, iv);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return decrypted_Password;
    }

    /*
    Clearing user info
    * */
    public void clearUserDetails(){
        // Clears only APP_USER_PREFS; commit writes synchronously, so the credentials are gone
        // from disk when this returns.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(APP_USER_PREFS, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

}
