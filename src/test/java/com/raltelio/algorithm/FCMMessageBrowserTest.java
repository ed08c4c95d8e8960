/*
 * Checks that the FCM message screen renders the FCM_CONTENT extra as HTML and turns each img tag
 * into an ImageSpan. Each span's DMHUrlDrawable placeholder is filled and sized once its fetch
 * ends. The four pictures cover a wide picture, a small one, a page that is not a picture, and an
 * address that answers with an error.
 */
package com.raltelio.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FCMMessageBrowserTest extends AppTestSupport {

    @Test
    public void showsHtmlWithEachPictureFetchedAndSizedToTheText() throws Exception {
        String site = "https://solutions.example/";
        String html = "<p>New questions</p><img src=\"" + site + "images/wide.png\"><img src=\"" + site
                + "images/narrow.png\"><img src=\"" + site + "leetcode-solutions-/content/\"><img src=\""
                + site + "images/missing.png\">";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FCMMessageBrowser.class)
                .putExtra("FCM_MESSAGE", true).putExtra("FCM_CONTENT", html);
        FCMMessageBrowser activity = Robolectric.buildActivity(FCMMessageBrowser.class, intent).setup().get();
        // settle lets the picture fetches finish before the bounds are read.
        settle();

        TextView text = activity.findViewById(R.id.fcmtextView2);
        Spanned shown = (Spanned) text.getText();
        assertTrue(shown.toString().startsWith("New questions"));
        ImageSpan[] pictures = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(4, pictures.length);

        // 1000 x 200, scaled to the text's width, or to half the screen's while that is not known.
        Rect wide = pictures[0].getDrawable().getBounds();
        assertTrue(wide.right == text.getWidth() || wide.right == SongHistoryActivity.screenWidth / 2);
        // The height keeps the 1000 by 200 ratio through integer percent steps. For a width of
        // 360, 100 * 360 / 1000 is 36, and 200 * 36 / 100 is 72.
        assertEquals(200 * (100 * wide.right / 1000) / 100, wide.bottom);
        // The small picture keeps its own 120 by 80 size and does receive a drawable.
        assertEquals(new Rect(0, 0, 120, 80), pictures[1].getDrawable().getBounds());
        assertNotNull(((DMHUrlDrawable) pictures[1].getDrawable()).drawable);
        // A page that is no picture is sized like the bundled icrt picture.
        assertEquals(new Rect(0, 0, 96, 96), pictures[2].getDrawable().getBounds());
        // An address that answers with an error leaves its placeholder empty.
        assertEquals(new Rect(), pictures[3].getDrawable().getBounds());
        assertNull(((DMHUrlDrawable) pictures[3].getDrawable()).drawable);
    }
}
