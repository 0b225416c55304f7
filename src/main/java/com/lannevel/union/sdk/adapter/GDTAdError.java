package com.lannevel.union.sdk.adapter;

/**
 * A feed ad's render or play error, whatever its network, as {@code UnionFeedAd.InteractionListener.onRenderFail} passes it.
 */
public class GDTAdError {
    private int erroCode;
    private String erroMsg;

    public int getErroCode() {
        return erroCode;
    }

    public void setErroCode(int erroCode) {
        this.erroCode = erroCode;
    }

    public String getErroMsg() {
        return erroMsg;
    }

    public void setErroMsg(String erroMsg) {
        this.erroMsg = erroMsg;
    }
}
