/*
 * Robolectric tests of the launcher list screen. Most tests first let the activity import
 * questions from the test site on its background task. They then check the database, the list rows
 * and their level tags, search, selection, the refresh broadcast, the guide, and the results that
 * come back from the detail screen. The import yields four questions in a fixed order, and several
 * tests rely on their positions: 0 and 1 Easy, 2 Medium, 3 Hard.
 */
package com.raltelio.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SongHistoryActivityTest extends AppTestSupport {

    /**
     * Site folder holding the solution pages; each page's address is stored as an item's image
     * URL.
     */
    static final String SITE = "https://solutions.example/leetcode-solutions-/";

    @Test
    public void launcherOpensWithListToolbarAndSearch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest must name this class as the launcher.
        assertEquals(SongHistoryActivity.class.getName(), launch.getComponent().getClassName());

        // Only the layout is checked here; the test does not call settle.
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
        // The dialog shown during the import must be closed once the import ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The "<b>1.</b> Easy" anchor is skipped for the dot in its first word.
        List<Item> stored = new ItemDAO(activity).getAll();
        assertEquals(4, stored.size());
        // Content is the level, two spaces, the number and the name.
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
        // Both Easy rows share one tag drawable; Medium and Hard each have their own.
        int[] tags = {R.drawable.item_drawable, R.drawable.item_drawable, R.drawable.item_drawable_med,
                R.drawable.item_drawable_hard};
        String[] levels = {"Easy", "Easy", "Medium", "Hard"};
        for (int i = 0; i < 4; i++) {
            TextView level = list.getChildAt(i).findViewById(R.id.level_text);
            assertEquals(levels[i], level.getText().toString().trim());
            assertEquals(tags[i], shadowOf(level.getBackground()).getCreatedFromResId());
        }
        // Row text is the title, the number with a dot, the name and a trailing space.
        assertEquals("Leetcode 20. Valid Parentheses ", rowText(list, 1));

        // A later import in the same process stores nothing twice.
        setStatic(SongHistoryActivity.class, "Qupdate", true);
        Robolectric.setupActivity(SongHistoryActivity.class);
        settle();
        assertEquals(4, new ItemDAO(activity).getCount());
    }

    @Test
    public void failedImportClosesDialogAndIsTriedOnNextCreate() throws Exception {
        // The site.root property points at the test site's files; moving the content file aside
        // makes the import fail.
        File index = new File(System.getProperty("site.root"), "leetcode-solutions-/content");
        File aside = new File(index.getPath() + ".aside");
        assertTrue(index.renameTo(aside));
        try {
            SongHistoryActivity activity = Robolectric.setupActivity(SongHistoryActivity.class);
            settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, new ItemDAO(activity).getCount());
        } finally {
            // Restored in finally so that a failed assertion does not leave the site broken for
            // later tests.
            assertTrue(aside.renameTo(index));
        }
        // The failed import stored nothing, so the next create imports again and lists all four.
        SongHistoryActivity again = Robolectric.setupActivity(SongHistoryActivity.class);
        settle();
        assertEquals(4, ((ListView) again.findViewById(R.id.item_list)).getCount());
    }

    static String rowText(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.date_text)).getText().toString();
    }

    static SongHistoryActivity openImported() throws Exception {
        SongHistoryActivity activity = Robolectric.setupActivity(SongHistoryActivity.class);
        settle();
        return activity;
    }

    @Test
    public void searchFiltersByAnyCasePartOfContent() throws Exception {
        SongHistoryActivity activity = openImported();
        ListView list = activity.findViewById(R.id.item_list);
        EditText search = activity.findViewById(R.id.search);

        // Matching ignores case and looks anywhere in the content: TWO matches Two Sum, Add Two
        // Numbers and Median of Two Sorted Arrays, three rows.
        search.setText("TWO");
        assertEquals(3, list.getCount());
        search.setText("medium");
        assertEquals(1, list.getCount());
        assertEquals("Medium  2 Add Two Numbers", ((Item) list.getItemAtPosition(0)).getContent());
        // An empty filter brings back all four rows.
        search.setText("");
        assertEquals(4, list.getCount());
    }

    @Test
    public void longPressSelectsAndTapTogglesWhileAnyIsSelected() throws Exception {
        SongHistoryActivity activity = openImported();
        ListView list = activity.findViewById(R.id.item_list);

        // The long press selects row 0; from then on, a tap on row 2 toggles its selection instead
        // of opening it.
        longPress(list, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.selected_item).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.selected_item).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.selected_item).getVisibility());

        // The second long press clears row 0, leaving row 2 as the only selected row; the next tap
        // clears row 2 without opening anything.
        longPress(list, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.selected_item).getVisibility());

        // With nothing selected a tap opens the question.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("icrt.EDIT_ITEM.alg", open.getAction());
        // position is the row index, and the Item travels whole.
        assertEquals(2, open.getIntExtra("position", -1));
        assertEquals("Medium  2 Add Two Numbers", ((Item) open.getSerializableExtra("icrt.Item")).getContent());
    }

    static void longPress(ListView list, int position) {
        // Calls the list's own listener directly, with the row's view and an id equal to the
        // position.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
    }

    @Test
    public void refreshBroadcastReloadsListFromDatabase() throws Exception {
        SongHistoryActivity activity = openImported();
        ListView list = activity.findViewById(R.id.item_list);
        longPress(list, 0);
        // Inserted without the list knowing, so the list still shows 4 rows until the broadcast.
        ItemDAO.insert(new Item(0L, 0L, Colors.GREEN, "Leetcode", "Hard  42 Trapping Rain Water", "",
                0.0, 0.0, 0L, SITE + "Hard/trapping-rain-water.html", "https://leetcode.com/problems/"));
        assertEquals(4, list.getCount());

        // The REFRESHIMAGE action makes the screen reload from the database; settle lets the
        // reload finish.
        activity.sendBroadcast(new Intent("com.raltelio.algorithm.REFRESHIMAGE"));
        settle();
        assertEquals(5, list.getCount());
        assertEquals("Leetcode 42. Trapping Rain Water ", rowText(list, 4));
        // The reloaded rows are all unselected, so a tap opens the question again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void guideShowsItsThreeTipsOnFirstOpenOnly() throws Exception {
        List<ShowcaseView> tips = tips(openImported());
        // All three tips exist from the start, and only one shows at a time, in order.
        assertEquals(3, tips.size());
        for (int shown = 0; shown < 3; shown++) {
            for (int i = 0; i < 3; i++) {
                assertEquals(i == shown, tips.get(i).isShowing());
            }
            pressEndButton(tips.get(shown));
        }
        assertFalse(tips.get(2).isShowing());

        // A later open in the same test adds no tips.
        assertEquals(0, tips(openImported()).size());
    }

    @Test
    public void okOnOpenedQuestionUpdatesItsRowAndResultWithoutPositionChangesNothing() throws Exception {
        SongHistoryActivity activity = openImported();
        ListView list = activity.findViewById(R.id.item_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The intent is resolved through the package manager, so the manifest must declare its
        // action for ItemActivity.
        assertEquals(ItemActivity.class.getName(),
                activity.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        ItemActivity detail = Robolectric.buildActivity(ItemActivity.class, new Intent(open)).setup().get();
        settle();
        detail.findViewById(R.id.ok_teim).performClick();
        assertTrue(detail.isFinishing());
        Intent result = shadowOf(detail).getResultIntent();
        // Passing the detail screen's result back to the list stamps lastModify on both the stored
        // row and the listed item.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, result);

        Item stored = new ItemDAO(activity).get(((Item) list.getItemAtPosition(1)).getId());
        assertTrue(stored.getLastModify() > 0);
        assertEquals(stored.getLastModify(), ((Item) list.getItemAtPosition(1)).getLastModify());

        Item edited = (Item) result.getSerializableExtra("icrt.Item");
        edited.setContent("Easy  20 Valid Parentheses, edited");
        // With no position extra, an OK result carrying an existing item's id leaves that item's
        // stored content unchanged.
        result.removeExtra("position");
        result.putExtra("icrt.Item", edited);
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("Easy  20 Valid Parentheses", new ItemDAO(activity).get(edited.getId()).getContent());

        // A new item returned while the list is filtered keeps the id that the database gave it.
        ((EditText) activity.findViewById(R.id.search)).setText("medium");
        Item added = new Item(0L, 0L, Colors.GREEN, "Leetcode", "Hard  42 Trapping Rain Water", "", 0.0, 0.0,
                0L, SITE + "Hard/trapping-rain-water.html", "https://leetcode.com/problems/");
        // Request code 0 and no position: the item is added, and the listed item's id must find it
        // in the database even while the search filter hides other rows.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("icrt.Item", added));
        Item listed = (Item) list.getItemAtPosition(list.getCount() - 1);
        assertEquals("Hard  42 Trapping Rain Water", new ItemDAO(activity).get(listed.getId()).getContent());
    }
}
