package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush alias/tag callback: code 0 is success, 6002 a timeout.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
