/*
 * Drives the module from a JSON script instead of fixed assertions. It builds the same page
 * HostedModule uses, then for each entry finds the @JSMethod by name, converts the JSON args to
 * the parameter types and invokes it. Each callback payload and non-void result is printed. The
 * main looper is drained after every call and for two more seconds at the end, so posted work and
 * late callbacks still print. It finishes by printing the permissions last requested.
 */
package com.tx.txliteavsdktrtc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The start: does the host's part for TXTRTCCloud under Robolectric and calls its @JSMethods from a
 * JSON array of calls, [{"method": "enterRoom", "args": [{...}, "cb"]}, ...], read from -Dcalls=FILE
 * (src/test/resources/calls.json when none is given):
 * mvn -B test -Dtest=HostPage -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class HostPage {
    @Test
    public void run() throws Exception {
        // Sends Android Log output to the console so the SDK's log lines appear alongside the
        // printed callbacks.
        ShadowLog.stream = System.out;
        Activity activity = HostedModule.page();
        TXTRTCCloud module = HostedModule.module(activity);
        String file = System.getProperty("calls", "src/test/resources/calls.json");
        JSONArray calls = JSON.parseArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (int n = 0; n < calls.size(); n++) {
            String name = calls.getJSONObject(n).getString("method");
            JSONArray args = calls.getJSONObject(n).getJSONArray("args");
            // Only the name and the annotation are matched, so the script cannot choose between
            // two @JSMethods that share a name. An unknown name fails the run with
            // NoSuchMethodException.
            Method method = Arrays.stream(TXTRTCCloud.class.getMethods())
                    .filter(m -> m.getName().equals(name) && m.isAnnotationPresent(JSMethod.class))
                    .findFirst().orElseThrow(() -> new NoSuchMethodException(name));
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int k = 0; k < types.length; k++) {
                // A JSCallback parameter never reads its arg, so the script only needs a
                // placeholder there, such as "cb". Any other parameter k is converted from args[k]
                // by fastjson, for example an int from 1 or a JSONObject from {...}.
                values[k] = types[k] == JSCallback.class
                        ? (JSCallback) data -> System.out.println(name + " callback: " + JSON.toJSONString(data))
                        : args.getObject(k, types[k]);
            }
            // An exception thrown by the module method comes back as InvocationTargetException and
            // ends the run.
            Object result = method.invoke(module, values);
            if (method.getReturnType() != void.class) {
                System.out.println(name + " returned " + result);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Polls every 50 ms. Each idle runs whatever was posted to the main thread since the
        // previous pass, such as answers from background work.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns null when nothing was requested, which prints "none".
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        System.out.println("permissions asked: " + (asked == null ? "none" : Arrays.toString(asked.requestedPermissions)));
    }
}
