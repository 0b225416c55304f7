/*
 * Stand-in for Meiqia's image-loader holder (Meiqia SDK, not served here).
 */
package com.meiqia.meiqiasdk.imageloader;

public class MQImage {

    private static MQGlideImageLoader4 imageLoader;

    public static void setImageLoader(MQGlideImageLoader4 loader) {
        imageLoader = loader;
    }
}
