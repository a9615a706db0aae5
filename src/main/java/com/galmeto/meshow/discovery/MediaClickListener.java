package com.galmeto.meshow.discovery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.util.Logger;

final class MediaClickListener implements View.OnClickListener {
    final DynamicActivity activity;

    MediaClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (v.getTag() != null) {
            final DynamicItem userDynamic = (DynamicItem) v.getTag();
            if (userDynamic.getMediaType() == 3) {
                activity.dynamicPlayer.stop();

                if (!TextUtils.isEmpty(userDynamic.getMediaUrl())) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(userDynamic.getMediaUrl()), "video/*");
                    // If no app can view the URI, the failure is only logged and the user sees
                    // nothing.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.error(activity.logTag, "no activity to view userDynamic mediaurl");
                    }
                } else {
                    Logger.error(activity.logTag, "userDynamic mediaurl is null ");
                }
            } else if (activity.dynamicPlayer != null) {
                // Identity, not equality, decides whether the tap is on the item the player
                // already holds.
                if (activity.dynamicPlayer.getCurrentDynamic() != null
                        && activity.dynamicPlayer.getCurrentDynamic() == userDynamic) {
                    // Taps on the current item are ignored while the player is still preparing.
                    if (!activity.dynamicPlayer.isPreparing()) {
                        // Type 4 pauses in place, and a paused player resumes through togglePause
                        // rather than restarting from the beginning.
                        if (userDynamic.getMediaType() == 4) {
                            if (activity.dynamicPlayer.isPlaying()) {
                                activity.dynamicPlayer.togglePause();
                            } else {
                                if (activity.dynamicPlayer.isPaused()) {
                                    activity.dynamicPlayer.togglePause();
                                } else {
                                    activity.dynamicPlayer.start();
                                }
                            }
                        } else {
                            // Other types have no pause, so a tap either stops playback or starts
                            // it again.
                            if (activity.dynamicPlayer.isPlaying()) {
                                activity.dynamicPlayer.stop();
                            } else {
                                activity.dynamicPlayer.start();
                            }
                        }
                    }
                } else {
                    if (activity.dynamicPlayer.isPlaying()) {
                        activity.dynamicPlayer.stop();
                    }
                    // If the player is still preparing the old item, that item is told to show the
                    // stopped state before the player moves to the new one.
                    if (activity.dynamicPlayer.isPreparing()
                            && activity.dynamicPlayer.getCurrentDynamic() != null) {
                        activity.dynamicPlayer.getCurrentDynamic().showStopped();
                    }
                    // Order matters here: the item is switched first, then its URL is loaded, and
                    // only then does playback start.
                    activity.dynamicPlayer.setDynamic(userDynamic);
                    activity.dynamicPlayer.setDataSource(userDynamic.getMediaUrl());
                    activity.dynamicPlayer.start();
                }
            }
        }
    }
}
