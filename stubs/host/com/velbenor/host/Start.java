/*
 * Starts StubServer with port 0 and puts its base URL in the velbenor.baseUrl system property
 * before the test, then launches MainActivity under Robolectric and runs the STEPS script line by
 * line through Host, printing the screen after each step. The first word picks the step, the
 * second may end in #N to pick among views sharing an ID, and the rest is free text. A "server
 * start" step restarts on the port first taken, and the run stops once the app has closed. main
 * runs the test through JUnit and exits 1 on any failure.
 */
package com.velbenor.host;

import android.content.Intent;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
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

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start: the replacement server on localhost, then the launcher under Robolectric, then each
 * step of the STEPS environment variable (one a line), printing the screen after each:
 * click ID[#N], type ID TEXT, enter ID, back, open ACTIVITY [EXTRAS], wait MS, scroll ID, refresh ID, loadmore ID,
 * say TEXT, png FILE, submit NAME=VALUE&..., signin PLATFORM ACCOUNT, server stop|start, notification [click [ID]].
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
        int port = server.port();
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
                case "enter":
                    host.enter(w[1]);
                    break;
                case "back":
                    host.back();
                    break;
                case "open": // open ACTIVITY [key=INT|key=Bean{json}|key=Bean[json list]|key=TEXT]...
                    Intent open = new Intent();
                    for (String extra : w.length > 2 ? w[2].split(" ") : new String[0]) {
                        String[] kv = extra.split("=", 2);
                        int brace = kv[1].indexOf('{'), bracket = kv[1].indexOf('[');
                        if (kv[1].matches("-?\\d+")) open.putExtra(kv[0], Integer.parseInt(kv[1]));
                        else if (bracket > 0 && (brace < 0 || bracket < brace)) open.putExtra(kv[0], new ArrayList<>(Arrays.asList((Object[]) new Gson().fromJson(kv[1].substring(bracket),
                                Array.newInstance(Class.forName("com.velbenor.app.velbenor.bean." + kv[1].substring(0, bracket)), 0).getClass()))));
                        else if (brace > 0) open.putExtra(kv[0], (Serializable) new Gson().fromJson(kv[1].substring(brace), Class.forName("com.velbenor.app.velbenor.bean." + kv[1].substring(0, brace))));
                        else open.putExtra(kv[0], kv[1].replaceAll("^\"|\"$", "")); // "6" stays text
                    }
                    host.launch(Class.forName("com.velbenor.app.velbenor.ui.activity." + w[1]).asSubclass(android.app.Activity.class), open);
                    break;
                case "wait": // wait MS: the device's time goes by
                    host.pass(Long.parseLong(w[1]));
                    break;
                case "refresh":
                    ((SmartRefreshLayout) host.find(target[0], n)).autoRefresh();
                    host.settle();
                    break;
                case "scroll":
                    host.find(target[0], n).scrollBy(100000, 100000);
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
                case "submit":
                    host.submit(w.length > 1 ? w[1] : "");
                    break;
                case "signin": // the account the user confirms in the WeChat or Weibo app
                    ShareSDK.setSignedInAccount(w[1], w[2], "token-" + w[2]);
                    break;
                case "server": // stop, or start again on the same port fresh from the seed (sessions lost)
                    if (w[1].equals("stop")) {
                        server.stop();
                    } else {
                        server = StubServer.start(port);
                    }
                    break;
                case "notification": // notification: the shade's texts; notification click [ID]: taps the notification (or its view ID)
                    if (w.length > 1) {
                        host.tapNotification(w.length > 2 ? w[2] : null);
                    } else {
                        System.out.print(host.notifications());
                    }
                    break;
                case "png":
                    host.png(w[1]);
                    break;
                default:
                    System.out.println("unknown step: " + step);
            }
            if (host.closed()) {
                System.out.println("== no screen: the app has closed");
                return;
            }
            System.out.println(host.describe());
        }
    }

    /** An intent with the optional bean extra of `open ACTIVITY KEY=Bean{json}` (a bean of package bean). */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
