package com.velbenor.host;

import android.content.Intent;
import android.os.Environment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velbenor.app.velbenor.ui.activity.MainActivity;
import com.velbenor.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start: the replacement server on localhost, then the launcher under Robolectric, then each
 * step of the STEPS environment variable (one a line), printing the screen after each:
 * click ID[#N], type ID TEXT, back, open ACTIVITY [KEY=Bean{json}], refresh ID, loadmore ID, say TEXT, wait MS, png FILE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("velbenor.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.launch(MainActivity.class, new Intent());
        System.out.println(host.describe());
        String steps = System.getenv("STEPS");
        for (String step : steps == null ? new String[0] : steps.split("\n")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            String[] w = step.trim().split(" ", 3);
            String[] target = w.length > 1 ? w[1].split("#") : new String[]{""};
            int n = target.length > 1 ? Integer.parseInt(target[1]) : 0;
            switch (w[0]) {
                case "click":
                    host.click(target[0], n);
                    break;
                case "type":
                    host.type(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "back":
                    host.back();
                    break;
                case "open":
                    host.launch(Class.forName("com.velbenor.app.velbenor.ui.activity." + w[1]).asSubclass(android.app.Activity.class), extra(w));
                    break;
                case "refresh":
                    ((SmartRefreshLayout) host.find(target[0], n)).autoRefresh();
                    host.settle();
                    break;
                case "loadmore":
                    ((SmartRefreshLayout) host.find(target[0], n)).autoLoadMore();
                    host.settle();
                    break;
                case "say":
                    File conf = new File(Environment.getExternalStorageDirectory(), "eltanix/resource/decoder.conf");
                    conf.getParentFile().mkdirs();
                    Files.write(conf.toPath(), ("said=" + step.trim().substring(4) + "\n").getBytes(StandardCharsets.UTF_8));
                    break;
                case "wait":
                    host.pass(Long.parseLong(w[1]));
                    break;
                case "png":
                    host.png(w[1]);
                    break;
                default:
                    System.out.println("unknown step: " + step);
            }
            System.out.println(host.describe());
        }
    }

    /** An intent with the optional bean extra of `open ACTIVITY KEY=Bean{json}` (a bean of package bean). */
    private static Intent extra(String[] w) throws ClassNotFoundException {
        Intent intent = new Intent();
        if (w.length > 2) {
            String[] kv = w[2].split("=", 2);
            int json = kv[1].indexOf('{');
            Class<?> bean = Class.forName("com.velbenor.app.velbenor.bean." + kv[1].substring(0, json));
            intent.putExtra(kv[0], (Serializable) new Gson().fromJson(kv[1].substring(json), bean));
        }
        return intent;
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
