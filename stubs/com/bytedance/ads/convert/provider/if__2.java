package com.bytedance.ads.convert.provider;

/** Stand-in for the ads-convert SDK's identifier provider under its obfuscated name: ʻ() is the identifier. */
public interface if__2 extends IdentifierProvider {

    String ʻ();

    @Override
    default String getIdentifier() {
        return ʻ();
    }
}
