/*
 * Stand-in for Meiqia's Glide 4 image loader (Meiqia SDK, not served here). The stand-in
 * conversation screen shows no images.
 */
package com.meiqia.meiqiasdk.imageloader;

public class MQGlideImageLoader4 {
}
