/*
 * Source of the next emoticon frame that GifFrameHandler shows on each tick.
 */
package com.galmeto.meshow.news.chat;

import com.galmeto.meshow.room.chat.gif.EmoticonFrame;

interface FrameProvider {
    EmoticonFrame getFrame();
}
