package com.qq.e.ads.cfg;

/** Stand-in for GDT's video options: a plain holder of what the builder is given. */
public class VideoOption {

    public boolean autoPlayMuted, detailPageMuted, enableDetailPage, enableUserControl, needCoverImage, needProgressBar;
    public int autoPlayPolicy;

    public static final class AutoPlayPolicy {
        public static final int ALWAYS = 1;
    }

    public static final class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayMuted(boolean b) {
            option.autoPlayMuted = b;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setDetailPageMuted(boolean b) {
            option.detailPageMuted = b;
            return this;
        }

        public Builder setEnableDetailPage(boolean b) {
            option.enableDetailPage = b;
            return this;
        }

        public Builder setEnableUserControl(boolean b) {
            option.enableUserControl = b;
            return this;
        }

        public Builder setNeedCoverImage(boolean b) {
            option.needCoverImage = b;
            return this;
        }

        public Builder setNeedProgressBar(boolean b) {
            option.needProgressBar = b;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
