/*
 * Runs one full app start as a single Robolectric test. It finds the launcher through the package
 * manager instead of naming a class, runs it through the whole lifecycle, waits for the background
 * work, dismisses any guide tips, then reads the list rows and draws the decor view into a bitmap.
 * It calls AppTestSupport's static helpers but does not extend that class, so the statics reset
 * before each test are not reset here.
 */
package com.raltelio.algorithm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here (./run start; not part of ./run test): launches the
 * manifest's launcher activity as Android would, lets it settle, prints what the list shows and saves
 * a screenshot of the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName throws if the launcher class named in the manifest is absent, and
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume and makes the window visible, so the
        // views are laid out before they are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // The import runs on a background thread; on a first open the guide's tips stand over the
        // list, and the start steps through them as a user would.
        AppTestSupport.settle();
        for (ShowcaseView tip : AppTestSupport.tips(activity)) {
            if (tip.isShowing()) {
                System.out.println("Guide tip shown; pressing its end button");
                AppTestSupport.pressEndButton(tip);
            }
        }

        ListView list = activity.findViewById(R.id.item_list);
        System.out.println(activity.getTitle() + ": " + list.getCount() + " questions");
        // getChildCount counts only the rows laid out on screen, which can be fewer than the total
        // that getCount reports.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  [" + ((TextView) row.findViewById(R.id.level_text)).getText().toString().trim()
                    + "] " + ((TextView) row.findViewById(R.id.date_text)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // The size comes from layout under the w360dp-h640dp-xhdpi qualifiers, 720 by 1280 pixels
        // at xhdpi's scale of 2; a zero size would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // If the start.dir property is unset, the parent is null and the file resolves against the
        // working directory.
        File file = new File(System.getProperty("start.dir"), "start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 has no effect here because PNG is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
