/*
 * Feeds a ListView with one match's standings. Row 0 is the current match title, then comes one
 * row per rank, then a footer row, then the remaining match titles. setData swaps in the title
 * list, the rank list and the total rank count. getCount, getItemViewType and getView all work out
 * row kinds and list indices from the sizes of those lists, so the three must stay in step. Rows
 * carry their model objects as view tags that the click listeners read back, and the two listeners
 * built here open a detail dialog through the package-private rankDialog and context fields.
 */
package com.galmeto.meshow.match;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.MatchRank;
import com.galmeto.meshow.model.MatchTitle;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

public class MatchInfoAdapter extends BaseAdapter
{
    private final String tag = MatchInfoAdapter.class.getSimpleName();
    /**
     * Holds the detail dialog last opened by RankItemClickListener or RankItemLongClickListener;
     * each open replaces it with a new Dialog.
     */
    Dialog rankDialog;
    /**
     * Package-private so those listeners can inflate the dialog and load strings;
     * onActivityDestroy sets it to null.
     */
    Context context;
    /**
     * Raw lists: titleList holds MatchTitle and rankList holds MatchRank, and every read in
     * getView casts to those types.
     */
    private ArrayList titleList;
    private ArrayList rankList;
    private ListView listView;
    private int itemCount = 0;
    /* Number of ranks that get promoted */
    private int promotionCount = 0;
    /**
     * Row kinds returned by getItemViewType; they must stay within 0 to getViewTypeCount()-1,
     * since ListView uses them to pick recycled views.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_RANK = 1;
    private final int TYPE_MORE = 2;

    /**
     * Set from outside: titleClickListener goes on the footer row, titleItemClickListener on
     * titles after the first, refreshClickListener on the first title's refresh button, and
     * itemClickListener on each rank row's background.
     */
    private View.OnClickListener titleClickListener;
    private View.OnClickListener titleItemClickListener;
    private View.OnClickListener refreshClickListener;
    private View.OnClickListener itemClickListener;
    /**
     * Built in the constructor around this adapter: the long-click one goes on rank row
     * backgrounds, and moreClickListener goes on each rank's more icon.
     */
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener moreClickListener;

    /**
     * Total rank count passed to setData, which can exceed rankList.size(); it alone decides
     * whether the footer shows its see-more text.
     */
    private int totalRankCount = 0;

