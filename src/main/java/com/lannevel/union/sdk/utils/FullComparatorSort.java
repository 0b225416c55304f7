package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;

import java.util.Comparator;

/**
 * Orders full-screen video ads by cpm from the highest down, by the same price as {@link ComparatorSort}.
 */
public class FullComparatorSort implements Comparator<UnionFullScreenVideoAd> {

    @Override
    public int compare(UnionFullScreenVideoAd first, UnionFullScreenVideoAd second) {
        return Double.compare(ComparatorSort.cpm(second), ComparatorSort.cpm(first));
    }
}
