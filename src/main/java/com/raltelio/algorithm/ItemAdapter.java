/*
 * Binds a list of Item rows to list rows, showing a level badge, a numbered text line, a shared
 * icon and a selection marker for each. The list given to the constructor is both the adapter's
 * live data and the list that filter rewrites, while arraylist keeps the full set to filter from,
 * and filterRenew refills that set from ItemDAO. getView reuses row views through a ViewHolder
 * stored as the row's tag. set and filter call notifyDataSetChanged so the list redraws.
 */
package com.raltelio.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemAdapter extends ArrayAdapter<Item> {
    private static RegistryManager mRegMgr ;
    private ItemDAO itemDAO;
    private int resource;
    private List<Item> items;
    private Context mContext;
    private static final String TAG = "Algorithm->itemada";

    //for filter
    private ArrayList<Item> arraylist;

    private static class ViewHolder {
        public ImageView selectedItem;
        public TextView levelView;  // add cate level view
        public TextView titleView;
        public TextView dateView;
        public ImageView imageView;
    }

    public ItemAdapter(Context _context, int _resource,
                       List<Item> _items) {
        super(_context, _resource, _items);
        resource = _resource;
        // items is kept by reference, so the caller's list and the adapter share it, and filter
        // clears and refills that same list.
        items = _items;
        arraylist = new ArrayList<Item>();
        arraylist.addAll(items);            // keep a copy for filtering
        mContext = _context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the shared SongHistoryActivity.iconMap for every row when it exists; otherwise it
     * decodes the bundled icrt icon again on each call, whatever item and id are passed.
     */
    private Bitmap getSongBitmap(Item item, int id) {
        if(SongHistoryActivity.iconMap!=null) return SongHistoryActivity.iconMap;
        else {
            mContext.getDir("mylist_pic", Context.MODE_PRIVATE);
            return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icrt);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        final Item item = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
                if(PowerUser.isPowerUser()) Log.d(TAG ,"convertView == null");

            viewHolder = new ViewHolder();
            LinearLayout viewGroup = new LinearLayout(getContext());

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true, inflate returns the wrapping LinearLayout, and the
            // findViewById calls below search inside it.
            rowView = inflater.inflate(resource, viewGroup, true);

            viewHolder.selectedItem = rowView.findViewById(R.id.selected_item);

            viewHolder.levelView = rowView.findViewById(R.id.level_text);

            viewHolder.titleView = rowView.findViewById(R.id.title_text);

            viewHolder.dateView = rowView.findViewById(R.id.date_text);
            viewHolder.imageView = rowView.findViewById(R.id.icon);


            // The holder is kept as the tag so recycled rows can skip these lookups.
            rowView.setTag(viewHolder);
        } else {
            if(PowerUser.isPowerUser()) Log.d(TAG ,"convertView != null");
            // A recycled row already carries the holder set when it was created, but its views
            // still show the old item until every field below is overwritten.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Log.d(TAG, "item gettitle = "+item.getTitle());
        // level text
        if (item.getContent().contains("Easy"))
        {
            viewHolder.levelView.setText("     Easy     ");    // add level text
            viewHolder.levelView.setBackgroundResource(R.drawable.item_drawable);
        }
        else if (item.getContent().contains("Medium"))
        {
            viewHolder.levelView.setText("  Medium  ");    // add level text
            viewHolder.levelView.setBackgroundResource(R.drawable.item_drawable_med);
        }
        else if (item.getContent().contains("Hard"))
        {
            viewHolder.levelView.setText("     Hard     ");    // add level text
            viewHolder.levelView.setBackgroundResource(R.drawable.item_drawable_hard);
            viewHolder.levelView.setTypeface(null, Typeface.BOLD);
        }
        else
        {
            // Content with no level word clears the badge, so a recycled row does not keep a
            // previous item's level.
            viewHolder.levelView.setText("");
            viewHolder.levelView.setBackgroundResource(0);
        }
        // Bold is set here for every row, whatever its level.
        viewHolder.levelView.setTypeface(null, Typeface.BOLD);


        // title text
        {
            try{
                String content = item.getContent();               // strip the level prefix and number the entry

                if(content.startsWith("Easy"))   content = content.substring(4);
                else if(content.startsWith("Medium"))    content = content.substring(6);
                else if(content.startsWith("Hard"))      content = content.substring(4);

                // Only a leading level word is cut off. For example, "Easy 1 Two Sum" becomes " 1
                // Two Sum", which trims and splits to ["1","Two","Sum"]. The first token gains a
                // period, and the row shows the title followed by "1. Two Sum " with a trailing
                // space.
                String[] array = content.trim().split(" ");
                array[0] = array[0]+".";
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i<array.length; i++){
                    sb.append(array[i]+" ");
                }
                viewHolder.dateView.setText(item.getTitle()+" "+sb.toString());
            }catch (Exception e){
                // If any step throws, the row shows the raw content, without the title.
                e.printStackTrace();
                viewHolder.dateView.setText(item.getContent());
            }

        }

        //sub image

        viewHolder.imageView.setImageBitmap(getSongBitmap(item, (int)item.getId()));

        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // when the selection changes.
        viewHolder.selectedItem.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

        return rowView;
    }

    /**
     * Positions outside 0 to size-1 are ignored instead of throwing.
     */
    public void set(int position, Item item) {
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyDataSetChanged();
        }
    }

    public Item get(int position) {
        return items.get(position);
    }

    /**
     * Rebuilds the filter source from every database row through a new ItemDAO; the shown items
     * change only on the next filter call.
     */
    public void filterRenew(List<Item> inlist){
        itemDAO = new ItemDAO(mContext);
        List<Item> tmp = itemDAO.getAll();
        arraylist = new ArrayList<Item>();
        arraylist.addAll(tmp);
    }

    /**
     * Matches a substring of each item's content, ignoring case under the default locale, and an
     * empty query restores every item from arraylist. Because items is cleared first, anything in
     * items that is not in arraylist is gone after filtering.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(arraylist);

        } else {
            for (Item item : arraylist) {
                if (item.getContent().toLowerCase(Locale.getDefault()).contains(charText)) { //get note content
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Ids are list positions, so they change when filter removes rows and do not match the
     * database _id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