    public MatchInfoAdapter(final Context context, final ListView listView)
    {
        // Both listeners are created once and shared by every rank row; each finds its row's rank
        // through the view tag set in getView.
        longClickListener = new RankItemLongClickListener(this);
        moreClickListener = new RankItemClickListener(this);
        this.context = context;
        this.listView = listView;
        titleList = new ArrayList();
        rankList = new ArrayList();
        // Avatars go through an image cache named picture under the app's cache dir, and the
        // loader shows kk_family_head while an image loads.
        pictureCache = new ImageCacheConfig("picture");
        pictureCache.cacheDir = ImageCacheFactory.getCacheDir(this.context);
        imageLoader = new ImageLoader(this.context, 0, 0);
        imageLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));
        imageLoader.setLoadingImage(R.drawable.kk_family_head);
    }

    private ImageCacheConfig pictureCache;
    private ImageLoader imageLoader;

    public final void onActivityDestroy()
    {
        Logger.info(tag, "MatchInfoAdapter onActivityDestroy");
        // Clearing the lists below also empties the lists the caller passed to setData, because
        // they are held by reference.
        if (null != imageLoader)
        {
            imageLoader.getImageDisplayer().clearCache();
            imageLoader = null;
        }
        context = null;
        itemCount = 0;

        if (listView != null)
        {
            // Detaching stops the ListView from calling getCount and getView on an adapter whose
            // context is gone.
            listView.setAdapter(null);
            listView = null;
        }

        if (null != titleList)
        {
            titleList.clear();
        }
        // With both lists null, getCount returns 0.
        titleList = null;
        if (null != rankList)
        {
            rankList.clear();
        }
        rankList = null;
    }

    public final void setTitleClickListener(View.OnClickListener titleClickListener)
    {
        this.titleClickListener = titleClickListener;
    }

    /**
     * titleList holds MatchTitle items and rankList holds MatchRank items, kept by reference and not
     * copied. If either is null the call is ignored and the old data stays. titleList must not be
     * empty, since its first title supplies the promotion count.
     */
    public final void setData(ArrayList titleList, ArrayList rankList, int totalCount)
    {
        if (null == titleList || null == rankList){
            return ;
        }
        Logger.info(tag, "append data for adapter ");
        this.titleList = titleList;
        this.rankList = rankList;
        // The footer compares this reported total with 10, not the loaded list: 10 loaded ranks
        // with a total of 25 still show the see-more text.
        this.totalRankCount = totalCount;
        // promotionCount is compared with 1-based row positions in getView: with 3, rows 1 to 3
        // count as promoted and row 3 carries the tip.
        promotionCount = ((MatchTitle) titleList.get(0)).getPromotionCount();
        Logger.info(tag, "mPromotionCount-> " + this.promotionCount);
        // Makes the ListView call getCount and getView again for the new lists.
        notifyDataSetChanged();
    }

    public final void setTitleItemClickListener(View.OnClickListener titleItemClickListener)
    {
        this.titleItemClickListener = titleItemClickListener;
    }

    public final void setRefreshClickListener(View.OnClickListener titleClickListener)
    {
        this.refreshClickListener = titleClickListener;
    }

    public final void setItemClickListener(View.OnClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount()
    {
        // An empty titleList yields no rows even when ranks exist, since row 0 and the footer's
        // tag both read titleList.get(0).
        if (titleList == null || rankList == null || titleList.size() == 0)
        {
            return 0;
        }

        /* Current title, its ranks, the "see more" row, then the remaining titles */
        itemCount = titleList.size() + rankList.size() + 1;
        Logger.info(tag, "mTitleList.size -> " + titleList.size());
        Logger.info(tag, "mRankList.size()-> " + rankList.size());
        Logger.info(tag, "getCount count-> " + itemCount);
        // Example: 2 titles and 3 ranks give 6 rows: title 0 at row 0, ranks at rows 1 to 3, the
        // footer at row 4, title 1 at row 5.
        return itemCount;
    }

    @Override
    public Object getItem(int i)
    {
        // Rows carry their data as view tags instead, so ListView item lookups give null.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        // Every row reports id 0, so nothing can rely on item ids.
        return 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Row 0 and every row past the footer are titles, rows 1 to rankList.size() are ranks, and
        // row rankList.size()+1 is the footer. With 3 ranks: 0 title, 1 to 3 rank, 4 footer, 5
        // onward title; with no ranks, row 1 is the footer.
        int ret;
        if (this.rankList == null)
        {
            // Only when onActivityDestroy has nulled rankList, and getCount is 0 then.
            ret = -1;
        } else
        {
            ret = TYPE_RANK;
            if (position == 0 || position > this.rankList.size() + 1)
            {
                ret = TYPE_TITLE;
            } else if (position == this.rankList.size() + 1)
            {
                ret = TYPE_MORE;
            }
            Logger.verbose(tag, "position=" + position + " getItemViewType-> " + ret);
        }
        return ret;
    }

    @Override
    public int getViewTypeCount()
    {
        // One kind per TYPE_ constant, so ListView only hands back a recycled view that was
        // inflated for the same kind.
        return 3;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        int itemViewType = getItemViewType(position);
        MatchInfoViewHolder holder;
        // A recycled footer is rebuilt when the seeMoreState string saved on its seeMoreText
        // differs from the current one; title and rank views are always reused and simply rebound
        // below.
        if (view == null || (itemViewType == TYPE_MORE && !seeMoreState().equals(
                ((MatchInfoViewHolder) view.getTag()).seeMoreText.getTag(R.string.kk_match_rankviewmore_tag))))
        {
            // Each kind fills only the holder fields its layout has, and the bind switch below
            // reads only those same fields for that kind.
            holder = new MatchInfoViewHolder();
            switch (itemViewType)
            {
                case TYPE_TITLE:
                    view = LayoutInflater.from(context).inflate(R.layout.kk_match_title_item, null);
                    holder.titleRoot = (FrameLayout) view.findViewById(R.id.title_root);
                    holder.titleText = (TextView) view.findViewById(R.id.title);
                    holder.stateText = (TextView) view.findViewById(R.id.state);
                    holder.titleTipsText = (TextView) view.findViewById(R.id.title_tips);
                    holder.arrowImage = (ImageView) view.findViewById(R.id.arrow);
                    holder.refreshView = view.findViewById(R.id.refresh);
                    // Listeners are attached once at inflate time; the row data they need comes
                    // from tags set in the bind step.
                    holder.refreshView.setOnClickListener(refreshClickListener);
                    break;
                case TYPE_RANK:
                    view = LayoutInflater.from(context).inflate(R.layout.kk_match_ranklist_item, null);
                    holder.itemBackground = view.findViewById(R.id.item_bg);
                    holder.indexView = view.findViewById(R.id.idx_view);
                    holder.indexText = (TextView) view.findViewById(R.id.idx);
                    holder.rankOneImage = (ImageView) view.findViewById(R.id.rank_one);
                    holder.avatarImage = (ImageView) view.findViewById(R.id.avatar);
                    holder.nameText = (TextView) view.findViewById(R.id.name);
                    holder.gradeText = (TextView) view.findViewById(R.id.grade);
                    holder.moreImage = (ImageView) view.findViewById(R.id.more);
                    holder.promotedText = (TextView) view.findViewById(R.id.promoted);
                    // The background gets the outer click listener and the long-click listener,
                    // and the more icon gets the detail listener; all of them can read the rank
                    // tag set during binding.
                    holder.itemBackground.setOnClickListener(itemClickListener);
                    holder.moreImage.setOnClickListener(moreClickListener);
                    holder.itemBackground.setOnLongClickListener(longClickListener);
                    break;
                case TYPE_MORE:
                    // The footer reuses the title layout, and seeMoreText and titleText point at
                    // the same TextView.
                    view = LayoutInflater.from(context).inflate(R.layout.kk_match_title_item, null);
                    holder.seeMoreText = (TextView) view.findViewById(R.id.title);
                    holder.titleText = (TextView) view.findViewById(R.id.title);
                    // With 10 ranks or fewer the "see more" text is hidden and the row collapses.
                    // This is checked when the row is inflated, and the row is inflated again when
                    // the result changes.
                    holder.seeMoreText.setTag(R.string.kk_match_rankviewmore_tag, seeMoreState());
                    if (totalRankCount <= 10)
                    {
                        holder.seeMoreText.setVisibility(View.GONE);
                        view.findViewById(R.id.background_root).setMinimumHeight(0);
                    } else
                    {
                        holder.seeMoreText.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
                        holder.seeMoreText.setText(R.string.match_info_ranklist_seemorerank);
                        holder.seeMoreText.setTextColor(context.getResources().getColor(R.color.kk_room_text_gray));
                    }
                    // With no ranks loaded, the whole title_root is hidden whatever totalRankCount
                    // says.
                    if (rankList.size() == 0)
                        view.findViewById(R.id.title_root).setVisibility(View.GONE);
                    // titleClickListener receives title_root, which the bind step tags with the
                    // current title under kk_match_rankviewmore_tag.
                    view.findViewById(R.id.title_root).setOnClickListener(titleClickListener);
                    break;
            }
            // The holder rides on the row's tag, which the recycle test above reads back.
            view.setTag(holder);
        } else
        {
            holder = (MatchInfoViewHolder) view.getTag();
        }

        // Binding runs for new and recycled views alike, so each attribute that one row of a kind
        // may change is set again here.
        switch (itemViewType)
        {
            case TYPE_TITLE:
                // Reset first, since a recycled title view may come from either the first title or
                // a later one.
                holder.stateText.setVisibility(View.VISIBLE);
                view.findViewById(R.id.background_root).setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
                // Row 0 shows titleList.get(0), the current match: it is not clickable, has no
                // arrow and shows refresh.
                if (position == 0)
                {
                    holder.titleRoot.setOnClickListener(null);
                    holder.arrowImage.setVisibility(View.GONE);
                    holder.refreshView.setVisibility(View.VISIBLE);
                    holder.titleRoot.setForeground(null);
                    holder.titleRoot.setTag(R.string.kk_match_title_tag, titleList.get(position));
                    // A null title shows the literal text null.
                    holder.titleText.setText(((MatchTitle) (titleList.get(position))).getTitle() == null
                            ? "null"
                            : ((MatchTitle) (titleList.get(position))).getTitle());
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.kk_text_black));
                    // Preset to state 1, so a state outside 0 to 2 keeps this text and the blue
                    // color after the switch below.
                    holder.stateText.setText(R.string.kk_match_state1);
                    holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));

                    // Tips show when both times are non-zero, or when the state is 2 whatever the
                    // times. Example: start 0 with end set and state 1 hides them, while state 2
                    // shows the end-time tip even with a zero start.
                    if (!(((MatchTitle)
                            (titleList.get(position))).getEndTime() == 0L || ((MatchTitle)
                            (titleList.get(position))).getStartTime() == 0)
                            || ((MatchTitle) (titleList.get(position))).getState() == 2)
                    {
                        holder.titleTipsText.setVisibility(View.VISIBLE);
                        if (((MatchTitle) (titleList.get(position))).getState() == 2)
                        {
                            holder.titleTipsText.setText(context.getString(R.string.match_rank_end_title_tips2,
                                    MeshowUtil.formatDateTime(context, ((MatchTitle) (titleList.get(position))).getEndTime())));
                        } else
                        {
                            holder.titleTipsText.setText(context.getString(R.string.match_rank_title_tips,
                                    MeshowUtil.formatDateTime(context, ((MatchTitle) (titleList.get(position))).getStartTime()),
                                    MeshowUtil.formatDateTime(context, ((MatchTitle) (titleList.get(position))).getEndTime())));

                        }
                    } else
                    {
                        holder.titleTipsText.setVisibility(View.GONE);
                    }


                    switch (((MatchTitle) (titleList.get(position))).getState())
                    {
                        case 0:
                            holder.stateText.setText(R.string.kk_match_state0);
                            holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_text_gray));
                            break;

                        case 1:
                            holder.stateText.setText(R.string.kk_match_state1);
                            holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
                            break;

                        case 2:
                            holder.stateText.setText(R.string.kk_match_state2);
                            holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_text_gray));
                            break;
                    }
                } else
                {
                    holder.arrowImage.setVisibility(View.VISIBLE);
                    holder.refreshView.setVisibility(View.GONE);
                    holder.titleRoot.setOnClickListener(titleItemClickListener);
                    holder.titleRoot.setForeground(context.getResources().getDrawable(R.drawable.kk_view_foreground_bg));
                    // Maps the row back into titleList: with 3 ranks, row 5 gives 5-3-1 = 1, the
                    // second title, and the last row (titles+ranks) gives the last index.
                    int titlePosition = position - rankList.size() - 1;
                    // titleItemClickListener reads this tag to know which match was tapped.
                    holder.titleRoot.setTag(R.string.kk_match_title_tag, titleList.get(titlePosition));
                    Logger.info(tag, "on itemType ITEM_TYPE_TITLE , calposition->"
                            + titlePosition);
                    holder.titleText.setText(((MatchTitle) (titleList.get(titlePosition))).getTitle() == null
                            ? "null"
                            : ((MatchTitle) (titleList.get(titlePosition))).getTitle());
                    holder.titleTipsText.setVisibility(View.GONE);

                    int bgColor = context.getResources().getColor(R.color.kk_match_offtitle);
                    view.findViewById(R.id.background_root).setBackgroundColor(bgColor);
                    view.findViewById(R.id.top_div).setVisibility(View.VISIBLE);
                    // Black first, so only state 2 turns the title gray and a recycled gray view
                    // is reset.
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.kk_text_black));

                    switch (((MatchTitle) (titleList.get(titlePosition))).getState())
                    {
                        case 0:
                            holder.stateText.setText(R.string.kk_match_state0);
                            holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_text_gray));
                            break;

                        case 1:
                            holder.stateText.setText(R.string.kk_match_state1);
                            holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
                            break;

                        case 2:
                            holder.stateText.setText(R.string.kk_match_state2);
                            holder.stateText.setTextColor(context.getResources().getColor(R.color.kk_text_gray));
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.kk_text_gray));
                            break;

                    }
                }

                break;

            case TYPE_RANK:

                // Rank rows start at row 1, so row 1 shows rankList.get(0).
                final int rankPosition = position - 1;
                // Dividers are restored on every bind because the promotion boundary row below
                // hides them on a view that may be recycled.
                view.findViewById(R.id.left_div).setVisibility(View.VISIBLE);
                view.findViewById(R.id.right_div).setVisibility(View.VISIBLE);
                /* Show the promotion tip on the last promoted rank */
                if (promotionCount != position)
                {
                    // Rank rows start at 1, so with promotionCount 0 no row matches and no tip
                    // shows.
                    holder.promotedText.setVisibility(View.GONE);
                } else
                {
                    holder.promotedText.setVisibility(View.VISIBLE);
                    holder.promotedText.setText(context.getString(R.string.kk_match_romotion_tips, promotionCount));
                }

                // Both tags carry the same MatchRank for the listeners attached at inflate time.
                holder.itemBackground.setTag(R.string.kk_match_rank_tag, rankList.get(rankPosition));
                holder.moreImage.setTag(R.string.kk_match_rank_tag, rankList.get(rankPosition));

                int blueColor = context.getResources().getColor(R.color.kk_standard_blue);
                int lightColor = context.getResources().getColor(R.color.kk_match_uncometitle);

                // The top three ranks get the blue index; the promotion check further down turns
                // it light again for rows past promotionCount, so with promotionCount 2 the third
                // rank is light.
                if (rankPosition < 3)
                {
                    holder.indexView.setBackgroundColor(blueColor);
                } else
                {
                    holder.indexView.setBackgroundColor(lightColor);
                }

                // The first rank shows an image instead of its number and always gets a black name
                // and blue grade, even with promotionCount 0. The divider hiding below never
                // applies to it, so with promotionCount 0 no row hides its dividers.
                if (rankPosition == 0)
                {
                    int leftColor = context.getResources().getColor(R.color.kk_app_color_light_gray);
                    view.findViewById(R.id.left_div).setBackgroundColor(leftColor);
                    holder.indexText.setVisibility(View.GONE);
                    holder.rankOneImage.setVisibility(View.VISIBLE);
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_app_color_black));
                    holder.gradeText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
                } else
                {
                    holder.indexText.setVisibility(View.VISIBLE);
                    holder.rankOneImage.setVisibility(View.GONE);
                    // Shows the 1-based rank, which equals the row position.
                    holder.indexText.setText(position + "");

                    // With promotionCount 3, row 4 is the first rank not promoted, and its side
                    // dividers are hidden. Other rows show them.
                    if (position == promotionCount + 1)
                    {
                        view.findViewById(R.id.left_div).setVisibility(View.GONE);
                        view.findViewById(R.id.right_div).setVisibility(View.GONE);
                    }
                    // Rows past the promotion count are grayed out; rows within it are set back to
                    // black and blue, since views are recycled.
                    if (position > promotionCount)
                    {
                        holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_app_color_dark_gray));
                        holder.gradeText.setTextColor(context.getResources().getColor(R.color.kk_app_color_dark_gray));
                        holder.indexView.setBackgroundColor(lightColor);
                    } else
                    {
                        holder.nameText.setTextColor(context.getResources().getColor(R.color.kk_app_color_black));
                        holder.gradeText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
                    }
                }
                /* Name */
                holder.nameText.setText(((MatchRank) (rankList.get(rankPosition))).getName() == null
                        ? "null"
                        : ((MatchRank) (rankList.get(rankPosition))).getName());
                /* Grade */
                holder.gradeText.setText(((MatchRank) (rankList.get(rankPosition))).getGrade() + context.getString(R.string.match_rank_grade));
                /* Avatar */
                if (((MatchRank) (rankList.get(rankPosition))).getAvatarUrl() != null)
                {
                    // Goes through the shared loader, which shows kk_family_head until the image
                    // arrives; a null URL sets that head directly instead.
                    imageLoader.loadImage(((MatchRank) (rankList.get(rankPosition))).getAvatarUrl(), holder.avatarImage);
                } else
                    holder.avatarImage.setImageResource(R.drawable.kk_family_head);

                break;

            case TYPE_MORE:

                // Tags the footer's title_root with the current match for titleClickListener.
                if (view.findViewById(R.id.title_root) != null)
                    view.findViewById(R.id.title_root).setTag(R.string.kk_match_rankviewmore_tag, titleList.get(0));

                // The cast needs the title TextView's parent to be a RelativeLayout; on a recycled
                // view, adding CENTER_HORIZONTAL again just sets the same rule.
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.titleText.getLayoutParams();
                relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.titleText.setLayoutParams(relativeParams);

                break;
        }
        return view;
    }

    private String seeMoreState()
    {
        // Encodes the two conditions applied at inflate time as one string: totalRankCount 25 with
        // no ranks loaded gives false/true. getView compares it with the tag saved on the footer
        // to decide whether to rebuild that row.
        return (totalRankCount <= 10) + "/" + (rankList.size() == 0);
    }


}
