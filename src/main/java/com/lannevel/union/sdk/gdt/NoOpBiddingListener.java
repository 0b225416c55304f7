/*
 * Implements Baidu's BiddingListener with an empty onBiddingResult, so every bidding result is
 * ignored.
 */
package com.lannevel.union.sdk.gdt;

import com.baidu.mobads.sdk.api.BiddingListener;

import java.util.HashMap;

final class NoOpBiddingListener implements BiddingListener {
  @Override
  public final void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> ext) {
  }
}
