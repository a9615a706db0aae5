/*
 * List adapter that shows one LuckyStarProgressBar row per LuckyStarInfo held in items. Data
 * enters only through appendItems, which notifies the list after each merge. getCount and getView
 * read items by position. release detaches the adapter from its ListView and drops the list, after
 * which getCount reports 0.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.LuckyStarInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.widget.LuckyStarProgressBar;

import java.util.ArrayList;

/**
 * Merges LuckyStarInfo rows by id. Rows are read straight from items in getView.
 */
public class LuckyStarAdapter extends BaseAdapter {

    private static final String logTag = LuckyStarAdapter.class.getSimpleName();

    private Context context;
    /**
     * Raw list; every element is cast to LuckyStarInfo when read.
     */
    private ArrayList items;
    private ListView listView;
    private boolean first=true;
    /**
     * Holds the last size reported by getCount; release resets it to 0.
     */
    private int count = 0;

    public LuckyStarAdapter(Context context, ListView listView) {
        super();
        this.context = context;
        this.listView = listView;
        this.items = new ArrayList();
    }
    
    public final ArrayList getItems() {
        // Returns the live list, not a copy, and null after release.
        return items == null ? null : items;
    }

    public final void appendItems(ArrayList data) {
        
        if (data == null) {
            Logger.info(logTag, "append data is null ");
            return;
        } 
        Logger.info(logTag, "append data for adapter ");
        // The first call adopts the caller's list as items. Later calls replace an entry with the
        // same id at its index, or append it once the inner loop reaches the last entry. If items
        // is empty, the entry is appended directly.
        if(first){
            // items now refers to the caller's own list, so later merges also change that list and
            // outside changes show up in the adapter.
            items=data;
            first=false;
        }else{
            // Example: items with ids [1,2] and data with ids [2,3]. Id 2 matches at j=1 and
            // replaces that entry. Id 3 matches nothing, so it is appended when j=1 is the last
            // index. The loop then reaches the new entry at j=2, which matches and replaces it
            // with itself, leaving [1,2,3].
            for(int i=0;i<data.size();i++){
                long _id=((LuckyStarInfo) data.get(i)).getId();
                if(items.size()==0){
                    items.add(data.get(i));
                    continue;
                }
                for(int j=0;j<items.size();j++){
                    if(_id==((LuckyStarInfo) items.get(j)).getId()){
                        items.remove(j);//if has the same id then delete
                        items.add(j,data.get(i));
                        break;
                    }else if(j==items.size()-1){
                        items.add(data.get(i));
                    }
                }
            }
        }
        
        notifyDataSetChanged();
    }

    public final void release() {
        context = null;
        count = 0;
        // The ListView is detached before items is cleared, so it stops asking this adapter for
        // rows.
        listView.setAdapter(null);
        if (items != null) {
            items.clear();
        }
        items = null;
    }

    @Override
    public int getCount() {
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            count = items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position; rows are read from items by
        // position in getView instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LuckyStarViewHolder holder = null;
        if (convertView == null) {
            holder = new LuckyStarViewHolder(this);

            // The row view is created only when no recycled view is offered; its holder is kept in
            // the view's tag for reuse.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.kk_luckystar_item, null);

            holder.progressBar = (LuckyStarProgressBar) convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        } else {
            holder = (LuckyStarViewHolder) convertView.getTag();
        }
      
        // A null entry skips binding, so the row keeps whatever the recycled view last showed.
        if (items.get(position)!=null) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.bindLuckyStar((LuckyStarInfo) items.get(position)); 

        }
        
        return convertView;

    }

}
