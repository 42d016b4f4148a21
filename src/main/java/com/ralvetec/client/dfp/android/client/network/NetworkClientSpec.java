package com.ralvetec.client.dfp.android.client.network;

import android.content.Context;

import com.ralvetec.client.dfp.android.client.manager.GeneratorManager;
import com.ralvetec.client.dfp.android.obj.DFPRequest;
import com.ralvetec.client.dfp.android.obj.ex.InternalException;
import com.ralvetec.client.dfp.android.obj.transfer.DFPSender;
import com.ralvetec.client.dfp.android.utilities.BSLog;
import com.ralvetec.client.http.HttpUrlConnection;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * The singleton {@link NetworkClient} that sends the fingerprint requests
 * and switches to retry mode when a request fails.
 */
public class NetworkClientSpec extends NetworkClient {

    /**
     * Private, so the only instance is the one in SingletonHolder. It is created on the first
     * getInstance call.
     */
    private NetworkClientSpec() {

    }

    /**
     * to get a NetworkClientSpec.
     * 
     * @return NetworkClientSpec
     */
    public static final NetworkClientSpec getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * sends the request and waits for the fingerprint.
     * <ul>
     * <li>build the request body</li>
     * <li>select the url</li>
     * <li>send and handle the result</li>
     * <li>cache the result</li>
     * </ul>
     * In retry mode it waits up to 5s for the retry and returns the stored fingerprint.
     * 
     * @param context the context.
     * @param request the request.
     * @return the fingerprint, or null.
     */
    public final synchronized String block(final Context context, final DFPRequest request) {

        // All three entry points are synchronized on the one instance, so a retry loop running
        // inside unBlock holds off callers until it ends, except while it waits between posts.
        // State 0 moves to 1. In state 2 this waits at most 5000 ms and returns the stored
        // fingerprint only if the last retry succeeded; otherwise it throws.
        BSLog.info("blocking");
        if (state.get() == 0) {
            state.set(1);
        } else if (state.get() == 2) {
            try {

                retryLatch.await(5000, TimeUnit.MILLISECONDS);
                if (retrySucceeded.get()) {
                    GeneratorManager.getInstance();
                    return GeneratorManager.getDfp(context);
                } else {
                    throw new InternalException("waiting for retry mode get dfp failed");
                }
            } catch (InterruptedException e1) {
                throw new InternalException("waiting for retry mode catch interrupt exception");
            }
        }
        // The state is 0 or 1 here, so this is requestUrl.
        final String currentUrl = getActiveUrl();
        final CountDownLatch current = new CountDownLatch(1);
        final Object[] result = new Object[1];

        DFPSender sender = buildSender(request);
        // A null sender from buildSender surfaces here as InternalException.
        if (sender == null || sender.getBody() == null) throw new InternalException("request encrypt failed");

        String response = null;
        try {
            HttpUrlConnection.getInstance();
            // The post runs on this thread. The latch is already released when await is reached,
            // so await returns at once.
            response = HttpUrlConnection.post(currentUrl, sender.getBody().getBytes(), sender.getHeaders());

            BSLog.info("success");
            result[0] = response;
            current.countDown();
        } catch (Exception e) {
            BSLog.info("fail");
            result[0] = e;
            current.countDown();
            BSLog.error("catch interruptedException or executionException");
        }

        try {
            current.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (result[0] instanceof Exception) throw new InternalException("request failed");
        response = (String) result[0];
        try {
            // Parse errors become InternalException. The state stays 1 after this call; only a
            // successful retry or reset returns it to 0.
            return parseResponse(context, new JSONObject(response));
        } catch (JSONException e) {
            throw new InternalException("json parse error");
        }
    }

    /**
     * sends the request without returning the result; on failure the client
     * switches to retry mode.
     * 
     * @param context context
     * @param request request
     */
    public final synchronized void unBlock(final Context context, final DFPRequest request) {
        // In retry mode nothing is sent, and the call returns without a result.
        BSLog.info("unBlocking");
        if (state.get() == 0) {
            state.set(1);
        } else if (state.get() == 2) {
            return;
        }

        String currentUrl = null;
        try {
            currentUrl = getActiveUrl();
        } catch (InternalException e) {
            // thrown on an unknown client state
            BSLog.error("calling unBlocking method failed");
            return;
        }
        // Covers a requestUrl that was never set.
        if (currentUrl == null || currentUrl.isEmpty()) {
            BSLog.error("calling unBlocking method url is null or empty");
            return;
        }
        DFPSender sender = buildSender(request);
        if (sender == null || sender.getBody() == null) return;
        try {
            HttpUrlConnection.getInstance();
            HttpUrlConnection.post(currentUrl, sender.getBody().getBytes(), sender.getHeaders());

        } catch (Exception e) {
            BSLog.info("fail");
            String message = "catch interruptedException or executionException";
            // A failure from state 0 or 1 switches to retry mode and runs the whole retry loop
            // inside this locked call.
            if (state.get() == 1
                    || state.get() == 0) {
                state.set(2);
                message = retryRequest(request, context);
            }

            BSLog.error(message);
        }
    }

    /**
     * same flow as {@link #block(Context, DFPRequest)}; a JSON parse failure
     * is reported with the parser's message.
     *
     * @param ctx the context.
     * @param request the request.
     * @return the fingerprint, or <code>null</code>
     */
    public final synchronized String blockWithTimeout(Context ctx, DFPRequest request) {
        // Same flow and 5000 ms retry wait as block; only the parse error message differs.
        BSLog.info("blockWithTimeout");
        if (state.get() == 0) {
            state.set(1);
        } else if (state.get() == 2) {
            try {

                retryLatch.await(5000, TimeUnit.MILLISECONDS);
                if (retrySucceeded.get()) {
                    GeneratorManager.getInstance();
                    return GeneratorManager.getDfp(ctx);
                } else {
                    throw new InternalException("waiting for retry mode get dfp failed");
                }
            } catch (InterruptedException e1) {
                throw new InternalException("waiting for retry mode catch interrupt exception");
            }
        }

        final String currentUrl = getActiveUrl();
        final CountDownLatch current = new CountDownLatch(1);
        final Object[] result = new Object[1];

        DFPSender sender = buildSender(request);
        if (sender == null || sender.getBody() == null) throw new InternalException("request encrypt failed");
        String response = null;
        try {
            HttpUrlConnection.getInstance();
            response = HttpUrlConnection.post(currentUrl, sender.getBody().getBytes(), sender.getHeaders());
            BSLog.info("success");
            result[0] = response;
            current.countDown();
        } catch (Exception e) {
            BSLog.info("fail");
            result[0] = e;
            current.countDown();
            BSLog.error("catch interruptedException or executionException");
        }
        try {
            current.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (result[0] instanceof Exception) throw new InternalException("request failed");
        response = (String) result[0];
        try {
            return parseResponse(ctx, new JSONObject(response));
        } catch (JSONException e) {
            throw new InternalException(e.getMessage());
        }
    }

    private static class SingletonHolder {
        private static final NetworkClientSpec instance = new NetworkClientSpec();
    }

}
