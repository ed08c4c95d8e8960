package com.raltelio.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SongHistoryActivityTest extends AppTestSupport {

    static final String SITE = "https://solutions.example/leetcode-solutions-/";

    @Test
    public void launcherOpensWithListToolbarAndSearch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SongHistoryActivity.class.getName(), launch.getComponent().getClassName());

        SongHistoryActivity activity = Robolectric.buildActivity(SongHistoryActivity.class, launch).setup().get();

        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.findViewById(R.id.toolbar2).isShown());
        assertTrue(activity.findViewById(R.id.search).isShown());
        assertTrue(activity.findViewById(R.id.item_list).isShown());
    }

    @Test
    public void importStoresEachNewQuestionOnceAndListsIt() throws Exception {
        SongHistoryActivity activity = Robolectric.setupActivity(SongHistoryActivity.class);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The "<b>1.</b> Easy" anchor is skipped for the dot in its first word.
        List<Item> stored = new ItemDAO(activity).getAll();
        assertEquals(4, stored.size());
        String[] contents = {"Easy  1 Two Sum", "Easy  20 Valid Parentheses",
                "Medium  2 Add Two Numbers", "Hard  4 Median of Two Sorted Arrays"};
        for (int i = 0; i < 4; i++) {
            assertEquals(contents[i], stored.get(i).getContent());
            assertEquals("Leetcode", stored.get(i).getTitle());
            assertEquals("https://leetcode.com/problems/", stored.get(i).getLyricUrl());
        }
        assertEquals(SITE + "Medium/add-two-numbers.html", stored.get(2).getImageUrl());

        ListView list = activity.findViewById(R.id.item_list);
        assertEquals(4, list.getChildCount());
        int[] tags = {R.drawable.item_drawable, R.drawable.item_drawable, R.drawable.item_drawable_med,
                R.drawable.item_drawable_hard};
        String[] levels = {"Easy", "Easy", "Medium", "Hard"};
        for (int i = 0; i < 4; i++) {
            TextView level = list.getChildAt(i).findViewById(R.id.level_text);
            assertEquals(levels[i], level.getText().toString().trim());
            assertEquals(tags[i], shadowOf(level.getBackground()).getCreatedFromResId());
        }
        assertEquals("Leetcode 20. Valid Parentheses ", rowText(list, 1));

        // A later import in the same process stores nothing twice.
        setStatic(SongHistoryActivity.class, "Qupdate", true);
        Robolectric.setupActivity(SongHistoryActivity.class);
        settle();
        assertEquals(4, new ItemDAO(activity).getCount());
    }

    @Test
    public void failedImportLeavesDialogUpAndIsTriedOnNextCreate() throws Exception {
        File index = new File(System.getProperty("site.root"), "leetcode-solutions-/content");
        File aside = new File(index.getPath() + ".aside");
        assertTrue(index.renameTo(aside));
        try {
            SongHistoryActivity activity = Robolectric.setupActivity(SongHistoryActivity.class);
            settle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, new ItemDAO(activity).getCount());
        } finally {
            assertTrue(aside.renameTo(index));
        }
        SongHistoryActivity again = Robolectric.setupActivity(SongHistoryActivity.class);
        settle();
        assertEquals(4, ((ListView) again.findViewById(R.id.item_list)).getCount());
    }

    static String rowText(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.date_text)).getText().toString();
    }
}
