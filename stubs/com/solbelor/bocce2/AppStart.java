/*
 * Runs as a JUnit test under Robolectric, not on a phone: touches come from a script file and each
 * result is printed as a line of text rather than drawn.
 */
package com.solbelor.bocce2;

import android.view.MotionEvent;

import com.solbelor.bannerad.util.GameFlags;
import com.solbelor.stubs.StandInService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the player at the phone: starts the app on DeviceHost and replays the touch script
 * named by the system property "script", one action a line (down x y, move x y, up x y, tap x y,
 * back, frames n, wait ms, press ID for a button of the dialog on top; # starts a comment),
 * printing what the screen shows after each line. It first starts the stand-in service with the
 * data of the file named by "service" (stubs/service-data.json by default); "ads" set to "on" turns
 * the ad library on (GameFlags.version 1). Not part of the test suite; the README's start command
 * runs it.
 */
@RunWith(RobolectricTestRunner.class)
public final class AppStart {

    @Test
    public void run() throws Exception {
        StandInService service = StandInService.start();
        handOver(service, System.getProperty("service", "stubs/service-data.json"));
        if ("on".equals(System.getProperty("ads"))) {
            GameFlags.version = 1;
        }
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
                case "press":
                    host.press(word[1]);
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

    /**
     * Gives the stand-in service the data of a JSON file: the parts of the ad list answer, the
     * game ad, and files to serve (a name and a path in this project each).
     */
    private static void handOver(StandInService service, String dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
        service.ads = data.getJSONArray("ads").toString();
        service.percentage = data.getInt("percentage");
        service.adMessage = data.has("adMessage") ? data.getJSONObject("adMessage").toString() : null;
        service.adUpgrade = data.has("adUpgrade") ? data.getJSONObject("adUpgrade").toString() : null;
        service.gameAd = data.has("gameAd") ? data.getJSONObject("gameAd").toString() : null;
        JSONObject files = data.getJSONObject("files");
        for (java.util.Iterator<String> names = files.keys(); names.hasNext();) {
            String name = names.next();
            service.putFile(name, Files.readAllBytes(Paths.get(files.getString(name))));
        }
    }
}
