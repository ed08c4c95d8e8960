/*
 * Drawing is delegated to whatever sits in the public field, so the placeholder can go into the
 * text first and get its picture later.
 */
package com.raltelio.algorithm;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The placeholder that DMHUrlImageParser hands to Html at once. It draws nothing until the fetched
 * picture is put in drawable, and then draws that.
 */
public class DMHUrlDrawable extends BitmapDrawable {

    public Drawable drawable;

    @Override
    public void draw(Canvas canvas) {
        // The field stays null when a fetch fails; the FCM browser test shows this for an error
        // response.
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}
