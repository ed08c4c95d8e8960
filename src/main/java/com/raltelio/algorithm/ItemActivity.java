/*
 * Shows one saved item, with content whose leading Easy, Medium or Hard word is styled, two links
 * and a picture, and hands the edited item back to the caller. onCreate fills the views from a
 * serialized Item or from four string extras, then starts a background task that downloads the
 * page at the item's image link, cuts a problem description out of its text and passes it to the
 * UI handler. onStart runs a thread that posts a grey fallback each second until a colour swatch
 * taken from the item's local picture is applied, and it starts an elapsed-time counter that
 * onStop resets. Background work reaches the views only through messages to the static
 * MyUIHandler, which reads static fields shared by every instance.
 */
package com.raltelio.algorithm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The static fields below are shared by every instance, and each onCreate replaces handler,
 * toolbar, imageParser and mProgressDialog, so a message sent after a later onCreate reaches that
 * newer screen.
 */
public class ItemActivity extends AppCompatActivity {

    private TextView content_text;
    private TextView lyric_url;
    private TextView image_url;
    /**
     * Static so that MyUIHandler, a static nested class, can recolour the toolbar without going
     * through its activity reference.
     */
    private static Toolbar toolbar;
    private static Context mContext;
    /**
     * Written on the Palette callback before the 0x1234 message is sent, and read only in that
     * message's branch, so it is set by the time the branch runs.
     */
    private static Palette.Swatch textSwatch_global;
    private ImageView image_pic;
    private TextView image_pic_content;
    private Item item;
    private ViewGroup backgroundGroup;
    private ViewGroup backgroundGroup_scroll;
    private Button ok_teim;
    /**
     * Set by onStop and onDestroy and cleared by onStart, onResume and onRestart. The polling
     * thread started in onStart exits once it sees this set.
     */
    public static boolean leaveActivity = false;
    /**
     * Cleared on every onStart and set once the swatch colours are applied. While it is false, the
     * polling thread keeps posting the grey fallback.
     */
    private static boolean extractImgColorSuccess = false;

    /**
     * Request codes handled in onActivityResult. Only START_COLOR changes anything there.
     */
    private static final int START_CAMERA = 0;
    private static final int START_RECORD = 1;
    private static final int START_LOCATION = 2;
    private static final int START_ALARM = 3;
    private static final int START_COLOR = 4;

    private static RegistryManager mRegMgr = null;

    private static boolean registerGuidemode = false;

    private static int ColorId = -1;
    /**
     * Set when a colour result arrives in onActivityResult.
     */
    private boolean changed = false;

    /**
     * Recreated in each onCreate. It keeps only a weak reference to its activity, so messages that
     * arrive after that activity is collected are dropped.
     */
    private static MyUIHandler handler;

    /**
     * Wall-clock start of the visible counter. Static, so it is shared by every instance.
     */
    private static long startTime;

    private InterstitialAd mInterstitialAd;

    /**
     * Lyric link of the item; onGocheckLyric appends leetcodeProblemUrl to it before storing the
     * result.
     */
    private String googleLyricString = "";
    /**
     * Written by LeetCodeTask on its worker thread. It stays empty until that task has run to the
     * point of building the slug.
     */
    private String leetcodeProblemUrl = "";
    private String piclinkString = "";
    /**
     * Text from the most recent page task, shown by the handler's 39319 branch.
     */
    private String fcmMessage = "";

    /**
     * Shown in onCreate and dismissed only when the handler shows the task result.
     */
    private static ProgressDialog mProgressDialog;
    private Handler handlerTimer = new Handler();
    /**
     * Self-reposting tick: each run schedules the next one a second later and asks the handler to
     * refresh the elapsed time.
     */
    private Runnable updateTimer = new Runnable() {
        @Override
        public void run() {
            // Reposts before sending, so the chain keeps going until stopCount or startCount
            // removes the callback.
            handlerTimer.postDelayed(this, 1 * 1000);
            handler.sendEmptyMessage(39321);
        }
    };
    private static final String TAG = "Algorithm->ItemA";

