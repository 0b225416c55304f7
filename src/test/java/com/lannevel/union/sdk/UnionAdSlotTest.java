package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;

import org.junit.Test;

public class UnionAdSlotTest {

    @Test
    public void aCloneTakesTheRequestAndKeepsItsLayerApart() throws Exception {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(662100).setAdCount(3)
                .setExpressViewSize(300, 200).setIsForce(true).build();
        slot.setUnitId("gdt-662100-1");
        slot.setCpm("45");

        UnionAdSlot layer = slot.clone();
        layer.setUnitId("tt-662100-1");
        layer.setCpm("60");
        layer.setAdCount(1);

        assertEquals(662100, layer.getSlotId());
        assertEquals(300f, layer.getExpressViewWidth(), 0f);
        assertTrue(layer.isIs_force());
        assertEquals("gdt-662100-1", slot.getUnitId());
        assertEquals("45", slot.getCpm());
        assertEquals(3, slot.getAdCount());
    }

    @Test
    public void highAndOtherSlotsAreTheConfigsOwn() {
        AdTool.getAdTool().getAdxManager().load(new Gson().fromJson(
                "{\"data\":{\"as\":{\"hsid\":900200,\"osid\":900300}}}", AdSetting.class));
        assertTrue(new UnionAdSlot.Builder().setSlotId(900200).build().isHigh());
        assertTrue(new UnionAdSlot.Builder().setSlotId(900300).build().isOtherAD());
        assertFalse(new UnionAdSlot.Builder().setSlotId(662100).build().isHigh());
    }
}
