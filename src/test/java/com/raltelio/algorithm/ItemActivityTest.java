/*
 * Robolectric tests of the question detail screen. Each test opens it with an edit or add intent
 * built by the helpers below, then reads its views, its result and its threads. edit wraps a GREEN
 * item whose image URL points to a page on the test site, open sets the activity up and waits for
 * its background fetches, and text reads a view's text. The tests cover level styling and the
 * interstitial, the fetched solution, the timer and its polling thread, the toolbar tint, the
 * links, the OK result and the first-open guide.
 */
package com.raltelio.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class ItemActivityTest extends AppTestSupport {

    /**
     * Uses the same site root as the list tests, so both load the same pages.
     */
    static final String SITE = SongHistoryActivityTest.SITE;
    /**
     * The toolbar colour that stays when no stored picture gives a tint; the tint test polls until
     * the colour moves off this value.
     */
    static final int GREY = Color.parseColor("#FF3E3E3E");

    static Intent edit(String content, String page, String picture) {
        // Id and datetime are both 1 and lastModify is 0; the picture argument becomes the file
        // name that the tint test looks up in mylist_pic.
        Item item = new Item(1L, 1L, Colors.GREEN, "Leetcode", content, picture, 0.0, 0.0, 0L,
                SITE + page, "https://leetcode.com/problems/");
        // A position and a whole Item are what the list sends when a row is tapped, so the screen
        // handles this intent as an edit.
        return new Intent("icrt.EDIT_ITEM.alg").putExtra("position", 0).putExtra("icrt.Item", item);
    }

    static ItemActivity open(Intent intent) throws Exception {
        ItemActivity activity = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
        // settle waits for the activity's AsyncTasks so that fetched text is in place before the
        // test reads it.
        settle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void contentIsStyledByLevelAndOnlyHardRequestsAnInterstitial() throws Exception {
        // The level is the first word and two spaces follow it, so indexOf(' ') gives where the
        // level ends: 4 for Easy, 6 for Medium, 4 for Hard.
        String[] contents = {"Easy  1 Two Sum", "Medium  2 Add Two Numbers", "Hard  4 Median of Two Sorted Arrays"};
        // Easy gets no colour span; Medium gets yellow and Hard red, and each span covers only the
        // level word.
        Integer[] colours = {null, Color.rgb(255, 255, 0), Color.rgb(255, 0, 0)};
        for (int i = 0; i < 3; i++) {
            ItemActivity activity = open(edit(contents[i], "Easy/two-sum.html", ""));
            Spanned content = (Spanned) ((TextView) activity.findViewById(R.id.content_text)).getText();
            int level = contents[i].indexOf(' ');
            StyleSpan[] bold = content.getSpans(0, content.length(), StyleSpan.class);
            // Every level is bold, ending at the first space.
            assertEquals(Typeface.BOLD, bold[0].getStyle());
            assertEquals(level, content.getSpanEnd(bold[0]));
            ForegroundColorSpan[] colour = content.getSpans(0, content.length(), ForegroundColorSpan.class);
            assertEquals(colours[i] == null ? 0 : 1, colour.length);
            if (colours[i] != null) {
                assertEquals((int) colours[i], colour[0].getForegroundColor());
                assertEquals(level, content.getSpanEnd(colour[0]));
            }
            // Only the Hard question, the third case, leaves mInterstitialAd set.
            assertEquals(i == 2, ReflectionHelpers.getField(activity, "mInterstitialAd") != null);
        }
    }

    @Test
    public void showsFetchedStatementAndSolutionThenClosesDialog() throws Exception {
        ItemActivity activity = Robolectric.buildActivity(ItemActivity.class,
                edit("Easy  1 Two Sum", "Easy/two-sum.html", "")).setup().get();
        // The dialog is captured before settle, while the fetch is still pending, so the test can
        // check that the end of the fetch closes it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        settle();

        assertFalse(dialog.isShowing());
        assertEquals("https://leetcode.com/problems/", text(activity, R.id.content_lyric));
        assertEquals(SITE + "Easy/two-sum.html", text(activity, R.id.content_image));
        String solution = text(activity, R.id.icon_single_content);
        assertTrue(solution, solution.startsWith("Given an array of integers and a target,"));
        // The statement and the Java code are joined by a Solution label with blank lines around
        // it, and the text ends with a trailing space.
        assertTrue(solution, solution.contains("add up to the target. \n\nSolution : \n\npublic class Solution {"));
        assertTrue(solution, solution.endsWith("return new int[0];\n    }\n} "));
    }

    @Test
    public void pageWithoutJavaSolutionOrShortContentShowsNothingAndClosesDialog() throws Exception {
        // The first page has no Java solution; the second content has one space after the level
        // instead of two. Both cases must leave the solution empty.
        String[][] cases = {{"Medium  2 Add Two Numbers", "Medium/add-two-numbers.html"},
                {"Easy Two Sum", "Easy/two-sum.html"}};
        for (String[] question : cases) {
            ItemActivity activity = Robolectric.buildActivity(ItemActivity.class,
                    edit(question[0], question[1], "")).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            settle();
            assertFalse(dialog.isShowing());
            assertEquals("", text(activity, R.id.icon_single_content));
        }
    }

    @Test
    public void timerCountsEachSecondFromStartAndResetsOnStop() throws Exception {
        ActivityController<ItemActivity> screen = Robolectric.buildActivity(ItemActivity.class,
                edit("Easy  1 Two Sum", "Easy/two-sum.html", "")).setup();
        // The timer runs on its own thread, so real time must pass; idling the looper afterwards
        // lets the posted updates reach the view.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Any value from one to nine seconds passes, which allows for slow machines.
        assertTrue(text(screen.get(), R.id.connectedTimeNumber).matches("00:00:0[1-9]"));

        // Stopping must reset the display to zero, and another second of waiting must not change
        // it.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:00", text(screen.get(), R.id.connectedTimeNumber));
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:00", text(screen.get(), R.id.connectedTimeNumber));

        // A stop and start within a second leaves one polling thread, not two.
        Set<Thread> earlier = pollers();
        screen.restart();
        Set<Thread> started = new HashSet<>();
        // Up to 200 tries of 10 ms each, about two seconds, for the new thread to appear.
        for (int i = 0; i < 200 && started.isEmpty(); i++) {
            Thread.sleep(10);
            started = pollers();
            started.removeAll(earlier);
        }
        assertEquals(1, started.size());
        // The second stop and restart must end the thread that the first restart started; join
        // waits up to three seconds for that.
        screen.stop().restart();
        Thread replaced = started.iterator().next();
        replaced.join(3000);
        assertFalse(replaced.isAlive());
        screen.stop();
    }

    /** The threads that run the detail screen's own code: its polling threads. */
    static Set<Thread> pollers() {
        Set<Thread> found = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // A thread counts if any frame on its stack is in a nested or anonymous class of
                // ItemActivity at the moment of the snapshot.
                if (frame.getClassName().startsWith(ItemActivity.class.getName() + "$")) {
                    found.add(thread.getKey());
                }
            }
        }
        return found;
    }

    @Test
    public void tintComesFromStoredPictureElseStaysGrey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A solid 64 by 64 picture, so the extracted tint should come out close to that one
        // colour.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(83, 45, 45));
        try (FileOutputStream out = new FileOutputStream(
                new File(context.getDir("mylist_pic", Context.MODE_PRIVATE), "q1.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ItemActivity tinted = open(edit("Easy  1 Two Sum", "Easy/two-sum.html", "q1.png"));
        int toolbar = 0;
        // Polls up to 100 times, each with 50 ms of real time and 100 ms of looper time, and stops
        // once the toolbar colour is neither zero nor GREY.
        for (int i = 0; i < 100 && (toolbar == 0 || toolbar == GREY); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            toolbar = ((ColorDrawable) tinted.findViewById(R.id.toolbar).getBackground()).getColor();
        }
        // A tolerance of 8 per channel absorbs rounding in the extracted colour.
        assertEquals(83, Color.red(toolbar), 8);
        assertEquals(45, Color.green(toolbar), 8);
        assertEquals(45, Color.blue(toolbar), 8);
        // The status bar must take the same tint as the toolbar.
        assertEquals(toolbar, tinted.getWindow().getStatusBarColor());

        // No none.png exists, so after about a second of waiting the toolbar must still be GREY.
        ItemActivity plain = open(edit("Easy  1 Two Sum", "Easy/two-sum.html", "none.png"));
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(GREY, ((ColorDrawable) plain.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void linksStoreTheirAddressAndOpenItInTheWebView() throws Exception {
        ItemActivity activity = open(edit("Easy  1 Two Sum", "Easy/two-sum.html", ""));
        int[] links = {R.id.content_lyric, R.id.content_image};
        String[] types = {"mylist_Ad", "mylist_pic"};
        // The problem address is the lyric URL with the name from the content added and spaces
        // made into hyphens, so Two Sum becomes Two-Sum; the solution address is the image URL
        // unchanged.
        String[] addresses = {"https://leetcode.com/problems/Two-Sum", SITE + "Easy/two-sum.html"};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(links[i]).performClick();
            // Each click must start MyWebView with a type extra; since MyWebView reads its address
            // from RegistryManager, this also checks that the click stored that address.
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(MyWebView.class.getName(), web.getComponent().getClassName());
            assertEquals(types[i], web.getStringExtra("type"));
            MyWebView view = Robolectric.buildActivity(MyWebView.class, web).setup().get();
            assertEquals(addresses[i], shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void itemFromExtrasIsShownAndOkReturnsItStampedWhileOtherButtonsReturnNothing() throws Exception {
        // An add intent carries the fields as separate extras instead of a whole Item.
        Intent add = new Intent("icrt.ADD_ITEM")
                .putExtra("add_to_mylist_song_title", "Leetcode")
                .putExtra("add_to_mylist_song_content", "Hard  4 Median of Two Sorted Arrays")
                .putExtra("add_to_mylist_song_image_url", SITE + "Hard/median-of-two-sorted-arrays.html")
                .putExtra("add_to_mylist_song_lyric_url", "https://leetcode.com/problems/");
        ItemActivity activity = open(add);
        Spanned content = (Spanned) ((TextView) activity.findViewById(R.id.content_text)).getText();
        assertEquals(Color.rgb(255, 0, 0),
                content.getSpans(0, 4, ForegroundColorSpan.class)[0].getForegroundColor());
        assertTrue(text(activity, R.id.icon_single_content).contains("public class Solution {"));

        activity.findViewById(R.id.ok_teim).performClick();
        // OK returns the shown item with a datetime stamp and lastModify still at 0.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Item returned = (Item) shadowOf(activity).getResultIntent().getSerializableExtra("icrt.Item");
        assertEquals("Leetcode", returned.getTitle());
        assertEquals("Hard  4 Median of Two Sorted Arrays", returned.getContent());
        assertTrue(returned.getDatetime() > 0);
        assertEquals(0L, returned.getLastModify());

        ItemActivity other = open(edit("Easy  1 Two Sum", "Easy/two-sum.html", ""));
        // Any other button passed to onSubmit finishes the screen with RESULT_CANCELED and no
        // result intent.
        other.onSubmit(new Button(other));
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        assertNull(shadowOf(other).getResultIntent());
    }

    @Test
    public void guideShowsItsTwoTipsOnFirstOpenOnly() throws Exception {
        // Both tips are added at once but shown one at a time; pressing the first tip's button
        // reveals the second.
        List<ShowcaseView> tips = tips(open(edit("Easy  1 Two Sum", "Easy/two-sum.html", "")));
        assertEquals(2, tips.size());
        assertTrue(tips.get(0).isShowing());
        assertFalse(tips.get(1).isShowing());
        pressEndButton(tips.get(0));
        assertFalse(tips.get(0).isShowing());
        assertTrue(tips.get(1).isShowing());
        pressEndButton(tips.get(1));
        assertFalse(tips.get(1).isShowing());

        // The second open in the same test adds no tips.
        assertEquals(0, tips(open(edit("Easy  1 Two Sum", "Easy/two-sum.html", ""))).size());
    }
}
