/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): LottieDrawable, which the contents invalidate when a value changes. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie;

public class try_ extends LottieDrawable {
}
