package com.galmeto.meshow;

public final class R$raw {
    /**
     * Raw resource with type byte 0x05 and entry 0. Read it as a byte stream with openRawResource.
     */
    public static final int comments=0x7f050000;
}
