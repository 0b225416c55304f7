/*
 * Checks AdSlotManager.handleWfSoList's waterfall order: units are sorted by cpm, highest first.
 * After repeated failed updates a unit moves to the end, and a later update moves it back.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdSlotManagerTest {

    /**
     * Reduces the ordered list to its si values so the order can be compared with a list of
     * strings.
     */
    private static List<String> units(List<So> list) {
        List<String> units = new ArrayList<>();
        for (So so : list) {
            units.add(so.getSi());
        }
        return units;
    }

    @Test
    public void layersGoByCpmAndAFailingUnitGoesLastUntilItShows() {
        List<So> config = Arrays.asList(new Gson().fromJson(
                "[{\"si\":\"b\",\"cpm\":\"30\"},{\"si\":\"a\",\"cpm\":\"60\"},{\"si\":\"c\",\"cpm\":\"20\"}]", So[].class));
        AdSlotManager manager = new AdSlotManager();
        // The cpm strings 60, 30 and 20 give a, b, c, whatever their order in the config.
        assertEquals(Arrays.asList("a", "b", "c"), units(manager.handleWfSoList(1, config)));

        for (int i = 0; i < 3; i++) {
            // Three updates for a with cpm 0.0, code 40029 and "no ad" move it behind b and c.
            manager.updateAdSlot("a", 0, 0.0, 0, 0, 40029, "no ad", "tt");
        }
        assertEquals(Arrays.asList("b", "c", "a"), units(manager.handleWfSoList(1, config)));

        // An update for a with 60.0, a 1 in the fifth place and code 0 puts a back at the head.
        manager.updateAdSlot("a", 0, 60.0, 0, 1, 0, "", "tt");
        assertEquals(Arrays.asList("a", "b", "c"), units(manager.handleWfSoList(1, config)));
    }
}
