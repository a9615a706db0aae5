package com.galmeto.meshow;

public final class R$styleable {
    /**
     * Index constants are positions in their array and in the TypedArray it yields. For example,
     * roundWidth=0 reads attribute 0x7f010003.
     */
    public static final int[] RoundAngleImageView={ 0x7f010003, 0x7f010004 };
    public static final int RoundAngleImageView_roundHeight=1;
    public static final int RoundAngleImageView_roundWidth=0;
    public static final int[] media_state={ 0x7f010000, 0x7f010001, 0x7f010002 };
    public static final int media_state_state_playing=0;
    public static final int media_state_state_stoped=1;
    public static final int media_state_state_volume=2;
}
