package com.galmeto.meshow.room.poplayout;

/**
 * 点击拦截器，点击操作前先进行校验关联特定操作，以拦截或者放行当前行为。
 */
public interface GiftClickInterceptor {
    /**
     * 是否应当拦截操作。
     */
    boolean shouldIntercept();
}
