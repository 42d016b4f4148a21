package com.ralvetec.client.dfp.android.client.network;

import android.content.Context;

import com.ralvetec.client.commom.GlobalParams;
import com.ralvetec.client.dfp.android.client.cache.StorageManagerSpec;
import com.ralvetec.client.dfp.android.obj.DFPRequest;
import com.ralvetec.client.dfp.android.obj.DFPResponse;
import com.ralvetec.client.dfp.android.obj.FailPolicy;
import com.ralvetec.client.dfp.android.obj.ex.InternalException;
import com.ralvetec.client.dfp.android.obj.transfer.DFPSender;
import com.ralvetec.client.dfp.android.obj.transfer.Transcode;
import com.ralvetec.client.dfp.android.utilities.BSLog;
import com.ralvetec.client.dfp.android.utilities.encrypt.AESCBC2;
import com.ralvetec.client.dfp.android.utilities.encrypt.CommonMethod;
import com.ralvetec.client.dfp.android.utilities.encrypt.GlobalConstants;
import com.ralvetec.client.dfp.android.utilities.encrypt.Hex;
import com.ralvetec.client.http.HttpUrlConnection;
import com.ralvetec.client.utils.RsaUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <b>A {@link NetworkClient} means the network connection container,
 * currently implemented by {@link NetworkClientSpec}.</b>
 * <p>
 * <b>All the definitions of the network client observe the below:</b>
 * <ul>
 * <li>MUST set a {@link FailPolicy}</li>
 * <li>MUST set a {@code requestUrl}</li>
 * </ul>
 */
public abstract class NetworkClient {
    /**
     * released when a retry round has finished
     */
    protected CountDownLatch retryLatch;
    /**
     * The mark record the network retry result
     */
    protected AtomicBoolean retrySucceeded;
    /**
     * client state: 0 first run, 1 linking, 2 retry mode
     */
    protected AtomicInteger state = new AtomicInteger(0);
    /**
     * the number of failed retries
     */
    protected static int failCount = 0;
    /**
     * the fail policy.
     */
    private FailPolicy failPolicy;
    /**
     * the request url.
     */
    private String requestUrl;
    /**
     * the transcode.
     */
    private Transcode transcode;

    /**
     * get the failPolicy.
     *
     * @return the failPolicy
     */
    public final FailPolicy getFailPolicy() {
        return failPolicy;
    }

    /**
     * get the requestUrl.
     *
     * @return the requestUrl
     */
    public final String getRequestUrl() {
        return requestUrl;
    }

    /**
     * set failPolicy
     * <p>
     * when failCount or waitSeconds is lt zero, it will be set as zero.
     *
     * @param fp
     */
    public final void setFailPolicy(FailPolicy fp) {
        // Negative values are reset on the passed object itself, so the caller's instance changes
        // too. A null policy throws NullPointerException here.
        if (fp.getRetryCount() < 0) {
            BSLog.warn("failCount < 0");
            fp.resetRetryCount();
        }

        if (fp.getWaitSeconds() < 0) {
            BSLog.warn("waitSeconds < 0");
            fp.resetWaitSeconds();
        }

        failPolicy = fp;
    }

    /**
     * set requestUrl
     *
     * @param url
     */
    public final void setRequestUrl(String url) {
        // A null or empty URL is ignored, so any earlier requestUrl stays in force.
        if (url == null || url.isEmpty()) {
            BSLog.warn("request URL is null or empty");
            return;
        }

        requestUrl = url;
    }

    /**
     * get the request url for the current state; in retry mode there is none.
     *
     * @return the request url, or null in retry mode
     */
    protected final String getActiveUrl() {
        // States 0 and 1 use requestUrl and state 2 yields null. Any other value throws, so
        // callers must handle both null and InternalException.
        String retUrl = requestUrl;

        switch (state.get()) {
            case 0:
            case 1:
                break;
            case 2:
                retUrl = null;
                break;
            default:
                throw new InternalException("unknown networkClient state");
        }

        return retUrl;
    }

