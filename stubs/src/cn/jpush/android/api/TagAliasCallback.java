/*
 * Stand-in for the JPush SDK (cn.jpush.android.api, pre-3.0.7 alias API): not the push service,
 * only the members this app calls, so that its code runs.
 */
package cn.jpush.android.api;

import java.util.Set;

/** The answer to setAliasAndTags; code 0 is success. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
