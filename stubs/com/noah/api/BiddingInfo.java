package com.noah.api;

/** Stand-in for Noah's bidding result entry. */
public class BiddingInfo {

    public String adnName, bidType, result;
    public int price;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BiddingInfo info = new BiddingInfo();

        public Builder setAdnName(String adnName) {
            info.adnName = adnName;
            return this;
        }

        public Builder setPrice(int price) {
            info.price = price;
            return this;
        }

        public Builder setBidType(String bidType) {
            info.bidType = bidType;
            return this;
        }

        public Builder setResult(String result) {
            info.result = result;
            return this;
        }

        public BiddingInfo build() {
            return info;
        }
    }
}
