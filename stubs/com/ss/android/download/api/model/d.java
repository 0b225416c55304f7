package com.ss.android.download.api.model;

/** Stand-in for Pangle's (obfuscated) quick-app model type. */
public class d {
}
