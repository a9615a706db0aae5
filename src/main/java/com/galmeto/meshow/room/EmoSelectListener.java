/*
 * Callback that receives the asset file name of an emoticon the user picked.
 */
package com.galmeto.meshow.room;

public interface EmoSelectListener {
    void onEmoSelected(String fileName);
}
