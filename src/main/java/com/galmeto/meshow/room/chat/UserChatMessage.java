/*
 * Builds one user chat line as spannable text. The line holds an optional badge image (a stealth
 * icon for a silenced sender, otherwise a top icon), then the clickable sender name. For a target
 * it adds kk_to, an optional stealth badge and a clickable target name, then kk_say and the
 * message text. idx tracks where the next span starts in the builder. setTime prepends a formatted
 * time, and bindView attaches emoticon spans to the view before setting the text.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.ChatRoom;

public class UserChatMessage implements ChatMessage {
    private static final String TAG = UserChatMessage.class.getSimpleName();

    private long time;
    private SpannableStringBuilder text;
    private Context context;
    private boolean selected;
    /**
     * Package-visible so the name spans can read it when clicked.
     */
    NameClickListener listener;

    public static final int HIGHLIGHT_COLOR = Color.parseColor("#ffa200");

    public UserChatMessage(final Context context, final RoomMember from,
            boolean top, RoomMember to, CharSequence txt) {
        text = new SpannableStringBuilder();
        if (from == null)
            throw new NullPointerException("message send from can't be null");

        this.context = context;

        int idx = 0;
        // A silenced sender gets the stealth badge and never the top badge.
        if (from.isSilenced) {
            String mysName = "isMys";
            // The placeholder text is covered by the image span, so only the icon shows.
            text.append(mysName);
            final BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(
                    R.drawable.kk_room_stealth_v_icon);
            bd.setGravity(Gravity.CENTER);

            bd.setBounds(0, 0, (int) (16 * AppPaths.displayDensity),
                    (int) (18 * AppPaths.displayDensity));
            text.setSpan(new ImageSpan(bd), idx, idx + mysName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            idx += mysName.length();

        } else if (top) {
            text.append("top");
            final BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(
                    R.drawable.kk_room_top_icon);
            bd.setBounds(0, 0, (int) (20 * AppPaths.displayDensity),
                    (int) (19 * AppPaths.displayDensity));
            // 3 is the length of "top".
            text.setSpan(new ImageSpan(bd), idx, idx + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            idx += 3;
        }

        String sender = from.userName;
        final long userId = from.userId;
        text.append(sender);
        // For example, a top badge followed by the name "Ann" puts the badge at 0 to 3 and the
        // name span at 3 to 6.
        text.setSpan(new SenderNameSpan(this, sender, userId, from), idx, idx + sender.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        idx += sender.length();

        // Casts context to ChatRoom, so any other context throws here. In HD mode a message to the
        // current user drops the target and reads as sender, kk_say, then the text.
        if ((((ChatRoom) context).isHdMode()) && to != null
                && to.userId == UserSession.getInstance().getUserId()) {
            text.append(context.getString(R.string.kk_say));
            text.append(txt);
            // The early return means no target span is added.
            return;
        }

        if (to != null) {
            text.append(context.getString(R.string.kk_to));
            // Target spans start after kk_to.
            idx += context.getString(R.string.kk_to).length();
            // The target gets the same 16 by 18 dp stealth badge as a silenced sender.
            if (to.isSilenced) {
                String mysName = "isMys";
                text.append(mysName);
                final BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(
                        R.drawable.kk_room_stealth_v_icon);
                bd.setGravity(Gravity.CENTER);

                bd.setBounds(0, 0, (int) (16 * AppPaths.displayDensity),
                        (int) (18 * AppPaths.displayDensity));
                text.setSpan(new ImageSpan(bd), idx, idx + mysName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                idx += mysName.length();
            }
            String target = to.userName;
            final long targetId = to.userId;
            text.append(target);
            text.setSpan(new TargetNameSpan(this, target, targetId, to), idx,
                    idx + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(context.getString(R.string.kk_say));

        text.append(txt);
    }

    @Override
    public final void clear() {
        // Empties the built text; a later bindView shows an empty line.
        text.clear();
    }

    @Override
    public final void setTime(long t) {
        time = t;
        // A zero or negative time is stored but not shown. Each positive call prepends another
        // time, and existing spans shift with the insert.
        if (text != null && t > 0) {
            text.insert(0, TimeFormatter.format(t));
        }
    }

    @Override
    public final void bindView(View target) {
        // Every emoticon span is attached to the target view before the text is set.
        EmoticonDrawableSpan[] imageSpans = text.getSpans(0, text.length(), EmoticonDrawableSpan.class);
        if (imageSpans != null && imageSpans.length > 0) {
            EmoticonDrawableSpan span;
            for (int i = 0, length = imageSpans.length; i < length; i++) {
                span = imageSpans[i];
                span.attachView(target);
            }
        }
        // A null target still gets its spans attached but no text set; a target that is not a
        // TextView throws ClassCastException.
        if (target != null) {
            TextView tv = (TextView) target;
            tv.setText(text);
        }
    }

    @Override
    public final long getTime() {
        return time;
    }

    @Override
    public final void setListener(NameClickListener l) {
        listener = l;
    }

    @Override
    public final void setSelected(boolean s) {
        selected = s;
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }
}
