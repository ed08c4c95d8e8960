package com.raltelio.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SongHistoryActivityTest extends AppTestSupport {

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
}
