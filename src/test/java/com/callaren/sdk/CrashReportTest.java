package com.callaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.belvelio.FXCQ1.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * An exception that no code catches: the SDK's crash handler sends its report to the server and ends the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashReportTest.ShadowEndingProcess.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionsReportReachesTheServer() throws Exception {
        GameRun run = new GameRun().launch();
        // The thread sets no handler of its own, so the default uncaught-exception handler
        // receives the exception.
        Thread game = new Thread(() -> {
            throw new IllegalStateException("no role data");
        });
        game.start();
        game.join();
        // The report and the kill may happen on other threads, so this waits for the kill to be
        // recorded.
        GameRun.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, run.server.crashes.size());
        String report = run.server.crashes.get(0);
        // The trailing newline means the package name must end the line.
        assertTrue(report, report.contains("包名 = com.belvelio.FXCQ1\n"));
        assertTrue(report, report.contains("java.lang.IllegalStateException: no role data"));
    }

    /**
     * As on a device, the process that kills itself goes no further: the calling thread stops there (Robolectric's
     * killProcess only records the kill, and the System.exit after it would end the test's JVM).
     */
    @Implements(Process.class)
    public static class ShadowEndingProcess extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            ShadowProcess.killProcess(pid);
            // Only the own pid blocks. An interrupt wakes sleep, so the loop sleeps again and the
            // call never returns.
            while (pid == myPid()) {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    // still ended
                }
            }
        }
    }
}
