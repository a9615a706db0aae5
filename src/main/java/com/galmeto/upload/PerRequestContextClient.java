package com.galmeto.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The uploads' AsyncHttpClient, mending two faults of the library (1.4.4) that lose an upload's
 * answer now and then:
 * - The library hands every request the client's one shared context, where HttpClient keeps the
 *   request's connection, so two requests at once (a photo and its voice note) could take each
 *   other's connection and fail with "Adapter is detached". Each request gets a context of its own
 *   over the shared one.
 * - The library's handler on the caller's thread holds the response handler only weakly. Once the
 *   request has ended, nothing else holds it, and a garbage collection before the caller's thread
 *   has handled the answer drops the answer. The response handler is held until then.
 */
final class PerRequestContextClient extends AsyncHttpClient {

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
            String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                heldUntilHandled(responseHandler), context);
    }

    /** The handler as the request sees it: its finish message also queues a hold of it behind. */
    private static ResponseHandlerInterface heldUntilHandled(final ResponseHandlerInterface handler) {
        final Looper looper = Looper.myLooper();
        if (looper == null) {
            return handler;
        }
        return (ResponseHandlerInterface) Proxy.newProxyInstance(ResponseHandlerInterface.class.getClassLoader(),
                new Class<?>[] {ResponseHandlerInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            return method.invoke(handler, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        } finally {
                            if (method.getName().equals("sendFinishMessage")) {
                                new Handler(looper).post(new Hold(handler));
                            }
                        }
                    }
                });
    }

    /** Runs after the handler's last message on its thread; until then it keeps the handler. */
    private static final class Hold implements Runnable {
        final Object held;

        Hold(Object held) {
            this.held = held;
        }

        @Override
        public void run() {
        }
    }
}
