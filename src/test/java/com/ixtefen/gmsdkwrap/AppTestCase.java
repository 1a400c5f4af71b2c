package com.ixtefen.gmsdkwrap;

import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.beetalk.sdk.GGLoginSession;
import com.ixtefen.game.botw.BOMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Starts BOMainActivity as Android launches it, and collects what reaches the game: the lines
 * that UnitySendMessage prints.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BOMainActivity activity;
    private final ByteArrayOutputStream game = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void launch() {
        GGLoginSession.clearSession();
        activity = Robolectric.buildActivity(BOMainActivity.class).setup().get();
        stdout = System.out;
        System.setOut(new PrintStream(game, true));
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    /** What reached the game so far, after the main looper has run. */
    protected String sent() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return game.toString();
    }

    /** Waits for an answer from another thread. */
    protected String awaitSent(String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !sent().contains(expected); i++) {
            Thread.sleep(50);
        }
        return sent();
    }

    /** The app's manifest as the package manager holds it, for a test to change. */
    protected ApplicationInfo appInfo() {
        return Shadows.shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
    }

    protected static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static void assertLogged(String text) {
        assertTrue("log has: " + text, logged(text));
    }
}
