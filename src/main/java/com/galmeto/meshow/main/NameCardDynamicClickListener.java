/*
 * On click, opens the dynamic list for the card's user when that user has at least one dynamic,
 * passing card.userInfo as a serializable extra under "userinfo"; with a count of zero or less it
 * shows a toast instead.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.UserDynamicList;
import com.galmeto.meshow.util.MeshowUtil;

final class NameCardDynamicClickListener implements View.OnClickListener {

    final NameCard card;

    NameCardDynamicClickListener(NameCard card) {
        super();
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        if (card.userInfo.getDynamicCount() > 0) {
            Intent showIntent = new Intent(card,
                    UserDynamicList.class);
            Bundle showBundle = new Bundle();
            showBundle.putSerializable("userinfo", card.userInfo);
            showIntent.putExtras(showBundle);
            card.startActivity(showIntent);
        } else {
            MeshowUtil.showToastRes(card,
                    R.string.kk_dynamic_notmore);
        }
    }
}
