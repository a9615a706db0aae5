package com.galmeto.meshow.room.mode;

final class DialogDismissCallback implements StartListener {
    final RoomVideoChatLayout layout;

    DialogDismissCallback(RoomVideoChatLayout roomLayout) {
        this.layout = roomLayout;
    }

    @Override
    public final void onStart() {
        // This acts only while the prepare dialog is showing, so the dialog is dismissed once per
        // showing.
        if (this.layout.prepareDialog != null && this.layout.prepareDialog.isShowing()) {
            this.layout.prepareDialog.dismiss();
        }
    }
}
