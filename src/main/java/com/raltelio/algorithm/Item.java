/*
 * A plain serializable holder for one stored question. The list screen passes it to the detail
 * screen and back as the icrt.Item extra, and ItemDAO builds it from a table row and writes it
 * back. Every stored field goes through the full constructor. The selected flag is set only by the
 * list and is not a constructor argument, but it is not transient, so it travels whenever the
 * object is serialized.
 */
package com.raltelio.algorithm;

import java.io.Serializable;

/**
 * One stored question, a row of ItemDAO's table, and whether the list has it selected.
 */
public class Item implements Serializable {

    /**
     * Zero until the database assigns one; an update on an id with no row, such as 99 in the DAO
     * test, returns false.
     */
    private long id;
    private long datetime;
    /**
     * Defaults to LIGHTGREY, so an item built with the empty constructor still has a colour that
     * parseColor can convert.
     */
    private Colors color = Colors.LIGHTGREY;
    private String title;
    private String content;
    /**
     * Starts empty rather than null; items added from a Bundle are stored with this empty name, as
     * the DAO test shows.
     */
    private String fileName = "";
    private double latitude;
    private double longitude;
    /**
     * Zero on an item the detail screen returns for adding, and set to a positive time when an
     * opened row is saved again.
     */
    private long lastModify;
    private String imageUrl;
    private String lyricUrl;
    private boolean selected;

    public Item() {
    }

    public Item(long id, long datetime, Colors color, String title, String content, String fileName,
                double latitude, double longitude, long lastModify, String imageUrl, String lyricUrl) {
        this.id = id;
        this.datetime = datetime;
        this.color = color;
        this.title = title;
        this.content = content;
        this.fileName = fileName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lastModify = lastModify;
        this.imageUrl = imageUrl;
        this.lyricUrl = lyricUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public Colors getColor() {
        return color;
    }

    public void setColor(Colors color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    /**
     * The item's picture in the app's private mylist_pic folder is stored under the row's file name.
     */
    public String getImageName() {
        // Reads the same field as getFileName, so setFileName changes both results.
        return fileName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
