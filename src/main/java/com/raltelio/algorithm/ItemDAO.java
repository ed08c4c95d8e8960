/*
 * Reads and writes Item rows in the SQLite item table, and getRecord turns a cursor row into an
 * Item for getAll, getAllArray and get. The database handle is a static field that each
 * constructor sets from MyDBHelper, so the static insert and addFromMain need an ItemDAO to have
 * been built first, and close shuts the handle for every instance. addFromMain copies song fields
 * from a Bundle into static strings and inserts them as a new green Item.
 */
package com.raltelio.algorithm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemDAO {

    /**
     * Shared by all instances; the most recent constructor call decides which handle is used.
     */
    private static SQLiteDatabase db;
    private static  String
    add_to_mylist_song_title="", add_to_mylist_song_content="",
            add_to_mylist_image_url = "", add_to_mylist_lyric_url="";

    // table item
    public static final String TABLE_NAME = "item";
    public static final String KEY_ID = "_id";

    // col name
    public static final String DATETIME_COLUMN = "datetime";
    public static final String TITLE_COLUMN = "artist";
    public static final String CONTENT_COLUMN = "content";
    public static final String LATITUDE_COLUMN = "latitude";
    public static final String LONGITUDE_COLUMN = "longitude";
    public static final String FILENAME_COLUMN = "filename";
    public static final String COLOR_COLUMN = "color";
    public static final String LASTMODIFY_COLUMN = "lastmodify";
    public static final String IMAGE_URL = "imageurl";
    public static final String LYRIC_URL = "lyricurl";

    /**
     * Column order here fixes the indexes getRecord reads, because the queries pass null columns
     * and so return every column in table order.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    DATETIME_COLUMN + " INTEGER, " +
                    COLOR_COLUMN + " INTEGER, " +
                    TITLE_COLUMN + " TEXT, " +
                    CONTENT_COLUMN + " TEXT, " +
                    FILENAME_COLUMN + " TEXT, "+
                    LATITUDE_COLUMN+ " REAL, "+
                    LONGITUDE_COLUMN+" REAL, "+
                    LASTMODIFY_COLUMN + " INTEGER, " +
                    IMAGE_URL+" TEXT, "+
                    LYRIC_URL +" TEXT)";

    private static final String TAG = "Algorithm->ItemD";

    public ItemDAO(Context context) {
        db = MyDBHelper.getDatabase(context);
    }

    // close sql db
    public void close() {
        // Closes the shared static handle, so other ItemDAO instances and the static insert cannot
        // use it until a constructor sets db again.
        db.close();
    }

    /**
     * db.insert returns the new row id, or -1 when the insert fails, and that value is written
     * back into the given item, which is then returned.
     */
    public static Item insert(Item item) {
        ContentValues cv = new ContentValues();

        cv.put(DATETIME_COLUMN, item.getDatetime());
        cv.put(COLOR_COLUMN, item.getColor().parseColor());
        cv.put(TITLE_COLUMN, item.getTitle());
        cv.put(CONTENT_COLUMN, item.getContent());
        cv.put(FILENAME_COLUMN, item.getFileName());
        cv.put(LATITUDE_COLUMN, item.getLatitude());
        cv.put(LONGITUDE_COLUMN,item.getLongitude());
        cv.put(LASTMODIFY_COLUMN,item.getLastModify());
        cv.put(IMAGE_URL,item.getImageUrl());
        cv.put(LYRIC_URL,item.getLyricUrl());

        long id = db.insert(TABLE_NAME, null, cv);
        item.setId(id);

        return item;
    }

    /**
     * Writes every column of the row whose _id equals note.getId(), and returns false when no row
     * has that id.
     */
    public boolean update(Item note) {

        ContentValues cv = new ContentValues();
        cv.put(DATETIME_COLUMN, note.getDatetime());

        cv.put(COLOR_COLUMN, note.getColor().parseColor());
        cv.put(TITLE_COLUMN, note.getTitle());
        cv.put(CONTENT_COLUMN, note.getContent());
        cv.put(FILENAME_COLUMN, note.getFileName());
        cv.put(LATITUDE_COLUMN,note.getLatitude());
        cv.put(LONGITUDE_COLUMN,note.getLongitude());
        cv.put(LASTMODIFY_COLUMN, note.getLastModify());
        cv.put(IMAGE_URL,note.getImageUrl());
        cv.put(LYRIC_URL,note.getLyricUrl());


        String where = KEY_ID + "=" + note.getId();

        return db.update(TABLE_NAME, cv, where, null) > 0;
    }

    /**
     * Deletes the item's image file, found by name in the private mylist_pic directory of the
     * application context. get returns null when no row matches, so imgId must name an existing
     * row.
     */
    private void deleteSavedImg(long imgId){

        File directory = ContextProvider.getContext().getDir("mylist_pic", Context.MODE_PRIVATE);
        File file = new File(directory, get(imgId).getImageName());
        if (PowerUser.isPowerUser()) Log.d(TAG, "delete file : " + file.getPath());
        file.delete();
    }

    // get all items
    public List<Item> getAll() {
        List<Item> result = new ArrayList<>();
        // Null for every clause returns all rows and all columns, in no guaranteed order.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }

        cursor.close();
        return result;
    }

    // convert to array
    public String[] getAllArray() {
        List<Item> result = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }

        cursor.close();

        // Titles come out in the same cursor order as the rows, and an empty table gives an empty
        // array.
        String[] array = new String[result.size()];
        int i = 0;
        for (Item item : result) {
            array[i] = item.getTitle();
            i++;
        }

        return array;
    }

    // get item by id
    public Item get(long id) {
        Item item = null;
        String where = KEY_ID + "=" + id;
        // query data
        Cursor result = db.query(
                TABLE_NAME, null, where, null, null, null, null, null);

        // get data at first item
        if(result.moveToFirst()) {
            item = getRecord(result);
        }

        // close resultset
        result.close();
        // Stays null when no row has this id.
        return item;
    }

    // get item from resultset
    public Item getRecord(Cursor cursor) {

        Item result = new Item();

        result.setId(cursor.getLong(0));
        result.setDatetime(cursor.getLong(1));
        // The stored color int is turned back into a color object by ItemActivity.getColors.
        result.setColor(ItemActivity.getColors(cursor.getInt(2)));
        result.setTitle(cursor.getString(3));
        result.setContent(cursor.getString(4));
        result.setFileName(cursor.getString(5));
        result.setLatitude(cursor.getDouble(6));
        result.setLongitude(cursor.getDouble(7));
        result.setLastModify(cursor.getLong(8));
        result.setImageUrl(cursor.getString(9));
        result.setLyricUrl(cursor.getString(10));

        return result;
    }

    // get data numbers
    public int getCount() {
        int result = 0;
        // COUNT(*) returns a single row that holds the total.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);

        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }

    /**
     * The two URL values use Bundle keys that differ from their field names. The new Item gets id
     * 0, which insert overwrites with the generated row id, the current time in milliseconds, the
     * color GREEN, an empty filename, zero coordinates and a lastModify of 0.
     */
    public static void addFromMain(Bundle b) {
        add_to_mylist_song_title = b.getString("add_to_mylist_song_title");
        if (PowerUser.isPowerUser()) Log.d(TAG, "add_to_mylist_song_title = "+add_to_mylist_song_title);
        add_to_mylist_song_content = b.getString("add_to_mylist_song_content");
        if (PowerUser.isPowerUser()) Log.d(TAG, "add_to_mylist_song_content = "+add_to_mylist_song_content);
        add_to_mylist_image_url = b.getString("add_to_mylist_song_image_url");
        if (PowerUser.isPowerUser()) Log.d(TAG, "add_to_mylist_song_image_url = "+add_to_mylist_image_url);
        add_to_mylist_lyric_url = b.getString("add_to_mylist_song_lyric_url");
        if (PowerUser.isPowerUser()) Log.d(TAG, "add_to_mylist_song_lyric_url = "+add_to_mylist_lyric_url);
        if(add_to_mylist_song_content.equals("Easy / Array")) Log.d(TAG, "WTF ???");
        insert(new Item(0L,new Date().getTime() , Colors.GREEN,add_to_mylist_song_title, add_to_mylist_song_content,
                "",0.0,0.0,0L, add_to_mylist_image_url, add_to_mylist_lyric_url));
    }
}
