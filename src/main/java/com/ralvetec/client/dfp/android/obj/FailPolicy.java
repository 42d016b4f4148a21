package com.ralvetec.client.dfp.android.obj;

/**
 * <p>
 * The fail {@link FailPolicy}. The byte constructor gives the defaults:
 * <ul>
 * <li>Retry count is 2</li>
 * <li>Wait Second is 15</li>
 * </ul>
 * 
 */
public class FailPolicy {
    /**
     * the number of retries after a failure.
     */
    private int retryCount;
    /**
     * the wait time in seconds.
     */
    private long waitSeconds;

    /**
     * Leaves both values at 0, which retryRequest treats as no retry.
     */
    public FailPolicy() {}

    /**
     * The marker value is ignored; this overload exists only to select the defaults 2 and 15.
     */
    public FailPolicy(byte marker) {
        retryCount = 2;
        waitSeconds = 15L;
    }

    /**
     * get the retryCount.
     * 
     * @return the retryCount
     */
    public final int getRetryCount() {
        return retryCount;
    }

    /**
     * reset the retryCount as 0.
     */
    public final void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * get the waitSeconds.
     * 
     * @return the waitSeconds
     */
    public final long getWaitSeconds() {
        return waitSeconds;
    }

    /**
     * reset the waitseconds as 0.
     */
    public final void resetWaitSeconds() {
        waitSeconds = 0L;
    }
    
    
}
