// Stand-in for JPush's TagAliasCallback (outside service, not rebuilt): the answer to an alias/tags change.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
