package com.galmeto.meshow;

/**
 * Style IDs use type byte 0x0b, with entries 0 through 15. Constants are listed by name, not by
 * ID: Theme_KKDialog is entry 0 and AppBaseTheme is entry 15.
 */
public final class R$style {
    public static final int AppBaseTheme=0x7f0b000f;
    public static final int KKRankListPopupAnimation=0x7f0b0002;
    public static final int KKRoomPopupColorAnimation=0x7f0b0001;
    public static final int KKRoomPopupLoginAnimation=0x7f0b0003;
    public static final int KKRoomPopupShareAnimation=0x7f0b0004;
    public static final int ProgressBar_Mini=0x7f0b000c;
    public static final int Theme_ContextMenuDialog=0x7f0b0007;
    public static final int Theme_KKDialog=0x7f0b0000;
    public static final int Theme_KKGiftStarDialog=0x7f0b0008;
    public static final int Theme_KKRoom=0x7f0b0009;
    public static final int Theme_PickDialog=0x7f0b0006;
    public static final int Theme_PopuLayout=0x7f0b000a;
    public static final int Theme_PublishDialog=0x7f0b0005;
    public static final int Transparent=0x7f0b000b;
    public static final int customer_progress_dialog=0x7f0b000e;
    public static final int theme_customer_progress_dialog=0x7f0b000d;
}
