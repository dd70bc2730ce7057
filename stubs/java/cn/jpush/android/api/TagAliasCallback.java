// Stand-in for JPush (a push service, not served here): gives the app a registration id and answers alias calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
