package com.ixtefen.game.botw;

import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;

import com.ixtefen.gmsdkwrap.GMSDKWrapper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchCreatesPlayerInLandscapeWithManifestIds() {
        BOMainActivity activity = Robolectric.buildActivity(BOMainActivity.class).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("100067", GMSDKWrapper.APP_SDK_ASSIGN_ID);
        assertEquals("200067", GMSDKWrapper.PUSH_APP_SDK_ASSIGN_ID);
    }
}
