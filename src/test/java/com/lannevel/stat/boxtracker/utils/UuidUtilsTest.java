/*
 * Checks that UuidUtils.generate returns 32 lowercase hex characters and a different value on a
 * second call.
 */
package com.lannevel.stat.boxtracker.utils;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UuidUtilsTest {

    @Test
    public void anIdIs32HexCharactersAndNewEachTime() {
        String id = UuidUtils.generate();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertNotEquals(id, UuidUtils.generate());
    }
}
