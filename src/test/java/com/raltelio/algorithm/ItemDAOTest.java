/*
 * One round-trip test of ItemDAO. It inserts a full item and one built from a Bundle of the add
 * extras, reads both back field by field, updates a row, then reopens the database. close must
 * come last, and a new DAO must still see both rows.
 */
package com.raltelio.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ItemDAOTest extends AppTestSupport {

    @Test
    public void storesReadsUpdatesAndReopensItems() {
        Context context = RuntimeEnvironment.getApplication();
        ItemDAO dao = new ItemDAO(context);
        // insert is static and returns the item; the id read back below is the one the database
        // gave it.
        Item item = ItemDAO.insert(new Item(0L, 5L, Colors.BLUE, "Two Sum", "Easy 1 Two Sum", "pic.png",
                1.5, 2.5, 7L, "https://site/1.html", "https://problems/"));
        Bundle bundle = new Bundle();
        bundle.putString("add_to_mylist_song_title", "Leetcode");
        bundle.putString("add_to_mylist_song_content", "Hard 4 Median");
        bundle.putString("add_to_mylist_song_image_url", "https://site/4.html");
        bundle.putString("add_to_mylist_song_lyric_url", "https://problems/");
        // The Bundle supplies only the title, the content and the two URLs. The rest come back as
        // GREEN, an empty file name, lastModify 0 and a fresh datetime.
        ItemDAO.addFromMain(bundle);

        assertEquals(2, dao.getCount());
        Item read = dao.get(item.getId());
        assertEquals(Colors.BLUE, read.getColor());
        assertEquals(5L, read.getDatetime());
        assertEquals("Easy 1 Two Sum", read.getContent());
        assertEquals("pic.png", read.getFileName());
        assertEquals(2.5, read.getLongitude(), 0);
        assertEquals(7L, read.getLastModify());
        assertEquals("https://site/1.html", read.getImageUrl());
        Item added = dao.getAll().get(1);
        assertEquals(Colors.GREEN, added.getColor());
        assertEquals("Hard 4 Median", added.getContent());
        assertEquals("", added.getFileName());
        assertEquals(0L, added.getLastModify());
        assertTrue(added.getDatetime() > 0);
        // getAllArray lists titles in insertion order.
        assertArrayEquals(new String[] {"Two Sum", "Leetcode"}, dao.getAllArray());

        read.setContent("Easy 1 Two Sum, again");
        assertTrue(dao.update(read));
        assertEquals("Easy 1 Two Sum, again", dao.get(item.getId()).getContent());
        // No row has id 99, so update reports false and get returns null instead of throwing.
        read.setId(99);
        assertFalse(dao.update(read));
        assertNull(dao.get(99));

        // getDatabase opens the closed database again, so a new DAO reads the rows stored on disk.
        dao.close();
        assertEquals(2, new ItemDAO(context).getCount());
    }
}
