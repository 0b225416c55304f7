package com.noah.replace;

/** Stand-in for Noah's splash reward listener type. */
public interface ISplashRewardListener {
}
