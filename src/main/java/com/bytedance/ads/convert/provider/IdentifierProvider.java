/*
 * Contract for an object that supplies an identifier string on demand; ConvertSettings keeps one
 * as its callback.
 */
package com.bytedance.ads.convert.provider;

import kotlin.try_;

@try_
public interface IdentifierProvider {
    String getIdentifier();
}
