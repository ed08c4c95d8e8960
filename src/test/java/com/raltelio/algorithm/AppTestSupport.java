/*
 * Base class for the Robolectric tests. A Before hook uses reflection to reset the app's
 * singletons and cached flags before every test. Static helpers let a test wait for background
 * work and step through the guide's tips. Subclasses inherit the runner and the native graphics
 * mode, so they need no annotations of their own.
 */
package com.raltelio.algorithm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.amlcurran.showcaseview.ShowcaseView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the tests share. Robolectric gives each test a new application but keeps the app's static
 * fields, so those that hold the last test's context or state are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestSupport {

    @Before
    public void clearStatics() throws Exception {
        setStatic(RegistryManager.class, "mInstance", null);
        setStatic(SongHistoryActivity.class, "mRegMgr", null);
        // Qupdate goes back to true, not null, so the first list screen of each test runs its
        // import again.
        setStatic(SongHistoryActivity.class, "Qupdate", true);
        setStatic(ItemActivity.class, "mRegMgr", null);
        setStatic(MyDBHelper.class, "instance", null);
        setStatic(MyDBHelper.class, "database", null);
        // Dropping Picasso's singleton makes the next use build a new one with the current
        // application.
        setStatic(Picasso.class, "singleton", null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on that exact class; renaming one of these
        // fields makes it throw NoSuchFieldException and fails the setup of every test.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target works only because every field set here is static.
        field.set(null, value);
    }

    /**
     * Waits for the AsyncTasks started so far, which run one after another, then runs what they
     * posted to the main thread.
     */
    static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in queue order, so this latch counts down
        // only after every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test if the queued background work takes longer than 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Robolectric's main looper is paused, so it is moved forward 500 ms to run what the tasks
        // posted back, such as onPostExecute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The first-open guide's tips that stand on the activity's screen. */
    static List<ShowcaseView> tips(Activity activity) {
        List<ShowcaseView> tips = new ArrayList<>();
        // Only the direct children of the content frame are checked; a tip nested deeper would not
        // be found.
        ViewGroup screen = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof ShowcaseView) {
                tips.add((ShowcaseView) screen.getChildAt(i));
            }
        }
        return tips;
    }

    /** Presses the tip's end button and lets the tips fade. */
    static void pressEndButton(ShowcaseView tip) {
        for (int i = 0; i < tip.getChildCount(); i++) {
            if (tip.getChildAt(i) instanceof Button) {
                // Every Button child is clicked, so a tip with more than one button gets all of
                // them pressed.
                tip.getChildAt(i).performClick();
            }
        }
        // Two seconds of looper time let the fade finish before a caller checks isShowing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
