package com.solbelor.bocce2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.stubs.StandInGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstPageHandsOnAndTheRendererLoadsTheTexturesAndReachesTheCover() {
        DeviceHost host = new DeviceHost();
        host.start();
        host.frames(2);

        assertEquals(1, host.state());
        assertEquals(1, host.game.state2);
        assertTrue(SpriteRegistry.fullBackdrop.getTextureId() > 0);
        assertTrue(SpriteRegistry.dotSpriteThree.getTextureId() > 0);
        assertEquals(480, SpriteRegistry.screenWidthPixels);
        assertTrue(StandInGL.of(host.gl).drawCalls > 0);
    }
}
