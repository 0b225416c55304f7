package com.noah.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Noah's list of bidding result entries. */
public class BiddingInfoList {

    public final List<BiddingInfo> infos = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BiddingInfoList list = new BiddingInfoList();

        public Builder add(BiddingInfo info) {
            list.infos.add(info);
            return this;
        }

        public BiddingInfoList build() {
            return list;
        }
    }
}
