package com.qq.e.ads.cfg;

/** Stand-in for GDT's video options: no video plays here, so the builder keeps none of them. */
public class VideoOption {

    public static final class AutoPlayPolicy {
        public static final int ALWAYS = 1;
    }

    public static final class Builder {

        public Builder setAutoPlayMuted(boolean b) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setDetailPageMuted(boolean b) {
            return this;
        }

        public Builder setEnableDetailPage(boolean b) {
            return this;
        }

        public Builder setEnableUserControl(boolean b) {
            return this;
        }

        public Builder setNeedCoverImage(boolean b) {
            return this;
        }

        public Builder setNeedProgressBar(boolean b) {
            return this;
        }

        /**
         * build() gives a bare VideoOption whatever was set, whereas GDT's builder carries the
         * settings into the ad.
         */
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
