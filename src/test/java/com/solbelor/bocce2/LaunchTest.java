/*
 * Starts the app through DeviceHost under Robolectric and checks the path from the launcher's
 * first page to the game. It checks that textures are uploaded, that quads are drawn and that a
 * new surface uploads everything again, and how long the logo page waits when the flag is on.
 */
package com.solbelor.bocce2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.solbelor.bannerad.util.GameFlags;

import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.stubs.StandInGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstPageHandsOnAndTheRendererLoadsTheTexturesAndReachesTheCover() {
        DeviceHost host = new DeviceHost();
        host.start();
        host.frames(2);

        // State 1 is ready in DeviceHost.state, so the two extra frames leave the game waiting on
        // its cover.
        assertEquals(1, host.state());
        assertEquals(1, host.game.readyScreen);
        assertTrue(SpriteRegistry.fullBackdrop.getTextureId() > 0);
        assertTrue(SpriteRegistry.dotSpriteThree.getTextureId() > 0);
        assertEquals(480, SpriteRegistry.screenWidthPixels);
        assertTrue(StandInGL.of(host.gl).calls.get("glDrawElements") > 0);

        // a new GL context: every texture is uploaded again under a new name
        int before = SpriteRegistry.fullBackdrop.getTextureId();
        // Calling both surface callbacks again stands for a new GL context; an id kept from the
        // old context would be equal, not larger, and fail the check below.
        host.activity.onSurfaceCreated(host.gl, null);
        host.activity.onSurfaceChanged(host.gl, 480, 854);
        assertTrue(SpriteRegistry.fullBackdrop.getTextureId() > before);
        host.frames(1);
    }

    @Test
    public void withTheLogoFlagTheFirstPageShowsTheLogoBeforeHandingOn() {
        // GameFlags.enabled is static, so the finally block puts it back for the tests that run
        // later in the same process.
        GameFlags.enabled = true;
        try {
            DeviceHost.registerMusic();
            Bocce2FirstPage page = Robolectric.buildActivity(Bocce2FirstPage.class).setup().get();
            // After 4.1 s of main-looper time nothing has been started yet and the logo shows; one
            // more second, 5.1 s in all, brings the hand-on to Bocce2Activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
            assertNull(shadowOf(page).getNextStartedActivity());
            ImageView logo = (ImageView) page.findViewById(R.id.banner_first_page_image);
            assertEquals(R.drawable.banner_theapps_logo,
                    shadowOf(logo.getBackground()).getCreatedFromResId());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(Bocce2Activity.class.getName(),
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            GameFlags.enabled = false;
        }
    }
}
