package com.solbelor.bocce2;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Stand-in for the player at the phone: starts the app on DeviceHost and replays the touch script
 * named by the system property "script", one action a line (down x y, move x y, up x y, tap x y,
 * back, frames n, wait ms; # starts a comment), printing what the screen shows after each line.
 * Not part of the test suite; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public final class AppStart {

    @Test
    public void run() throws Exception {
        DeviceHost host = new DeviceHost();
        host.start();
        System.out.println("started: " + host.describe());
        String script = System.getProperty("script");
        if (script == null || script.isEmpty()) {
            return;
        }
        BufferedReader reader = new BufferedReader(new FileReader(script));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] word = line.split("\\s+");
            switch (word[0]) {
                case "down":
                    host.touch(MotionEvent.ACTION_DOWN, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
                    break;
                case "move":
                    host.touch(MotionEvent.ACTION_MOVE, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
                    break;
                case "up":
                    host.touch(MotionEvent.ACTION_UP, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
                    break;
                case "tap":
                    host.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
                    break;
                case "back":
                    host.back();
                    break;
                case "frames":
                    host.frames(Integer.parseInt(word[1]));
                    break;
                case "wait":
                    host.waitMillis(Long.parseLong(word[1]));
                    break;
                default:
                    System.out.println("unknown action: " + line);
                    continue;
            }
            System.out.println(line + " -> " + host.describe());
        }
        reader.close();
    }
}
