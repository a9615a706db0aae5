/*
 * Reads the photo list of a success reply into a list that getPhotos hands out. parse fills it
 * only when the TagCode is 0, and release swaps in an empty list.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses a user's photos: photoList of {photoId, type, photo_path_original, photo_path_128},
 * joined to pathPrefix.
 */
public final class PhotoListParser extends BaseResponseParser {

    private ArrayList photos = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                readPhotos(photos);
            } catch (Exception e) {
                // A failure here is only printed and the code is still returned, so a 0 may come
                // with a partly filled list.
                e.printStackTrace();
            }
        }
        return code;
    }

    public final ArrayList getPhotos() {
        return photos;
    }

    public final void release() {
        photos = new ArrayList();
        json = null;
    }
}
