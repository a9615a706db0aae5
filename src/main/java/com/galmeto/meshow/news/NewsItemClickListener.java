/*
 * Opens the news item stored in the clicked row's tag, choosing the action by the host's newsType.
 * The action is one of: a user's name card, a feedback request with a loading dialog, an image
 * detail screen, or a web page. It first stores the row's read-flag view in the host. After
 * handling, it posts code 8 to the host's handler one second later so that NewsHandler hides that
 * flag. Each case casts the item to the model class for that list type, so an item of another
 * class throws ClassCastException.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.ActivityItem;
import com.galmeto.meshow.model.ActivityMessage;
import com.galmeto.meshow.model.SecretaryMessage;
import com.galmeto.meshow.model.LabeledConfig;
import com.galmeto.meshow.model.MessageItem;
import com.galmeto.meshow.model.NewsItem;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/** Opens a news item when it is clicked. */
final class NewsItemClickListener implements View.OnClickListener {
    /** Host activity. */
    final NewsNotification news;

    /**
     * Creates the listener.
     *
     * @param activity host activity.
     */
    NewsItemClickListener(NewsNotification activity) {
        news = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (v.getTag(R.string.kk_news_idx_tag) != null) {
            NewsItem item = null;
            item = (NewsItem) v.getTag(R.string.kk_news_idx_tag);
            if (item != null) {
                // Stored before the switch so the delayed code 8 hides this row's marker even when
                // a case opens nothing.
                news.readFlagView = v.findViewById(R.id.news_readflag);
                switch (news.newsType) {
                    case 2: {
                        // Type 2 items are SecretaryMessage; the sender's user id opens NameCard.
                        long peerId = ((SecretaryMessage) item).getUserId();
                        Intent nameCardIntent = new Intent(news, NameCard.class);
                        nameCardIntent.putExtra("userid", peerId);
                        news.startActivity(nameCardIntent);
                        // Marked read in memory, then saved through primaryAction with null in the
                        // place where the delete calls pass the host as listener.
                        item.setReadFlag(1);
                        List<NewsItem> handlingItems = new ArrayList<NewsItem>();
                        handlingItems.add(item);
                        // saveMessagesAsync receives a new raw ArrayList built from the one-item
                        // list.
                        news.primaryAction.saveMessagesAsync(null, new ArrayList(handlingItems));
                        break;
                    }
                    case 3: {
                        // The long message id is cast to int for the request, so only its low 32
                        // bits are sent.
                        long msgId = ((MessageItem) item).getMessageId();
                        ServerTask feedbackTask =
                                HttpManager.getInstance()
                                        .buildFeedbackRequest(UserSession.getInstance().getUserId(), (int) msgId,
                                                UserSession.getInstance().getToken(),
                                                String.valueOf(MeshowUtil.getVersionCode(news)));
                        // A null task from buildFeedbackRequest is skipped, but the loading dialog
                        // below still opens.
                        if (feedbackTask != null) {
                            news.taskRunner.enqueue(feedbackTask);
                        }
                        news.loadingDialog = new LoadingDialog(news);
                        news.loadingDialog.setCanceledOnTouchOutside(false);
                        news.loadingDialog.setMessage(news.getString(R.string.kk_loading));
                        news.loadingDialog.show();
                        // Stores the message id on the host together with the loading dialog
                        // opened above.
                        news.selectedId = ((MessageItem) item).getMessageId();
                        break;
                    }
                    case 4: {
                        // For type 4 the item's label holds the image URL; an empty label opens
                        // nothing.
                        String url = ((LabeledConfig) item).getLabel();
                        // A notice with a large image opens it in DetailImageShow.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(news, DetailImageShow.class);
                            intent.putExtra("url", url);
                            news.startActivity(intent);
                        }
                        break;
                    }
                    case 5: {
                        // Type 5 opens ActionWebview and marks the item read without checking the
                        // URL, whereas type 6 checks it for emptiness.
                        String url = ((ActivityMessage) item).getUrl();
                        Intent intent = new Intent(news, ActionWebview.class);
                        intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", url);
                        intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
                                news.getString(R.string.activity_notify));
                        news.startActivity(intent);
                        item.setReadFlag(1);
                        break;
                    }
                    case 6: {
                        String url = ((ActivityItem) item).getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(news, ActionWebview.class);
                            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", url);
                            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
                                    news.getString(R.string.activity_notify));
                            news.startActivity(intent);
                            // Type 6 marks the item read only when a page was actually opened.
                            item.setReadFlag(1);
                        }
                        break;
                    }
                    default:
                }
                Message msg = news.handler.obtainMessage(8);
                news.handler.sendMessageDelayed(msg, 1000L);
            }
        }
    }
}
