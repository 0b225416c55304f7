/*
 * Contract for an object that supplies a name string; ConvertSettings returns one from
 * getProvider.
 */
package com.bytedance.ads.convert.provider;

import kotlin.try_;

@try_
public interface NameProvider {
    String getName();
}