    /**
     * retries the request while the client is in retry mode.
     *
     * @param request the request body.
     * @param context the context.
     * @return result message.
     */
    protected final String retryRequest(DFPRequest request, Context context) {
        // Returns a status message, never the fingerprint. With no policy, or a retry count of
        // zero or less, nothing is sent and the client leaves retry mode for state 1, so later
        // calls send again.
        if (failPolicy == null) {
            state.set(1);
            return "policy is null";
        }
        if (failPolicy.getRetryCount() <= 0) {
            BSLog.info("retry is zero");
            state.set(1);
            return "no retry";
        }

        BSLog.info("start fail retry");

        // Only retry mode enters the loop; in any other state the method falls through to "No
        // stateCode" without sending.
        if (state.get() == 2) {
            while (true) {
                // Each pass starts with a new latch and an unset flag, which are what block and
                // blockWithTimeout wait on and read.
                retryLatch = new CountDownLatch(1);
                retrySucceeded = new AtomicBoolean(false);

                DFPSender sender = buildSender(request);
                try {
                    HttpUrlConnection.getInstance();
                    // Posts to requestUrl directly, because getActiveUrl returns null in state 2.
                    String response = HttpUrlConnection.post(requestUrl, sender.getBody().getBytes(), sender.getHeaders());
                    try {
                        // A JSON error is only logged; the pass still counts as a success because
                        // the post returned.
                        parseResponse(context, new JSONObject(response));
                    } catch (JSONException e) {
                        BSLog.error("fail policy mode fail policy json parse error");
                    }
                    // On success the client goes back to first-run state and the shared counter is
                    // cleared before the waiters are released.
                    state.set(0);
                    failCount = 0;
                    // free the member block
                    retryLatch.countDown();
                    // mark success
                    retrySucceeded.set(true);
                    break;
                } catch (Exception e) {
                    // failCount is static, so it is shared by every client. With retryCount 2, the
                    // first failure makes it 1 and the loop posts again after the policy's wait.
                    // The second makes it 2, which releases the latch with the flag false and ends
                    // the loop. The state stays 2, so later unBlock calls return at once until
                    // reset.
                    failCount++;
                    if (failPolicy.getRetryCount() <= failCount) {
                        // retry fail
                        if (failPolicy != null && failCount >= failPolicy.getRetryCount() - 1) {
                            // save the time as fail name
                            String failTimeSuffix = System.currentTimeMillis() + "";
                            StorageManagerSpec.getInstance();
                            StorageManagerSpec.buildFileName(context, failTimeSuffix);
                            // free the member block
                            retryLatch.countDown();
                            // mark failed
                            retrySucceeded.set(false);
                            NetworkClientSpec.getInstance();
                        }
                        break;
                    }
                    // The policy's wait comes before the next post. unBlock holds this client's
                    // lock while it calls this method, and wait() frees it meanwhile.
                    try {
                        if (failPolicy.getWaitSeconds() > 0) wait(failPolicy.getWaitSeconds() * 1000);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        return "No stateCode";
    }

    /**
     * Returns null for an empty object, a response fromJson rejects, a null fingerprint, or an
     * expiry of 0 or -1. Only a response that passes these checks is stored, and its fingerprint
     * is returned.
     */
    protected static String parseResponse(Context context, JSONObject resp) {
        DFPResponse d = null;
        String fp = null;
        if (resp.length() == 0) {
            BSLog.debug("response obj is null");
            return null;
        }

        d = DFPResponse.fromJson(resp);
        if (d == null || d.getDfp() == null || d.getExpiry() == -1 || d.getExpiry() == 0) {
            BSLog.debug("fingerprint generate failed");
        } else {
            fp = d.getDfp();
            // Storage
            StorageManagerSpec.getInstance();
            StorageManagerSpec.store(context, d);
        }
        return fp;
    }

    /**
     * Every call draws a new 32-byte random key, so two calls never share a body. The signature
     * covers the whole RSA-plus-AES string. Any exception is logged and null is returned, which
     * callers must check.
     */
    protected final DFPSender buildSender(DFPRequest request) {
        try {
            String jsonStringor = new JSONObject(DFPRequest.toMap(request)).toString();
            byte[] aeskey = new byte[32];
            SecureRandom rnd = new SecureRandom();
            rnd.nextBytes(aeskey);
            AESCBC2 aesCBC = new AESCBC2();
            String aseMessage = aesCBC.encrypt(jsonStringor, aeskey);
            // body: RSA-encrypted "key:::iv", then ":::" and the AES-encrypted JSON
            String aeskeyPlain = Hex.encode(aeskey) + ":::" + Hex.encode(aesCBC.getIv());
            String encodeAes = RsaUtil.encrypt(aeskeyPlain, GlobalConstants.RSA_PUBLIC_KEY, "UTF-8")
                    + ":::"
                    + aseMessage;
            String reqSig = CommonMethod.sign(GlobalConstants.SIGN_KEY, encodeAes);

            Map<String, String> header = new HashMap<String, String>();
            header.put("connection", "close");
            header.put("Content-Type", "application/json;application/x-www-form-urlencoded;charset=UTF-8;");
            header.put("X-Req-Sig", reqSig);
            header.put("Authorization", "apikey " + GlobalParams.getInstance().getConfig().getApiKey());

            // When a transcode entry exists, its headers and body replace the defaults. A null
            // part falls back to the default headers or to the plain JSON, not to the encrypted
            // body.
            if (transcode != null) {
                new JSONObject(DFPRequest.toMap(request)).toString();
                Map.Entry<Map<String, String>, String> entry = transcode.convert();
                if (entry != null) {
                    Map<String, String> theaders = entry.getKey();
                    String tbodyStr = entry.getValue();
                    return new DFPSender(theaders != null ? theaders : header,
                            tbodyStr != null ? tbodyStr : jsonStringor);
                }
            }

            return new DFPSender(header, encodeAes);
        } catch (Exception e) {
            BSLog.error(e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * reset it as first run.
     */
    public final void reset() {
        // Also clears the static failCount, which is shared by all clients. The retry latch is
        // left as it is.
        state.set(0);
        if (retrySucceeded == null)
            retrySucceeded = new AtomicBoolean(false);
        else
            retrySucceeded.set(false);
        failCount = 0;
    }

}
