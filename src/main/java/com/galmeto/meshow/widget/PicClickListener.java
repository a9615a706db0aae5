/*
 * Click handler for the picture entry of the publish list: it asks PublishDialog to open the
 * picture chooser, then dismisses the dialog window if it exists.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class PicClickListener implements android.view.View.OnClickListener {
    final PublishItemAdapter publishitemadapter;

    PicClickListener(PublishItemAdapter publishitemadapter) {
      super();
      this.publishitemadapter = publishitemadapter;
    }

    public final void onClick(View view) {
      PublishDialog.openPicChooser(publishitemadapter.dialog);
      if (publishitemadapter.dialog.dialog != null) {
        publishitemadapter.dialog.dialog.dismiss();
      }
    }
}
