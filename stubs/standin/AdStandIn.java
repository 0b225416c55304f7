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
 * show clicks the ad only while a test has set clickOnShow. A video ad plays for VIDEO_MS on the
 * main looper's clock, unless a test has set skipAfterMs: the user then closes it that early.
 */
public final class AdStandIn {

    public static final int NO_FILL = 204;
    public static final long VIDEO_MS = 15000;
    /** In a show's steps, where the video plays: the steps after it run once it has played. */
    public static final Runnable VIDEO = () -> { };
    public static volatile long skipAfterMs;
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

    /**
     * Runs the steps in order on the main looper, skipping nulls (a click not asked for); at VIDEO,
     * the rest runs once the video has played, or only the last step (the close) on a skip.
     */
    public static void play(Runnable... steps) {
        post(() -> run(steps, 0));
    }

    private static void run(Runnable[] steps, int from) {
        for (int i = from; i < steps.length; i++) {
            if (steps[i] == VIDEO) {
                int next = i + 1;
                long skip = skipAfterMs;
                new Handler(Looper.getMainLooper()).postDelayed(skip > 0 ? steps[steps.length - 1] : () -> run(steps, next),
                        skip > 0 ? skip : VIDEO_MS);
                return;
            }
            if (steps[i] != null) steps[i].run();
        }
    }

    public static Runnable click(Runnable step) {
        return clickOnShow ? step : null;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
