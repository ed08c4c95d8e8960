/*
 * Shows the saved items from ItemDAO in a list that a search box filters, and lets the user open,
 * edit or select them. While the static flag Qupdate is true, each onCreate starts LeetCodeTask,
 * which fetches a web page on a worker thread and turns matching anchors into titles with a
 * difficulty prefix. It then stores each title not already saved. The list is rebuilt when that
 * task succeeds or a refresh broadcast arrives. Static fields such as itemDAO, qmap, Qupdate and
 * mProgressDialog are shared with the task and outlive recreation of the activity.
 */
package com.raltelio.algorithm;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SongHistoryActivity extends AppCompatActivity {

    private static final String TAG = "Algorithm->Quitz";
    public static final String DATABASE_NAME = "mydata.db";

    /**
     * Static, so the static checkIfSongAdded and the background task can reach it;
     * checkIfSongAdded rebuilds it through ContextProvider when it is still null.
     */
    private static ItemDAO itemDAO;
    /**
     * Only its non-null state is used: the task stores scraped entries only when it is set, and
     * onCreate assigns it before starting the task.
     */
    private static HashMap<String, Boolean> qmap;
    private List<Item> items;
    /**
     * Holds 500 until onCreate overwrites it with the display width in pixels.
     */
    public static int screenWidth = 500;
    public static Bitmap iconMap;
    private ItemAdapter itemAdapter;

    private static ListView item_list;
    private ImageView profileImage;
    private static ViewGroup backgroundGroup;
    private static ProgressDialog mProgressDialog;
    private static RegistryManager mRegMgr;

    /**
     * Survives activity recreation; it turns false only after a task run succeeds, so until then
     * every onCreate starts another download.
     */
    private static boolean Qupdate = true;

    private MenuItem search_item;
    private MenuItem add_item;
    private MenuItem delete_item;
    private MenuItem share_item;
    private MenuItem revert_item;

    /**
     * Counts the items currently selected; while it is above zero a tap toggles selection instead
     * of opening the editor, and refreshMyList resets it to zero.
     */
    private int selectedCount = 0;
    private EditText editsearch;
    private Toolbar mToolbar;

    private static MyDBHelper dbhelper;

    /**
     * Holds the answer of the most recent checkIfSongAdded call.
     */
    private static boolean itemSaved;

    private User user;

    Bitmap bitmap;
    Context mContext;

    // Reloads the list when a refresh broadcast arrives
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.raltelio.algorithm.REFRESHIMAGE".equals(intent.getAction())) {
                if (PowerUser.isPowerUser())
                    Log.d(TAG, "refresh image from main");
                // The receiver is registered without a handler, so onReceive runs on the main
                // thread and can rebuild the list directly.
                refreshMyList();
            }
        }
    };

    /**
     * Builds three tips chained through their end buttons: the first tip targets the list, the
     * second does too, and the third targets the search box. onCreate calls this only the first
     * time the registry flag is unset.
     */
    public void registerGuide() {
        Button nextBt = new Button(this);
        Button skip = new Button(this);
        Button skip2 = new Button(this);
        ListView listView = findViewById(R.id.item_list);
        ShowcaseView tipView1 = new ShowcaseView.Builder(this)
                .setTarget(new ViewTarget(listView))
                .setContentTitle(getString(R.string.tip1_history))
                .setContentText("")
                .replaceEndButton(nextBt).setStyle(R.style.CustomShowcaseTheme)
                .build();
        final ShowcaseView tipView2 = new ShowcaseView.Builder(this)
                .setTarget(new ViewTarget(listView))
                .setContentTitle(getString(R.string.tip2_history))
                .setContentText("")
                .replaceEndButton(skip).setStyle(R.style.CustomShowcaseTheme)
                .build();
        // The builder shows each tip as it builds it, so the second and third tips are hidden at
        // once and only the first is visible.
        tipView2.hide();
        EditText search = findViewById(R.id.search);
        final ShowcaseView tipView3 = new ShowcaseView.Builder(this)
                .setTarget(new ViewTarget(search))
                .setContentTitle(getString(R.string.tip3_history))
                .setContentText("")
                .replaceEndButton(skip2).setStyle(R.style.CustomShowcaseThemelast)
                .build();
        tipView3.hide();
        // Each end button hides its own tip and shows the next one; the third button only hides,
        // which ends the guide.
        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipView1.hide();
                tipView2.show();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tipView2.hide();
                tipView3.show();
            }
        });
        skip2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tipView3.hide();

            }
        });
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(PowerUser.isPowerUser())
            Log.d(TAG, "onConfigurationChanged");

    }

    @Override
    protected void onStart() {
        super.onStart();
        if(PowerUser.isPowerUser())
            Log.d(TAG, "onStart");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_leetcode);

        // Must be assigned before the gradient background is applied further down.
        backgroundGroup = findViewById(R.id.main_history_layout);

        if(PowerUser.isPowerUser())
            Log.d(TAG, "onCreate");
        mContext = this;
        // The application context is used here, so the static field keeps no reference to this
        // activity.
        itemDAO = new ItemDAO(getApplicationContext());
        dbhelper = MyDBHelper.getInstance(mContext);

        iconMap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);

        qmap = new HashMap<String, Boolean>();
        // The matching unregisterReceiver call is in onDestroy; both calls must stay paired.
        registerReceiver(mRefreshReceiver, new IntentFilter("com.raltelio.algorithm.REFRESHIMAGE"));



        // The dialog stays up until LeetCodeTask ends. On failure Qupdate stays true, so the next
        // onCreate downloads again.
        if (Qupdate) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle(getString(R.string.savingPic));
            mProgressDialog.setMessage(getString(R.string.pleaseWait));
            mProgressDialog.setIndeterminate(false);
            try {
                // Any exception from show is only printed, and the download below still starts.
                mProgressDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }

            // The task runs asynchronously, so the list built below shows only what is already
            // stored; new entries appear when onPostExecute calls refreshMyList.
            addQuestionToDataBase();
        }

        // processViews assigns item_list, so it must run before processControllers and before
        // setAdapter uses that field.
        processViews();
        processControllers();

        itemDAO.getCount();

        items = itemDAO.getAll();
        itemAdapter = new ItemAdapter(this, R.layout.single_item, items);

        item_list.setAdapter(itemAdapter);
        // The background is a top-to-bottom gradient from dark grey to black; the toolbar and
        // status bar use the same grey.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {Color.parseColor("#FF3E3E3E"),Color.parseColor("#000000")});
        backgroundGroup.setBackground(gd);


        mToolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setBackgroundColor(Color.parseColor("#FF3E3E3E"));
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#FF3E3E3E"));
        }
        if (mRegMgr == null) {
            mRegMgr = RegistryManager.getInstance(this);
        }
        // The flag is set before the guide is built, so the guide appears only once, even if it is
        // not finished.
        if (!mRegMgr.getTouchedForTheVeryFirstTimelist()) {
            mRegMgr.setTouchedForTheVeryFirstTimelist(true);
            registerGuide();
        }
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)           // Enables Crashlytics debugger
                .build());
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(PowerUser.isPowerUser())
            Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(PowerUser.isPowerUser())
            Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the static dialog here keeps it from staying attached to a destroyed window
        // when the task has not finished.
        unregisterReceiver(mRefreshReceiver);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if(PowerUser.isPowerUser())
            Log.d(TAG, "onDestory");
    }

    /**
     * Reloads every stored item and puts a new adapter over the fresh list, so selection state and
     * the counter start from zero. It is called from the broadcast receiver and from
     * onPostExecute, both on the main thread.
     */
    public void refreshMyList() {
        items = itemDAO.getAll();
        selectedCount = 0;

        itemAdapter = new ItemAdapter(this, R.layout.single_item, items);
        item_list.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "refreshMyList");
                item_list.invalidateViews();
                item_list.refreshDrawableState();
            }
        });
    }

    /**
     * Scans every stored item for one whose content equals the title exactly, case included; the
     * task calls it once per scraped link, so the work grows with both counts. The result is
     * written to itemSaved and also returned.
     */
    private static boolean checkIfSongAdded(String songtitle) {
        if (itemDAO == null) {
            itemDAO = new ItemDAO(ContextProvider.getContext());

        }
        itemSaved = false;

        List<Item> items = itemDAO.getAll();
        for (Item item : items){
          if(item.getContent().equals(songtitle)){
            itemSaved = true;
            if(PowerUser.isPowerUser())
              Log.d(TAG,"content saved : " +  songtitle);
            break;
          }
        }
        return itemSaved;
    }



    /**
     * A new task is created on each call; doInBackground ignores the empty-string argument, and
     * any exception from execute is only printed.
     */
    private void addQuestionToDataBase() {
        LeetCodeTask task = new LeetCodeTask();
        try {
            task.execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 0 returns a new item and 1 returns an edited one; any result other than
     * RESULT_OK leaves the database and the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // 获取新增内容的数据，并更新内容
                    Bundle bundleAdd = data.getExtras();
                    Item itemAdd = (Item) bundleAdd.getSerializable("icrt.Item");
                    // The value returned by insert replaces the item that came from the result
                    // bundle before it is added to the list.
                    itemAdd = itemDAO.insert(itemAdd);
                    Date date = new Date();
                    itemAdd.setDatetime(date.getTime());
                    items.add(itemAdd);
                    itemAdapter.filterRenew(items);
                    itemAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    // 获取修改内容的数据，并更新内容
                    Bundle bundleEdit = data.getExtras();
                    Item itemEdit = (Item) bundleEdit.getSerializable("icrt.Item");
                    // A missing position extra yields -1, which skips the update, so the database
                    // stays untouched.
                    int index = data.getIntExtra("position", -1);
                    if (index == -1) {
                        break;
                    }
                    // 更新数据内容
                    itemDAO.update(itemEdit);

                    items.set(index, itemEdit);
                    itemAdapter.filterRenew(items);

                    itemAdapter.notifyDataSetChanged();
            }
        }
    }

    // 添加控件操作
    private void processViews() {

        editsearch = findViewById(R.id.search);

        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased with the default locale, and the filter runs on every
                // edit, including when the box becomes empty.
                String text = editsearch.getText().toString()
                        .toLowerCase(Locale.getDefault());
                itemAdapter.filter(text);

            }
        });


        item_list = findViewById(R.id.item_list);




    }

    //添加响应事件
    private void processControllers() {
        //点击项目进行相关操作，查看内容
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position refers to the adapter's current rows, so with a filter active it
                // indexes the filtered view.
                Item thisItem = itemAdapter.getItem(position);

                if (selectedCount > 0) {
                    thisItem.setSelected(!thisItem.isSelected());
                    // Selecting adds one and deselecting subtracts one: with two items selected,
                    // tapping a selected item drops the count to 1, and at 0 taps open the editor
                    // again.
                    selectedCount += thisItem.isSelected() ? 1 : -1;
                    itemAdapter.set(position, thisItem);
                } else {

                    if (PowerUser.isPowerUser())
                        Log.d(TAG,"go check the content");
                        // Request code 1 sends the result to case 1 of onActivityResult, and the
                        // position extra tells that case which entry to replace.
                        Intent intent = new Intent("icrt.EDIT_ITEM.alg");
                        intent.putExtra("position", position);
                        intent.putExtra("icrt.Item", thisItem);
                        startActivityForResult(intent, 1);

                }

            }
        };
        item_list.setOnItemClickListener(clickListener);

        // Long click toggles the item's selection
        AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Item thisItem = itemAdapter.getItem(position);
                thisItem.setSelected(!thisItem.isSelected());
                selectedCount += thisItem.isSelected() ? 1 : -1;
                itemAdapter.set(position, thisItem);
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same touch.
                return true;
            }
        };

        item_list.setOnItemLongClickListener(longClickListener);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread; the task reads
     * and writes the outer class's static state.
     */
    public class LeetCodeTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String url = "https://solutions.example/leetcode-solutions-/content/";

                if (url.equals("")) {
                    return false;
                }

                // Any network or HTTP failure throws and is caught at the end, so the method
                // returns false and Qupdate stays true.
                Document doc = Jsoup.connect(url).get();
                Elements metaElems = doc.select("a[href]");

                // The pattern is matched against the anchor's whole outer markup, not only its
                // href, so ".html" anywhere in the tag qualifies.
                Pattern pq = Pattern.compile("\\.(?:html)");
                String encodeQ = "https://leetcode.com/problems/";

                String temp = "";
                for (Element link : metaElems) {

                    Matcher mQ = pq.matcher(link.toString());
                    temp = link.attr("href");

                    if (mQ.find()) {
                        encodeQ = link.attr("href");
                        int strLength = link.toString().length();
                        // The anchor's inner markup, whatever its attributes: for
                        // <a href="1.html">Two Sum</a>, indexOf('>') + 1 is 17, and length 28 minus 4
                        // drops "</a>", giving "Two Sum".
                        int innerStart = link.toString().indexOf('>') + 1;
                        temp = link.toString().substring(innerStart, strLength - 4);

                        // Titles whose first word holds a dot are skipped: inner text "Two Sum"
                        // gives "Two" and is kept, while "1. Two Sum" gives "1." and is dropped.
                        String[] words = temp.split(" ");
                        Log.d(TAG, "words = " + words[0]);
                        if (words[0].contains(".")) {
                            Log.d(TAG, "question contains .");
                            continue;
                        }

                        // Difficulty is taken from the link target
                        if (encodeQ.contains("Easy")) {
                            // The checks run in order Easy, Medium, Hard and are case-sensitive;
                            // an href containing none of them leaves the title without a prefix.
                            temp = "Easy " + temp;
                        } else if (encodeQ.contains("Medium")) {
                            temp = "Medium " + temp;
                        } else if (encodeQ.contains("Hard")) {
                            temp = "Hard " + temp;
                        }
                        Log.d(TAG, "  " + temp + " Link : https://solutions.example/leetcode-solutions-/" + encodeQ);
                        if (qmap != null) {

                            // The check runs on the prefixed title, the same string stored as
                            // content below, so a later run skips entries it already added.
                            if (checkIfSongAdded(temp)) {
                                Log.d(TAG, " ! Add Question : " + temp);
                                continue;
                            }
                            Log.d(TAG, "Add Question : " + temp);
                            Bundle bundle = new Bundle();
                            try {
                                bundle.putString("add_to_mylist_song_title", "Leetcode");
                                bundle.putString("add_to_mylist_song_content", temp);
                                bundle.putString("add_to_mylist_song_image_url", "https://solutions.example/leetcode-solutions-/" + encodeQ);
                                bundle.putString("add_to_mylist_song_lyric_url", "https://leetcode.com/problems/");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // A failed insert is ignored, so the loop moves on to the next
                                // link.
                                itemDAO.addFromMain(bundle);
                            } catch (Exception e) {
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // An exception stops the whole scan, but entries added before it stay in the
                // database.
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean s) {
            // Only a successful run clears Qupdate and reloads the list; the dialog is dismissed
            // whether the run succeeded or not.
            if (s) {
                Qupdate = false;
                refreshMyList();
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

}
