/*
 * Generates a random UUID and strips its hyphens, leaving 32 hex characters.
 */
package com.lannevel.stat.boxtracker.utils;

import java.util.UUID;

/**
 * UUID自生成
 */
public class UuidUtils {

    public static String generate() {
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }

}
