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
 * Each network unit's events (logged) and errors in a row, and the waterfall order drawn from
 * them: layers from the highest cpm down, with a unit that failed {@link AdConstant#MAX_UNIT_ERRORS}
 * times in a row moved after the others until it shows again.
 */
public class AdSlotManager {
    /** Errors of each unit since its last show or click. */
    private final Map<String, Integer> errorsInRow = new HashMap<>();

    /** Adds one event of a unit; an error code other than 0 counts an error. */
    public synchronized void updateAdSlot(String unitId, int request, double cpm, int click, int show,
                                          int errorCode, String errorMsg, String source) {
        if (unitId == null) {
            return;
        }
        Integer before = errorsInRow.get(unitId);
        int errors = show > 0 || click > 0 || before == null ? 0 : before;
        if (errorCode != 0) {
            errors++;
        }
        errorsInRow.put(unitId, errors);
        BLogger.d("UAD_SLOT_LOG", unitId + " " + source + " req " + request + " show " + show + " (cpm " + cpm
                + ") click " + click + " err " + errorCode + " " + errorMsg + " (" + errors + " in row)");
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
        Integer errors = errorsInRow.get(so.getSi());
        return errors != null && errors >= AdConstant.MAX_UNIT_ERRORS;
    }

    private static double cpm(So so) {
        try {
            return Double.parseDouble(so.getCpm());
        } catch (Exception e) {
            return 0;
        }
    }
}
