package com.ss.android.download.api.model;

/** Stand-in for Pangle's deep link type. */
public class DeepLink {
}
