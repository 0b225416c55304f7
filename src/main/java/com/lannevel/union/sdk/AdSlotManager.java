package com.lannevel.union.sdk;

import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistics per network unit (requests, shows, clicks, errors) and the waterfall order drawn from
 * them: layers from the highest cpm down, with a unit that failed {@link AdConstant#MAX_UNIT_ERRORS}
 * times in a row moved after the others until it shows again.
 */
public class AdSlotManager {
    private final Map<String, UnitStats> stats = new HashMap<>();

    /** What is known of one unit. */
    private static class UnitStats {
        int requests;
        int shows;
        int clicks;
        int errors;
        /** Errors since the last show or click. */
        int errorsInRow;
        double lastShowCpm;
        int lastErrorCode;
        String lastErrorMsg = "";
        String source = "";

        @Override
        public String toString() {
            return source + " req " + requests + " show " + shows + " (cpm " + lastShowCpm + ") click " + clicks
                    + " err " + errors + " (" + errorsInRow + " in row, last " + lastErrorCode + " " + lastErrorMsg + ")";
        }
    }

    /** Adds one event of a unit; an error code other than 0 counts an error. */
    public synchronized void updateAdSlot(String unitId, int request, double cpm, int click, int show,
                                          int errorCode, String errorMsg, String source) {
        if (unitId == null) {
            return;
        }
        UnitStats unit = stats.get(unitId);
        if (unit == null) {
            unit = new UnitStats();
            stats.put(unitId, unit);
        }
        unit.requests += request;
        unit.clicks += click;
        unit.shows += show;
        if (show > 0) {
            unit.lastShowCpm = cpm;
        }
        if (show > 0 || click > 0) {
            unit.errorsInRow = 0;
        }
        if (errorCode != 0) {
            unit.errors++;
            unit.errorsInRow++;
            unit.lastErrorCode = errorCode;
            unit.lastErrorMsg = errorMsg == null ? "" : errorMsg;
        }
        if (source != null) {
            unit.source = source;
        }
        BLogger.d("UAD_SLOT_LOG", unitId + " " + unit);
    }

    /** A new list of the slot's layers in request order (see the class comment); null stays null. */
    public synchronized List<So> handleWfSoList(long slotId, List<So> list) {
        if (list == null) {
            return null;
        }
        List<So> ordered = new ArrayList<>(list);
        Collections.sort(ordered, new Comparator<So>() {
            @Override
            public int compare(So a, So b) {
                int byHealth = Boolean.compare(failing(a), failing(b));
                return byHealth != 0 ? byHealth : Double.compare(cpm(b), cpm(a));
            }
        });
        BLogger.d("UAD_SLOT_LOG", slotId + " handleWfSoList " + ordered);
        return ordered;
    }

    private boolean failing(So so) {
        UnitStats unit = stats.get(so.getSi());
        return unit != null && unit.errorsInRow >= AdConstant.MAX_UNIT_ERRORS;
    }

    private static double cpm(So so) {
        try {
            return Double.parseDouble(so.getCpm());
        } catch (Exception e) {
            return 0;
        }
    }
}
