/*
 * Stand-in for Meiqia's image-loader holder (Meiqia SDK, not served here).
 */
package com.meiqia.meiqiasdk.imageloader;

public class MQImage {

    /** The stand-in conversation screen shows no images: the loader is not used. */
    public static void setImageLoader(MQGlideImageLoader4 loader) {
    }
}
