/*
 * Stand-in for one of the device-registration SDK's (bdinstall, not served here) config types; the
 * app's code only passes it on.
 */
package com.bytedance.bdinstall;

public class static_ {
}
