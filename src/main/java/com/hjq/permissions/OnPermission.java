package com.hjq.permissions;

import java.util.List;

/**
 * Both callbacks can fire for one request when some permissions are granted and others are denied.
 */
public interface OnPermission {

    /**
     * Called when some permissions have been granted
     *
     * @param granted   The granted permissions
     * @param isAll     Whether all requested permissions were granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * Called when some permissions have been denied
     *
     * @param denied        The denied permissions
     * @param quick         Whether the denial was quick, in which case the user may need to be guided to grant them
     */
    void noPermission(List<String> denied, boolean quick);
}
