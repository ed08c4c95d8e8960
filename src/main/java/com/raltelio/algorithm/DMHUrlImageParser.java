package com.raltelio.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Html.ImageGetter that returns an empty placeholder at once and fills it after a background
 * download. The TextView's text is then set again so the image span is laid out again.
 */
public class DMHUrlImageParser implements Html.ImageGetter {
    private TextView container;
    public int textWidth,screenWidth=-1;
    public int textHeight;
    private Context context;
    private static final String TAG = "Algorithm->ImageParser";

    public DMHUrlImageParser(TextView textView, Context context){
        this.context = context;
        this.container = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        DMHUrlDrawable drawable = new DMHUrlDrawable();
        if (PowerUser.isPowerUser()) Log.d(TAG, "from diag : "+source);

        // Each image source gets its own task. The returned drawable stays empty until
        // onPostExecute assigns its inner drawable.
        new ImageGetterAsyncTask(drawable).execute(source);

        return drawable;
    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable>{
        DMHUrlDrawable urlDrawable;
        // Each task keeps its own picture's size: the tasks run one after another, and a later one
        // may fetch before an earlier one's onPostExecute reads them.
        private int width =-1;
        /**
         * ratio is a whole-number percentage of the bitmap's size; 100 means the bitmap already fits
         * within textWidth and is not scaled.
         */
        private int height,ratio = 100;

        public ImageGetterAsyncTask(DMHUrlDrawable drawable){
            this.urlDrawable = drawable;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            return fetchDrawable(params[0]);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // set the correct bound according to the result from HTTP call
            if (result != null){
                if(ratio != 100){
                    // Scaled case: width is clamped to the textWidth that the fetch scaled for (it
                    // may have changed since) and height is scaled by the same percentage. For
                    // example, a 1000x500 bitmap with textWidth 400 gives ratio 40 and bounds 400x200.
                    urlDrawable.setBounds(0, 0, result.getBounds().width(), height*ratio/100);
                    container.setMinimumHeight((height*ratio/100));
                }else{
                    urlDrawable.setBounds(0, 0, width, height); 
                    container.setMinimumHeight(height);
                }

                urlDrawable.drawable = result;

                // force the container to re-draw
                container.invalidate();
                // Setting the same text again forces a new layout, so the span picks up the new
                // bounds; invalidate on its own only redraws.
                container.setText(container.getText());

            }else {
                if (PowerUser.isPowerUser()) Log.d(TAG, "ImageGetterAsyncTask Didn't find drawable resource.");
            }
        }

        public Drawable fetchDrawable(String url){
            try {
                URL reqUrl = new URL(url);
                URLConnection connection = reqUrl.openConnection();
                connection.connect();

                InputStream inputStream = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new
                        BufferedInputStream(inputStream);

                Bitmap bm = BitmapFactory.decodeStream(bufferedInputStream);
                bufferedInputStream.close();
                Drawable drawable = new BitmapDrawable(bm);
                
                // fall back to half the screen width when the view width is not known yet
                if(textWidth==0) textWidth = SongHistoryActivity.screenWidth/2;
                if (PowerUser.isPowerUser()) {
                    Log.d(TAG, "screenWidth = "+screenWidth);
                    Log.d(TAG, "textWidth = "+textWidth);
                }
                // A failed decode falls back to the bundled icrt resource, which is then shown and
                // sized, so the sizing below always works from a non-null bitmap.
                if(bm == null) {
                    if (PowerUser.isPowerUser()) Log.d(TAG, "bm = "+bm);
                    bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icrt);
                    drawable = new BitmapDrawable(bm);
                }
                // Integer division truncates the percentage: a bitmap 1000 wide with textWidth 333
                // gives ratio 33, not 33.3.
                if (bm.getWidth()>textWidth)
                    ratio = 100 * textWidth/bm.getWidth();
                else
                    ratio = 100;
                    
                height = bm.getHeight();
                width = bm.getWidth();
                drawable.setBounds(0,0,bm.getWidth()<textWidth?bm.getWidth():textWidth,bm.getWidth()<textWidth?bm.getHeight():bm.getHeight()* ratio/100);

                if (PowerUser.isPowerUser()) Log.d(TAG, "ImageGetterAsyncTask fetch drawable from url (real): " + bm.getWidth() + " X "+ bm.getHeight());
                if(ratio != 100 && PowerUser.isPowerUser())Log.d(TAG, "ImageGetterAsyncTask fetch drawable from url (ratio): "+ (ratio*100/100) +" / " + bm.getWidth() + " X " + bm.getHeight() +
                        " ---> " + textWidth + " X " + bm.getHeight()*ratio/100);
                return drawable;

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
    }
}
