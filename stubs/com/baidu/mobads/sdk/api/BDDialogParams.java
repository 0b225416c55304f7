package com.baidu.mobads.sdk.api;

/** Stand-in for Baidu's download dialog options (no dialog shows here: none kept). */
public class BDDialogParams {

    public static class Builder {

        public Builder setDlDialogType(int type) {
            return this;
        }

        public Builder setDlDialogAnimStyle(int style) {
            return this;
        }

        public BDDialogParams build() {
            return new BDDialogParams();
        }
    }
}
