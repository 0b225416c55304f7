/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): KeyPath: the keys that address a content; "*" matches any name. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class int_ {
  private final List<String> keys;

  public int_(String... keys) {
    this.keys = Arrays.asList(keys);
  }

  public boolean ʻ(String key, int depth) {
    return depth < keys.size() && (keys.get(depth).equals(key) || keys.get(depth).equals("*"));
  }

  public int_ ʼ(String key) {
    List<String> added = new ArrayList<>(keys);
    added.add(key);
    return new int_(added.toArray(new String[0]));
  }
}
