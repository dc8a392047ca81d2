package com.belvelio.FXCQ1;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README), not a test: launches the manifest's launcher activity under Robolectric,
 * with the server stand-in running and the app pointed at it, lets start-up run (splash, main
 * activity, permissions, SDK init, game page) and prints what came of it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // launch already runs the whole start-up, and can return unfinished after its 10 s wait.
        GameRun run = new GameRun().launch();
        System.out.println("SDK initialised:    " + MainActivity.isBelvelioInitSuccess());
        System.out.println("WebView loaded:     " + run.page().getUrl());
        System.out.println("Page bridge:        window.mrsdk = " + shadowOf(run.page()).getJavascriptInterface("mrsdk"));
        String sent = run.lastSent();
        // null means the app has not evaluated any script in the page.
        System.out.println("Page was sent:      " + (sent == null ? "(nothing yet: results wait for the page's own mrsdk calls)" : sent));
    }
}
