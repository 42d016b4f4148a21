package com.lorritor.util;

/**
 * Face-verification SDK stand-in: where the verification service is and the app's key there.
 * The SDK's own values are not here; both are settings, the service address given by whoever
 * runs the app (the start sets it to the backend stand-in's face service).
 */
public class AuthConfig {
    public static String urlPrefix;
    public static String appKey;
}
