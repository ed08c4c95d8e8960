/*
 * Checks RegistryManager's settings: the defaults of a fresh instance, setters that write straight
 * to the myradio_stat preferences file, and a later getInstance call that still sees the new
 * values.
 */
package com.raltelio.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegistryManagerTest extends AppTestSupport {

    @Test
    public void keepsSettingsInMyradioStatWithEachDefault() {
        Context context = RuntimeEnvironment.getApplication();
        RegistryManager registry = RegistryManager.getInstance(context);
        assertEquals("https://www.azlyrics.com", registry.getLyricLinkGoogle_mylist());
        assertEquals("https://images.google.com", registry.getPicLink_mylist());
        assertFalse(registry.getTouchedForTheVeryFirstTimelist());
        assertEquals("m", registry.getDefaultPicSize());

        registry.setPicLink_mylist("https://solutions.example/a.html");
        registry.setTouchedForTheVeryFirstTimelist(true);
        SharedPreferences prefs = context.getSharedPreferences("myradio_stat", Context.MODE_PRIVATE);
        // The value is read straight from SharedPreferences under pref_pic_link_url, which shows
        // the setter writes at once.
        assertEquals("https://solutions.example/a.html", prefs.getString("pref_pic_link_url", null));
        assertTrue(RegistryManager.getInstance(context).getTouchedForTheVeryFirstTimelist());

        // The problem link of the list and the plain lyric link are one stored value.
        registry.setLyricLinkGoogle("https://leetcode.com/problems/Two-Sum");
        assertEquals("https://leetcode.com/problems/Two-Sum", registry.getLyricLinkGoogle_mylist());
    }
}
