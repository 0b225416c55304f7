/*
 * Drives the log pipeline end to end: LogPrinter lines, an uncaught crash and a connectivity
 * broadcast each become a LogEvent, which DefaultDispatcher hands to the callback set with
 * setCallback. Printed lines are checked after flush(), while the crash event is expected in the
 * list as soon as the handler returns.
 */
package com.oplus.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.oplus.log.core.LogConfig;
import com.oplus.log.dispatch.DefaultDispatcher;
import com.oplus.log.event.LogEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LogDispatchTest {
    /**
     * A CopyOnWriteArrayList lets the callback append from another thread while the test reads, as
     * the polling loop of the second test allows.
     */
    private final List<LogEvent> flushed = new CopyOnWriteArrayList<>();

    @Test
    public void printedLineReachesTheLogManagerWithItsLevelAndEmptyOnesDoNot() {
        DefaultDispatcher dispatcher = new DefaultDispatcher(new LogConfig(null));
        dispatcher.setCallback(flushed::addAll);
        LogPrinter printer = new LogPrinter(dispatcher);
        // Of these three lines only the first is expected to reach the callback: the second has an
        // empty message and the third an empty tag.
        printer.print("pay", "order 7 paid", false, (byte) 4);
        printer.print("pay", "", true, (byte) 5);
        printer.print("", "no category", false, (byte) 5);
        // flush() delivers the queued lines to the callback before the assertions read them.
        dispatcher.flush();

        assertEquals(1, flushed.size());
        assertEquals("pay", flushed.get(0).tag);
        assertEquals("order 7 paid", flushed.get(0).payload);
        assertEquals(4, flushed.get(0).level);
    }

    @Test
    public void crashAndNetworkChangeBecomeEventsOfTheLogManager() throws Exception {
        // The default handler is swapped for a recording one before the dispatcher is built, so
        // the test can see the dispatcher's handler pass the crash on to the one it found; finally
        // puts the original back for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] chained = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> chained[0] = e);
        try {
            DefaultDispatcher dispatcher = new DefaultDispatcher(new LogConfig(RuntimeEnvironment.getApplication()));
            dispatcher.setCallback(flushed::addAll);

            RuntimeException crash = new IllegalStateException("boom");
            // Calling the installed handler directly with a named thread stands for a crash on
            // that thread; the event is expected at once, with no flush.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);
            assertEquals("crash_info", flushed.get(0).tag);
            assertEquals(5, flushed.get(0).level);
            assertEquals("worker", flushed.get(0).threadName);
            // The payload holds the exception's class name and message in the form
            // Throwable.toString writes them.
            assertTrue(((String) flushed.get(0).payload).contains("IllegalStateException: boom"));
            assertSame(crash, chained[0]);

            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The receiver runs only once the paused main looper is idled; the event is then
            // polled for, flushing every 20 ms for at most 100 tries, about 2 s.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 100 && flushed.size() < 2; i++) {
                Thread.sleep(20);
                dispatcher.flush();
            }
            assertEquals("Network_Info", flushed.get(1).tag);
            assertEquals(4, flushed.get(1).level);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
