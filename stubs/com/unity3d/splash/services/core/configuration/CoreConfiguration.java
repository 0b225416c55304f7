/*
 * Stand-in for the splash-ad SDK's (com.unity3d.splash, not served here) configuration type; the
 * app's code only extends it.
 */
package com.unity3d.splash.services.core.configuration;

public interface CoreConfiguration {
}
