package com.valtetor.toys52;

import com.garbetix.vision.util.APPConstant;
import com.valtetor.toys52.data.http.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * Starts the program (README, "Start"): the backend stand-in on 127.0.0.1, the app pointed at it
 * through its own base-URL settings, then the app from its launcher, run for start.seconds
 * (default 30) while each screen it shows is printed and pictured in target/screens/.
 * Not a test: surefire runs it only when asked, with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.fromFile("stubs/server/data.json");
        server.verbose = true;
        String base = "http://127.0.0.1:" + server.start(Integer.getInteger("start.port", 0)) + "/";
        try {
            ApiService.companion.setCurrentBaseUrl(base);
            APPConstant.setBaseUrl(base);
            System.out.println("backend stand-in: " + base);
            AppHost host = new AppHost(new File("target/screens"));
            host.launch();
            host.run(Long.getLong("start.seconds", 30) * 1000);
        } finally {
            server.stop();
        }
    }
}
