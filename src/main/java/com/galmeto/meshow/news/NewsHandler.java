/*
 * A Handler that turns message codes into UI changes on NewsNotification, reading and writing the
 * host's fields directly. Codes 1 to 3 set the status line. Code 5 adds a loaded page to the
 * adapter that matches newsType and may chain another load. Code 6 reports a delete result using
 * the pendingAction and pendingItem set by the confirm listeners. Code 7 opens an image detail
 * screen, code 8 hides the last tapped read flag, and codes 12 and 13 move to the next page, by
 * cursor or by start offset.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.NewsItem;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;

/** Handler of the news screen. */
final class NewsHandler extends Handler {
    /** Host activity. */
    final NewsNotification news;

    /**
     * Handles message.
     *
     * @param activity host activity.
     */
    NewsHandler(final NewsNotification activity) {
        news = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        int what = msg.what;
        switch (what) {
            case 1: {
                news.statusView.setText(R.string.kk_news_loading);
                break;
            }
            case 2: {
                news.statusView.setText(news.statusText);
                break;
            }
            // Restores the status text and shows a toast of the string resource id carried in
            // arg1.
            case 3: {
                news.statusView.setText(news.statusText);
                int strId = msg.arg1;
                MeshowUtil.showToast(news, news.getString(strId));
                break;
            }
            case 5: {
                // msg.obj must be the loaded page as an ArrayList. loadedCount is a running total
                // across pages, so the empty view shows only while nothing at all has loaded.
                ArrayList<NewsItem> items = (ArrayList<NewsItem>) msg.obj;
                news.loadedCount += items.size();

                switch (news.newsType) {
                    case 2: {
                        boolean canNext = news.hasNext();
                        // Page 1 replaces the list and later pages append to it. For example, a
                        // refresh that resets pageIndex to 1 clears the old rows before adding the
                        // first page.
                        if (news.pageIndex == 1) {
                            news.primaryAdapter.clear();
                        }
                        news.emptyView.setVisibility(View.INVISIBLE);
                        if (news.loadedCount == 0) {
                            news.emptyView.setVisibility(View.VISIBLE);
                        }
                        news.primaryAdapter.appendNews(items, news.pageFlag, canNext);
                        break;
                    }
                    case 3: {
                        boolean canNext = news.hasNext();
                        if (news.pageIndex == 1) {
                            news.primaryAdapter.clear();
                        }
                        news.emptyView.setVisibility(View.INVISIBLE);
                        if (news.loadedCount == 0) {
                            news.emptyView.setVisibility(View.VISIBLE);
                        }
                        news.primaryAdapter.appendNews(items, news.pageFlag, canNext);
                        break;
                    }
                    case 4: {
                        boolean canNext = news.hasNext();
                        if (news.pageIndex == 1) {
                            news.secondaryAdapter.clear();
                        }
                        news.emptyView.setVisibility(View.INVISIBLE);
                        if (news.loadedCount == 0) {
                            news.emptyView.setVisibility(View.VISIBLE);
                        }
                        news.secondaryAdapter.appendNews(items, news.pageFlag, canNext);
                        break;
                    }
                    case 5: {
                        // Types 5 and 6 use hasNextServer instead of hasNext. When nothing has
                        // loaded they also call setActionText with action 7.
                        boolean canNext = news.hasNextServer();
                        if (news.pageIndex == 1) {
                            news.secondaryAdapter.clear();
                        }
                        news.emptyView.setVisibility(View.INVISIBLE);
                        if (news.loadedCount == 0) {
                            news.emptyView.setVisibility(View.VISIBLE);
                            news.setActionText(news.newsType, 7, null);
                        }
                        news.secondaryAdapter.appendNews(items, news.pageFlag, canNext);
                        break;
                    }
                    case 6: {
                        boolean canNext = news.hasNextServer();
                        if (news.pageIndex == 1) {
                            news.secondaryAdapter.clear();
                        }
                        news.emptyView.setVisibility(View.INVISIBLE);
                        if (news.loadedCount == 0) {
                            news.emptyView.setVisibility(View.VISIBLE);
                            news.setActionText(news.newsType, 7, null);
                        }
                        news.secondaryAdapter.appendNews(items, news.pageFlag, canNext);
                        break;
                    }
                    default:
                }
                news.setNoUnreadChatCount();
                news.statusView.setText(news.statusText);

                // Keep loading while unread items remain.
                if (news.hasMore && news.unreadCount > 0
                        && news.newsType != 5) {
                    news.loadPage(20);
                    news.onLoadMoreStarted();
                }
                items.clear();
                break;
            }

            case 6: {
                if (msg.obj != null) {
                    // The delete result arrives as a Boolean in obj; a null obj produces no toast
                    // and no state change.
                    boolean success = (Boolean) msg.obj;
                    if (success) {
                        Toast.makeText(news, R.string.kk_news_delete_success,
                                Toast.LENGTH_SHORT).show();

                        // Action 8 comes from DeleteConfirmClickListener and action 7 from
                        // DeleteAllConfirmClickListener.
                        if (news.pendingAction == 8) {
                            news.setActionText(news.newsType, 8, news.pendingItem);
                        } else if (news.pendingAction == 7) {
                            news.setActionText(news.newsType, 7, null);
                        }
                        switch (news.newsType) {
                            case 2:
                                // The rows were already removed when the delete was confirmed, so
                                // this count only decides whether the empty view must now appear.
                                if (news.primaryAdapter.getNewsCount() <= 0) {
                                    news.emptyView.setVisibility(View.VISIBLE);
                                }
                                break;

                            case 3:
                                if (news.primaryAdapter.getNewsCount() <= 0) {
                                    news.emptyView.setVisibility(View.VISIBLE);
                                }
                                break;

                            case 4:
                                if (news.secondaryAdapter.getNewsCount() <= 0) {
                                    news.emptyView.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                        }
                        // Reset only on success. After a failure the pending values stay until the
                        // next confirm overwrites them.
                        news.pendingItem = null;
                        news.pendingAction = 0;
                    } else {
                        Toast.makeText(news, R.string.kk_news_deltet_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            case 7: {
                // Opens MessageDetailedImage with msg.obj as the DynamicItem and comments turned
                // off, then queues code 8 one second later to hide the read flag.
                Intent intent = new Intent(news, MessageDetailedImage.class);
                Bundle bundle = new Bundle();

                bundle.putSerializable("userDynamic",
                        (DynamicItem) msg.obj);

                intent.putExtra("comment", false);
                intent.putExtras(bundle);
                news.startActivity(intent);
                Message detailmsg = news.handler
                        .obtainMessage(8);
                news.handler.sendMessageDelayed(detailmsg, 1000L);
                break;
            }
            case 8: {
                // readFlagView is the row marker saved by NewsItemClickListener. Setting it to
                // null makes a repeated code 8 do nothing.
                if (news.readFlagView != null) {
                    news.readFlagView.setVisibility(View.INVISIBLE);
                    news.readFlagView = null;
                }
                break;
            }
            case 12: {
                news.statusView.setText(R.string.kk_news_loading);
                // Moves to the next cursor page and asks for at most 20 items. For example,
                // pendingCount 7 loads 7 and pendingCount 35 loads 20.
                news.currentCursor = news.nextCursor;
                news.pageIndex++;
                if (news.pendingCount < 20) {
                    news.loadPage(news.pendingCount);
                } else {
                    news.loadPage(20);
                }
                break;
            }
            case 13: {
                news.statusView.setText(R.string.kk_news_loading);
                news.pageIndex++;
                // Pages by offset through nextStart instead of by cursor.
                news.loadMoreFrom(news.nextStart);
                break;
            }
            default:
        }
    }
}
