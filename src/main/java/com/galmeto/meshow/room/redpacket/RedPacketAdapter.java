/*
 * Binds a room's red packets to a ListView, one row per RedPacketInfo showing sender, send time,
 * and either a rob button or the outcome of the rob. setItems copies in a new list and redraws.
 * getView reuses rows through RedPacketViewHolder. It stores the packet in the row's root view
 * tag, and for packets not yet robbed also in the button's tag, which is how the item and button
 * click listeners learn which packet was clicked. Both listeners must be set before rows are first
 * inflated, because they are attached only when a row view is created.
 */
package com.galmeto.meshow.room.redpacket;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.RedPacketInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;

public class RedPacketAdapter extends BaseAdapter {
    private static final String logTag = RedPacketAdapter.class.getSimpleName();
    private int itemCount = 0;
    private Context context;
    private ListView listView;
    private ArrayList items;
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener itemClickListener;

    public RedPacketAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        items = new ArrayList();
    }

    /**
     * Detaches from the list view and drops the context and rows; afterwards getCount reports zero
     * until setItems supplies a new list.
     */
    public final void release() {
        context = null;
        itemCount = 0;
        listView.setAdapter(null);
        if (items != null) {
            items.clear();
        }
        items = null;
    }

    public final void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * A null list is logged and ignored. Otherwise the rows are replaced by a copy of the list's
     * entries, so later changes to the caller's list, such as the shared static list, don't reach
     * the adapter until the next call.
     */
    public final void setItems(ArrayList list) {
        if (list == null) {
            Logger.info(logTag, "append RedPacketdata is null ");
            return;
        }
        if (items == null)
            items = new ArrayList();
        else
            items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public final void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getCount() {
        if (items != null && items.size() != 0) {
            int i = items.size();
            itemCount = i;
            return i;
        } else {
            return 0;
        }
    }

    /**
     * Returns null; getView reads rows straight from items instead.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0l;
    }

    public View getView(int index, View view, ViewGroup viewGroup) {
        RedPacketViewHolder redpacketView;
        // Listeners are bound only here, when a row is first inflated, so reused rows keep the
        // listeners they were created with.
        if(view == null) {
            redpacketView = new RedPacketViewHolder((byte)0);
            view = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_item, null);
            redpacketView.rootView = view.findViewById(R.id.root);
            redpacketView.nameText = (TextView) view.findViewById(R.id.redpacket_name);
            redpacketView.timeText = (TextView) view.findViewById(R.id.redpacket_time);
            redpacketView.contentText = (TextView) view.findViewById(R.id.redpacket_text);
            redpacketView.actionButton = (Button) view.findViewById(R.id.redpacket_btn);
            redpacketView.actionButton.setOnClickListener(buttonClickListener);
            redpacketView.rootView.setOnClickListener(itemClickListener);
            view.setTag(redpacketView);
        } else {
            redpacketView = (RedPacketViewHolder) view.getTag();
        }
        // A null entry leaves the reused row as it was last bound.
        if (items != null && items.get(index)!=null) {
            RedPacketInfo redpacket = (RedPacketInfo) items.get(index);
            // Tagging the root view lets the item click listener read this packet back from the
            // clicked view.
            redpacketView.rootView.setTag(redpacket);
            if (!TextUtils.isEmpty(redpacket.getOwnerName())) {
                redpacketView.nameText.setText(context.getString(R.string.kk_whos_redpacket,redpacket.getOwnerName()));
            } else {
                redpacketView.nameText.setText(null);
            }
            if (redpacket.getSendTime()!=0){
                redpacketView.timeText.setText(MeshowUtil.formatDateRelative(context,redpacket.getSendTime()));
            }else {
                redpacketView.timeText.setText(null);
            }
            // A robbed packet hides the button and shows the outcome text. A rob user id of zero
            // or less is shown as a failed rob in gray; otherwise the received gift is shown in
            // black.
            if(redpacket.isRobbed()){
                redpacketView.actionButton.setVisibility(View.GONE);
                redpacketView.contentText.setVisibility(View.VISIBLE);
                if(redpacket.getRobUserId() <= 0) {
                    redpacketView.contentText.setText(context.getString(R.string.kk_rob_redpacket_faild));
                    redpacketView.contentText.setTextColor(context.getResources().getColor(R.color.kk_text_disable_gray)); 
                }else{                	
                    redpacketView.contentText.setTextColor(context.getResources().getColor(R.color.kk_text_black));
                    // The reward joins count, unit and name with no separator, so 5, "pcs" and
                    // "Rose" give "5pcsRose". Without a unit or with a zero count only the name is
                    // shown, and with no name the text is cleared.
                    if(TextUtils.isEmpty(redpacket.getGiftName())){
                        Logger.info(logTag, "RedPacket adapter GiftName is Empty ");
                        redpacketView.contentText.setText(null);
                    }else if(!TextUtils.isEmpty(redpacket.getGiftUnit()) && redpacket.getGiftCount() != 0){
                        redpacketView.contentText.setText(redpacket.getGiftCount() + redpacket.getGiftUnit()
                                + redpacket.getGiftName());
                    }else{
                        redpacketView.contentText.setText(redpacket.getGiftName());
                    }
                }
            }else{
                redpacketView.actionButton.setVisibility(View.VISIBLE);
                redpacketView.contentText.setVisibility(View.GONE);
                // The button's tag carries the packet so the button click listener can tell which
                // packet to rob.
                redpacketView.actionButton.setTag(redpacket);
            }			
        }

        return view;
    }

}
