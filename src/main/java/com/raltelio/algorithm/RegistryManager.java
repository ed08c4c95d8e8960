/*
 * Keeps the app's settings and last-known playback state in one private SharedPreferences file,
 * reached through a lazily created single instance. getInstance builds the object on its first
 * call; that opens the file and runs initRegistry, and every later call returns the same object.
 * Each getter reads one key and returns a fixed default when that key was never written. Each
 * setter writes one key and commits it at once, so the value survives restarts and is seen by
 * every holder of the instance. No accessor depends on another, so they can be called in any
 * order.
 */
package com.raltelio.algorithm;

import android.content.Context;
import android.content.SharedPreferences;

public class RegistryManager {
	/**
	 * Set only by getInstance, and then kept for the rest of the process.
	 */
	private static RegistryManager mInstance = null;
	/**
	 * Backing store for every accessor; it is assigned once in the constructor and never replaced.
	 */
	private SharedPreferences mPref;
	/**
	 * File name of the store. If this name or any key string below changes, values saved under the
	 * old string are no longer read and the getters return their defaults.
	 */
	private static final String PREFERENCES_NAME = "myradio_stat";

	private static final String SHOW_PLAYED_TIME = "pref_show_played_time";
	private static final String SHOW_PLAYED_DJ = "pref_show_played_dj";
	private static final String FOUND_DJ_IMG = "pref_found_dj_image";

	private static final String DJ_IMAGE_URL = "pref_dj_image";
	private static final String GOOGLE_ARTIST_URL = "pref_google_artist";
	private static final String NOTIFY_STYLE = "pref_notify_style";
	private static final String NEXT_ALARM = "pref_next_alarm";
	private static final String GOOGLE_LYRIC_URL = "pref_google_lyric_url";
	private static final String NOW_PROGRAM_INFO = "pref_now_program_info";
	private static final String RESUME_PLAY = "pref_resume_play";
	private static final String LYRIC_LINK = "pref_lyric_link";
	private static final String GOOGLE_LYRIC_LINK = "pref_lyric_link_google";
	private static final String WHITELISTING_APP = "pref_whitelisting_app";
	private static final String LAST_STOP_TIME = "pref_last_stop_time";
	private static final String LAST_START_TIME = "pref_last_start_time";
	private static final String RESTART_SILENTLY_COUNT = "pref_restart_silently_count";

	private static final String LAST_SONG_NAME = "pref_last_song_name";
	private static final String LAST_SONG_TIME = "pref_last_song_time";
	private static final String LAST_SONG_TIME_MILLI = "pref_last_song_time_milli";

	private static final String SONG_IMAGE_URL = "pref_song_image_url";

	private static final String DEFAULT_COLOR = "pref_default_color";
	private static final String DEFAULT_ARTIST = "pref_default_artist";

	private static final String AUTO_GOOGLE_ARTIST = "pref_auto_google_artist";

	private static final String BACKUP_SHOWN_INFO = "pref_backup_shown_info";
	private static final String BACKUP_SHOWN_PIC_URL = "pref_backup_shown_pic_url";

	private static final String FB_ID = "pref_fb_id";
	private static final String FB_NAME = "pref_fb_name";

	private static final String SMALL_VIEW_INSTRUCTION = "pref_read_instruction";

	private static final String DEFAULT_PIC_SIZE = "pref_default_size";

	private static final String REFRESH_SCREEN = "pref_refresh_screen";

	private static final String TOUCHED_FOR_THE_VERY_FIRST_TIME = "pref_touched_for_the_very_first_time";
	private static final String TOUCHED_FOR_THE_VERY_FIRST_TIME_LIST = "pref_touched_for_the_very_first_time_list";
	private static final String TOUCHED_FOR_THE_VERY_FIRST_TIME_ITEM = "pref_touched_for_the_very_first_time_item";
	private static final String VERSION3_TOUCHED_FOR_THE_VERY_FIRST_TIME = "pref_version3_touched_for_the_very_first_time";

