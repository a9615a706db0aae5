/*
 * Adapter for the production list that reads its counts, items, image loader, click listener and
 * loading flag from the owning ProductionView. There are two row kinds: production rows, and a
 * load-more footer on the last shown row while more items remain. Binding the footer calls
 * ProductionView.loadMore when no load is running, so scrolling to the end pages in more data.
 * Production rows show the title and info, start a thumbnail load, pick a play or stop icon from
 * the item state, and carry the item as the tag their click listener reads.
 */
package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.ProductionItem;

final class ProductionListAdapter extends BaseAdapter {
    ProductionListAdapter(ProductionView productionView) {
        owner = productionView;
    }

    @Override
    public final int getCount() {
        // Uses itemCount rather than items.size(); getView checks the position against the list
        // size before reading from it.
        return owner.itemCount;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the ProductionItem.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // With two types the ListView recycles footer views and production views separately, so a
        // convertView always matches the type of its position.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        int type = 0;
        // Example: with itemCount 5 and totalCount 12, position 4 is the last shown row and 4 <
        // 11, so it is the footer. With totalCount 5 the same row stays a production row, because
        // 4 < 4 fails.
        if (position < owner.totalCount - 1 && position == owner.itemCount - 1) {
            type = 1;
        }
        return type;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ProductionListViewHolder holder = null;
        if (convertView == null) {
            holder = new ProductionListViewHolder(owner);
            // Holder fields depend on the type: production rows fill thumb, playState, title and
            // info, while the footer fills only itemView.
            switch (getItemViewType(position)) {
                case 0: {
                    convertView = LayoutInflater.from(
                            owner.context).inflate(R.layout.kk_pro_list_item, null);
                    holder.thumb = (ImageView) convertView.findViewById(R.id.pro_thumb);
                    holder.playState = (ImageView) convertView
                            .findViewById(R.id.pro_play_state);
                    holder.title = (TextView) convertView.findViewById(R.id.pro_title);
                    holder.info = (TextView) convertView.findViewById(R.id.pro_info);
                    break;
                }

                case 1: {
                    convertView = LayoutInflater.from(
                            owner.context).inflate(R.layout.kk_room_list_loadmore, null);
                    holder.itemView = convertView;
                    break;
                }

                default:
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ProductionListViewHolder) convertView.getTag();
        }

        switch (getItemViewType(position)) {
            case 0: {
                // Positions at or past items.size() are left unbound, which covers itemCount
                // running ahead of the list.
                if (position < owner.items.size()) {
                    ProductionItem item = (ProductionItem) owner.items.get(position);
                    if (TextUtils.isEmpty(item.getTitle())) {
                        // INVISIBLE rather than GONE keeps the empty field's space in the row
                        // layout.
                        holder.title.setVisibility(View.INVISIBLE);
                    } else {
                        holder.title.setVisibility(View.VISIBLE);
                        holder.title.setText(item.getTitle());
                    }
                    if (TextUtils.isEmpty(item.getInfo())) {
                        holder.info.setVisibility(View.INVISIBLE);
                    } else {
                        holder.info.setVisibility(View.VISIBLE);
                        holder.info.setText(item.getInfo());
                    }
                    // With no thumbnail URL the image view is left as it was.
                    if (!TextUtils.isEmpty(item.getThumbUrl())) {
                        owner.imageLoader.loadImage(item.getThumbUrl(), holder.thumb);
                    }
                    // Icon and state agree with ProductionItemClickListener: state 0 shows play
                    // and a click starts playback, state 1 shows stop and a click stops it.
                    switch (item.getState()) {
                        case 0: {
                            holder.playState
                                    .setImageResource(R.drawable.kk_production_play_normal);
                            break;
                        }

                        case 1: {
                            holder.playState
                                    .setImageResource(R.drawable.kk_production_stop_normal);
                            break;
                        }

                        default:
                            break;
                    }
                    // Thumb and icon share one listener, and both get the item as tag so that
                    // listener knows which production was clicked.
                    holder.thumb.setOnClickListener(owner.itemClickListener);
                    holder.playState.setOnClickListener(owner.itemClickListener);
                    holder.thumb.setTag(item);
                    holder.playState.setTag(item);
                }
                break;
            }

            case 1: {
                // Skipping while loading keeps repeated binds of the footer from issuing one load
                // request per bind.
                if (!owner.loading) {
                    ProductionView.loadMore(owner);
                    ProductionView.notifyChanged();
                }
                break;
            }

            default:
                break;
        }
        return convertView;
    }

    final ProductionView owner;
}
