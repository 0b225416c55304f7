package com.lannevel.union.sdk;

/**
 * Answer of {@link AdUnionTool#initialize}: the ad config was fetched and loaded, with the two answer
 * slot ids it names (0 when the config has none), or the fetch failed.
 */
public interface UnionConfigBackListener {
    void onSuccess(long sid_n, long sid_f);

    void onFailed();
}
