package com.talvilia.box.blind;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import server.StandInServer;

/**
 * Starts the app under Robolectric, its host here: starts the stand-in server on port {@code blind.port} (8090) unless
 * one answers there already, points the app's HTTP client at it and runs {@link LauncherRun}.
 */
public class LaunchMain {
    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("blind.port", 8090);
        String base = "http://127.0.0.1:" + port;
        if (!answers(base)) {
            StandInServer.start(port);
        }
        System.setProperty("blind.server", base);
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(LauncherRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static boolean answers(String base) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/manghe/notoken/getphotoqidongbyid").openConnection();
            c.setRequestMethod("POST");
            c.setConnectTimeout(500);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }
}
