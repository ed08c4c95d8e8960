package com.raltelio.algorithm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the tests share. Robolectric gives each test a new application but keeps the app's static
 * fields, so those that hold the last test's context or state are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @Before
    public void clearStatics() throws Exception {
        setStatic(RegistryManager.class, "mInstance", null);
        setStatic(SongHistoryActivity.class, "mRegMgr", null);
        setStatic(SongHistoryActivity.class, "Qupdate", true);
        setStatic(ItemActivity.class, "mRegMgr", null);
        setStatic(MyDBHelper.class, "instance", null);
        setStatic(MyDBHelper.class, "database", null);
        setStatic(Picasso.class, "singleton", null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Waits for the AsyncTasks started so far, which run one after another, then runs what they
     * posted to the main thread.
     */
    static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
