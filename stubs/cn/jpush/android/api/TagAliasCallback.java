/*
 * Stand-in for the push service's alias/tag callback (push service stand-in).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
  /** code is 0 on success, 6002 on a timeout, else an error code. */
  void gotResult(int code, String alias, Set<String> tags);
}
