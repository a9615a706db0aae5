// Stand-in helper shared by the QQ, WeChat and Weibo SDK stand-ins: asks the user, then the replacement backend over HTTP.
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.galmeto.meshow.http.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Static helpers for the SDK stubs. confirm asks the user on the main thread before a caller's
 * request goes out. request sends that request over HttpURLConnection on a new thread, after
 * passing the url through ServerConfig.rewrite. encode builds the form body or query string that
 * both use. Nothing is kept between calls.
 */
public final class OpenApiClient {

    /** Gets the reply (any HTTP status) or the I/O failure. */
    public interface Callback {
        void onReply(int status, String body);

        void onFailure(IOException e);
    }

    private OpenApiClient() {
    }

    /**
     * Shows an allow/cancel dialog on an Activity, as the SDKs' authorization pages do; without an
     * Activity there is no page and the request is allowed at once.
     */
    public static void confirm(final Context context, final String title, final String message,
            final Runnable onAllow, final Runnable onCancel) {
        if (!(context instanceof Activity)) {
            onAllow.run();
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onAllow.run();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onCancel.run();
                            }
                        }).show();
            }
        });
    }

    /**
     * Sends GET (form null) or POST (form url-encoded) to the url as ServerConfig rewrites it, on a
     * worker thread; the callback runs on the main thread when onMain is set, else on the worker.
     */
    public static void request(final String url, final Map<String, String> form, final boolean onMain,
            final Callback callback) {
        new Thread("open-api") {
            @Override
            public void run() {
                int status = -1;
                String body = null;
                IOException failure = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(ServerConfig.rewrite(url)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (form != null) {
                        byte[] data = encode(form).getBytes("UTF-8");
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(data);
                        out.close();
                    }
                    status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? "" : read(in);
                    conn.disconnect();
                } catch (IOException e) {
                    failure = e;
                }
                final int replyStatus = status;
                final String replyBody = body;
                final IOException replyFailure = failure;
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        if (replyFailure != null) {
                            callback.onFailure(replyFailure);
                        } else {
                            callback.onReply(replyStatus, replyBody);
                        }
                    }
                };
                if (onMain) {
                    runOnMain(deliver);
                } else {
                    deliver.run();
                }
            }
        }.start();
    }

    /** name=value pairs joined with '&', each url-encoded; null values are left out. */
    public static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