	/**
	 * Same key string as GOOGLE_LYRIC_LINK, so the _mylist link pair and the getLyricLinkGoogle
	 * pair read and write one shared stored value.
	 */
	private static final String GOOGLE_LYRIC_LINK_MYLIST = "pref_lyric_link_google";
	private static final String PIC_LINK_MYLIST = "pref_pic_link_url";

	/**
	 * Private, so getInstance is the only way to create the object; MODE_PRIVATE limits the file
	 * to this app.
	 */
	private RegistryManager(Context ctx) {
		mPref = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		initRegistry(mPref);
	}

	/**
	 * Only the Context passed on the first call opens the file; later calls ignore their argument
	 * and return the cached object.
	 */
	public static RegistryManager getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new RegistryManager(ctx);
			return mInstance;
		}

		return mInstance;
	}

	public Boolean getTouchedForTheVeryFirstTime() {
		return mPref.getBoolean(TOUCHED_FOR_THE_VERY_FIRST_TIME, false);
	}

	public void setTouchedForTheVeryFirstTime(Boolean val) {
		// commit writes to storage before it returns, and its success result is discarded. Passing
		// null unboxes the Boolean and throws NullPointerException, and the same holds for every
		// Boolean setter here.
		mPref.edit().putBoolean(TOUCHED_FOR_THE_VERY_FIRST_TIME, val).commit();
	}
	
	public Boolean getVersion3TouchedForTheVeryFirstTime() {
		return mPref.getBoolean(VERSION3_TOUCHED_FOR_THE_VERY_FIRST_TIME, false);
	}
	
	public void setVersion3TouchedForTheVeryFirstTime(Boolean val) {
		mPref.edit().putBoolean(VERSION3_TOUCHED_FOR_THE_VERY_FIRST_TIME, val).commit();
	}

	public Boolean getTouchedForTheVeryFirstTimelist() {
		return mPref.getBoolean(TOUCHED_FOR_THE_VERY_FIRST_TIME_LIST, false);
	}

	public void setTouchedForTheVeryFirstTimelist(Boolean val) {
		mPref.edit().putBoolean(TOUCHED_FOR_THE_VERY_FIRST_TIME_LIST, val).commit();
	}

	public Boolean getTouchedForTheVeryFirstTimeitem() {
		return mPref.getBoolean(TOUCHED_FOR_THE_VERY_FIRST_TIME_ITEM, false);
	}

	public void setTouchedForTheVeryFirstTimeitem(Boolean val) {
		mPref.edit().putBoolean(TOUCHED_FOR_THE_VERY_FIRST_TIME_ITEM, val).commit();
	}


	public String getLyricLinkGoogle_mylist() {
		// Returns the default site until a value is stored. Because the key is shared with
		// GOOGLE_LYRIC_LINK, a call to setLyricLinkGoogle also changes this result.
		return mPref.getString(GOOGLE_LYRIC_LINK_MYLIST, "https://www.azlyrics.com");
	}

	public void setLyricLinkGoogle_mylist(String val) {
		mPref.edit().putString(GOOGLE_LYRIC_LINK_MYLIST, val).commit();
	}

	public String getPicLink_mylist() {
		return mPref.getString(PIC_LINK_MYLIST, "https://images.google.com");
	}

	public void setPicLink_mylist(String val) {
		mPref.edit().putString(PIC_LINK_MYLIST, val).commit();
	}

	public boolean getResumePlay() {
		return mPref.getBoolean(RESUME_PLAY, false);
	}

	public void setResumePlay(Boolean bval) {
		mPref.edit().putBoolean(RESUME_PLAY, bval).commit();
	}

	public String getLyricLink() {
		return mPref.getString(LYRIC_LINK, "https://www.azlyrics.com");
	}

	public void setLyricLink(String val) {
		mPref.edit().putString(LYRIC_LINK, val).commit();
	}

	public String getLyricLinkGoogle() {
		return mPref.getString(GOOGLE_LYRIC_LINK, "https://www.azlyrics.com");
	}

	public void setLyricLinkGoogle(String val) {
		mPref.edit().putString(GOOGLE_LYRIC_LINK, val).commit();
	}

	public String getNowProgramInfo() {
		// An empty string stands for no stored program info, as with the other getters below that
		// default to "".
		return mPref.getString(NOW_PROGRAM_INFO, "");
	}

	public void setNowProgramInfo(String val) {
		mPref.edit().putString(NOW_PROGRAM_INFO, val).commit();
	}

	public Long getLastStopTime() {
		// Defaults to the current clock reading, so before any stop is recorded, now minus this
		// value comes out near zero rather than as a large gap.
		return mPref.getLong(LAST_STOP_TIME, System.currentTimeMillis());
	}

	public void setLastStopTime(long time) {
		mPref.edit().putLong(LAST_STOP_TIME, time).commit();
	}
	
	public Long getLastStartTime() {
		// Same current-time default as getLastStopTime, so an unrecorded start also reads as just
		// now.
		return mPref.getLong(LAST_START_TIME, System.currentTimeMillis());
	}

	public void setLastStartTime(long time) {
		mPref.edit().putLong(LAST_START_TIME, time).commit();
	}
	
	public Long getRestartSilentlyCount() {
		// Starts at 0. The setter overwrites the stored value, so one step of the count is a get
		// followed by a set: 2 is read and 3 is written.
		return mPref.getLong(RESTART_SILENTLY_COUNT, 0);
	}

	public void setRestartSilentlyCount(long time) {
		mPref.edit().putLong(RESTART_SILENTLY_COUNT, time).commit();
	}

	public boolean getIfWhiteListing() {
		return mPref.getBoolean(WHITELISTING_APP, false);
	}

	public void setIfWhiteListing(Boolean bval) {
		mPref.edit().putBoolean(WHITELISTING_APP, bval).commit();
	}

	public String getLastSongName() {
		// Placeholder text returned until a song name has been saved.
		return mPref.getString(LAST_SONG_NAME, "No Result");
	}

	public void setLastSongName(String val) {
		mPref.edit().putString(LAST_SONG_NAME, val).commit();
	}

	public String getLastSongTime() {
		// Placeholder returned before any song time string is stored; note that it begins with a
		// space.
		return mPref.getString(LAST_SONG_TIME, " checking song info ...");
	}

	public void setLastSongTime(String val) {
		mPref.edit().putString(LAST_SONG_TIME, val).commit();
	}

	public Long getLastSongMilliTime() {
		// 0 means no millisecond time has been saved yet.
		return mPref.getLong(LAST_SONG_TIME_MILLI, 0);
	}

	public void setLastSongMilliTime(long val) {
		mPref.edit().putLong(LAST_SONG_TIME_MILLI, val).commit();
	}

	public String getImageUrl() {
		// Returns a fixed search URL until a song image URL is stored.
		return mPref.getString(SONG_IMAGE_URL, "https://www.google.com/search?q=%22icrt%22&tbm=isch");
	}

	public void setImageUrl(String val) {
		mPref.edit().putString(SONG_IMAGE_URL, val).commit();
	}

	public int getDefaultColor() {
		// Returns 0 until a value is saved, so an unset value cannot be told apart from a saved 0.
		// The same is true of getDefaultArtist.
		return mPref.getInt(DEFAULT_COLOR, 0);
	}

	public void setDefaultColor(int value) {
		mPref.edit().putInt(DEFAULT_COLOR, value).commit();
	}

	public int getDefaultArtist() {
		return mPref.getInt(DEFAULT_ARTIST, 0);
	}

	public void setDefaultArtist(int value) {
		mPref.edit().putInt(DEFAULT_ARTIST, value).commit();
	}

	public String getBackupShownInfo() {
		// Placeholder message until backup info is stored.
		return mPref.getString(BACKUP_SHOWN_INFO, "there is no record yet...");
	}

	public void setBackupShownInfo(String val) {
		mPref.edit().putString(BACKUP_SHOWN_INFO, val).commit();
	}

	public String getBackupShownPicUrl() {
		return mPref.getString(BACKUP_SHOWN_PIC_URL, "");
	}

	public void setBackupShownPicUrl(String val) {
		mPref.edit().putString(BACKUP_SHOWN_PIC_URL, val).commit();
	}


	public String getFBID() {
		return mPref.getString(FB_ID, "");
	}

	public void setFBID(String val) {
		mPref.edit().putString(FB_ID, val).commit();
	}
	
	public void removeFBID(){
		// Deletes the key instead of storing an empty value. getFBID then falls back to its ""
		// default, so readers see the same result as after setFBID("").
		mPref.edit().remove(FB_ID).commit();
	}
	
	
	public String getFBName() {
		return mPref.getString(FB_NAME, "");
	}

	public void setFBName(String val) {
		mPref.edit().putString(FB_NAME, val).commit();
	}


	public boolean getReadSmallViewInstruction() {
		return mPref.getBoolean(SMALL_VIEW_INSTRUCTION, false);
	}

	public void setReadSmallViewInstruction(Boolean bval) {
		mPref.edit().putBoolean(SMALL_VIEW_INSTRUCTION, bval).commit();
	}

	public String getDefaultPicSize() {
		// Returns the one-letter size code m until another code is saved.
		return mPref.getString(DEFAULT_PIC_SIZE, "m");
	}

	public void setDefaultPicSize(String val) {
		mPref.edit().putString(DEFAULT_PIC_SIZE, val).commit();
	}


	public Boolean getRefreshScreen() {
		// getBoolean returns a primitive that is boxed here, so this and the other Boolean getters
		// never return null.
		return mPref.getBoolean(REFRESH_SCREEN, false);
	}

	public void setRefreshScreen(Boolean val) {
		mPref.edit().putBoolean(REFRESH_SCREEN, val).commit();
	}
	
	public String getGoogleLyricUrl() {
		return mPref.getString(GOOGLE_LYRIC_URL, "");
	}

	public void setGoogleLyricUrl(String val) {
		mPref.edit().putString(GOOGLE_LYRIC_URL, val).commit();
	}
	
	public void setNextAlarm(long when){
		// Stores the time as given; getNextAlarm returns 0 while nothing has been stored.
		mPref.edit().putLong(NEXT_ALARM, when).commit();
	}
	
	public long getNextAlarm(){
		return mPref.getLong(NEXT_ALARM, 0);
	}
	
	public Boolean getNotifyStyle() {
		return mPref.getBoolean(NOTIFY_STYLE, false);
	}

	public void setNotifyStyle(Boolean val) {
		mPref.edit().putBoolean(NOTIFY_STYLE, val).commit();
	}
	
	public String getGoogleArtistUrl() {
		return mPref.getString(GOOGLE_ARTIST_URL, "");
	}

	public void setGoogleArtistUrl(String val) {
		mPref.edit().putString(GOOGLE_ARTIST_URL, val).commit();
	}
	
	public String getDjImageUrl() {
		return mPref.getString(DJ_IMAGE_URL, "");
	}

	public void setDjImageUrl(String val) {
		mPref.edit().putString(DJ_IMAGE_URL, val).commit();
	}
	
	public String getShowPlayedTime() {
		// Empty until set, as with getShowPlayedDj and the other URL getters around it.
		return mPref.getString(SHOW_PLAYED_TIME, "");
	}

	public void setShowPlayedTime(String val) {
		mPref.edit().putString(SHOW_PLAYED_TIME, val).commit();
	}
	
	public String getShowPlayedDj() {
		return mPref.getString(SHOW_PLAYED_DJ, "");
	}

	public void setShowPlayedDj(String val) {
		mPref.edit().putString(SHOW_PLAYED_DJ, val).commit();
	}
	
	public boolean getFoundDjImage() {
		// Reads false until setFoundDjImage(true) has been committed.
		return mPref.getBoolean(FOUND_DJ_IMG, false);
	}

	public void setFoundDjImage(boolean bval) {
		mPref.edit().putBoolean(FOUND_DJ_IMG, bval).commit();
	}
	
	public Boolean getAutoGoogleArtist() {
		return mPref.getBoolean(AUTO_GOOGLE_ARTIST, false);
	}

	public void setAutoGoogleArtist(Boolean val) {
		mPref.edit().putBoolean(AUTO_GOOGLE_ARTIST, val).commit();
	}
	
	/**
	 * Runs once per process, from the constructor, after mPref is assigned; creating the instance
	 * writes nothing to the file.
	 */
	private void initRegistry(SharedPreferences pref) {

	}
}
