/*
 * Callback for the AppConfig parsed after each ConfigDownloader fetch.
 */
package com.galmeto.meshow;

/**
 * 配置文件加载状态监听
 */
public interface ConfigListener {
    public void onConfigLoaded(AppConfig config);

}
