/*
 * Loads AdxManager from the JSON in adx_config.json, wrapped as code 1 plus data, and checks slot,
 * unit, cpm, error and source lookups against it. It then loads an empty data object to check the
 * defaults, and changes a returned backup list to show that callers get copies.
 */
package com.lannevel.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class AdxManagerTest {

    /** The backend stand-in's config, as AdTool keeps it: {"code": 1, "data": <decrypted data>}. */
    private static AdxManager loaded() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("stubs/backend/data/adx_config.json")), "UTF-8");
        AdxManager manager = new AdxManager();
        manager.load(new Gson().fromJson("{\"code\":1,\"data\":" + data + "}", AdSetting.class));
        return manager;
    }

    @Test
    public void answersComeFromTheSlotsLayers() throws Exception {
        AdxManager manager = loaded();
        assertEquals("gdt-662100-1", manager.getAdUnitId(662100, "gdt", "rw"));
        // gdt has no fs unit for slot 662100, so an empty string comes back.
        assertEquals("", manager.getAdUnitId(662100, "gdt", "fs"));
        assertEquals("tt-662102-1", manager.getAdUnitId(662102, "tt"));
        assertEquals(1, manager.getSlotType(662100, "tt"));
        // Floor and mean of the slot's waterfall (60, 45, 30, 20); a unit's own cpm.
        assertEquals(20, manager.getLowestCpm(662100));
        // (60 + 45 + 30 + 20) / 4 = 38.75.
        assertEquals(38.75, manager.getAvgCpm(662100), 1e-9);
        assertEquals(45, manager.getLowestCpm("gdt-662100-1"));
        assertEquals("66210003", manager.getMovingWfSoList(662100).get("ks").get(662100L).get(0).getSi());
        assertTrue(manager.getFeedError("tt", 804000).getEr_cd().contains("40029"));
        // ks has no feed error for 804000, so null comes back.
        assertNull(manager.getFeedError("ks", 804000));
        assertTrue(manager.isFullScene(662102));
        // chooseRandSource must pick a source other than the one passed in.
        assertNotEquals("gdt", manager.chooseRandSource("gdt").getId());
        assertEquals(900100, manager.getBiddingSlotId());
    }

    @Test
    public void absentKeysGiveTheDefaultsAndListsAreCopies() throws Exception {
        AdxManager manager = new AdxManager();
        manager.load(new Gson().fromJson("{\"code\":1,\"data\":{}}", AdSetting.class));
        // With data {} every getter falls back: bidding slot -1, reward time 5000, cache size 1,
        // position 3, an empty list and a floor of 0.
        assertEquals(-1, manager.getFullBiddingSlotId());
        assertEquals(5000, manager.getFullAdRewardTime());
        assertEquals(1, manager.getCacheSize(123));
        assertEquals(3, manager.getSlotPosition(123));
        assertTrue(manager.getWfSoList(123).isEmpty());
        assertEquals(0, manager.getLowestCpm(123));

        manager = loaded();
        List<String> backups = manager.getBackupSdkList("gdt");
        // Removing from the returned list must leave the stored backups at 2, so each call hands
        // out a new copy.
        backups.remove(0);
        assertEquals(2, manager.getBackupSdkList("gdt").size());
    }
}
