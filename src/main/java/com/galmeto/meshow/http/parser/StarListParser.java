package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

/**
 * A room's star list: giftList of GiftRankItem, read as GiftListParser reads it.
 */
public final class StarListParser extends GiftListParser {

    public final ArrayList getList() {
        return getGifts();
    }
}
