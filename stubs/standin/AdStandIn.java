package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The part that the ad-network stand-ins in stubs/ (GDT, Pangle, Kuaishou, Baidu, Sigmob, Noah,
 * OPPO) share: whether a load fills, what the ad costs, and the main looper that every answer and
 * every show runs on. A load fills unless its unit id is empty or a test has put it in noFill; a
 * show clicks the ad only while a test has set clickOnShow.
 */
public final class AdStandIn {

    public static final int NO_FILL = 204;
    public static volatile boolean clickOnShow;
    public static final Set<String> noFill = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger requests = new AtomicInteger();

    private AdStandIn() {
    }

    private static boolean fills(String unitId) {
        return unitId != null && !unitId.isEmpty() && !noFill.contains(unitId);
    }

    /** The price in cents: the unit id's last (up to four) digits, or 100 when it ends in none. */
    public static int price(String unitId) {
        int end = unitId == null ? 0 : unitId.length(), start = end;
        while (start > 0 && end - start < 4 && Character.isDigit(unitId.charAt(start - 1))) start--;
        return start == end ? 100 : Integer.parseInt(unitId.substring(start, end));
    }

    public static String requestId(String unitId) {
        return unitId + "-" + requests.incrementAndGet();
    }

    /** Posts a load's answer: filled when the unit fills, else empty. */
    public static void load(String unitId, Runnable filled, Runnable empty) {
        post(fills(unitId) ? filled : empty);
    }

    /** Runs the steps in order on the main looper, skipping nulls (a click not asked for). */
    public static void play(Runnable... steps) {
        post(() -> {
            for (Runnable step : steps) if (step != null) step.run();
        });
    }

    public static Runnable click(Runnable step) {
        return clickOnShow ? step : null;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