    /**
     * Builds a two-step guide: the first tip points at the lyric link and its button moves on to
     * the second tip, which points at the image link and only closes.
     */
    public void registerGuide(){
        /***** 操作引導 *****/
        final Button toolbarGuidemode = new Button(this);
        final Button noGuidemode = new Button(this);
        // Its end button is replaced by toolbarGuidemode, whose listener below moves the guide to
        // the next tip.
        final ShowcaseView tipView0 = new ShowcaseView.Builder(this)
                .setTarget(new ViewTarget(lyric_url))
                .setContentTitle(getString(R.string.tip1_item))
                .setContentText("")
                .replaceEndButton(toolbarGuidemode)
                .setStyle(R.style.CustomShowcaseTheme)
                .build();
        final ShowcaseView tipView1 = new ShowcaseView.Builder(this)
                .setTarget(new ViewTarget(image_url))
                .setContentTitle(getString(R.string.tip2_item))
                .setContentText("")
                .replaceEndButton(noGuidemode)
                .setStyle(R.style.CustomShowcaseThemelast)
                .build();
        // Hides the second tip so that it appears only after the first tip's button is pressed.
        tipView1.hide();
        toolbarGuidemode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipView0.hide();
                tipView1.show();
            }
        });
        noGuidemode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipView1.hide();
            }
        });
    }

    /**
     * The picture is stored in the app-private "mylist_pic" directory under the item's image name.
     * The file may not exist, in which case Picasso reports a failure.
     */
    private File getLocalImage(Item mItem) {
        return new File(this.getDir("mylist_pic", Context.MODE_PRIVATE),
                mItem.getImageName());
    }

    /**
     * Dimension resource in pixels, truncated to int. It is used as both the width and the height
     * of the centre-cropped picture.
     */
    private int getImageDimension() {
        return (int) getResources().getDimension(R.dimen.image_size);
    }

    /**
     * Splits milliseconds into clock fields, wrapping hours at 24. For example, 3,725,000 ms gives
     * 5 seconds, 62 % 60 = 2 minutes and 1 hour, so the result is "01:02:05", and 25 hours shows
     * as "01:00:00".
     */
    private static String getStringTimerTime(long ms) {
        long second = ms / 1000 % 60;
        long minute = ms / (1000 * 60) % 60;
        long hour = ms / (1000 * 60 * 60) % 24;
        String format = "%02d:%02d:%02d";
        return String.format(format, hour, minute, second);
    }

    /**
     * Resets the display to 00:00:00 through the handler and ends the tick chain; called from
     * onStop.
     */
    private void stopCount() {
        handler.sendEmptyMessage(39320);
        handlerTimer.removeCallbacks(updateTimer);
    }

    /**
     * Restarts from now. Removing pending callbacks first keeps a repeated onStart from running
     * two tick chains at once.
     */
    private void startCount() {
        startTime = System.currentTimeMillis();
        handlerTimer.removeCallbacks(updateTimer);
        handlerTimer.postDelayed(updateTimer, 1 * 1000);
    }

    private int resizeTheHeight(int width, File imageFile) {
        Bitmap bm = BitmapFactory.decodeFile(imageFile.getPath());
        Drawable drawable = new BitmapDrawable(bm);
        if (bm == null) {
            if (PowerUser.isPowerUser()) {
                Log.d(TAG, "bm = " + bm);
            }
            bm = BitmapFactory.decodeResource(getResources(), R.drawable.icrt);
        }
        if (bm.getWidth() > getImageDimension()) {
            ratio = getImageDimension() * 100 / bm.getWidth();
        } else {
            ratio = 100;
        }
        drawable.setBounds(0, 0,
                bm.getWidth() < getImageDimension() ? bm.getWidth() : getImageDimension(),
                bm.getWidth() < getImageDimension() ? bm.getHeight() : bm.getHeight() * ratio / 100);
        if (PowerUser.isPowerUser()) {
            Log.d(TAG, "ImageGetterAsyncTask fetch drawable from url (real): "
                    + bm.getWidth() + " X " + bm.getHeight());
        }
        if (ratio != 100) {
            if (PowerUser.isPowerUser()) {
                Log.d(TAG, "ImageGetterAsyncTask fetch drawable from url (ratio): " + ratio * 100 / 100 + " / "
                        + bm.getWidth() + " X " + bm.getHeight() + " ---> " + getImageDimension() + " X "
                        + bm.getHeight() * ratio / 100);
            }
            return bm.getHeight();
        }
        return bm.getHeight() * ratio / 100;
    }

    /**
     * Runs on the thread whose looper it was created on, here the main thread in onCreate, so
     * every view change from the background threads and tasks passes through it. Each what value
     * selects one branch below.
     */
    private static class MyUIHandler extends Handler {

        private final WeakReference<ItemActivity> mActivity;

        public MyUIHandler(ItemActivity activity){
            this.mActivity = new WeakReference<ItemActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference is null once the activity has been collected, and the message is
            // then ignored.
            final ItemActivity activity = mActivity.get();
            if (activity != null) {
                // Looked up on every message, though only the two timer branches use them.
                TextView viewTime = activity.findViewById(R.id.connectedTime);
                TextView viewTime_number = activity.findViewById(R.id.connectedTimeNumber);
                // Starts colour extraction for the current item; sent from onStart.
                if (msg.what == 21862){
                    if (PowerUser.isPowerUser()){
                        Log.d(TAG, "ItemA UI thread -> do again");
                    }
                    activity.extractImgColor(activity.item);
                }
                // Applies the extracted swatch: a top-to-bottom gradient from the swatch colour to
                // black on both background groups, the swatch colour on the status bar (API 21 and
                // up) and the toolbar, and the swatch text colours on the three text views.
                if (msg.what == 0x1234) {
                    if (PowerUser.isPowerUser()){
                        Log.d(TAG, "ItemA UI thread");
                    }
                    GradientDrawable gdBackground = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {textSwatch_global.getRgb(), Color.parseColor("#000000")});
                    activity.backgroundGroup_scroll.setBackground(gdBackground);
                    activity.backgroundGroup.setBackground(gdBackground);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setStatusBarColor(textSwatch_global.getRgb());
                    }
                    toolbar.setBackgroundColor(textSwatch_global.getRgb());
                    activity.content_text.setTextColor(textSwatch_global.getTitleTextColor());
                    activity.lyric_url.setTextColor(textSwatch_global.getBodyTextColor());
                    activity.image_url.setTextColor(textSwatch_global.getBodyTextColor());

                    // Stops the polling thread from posting the grey fallback over these colours.
                    extractImgColorSuccess = true;
                }
                // Grey fallback, posted by the polling thread each second and by the Palette
                // callback when there is no dark muted swatch. It recolours only the outer
                // background, the status bar and the toolbar.
                if (msg.what == 39312) {
                    GradientDrawable gdBackground = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {Color.parseColor("#FF3E3E3E"), Color.parseColor("#FF3E3E3E")});
                    activity.backgroundGroup.setBackground(gdBackground);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setStatusBarColor(Color.parseColor("#FF3E3E3E"));
                    }
                    toolbar.setBackgroundColor(Color.parseColor("#FF3E3E3E"));
                }
                // Shows the downloaded page text and dismisses the progress dialog opened in
                // onCreate.
                if (msg.what == 39319) {
                    Html.fromHtml(activity.fcmMessage,
                            imageParser, null);
                    // One-shot layout listener: it removes itself on the first layout pass and
                    // then gives the parser the content view's measured width.
                    activity.image_pic_content.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    activity.image_pic_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    imageParser.textWidth =  activity.image_pic_content.getWidth();
                                }
                            });
                    activity.image_pic_content.setText(activity.fcmMessage);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
                // Tick from updateTimer: shows the time elapsed since startTime.
                if (msg.what == 39321) {
                    viewTime_number.setText(getStringTimerTime(System.currentTimeMillis() - startTime));
                }
                // Sent by stopCount to reset the display.
                if (msg.what == 39320) {
                    viewTime_number.setText(getStringTimerTime(0));
                }
            }
        }
    }

    private int ratio = 100;
    /**
     * Static and recreated in each onCreate with that screen's content view.
     */
    private static DMHUrlImageParser imageParser;
    // Picasso holds its target weakly, so the screen keeps it until the picture is loaded.
    private Target pictureTarget;
    /**
     * Loads the local picture, centre-cropped to a square of the image dimension, into the icon.
     * It then asks Palette for a dark muted swatch in the background and reports back through the
     * handler: 0x1234 with the swatch, or 39312 when there is none.
     */
    private void extractImgColor(final Item item) {
        if (PowerUser.isPowerUser()){
            Log.d(TAG, "extractImgColor +++");
        }
        // Assigning the anonymous target to pictureTarget keeps it reachable until Picasso calls
        // back.
        Picasso.with(this).load(getLocalImage(item))
                .resize(getImageDimension(), getImageDimension()).centerCrop()
                .into(pictureTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap,
                                               Picasso.LoadedFrom arg1) {
                        if (PowerUser.isPowerUser()){
                            Log.d(TAG, "extractImgColor onBitmapLoaded +++");
                        }
                        image_pic.setImageBitmap(bitmap);

                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                // Dark muted swatch only; a picture without one falls back to
                                // grey.
                                Palette.Swatch swatch = palette.getDarkMutedSwatch();
                                if (swatch == null) {
                                    handler.sendEmptyMessage(39312);
                                    return;
                                }
                                if (PowerUser.isPowerUser()) {
                                    Log.d(TAG, "Refresh the ItemA : " + item.getImageName());
                                }
                                // Stored before the message is sent, since the handler branch
                                // reads it from the static field.
                                textSwatch_global = swatch;
                                handler.sendEmptyMessage(0x1234);
                                if (PowerUser.isPowerUser()) {
                                    Log.d(TAG, "extractImgColor ---");
                                }
                            }
                        });
                        if (PowerUser.isPowerUser()){
                            Log.d(TAG, "extractImgColor onBitmapLoaded ---");
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable arg0) {
                        if (PowerUser.isPowerUser()){
                            Log.d(TAG, "extractImgColor onBitmapFailed +++");
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable arg0) {
                        if (PowerUser.isPowerUser()){
                            Log.d(TAG, "extractImgColor onPrepareLoad +++");
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        // Initializes mobile ads with the app id from resources before the banner request below is
        // loaded.
        MobileAds.initialize(this, getString(R.string.AppUniqueId));
        AdView mAdView = this.findViewById(R.id.adView);
        // Builds the banner request with a fixed set of test devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("470C0BA6A8DBFFA24FBD8797CA172D1A")
                .addTestDevice("EEE57CA27036D0DA21EF87FE36AF4BA7")
                .addTestDevice("5A5B941A5B81842C6720A98A2F841A48")
                .addTestDevice("139718736849289486D70476EF92F66A")
                .addTestDevice("CEE164B569EB3A61481326A8486BC5EB")
                .addTestDevice("AE9EA4755EB6626A8BBA7A7F57063C0B")
                .addTestDevice("A0E2E448C05AAF959D194BB31900E6BB")
                .build();
        mAdView.loadAd(adRequest);
        // Stored in the static toolbar field that the handler recolours.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The registry manager is created once per process and reused by later instances.
        if (mRegMgr == null)
            mRegMgr = RegistryManager.getInstance(this);

            // Runs on every onCreate: the if above has no braces, so it covers only the
            // getInstance line.
            registerGuidemode = false;
        // Context obtained from ContextProvider, not from this activity.
        mContext = ContextProvider.getContext();
        content_text = findViewById(R.id.content_text);
        lyric_url = findViewById(R.id.content_lyric);
        image_url = findViewById(R.id.content_image);
        image_pic = findViewById(R.id.icon_single);
        image_pic_content = findViewById(R.id.icon_single_content);

        backgroundGroup = findViewById(R.id.main_background);
        backgroundGroup_scroll = findViewById(R.id.main_background_scroll);

        ok_teim = findViewById(R.id.ok_teim);

        handler = new MyUIHandler(this);

        // The parser gets this screen's content view; the 39319 branch later sets its textWidth
        // from that view.
        imageParser = new DMHUrlImageParser(image_pic_content, this);

        Intent intent = getIntent();

        // Edit path: the caller passed a serialized Item. Any other action takes the path below,
        // which builds a new Item from string extras.
        if (intent.getAction().equals("icrt.EDIT_ITEM.alg")) {
            if (PowerUser.isPowerUser()) {
                Log.d(TAG, "welcome the song list");
            }
            item = (Item) intent.getExtras().getSerializable("icrt.Item");
            try{
                String content = item.getContent();
                // Styles only the leading word. "Easy" gets bold over characters 0 to 4; "Medium"
                // gets yellow and bold over 0 to 6; "Hard" gets red and bold over 0 to 4. Content
                // with another start is shown unstyled.
                SpannableStringBuilder styledContent = new SpannableStringBuilder(content);
                if (content.startsWith("Easy")){
                        styledContent.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);

                }else if(content.startsWith("Medium")){

                        styledContent.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 0)), 0, 6,
                                0);
                        styledContent.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);

                }else if(content.startsWith("Hard")){

                        styledContent.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), 0, 4,
                                0);
                        styledContent.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);

                    // Only Hard items request a full-screen ad, and the listener shows it as soon
                    // as it has loaded.
                    mInterstitialAd = new InterstitialAd(this);
                    mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id_inter));
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if(mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                            }
                        }

                    };
                    mInterstitialAd.setAdListener(adListener);
                    final AdRequest adRequest_inter = new AdRequest.Builder()
                            .addTestDevice("470C0BA6A8DBFFA24FBD8797CA172D1A")
                            .addTestDevice("EEE57CA27036D0DA21EF87FE36AF4BA7")
                            .addTestDevice("5A5B941A5B81842C6720A98A2F841A48")
                            .addTestDevice("139718736849289486D70476EF92F66A")
                            .addTestDevice("CEE164B569EB3A61481326A8486BC5EB")
                            .addTestDevice("AE9EA4755EB6626A8BBA7A7F57063C0B")
                            .addTestDevice("A0E2E448C05AAF959D194BB31900E6BB")
                            .build();
                    mInterstitialAd.loadAd(adRequest_inter);
                }
                content_text.setText(styledContent);
            } catch (Exception e) {
                e.printStackTrace();
                content_text.setText(item.getContent());
            }

            lyric_url.setText(item.getLyricUrl());
            image_url.setText(item.getImageUrl());

            // for google url
            googleLyricString = item.getLyricUrl();
            piclinkString = item.getImageUrl();
        }
        else{
            if (PowerUser.isPowerUser()) {
                Log.d(TAG, "remove adding function for now.");
            }
            if (intent != null) {
                try{
                    // Each extra overwrites its static field only when present, so a missing extra
                    // leaves the value from an earlier launch in the same process, or "" on the
                    // first.
                    if (intent.getStringExtra("add_to_mylist_song_title") != null) {
                        add_to_mylist_song_title = intent.getStringExtra("add_to_mylist_song_title");
                    }
                    if (PowerUser.isPowerUser()) {
                        Log.d(TAG, "add_to_mylist_song_title = " + add_to_mylist_song_title);
                    }
                    if (intent.getStringExtra("add_to_mylist_song_content") != null) {
                        add_to_mylist_song_content = intent.getStringExtra("add_to_mylist_song_content");
                    }
                    if (PowerUser.isPowerUser()) {
                        Log.d(TAG, "add_to_mylist_song_content = " + add_to_mylist_song_content);
                    }
                    if (intent.getStringExtra("add_to_mylist_song_image_url") != null) {
                        add_to_mylist_image_url = intent.getStringExtra("add_to_mylist_song_image_url");
                    }
                    if (PowerUser.isPowerUser()) {
                        Log.d(TAG, "add_to_mylist_song_image_url = " + add_to_mylist_image_url);
                    }
                    if (intent.getStringExtra("add_to_mylist_song_lyric_url") != null) {
                        add_to_mylist_lyric_url = intent.getStringExtra("add_to_mylist_song_lyric_url");
                    }
                    if (PowerUser.isPowerUser()) {
                        Log.d(TAG, "add_to_mylist_song_lyric_url = " + add_to_mylist_lyric_url);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The new item carries only title, content and the two links; onSubmit adds the
            // creation time.
            item = new Item();
            item.setTitle(add_to_mylist_song_title);
            item.setContent(add_to_mylist_song_content);
            item.setLyricUrl(add_to_mylist_lyric_url);
            item.setImageUrl(add_to_mylist_image_url);
            // for google url
            googleLyricString = item.getLyricUrl();
            piclinkString = item.getImageUrl();

            try{
                // Same prefix styling as the edit path, applied to the content extra.
                String content = add_to_mylist_song_content;
                SpannableStringBuilder styledContent = new SpannableStringBuilder(content);
                if (content.startsWith("Easy")){
                    styledContent.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);

                }else if(content.startsWith("Medium")){

                    styledContent.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 0)), 0, 6,
                            0);
                    styledContent.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);

                }else if(content.startsWith("Hard")){

                    styledContent.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), 0, 4,
                            0);
                    styledContent.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);

                }
                content_text.setText(styledContent);
            } catch (Exception e) {
                e.printStackTrace();
                content_text.setText(add_to_mylist_song_content);
            }

            lyric_url.setText(add_to_mylist_lyric_url);
            image_url.setText(add_to_mylist_image_url);
        }

        // Shows the guide on the first open of this screen only.
        if (mRegMgr.getTouchedForTheVeryFirstTimeitem() == false){
            // Set before the guide is built, so the guide is not shown again even if this screen
            // is closed during it.
            mRegMgr.setTouchedForTheVeryFirstTimeitem(true);
            registerGuide();
        }

        // Opened here and dismissed in the handler when the page text arrives. show() is wrapped
        // because it can throw if the window cannot be shown.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getString(R.string.savingPic));
        mProgressDialog.setMessage(getString(R.string.pleaseWait));
        mProgressDialog.setIndeterminate(false);
        try {
            mProgressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        LeetCodeTask task = new LeetCodeTask();
        try{
            Log.d(TAG, "fff  ihihihihihih : "+item.getImageUrl());
            // The image link is passed as the page address, and the content as the source of the
            // title words.
            task.execute(new String[] {item.getImageUrl(), item.getContent()});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Simpler page fetch: returns the whole body text of the page at params[0], or "" for an empty
     * link or any failure.
     */
    public class LeetCodeTaskTest extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d(TAG, "ihihihihihih  1"+params[0]);

                if (params[0] != null && !"".equals(params[0])) {
                    // Jsoup blocks here, which is why this runs in doInBackground and not on the
                    // main thread.
                    Document doc = Jsoup.connect(params[0]).get();
                    Element body = doc.body();
                    return body.text();
                }else{
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null || !result.equals("")) {
                // Runs on the main thread; the handler displays fcmMessage.
                fcmMessage = result;
                handler.sendEmptyMessage(39319);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Fetches the page at params[0] and returns the part of its body text from the problem title
     * onward, with a "Solution :" heading inserted before the code. It returns "" for an empty
     * link or on any exception, including a title that is not found on the page.
     */
    public class LeetCodeTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                if (params[0] != null && !"".equals(params[0]))
                {
                    Document doc = Jsoup.connect(params[0]).get();
                    Element body = doc.body();
                    String pageText = body.text();

                    // The title is taken from the fourth space-separated word of the content
                    // onward.
                    String words[] = params[1].split(" ");
                    for(String s : words){
                        Log.d(TAG, "temp s = "+s);
                    }
                    // problem title from the fourth word on, as text and as url slug
                    StringBuffer target = new StringBuffer();
                    StringBuffer target_url = new StringBuffer();
                    // For content "Medium 12 ab Two Sum", words 3 and 4 give target "Two Sum " and
                    // target_url "Two-Sum-".
                    for (int it = 3; it < words.length; it ++) {
                        target.append(words[it]);
                        target.append(" ");
                        target_url.append(words[it]);
                        target_url.append("-");
                    }
                    // Both buffers have the same length, so this drops the trailing dash: 8 - 1 =
                    // 7 gives "Two-Sum". With fewer than four words the end index is -1, substring
                    // throws, and the task returns "".
                    leetcodeProblemUrl = target_url.toString().substring(0, target.toString().length()-1);
                    Log.d(TAG, "leetcode target = "+target.toString());

                    // Starts at the last occurrence of the title with its trailing space. If the
                    // title is absent, lastIndexOf returns -1 and substring throws, so the task
                    // returns "".
                    String leetcode_introduction = pageText.substring(pageText.
                            lastIndexOf(target.toString()));

                    // The first target-length characters of that text, which are the title itself.
                    String leetcode_title = pageText.substring(pageText.
                            lastIndexOf(target.toString())).substring(0, target.toString().length());

                    Log.d(TAG, "leetcode title = "+leetcode_title);

                    // Text between the title and the first "public class Solution", then the
                    // heading, then everything from that marker on. A page without the marker
                    // makes indexOf return -1 and the task return "".
                    leetcode_introduction = leetcode_introduction.substring(leetcode_title.length(),
                            leetcode_introduction.indexOf("public class Solution"))+"\n\nSolution : \n\n"+
                            leetcode_introduction.substring(leetcode_introduction.
                                    indexOf("public class Solution"));

                    // Drops this fixed search-widget text when it ends the extracted text.
                    if ((leetcode_introduction.substring(leetcode_introduction.length() -
                                "results matching \"\" No results matching \"\"".length())).
                            equals("results matching \"\" No results matching \"\"")) {
                        leetcode_introduction = leetcode_introduction.substring(0, leetcode_introduction.length()
                                - "results matching \"\" No results matching \"\"".length());
                    }
                    return leetcode_introduction;

                }else{
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground; it stores the text and asks the
            // handler to display it and dismiss the dialog.
            if (result != null || !result.equals("")) {
                fcmMessage = result;
                handler.sendEmptyMessage(39319);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    // The polling thread of the latest onStart; an older one ends at its next check.
    private volatile Thread pollThread;
    /**
     * Each start resets both flags and launches a thread that posts the grey fallback once a
     * second until colours are applied. The thread exits on the first check after onStop or
     * onDestroy sets leaveActivity, or after a later start has replaced it.
     */
    @Override
    protected void onStart() {
        // Both flags are reset before the thread starts, so it neither exits at once nor skips the
        // fallback left over from a previous start.
        super.onStart();
        leaveActivity = false;
        extractImgColorSuccess = false;
        Thread mThread = pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (PowerUser.isPowerUser()){
                    Log.d(TAG, "leaveActivity = "+leaveActivity);
                }
                // Checked before each post and sleep, so the thread stops within about a second
                // after leaving or being replaced.
                while(!leaveActivity && pollThread == Thread.currentThread()) {
                    try {
                        if (!extractImgColorSuccess) {
                            // Repeats the grey fallback each second until the 0x1234 branch sets
                            // the success flag.
                            handler.sendEmptyMessage(39312);
                        }
                        // thread to sleep for 1000 milliseconds
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only ends the current sleep; the loop continues until its
                        // condition fails.
                        e.printStackTrace();
                    }
                }
            }
        });
        mThread.start();
        // Tints the screen from the item's picture, if it has one.
        handler.sendEmptyMessage(21862);

        // The elapsed-time display restarts from zero on every start.
        startCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PowerUser.isPowerUser()){
            Log.d(TAG, "onResume");
        }
        // onResume and onRestart also clear the flag. The latest polling thread, if it has not
        // exited yet, keeps running, but if it has already ended, none is restarted until the next
        // onStart.
        leaveActivity = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (PowerUser.isPowerUser()){
            Log.d(TAG, "onRestart");
        }
        // Clears the leave flag before the onStart that follows a restart.
        leaveActivity = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (PowerUser.isPowerUser()){
            Log.d(TAG, "onPause");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (PowerUser.isPowerUser()){
            Log.d(TAG, "onStop");
        }
        // Tells the polling thread to exit and stops and resets the counter.
        leaveActivity = true;
        stopCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (PowerUser.isPowerUser()){
            Log.d(TAG, "onDestory");
        }
        // Also stops the polling thread when the activity is destroyed without passing through
        // onStop first.
        leaveActivity = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items but returns true so the menu is still displayed.
        return true;
    }

    private void showPic(){
            File file_path = this.getDir("mylist_pic", Context.MODE_PRIVATE);
            Bitmap bm=null;
            try{
                bm = BitmapFactory.decodeFile(file_path+"/"+item.getImageName());
            } catch (Exception e) {
                e.printStackTrace();
                bm = BitmapFactory.decodeResource(getResources(), R.drawable.icrt);
            }

    }

    /**
     * Stores the lyric link with the derived problem slug appended, for example the link followed
     * by "Two-Sum", then opens the web view with type "mylist_Ad". Until the page task has built
     * the slug, only the link is stored.
     */
    public void onGocheckLyric(View btn) {

        Intent intent = new Intent();
        intent.setClass(this, MyWebView.class);
        Bundle bundle = new Bundle();
        if (PowerUser.isPowerUser()) {
            Log.d(TAG, "onGocheckLyric : " + googleLyricString+leetcodeProblemUrl);
        }
        // The web view receives the link through the registry, not through the intent.
        mRegMgr.setLyricLinkGoogle_mylist(googleLyricString+leetcodeProblemUrl);
        bundle.putString("type","mylist_Ad");
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_GOOGLE_SEARCH);
    }

    /**
     * Stores the picture link in the registry and opens the web view with type "mylist_pic".
     */
    public void onGocheckPic(View btn) {

        Intent intent = new Intent();
        intent.setClass(this, MyWebView.class);
        Bundle bundle = new Bundle();
        if (PowerUser.isPowerUser()){
            Log.d(TAG, "onGocheckPic : "+piclinkString);
        }

        mRegMgr.setPicLink_mylist(piclinkString);
        bundle.putString("type","mylist_pic");
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_GOOGLE_SEARCH);
    }

    private static final int REQUEST_LYRICS_GET = 666;
    /**
     * Kept distinct from REQUEST_LYRICS_GET (666) and from the START_* codes 0 to 4.
     */
    private static final int REQUEST_GOOGLE_SEARCH = 667;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case START_CAMERA:
                    break;

                case START_RECORD:
                    break;

                case START_LOCATION:
                    break;

                case START_ALARM:
                    break;

                case START_COLOR:
                    int id = intent.getIntExtra("colorId", mRegMgr.getDefaultColor());
                    changed = true;
                    item.setColor(getColors(id));
                    break;
            }
            switch (requestCode){
                case REQUEST_GOOGLE_SEARCH:
                    break;
            }
        }
    }

    /**
     * Compares the id with each colour's parseColor() in order and returns the first match. Any id
     * that matches none of the five, including -1, gives LIGHTGREY.
     */
    public static Colors getColors(int id) {

        Colors color = Colors.LIGHTGREY;
        if (id == Colors.BLUE.parseColor()) {
            color = Colors.BLUE;
        }
        else if (id == Colors.PURPLE.parseColor()) {
            color = Colors.PURPLE;
        }
        else if (id == Colors.GREEN.parseColor()) {
            color = Colors.GREEN;
        }
        else if (id == Colors.ORANGE.parseColor()) {
            color = Colors.ORANGE;
        }
        else if (id == Colors.RED.parseColor()) {
            color = Colors.RED;
        }

        return color;
    }

    /**
     * Static, so these values survive between launches in the same process and are reused when an
     * extra is missing.
     */
    private static String add_to_mylist_song_title = "", add_to_mylist_song_content = "", add_to_mylist_image_url = "", add_to_mylist_lyric_url = "";
    /**
     * Only the ok_teim button writes a result; every click, including other buttons, finishes the
     * screen, and those leave the result unset.
     */
    public void onSubmit(View btn) {

        switch (btn.getId()) {
            case R.id.ok_teim:
                // toString() drops the difficulty styling, so the saved content is plain text.
                String contentString = content_text.getText().toString();
                String lyricString = lyric_url.getText().toString();
                String imageString = image_url.getText().toString();

                item.setContent(contentString);
                item.setLyricUrl(lyricString);
                item.setImageUrl(imageString);

                // An edited item gets a new last-modified time, and a new item gets its creation
                // time.
                if (getIntent().getAction().equals("icrt.EDIT_ITEM.alg")) {
                    item.setLastModify(new Date().getTime());
                }
                else {
                    mRegMgr.getDefaultColor();
                    item.setDatetime(new Date().getTime());
                }

                Intent intent = getIntent();
                // The item is returned in the launching intent under the same "icrt.Item" key that
                // the edit path reads.
                intent.putExtra("icrt.Item", item);
                this.setResult(RESULT_OK, intent);
                break;
            default:
                break;
        }
        finish();
    }

}
