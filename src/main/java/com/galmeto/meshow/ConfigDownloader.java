/*
 * Runs as its own background-priority thread that fetches the JSON config over HTTP, saves it to
 * cacheDir/config.txt, parses it into a new AppConfig and hands that to the listener. It then
 * caches the splash picture the config names. readFile is shared with AppConfig, whose Context
 * constructor reads the same file later. A failure while connecting or saving is logged and ends
 * the thread with no listener call.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class that handle downloadConfig and cache photo on phone
 */
public class ConfigDownloader extends Thread {
    private static final String TAG = ConfigDownloader.class.getSimpleName();
    private Context context;


    private ConfigListener listener;

    private String configPath;

    /** Downloads into cacheDir/config.txt, the file AppConfig(Context) reads. */
    public ConfigDownloader(Context context, ConfigListener listener) {
        this.context = context;
        this.listener = listener;
        this.configPath = context.getCacheDir().getPath() + "/config.txt";
    }

    /**
     * Static and synchronized on the class, so concurrent reads, including those from AppConfig,
     * run one at a time. Lines are joined with no separator, and on an I/O error it returns
     * whatever was read before the failure.
     */
    public static synchronized String readFile(File localFile) {

        Logger.verbose(TAG, "parseLocalData:" + localFile.getAbsolutePath());
        StringBuffer buffer = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(localFile));
            String line;
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        Logger.info(TAG, "buffer = " + buffer);
        return buffer.toString();
    }

    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        Logger.verbose(TAG, " ==================run===");
        // Lowers only the calling thread's priority, which here is this downloader thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        try {
            final StringBuilder sb = new StringBuilder("http://apk.streamapp.example");
            sb.append("/share/mobile/config/config");
            sb.append("_a_");
            sb.append("zh_CN");
            sb.append(".json");

            URL configUrl = new URL(ServerConfig.rewrite(sb.toString()));
            Logger.info(TAG, "get configurl=" + configUrl);
            urlConnection = (HttpURLConnection) configUrl.openConnection();
            final  InputStream in = new BufferedInputStream(
                    urlConnection.getInputStream(), 1024);
            // Opened only after getInputStream succeeds, so a failed connection leaves the
            // previous config.txt untouched; once opened, the old content is truncated and
            // replaced byte by byte.
            out = new BufferedOutputStream(new FileOutputStream(configPath), 1024);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            out.flush();
            out.close();
            Logger.verbose(TAG, sb.toString() + " download ok ");

            File localFile = new File(configPath);
            if (localFile.exists()) {
                String content = readFile(localFile);

                // Uses the no-argument constructor so the file just written is parsed once,
                // through parseJson, which also applies the resource defaults through the stored
                // context.
                AppConfig appConfig = new AppConfig();
                appConfig.parseJson(context, content);
                if (listener != null) {
                    // Called on this background thread, before the splash picture is fetched.
                    listener.onConfigLoaded(appConfig);
                }

                final String url = appConfig.getSplashUrl();
                if (!TextUtils.isEmpty(url)) {
                    // The file name is the URL's String.hashCode, so the same URL maps to the same
                    // file and is fetched only once; a negative hash simply gives a name beginning
                    // with '-'.
                    final String picturePath = AppPaths.pictureDir + url.hashCode();
                    final File pictureFile = new File(picturePath);
                    if (!pictureFile.exists()) {
                        int result = MeshowUtil.downloadFile(ServerConfig.rewrite(url), picturePath);
                        // A nonzero result from downloadFile is only logged; nothing retries here.
                        if (result != 0) {
                            Logger.verbose(TAG, "downloadFile " + url + "  failed:" + result);
                        }
                    }
                }
            } else {
                Logger.error(TAG, "download complete but file not exists");
            }

        } catch (final Exception e) {
            Logger.error(TAG, "Error in configFile - " + e);
        } finally {
            // Runs on both success and failure; out is already closed after a successful copy, and
            // closing it here covers the paths where the copy threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    Logger.error(TAG, "Error in downloadBitmap - " + e);
                }
            }

        }

    }


}
