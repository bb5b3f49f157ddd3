/*
 * Base class for the module tests. Before each test it builds a fresh resumed Activity holding two
 * tagged TXCloudVideoViews and wraps it in a new module. After each test it calls
 * destroySharedInstance, so the next test starts from a new SDK instance. Helpers read what
 * reached the SDK from Robolectric's captured log and what reached JS from answers, and room()
 * lets a test fire room events by hand. page() and module() are static so HostPage can build the
 * same setup.
 */
package com.tx.txliteavsdktrtc;

import android.app.Activity;
import android.os.Environment;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import op234qwojf.op234qwojf.op234qwojf.RoomManager;

/** The host's part: a page with TXCloudVideoViews tagged "local" and "remote", and the module on it. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedModule {
    protected Activity activity;
    protected TXTRTCCloud module;
    /**
     * Every payload given to callback, kept in arrival order. Tests index into it, so order
     * matters.
     */
    protected final List<JSONObject> answers = new ArrayList<>();
    /**
     * The cast means a payload that is not a JSONObject fails the test with ClassCastException.
     */
    protected final JSCallback callback = data -> answers.add((JSONObject) data);

    static Activity page() {
        // setup() moves the Activity through create, start and resume, so it has the window and
        // decor view that findVideoView searches.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        // These tags are the viewIds tests pass. Any other id finds no view.
        for (String tag : new String[]{"local", "remote"}) {
            TXCloudVideoView view = new TXCloudVideoView(activity);
            view.setTag(tag);
            layout.addView(view);
        }
        activity.setContentView(layout);
        // Marks external storage as mounted so recordings and downloads under it can proceed. A
        // test can switch it back to unmounted to exercise the failure path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return activity;
    }

    static TXTRTCCloud module(Activity activity) {
        TXTRTCCloud module = new TXTRTCCloud();
        // findVideoView casts this instance's context to Activity, so it must wrap the page
        // Activity.
        module.mWXSDKInstance = new WXSDKInstance(activity);
        return module;
    }

    @Before
    public void openPage() {
        activity = page();
        module = module(activity);
    }

    @After
    public void release() {
        // Without this call the next test would reuse an SDK that still holds settings, such as a
        // changed capture volume.
        module.destroySharedInstance();
    }

    /** The SDK stand-in's log lines: one per call that reached it. */
    static List<String> sdkLog() {
        // Only the message of each entry is kept, so assertions compare exact call lines.
        return ShadowLog.getLogsForTag("TRTCCloud").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    void enterRoom() {
        // Passes a ready userSig, so no signature is computed. The room events that follow land in
        // answers, starting with onEnterRoom at index 0.
        module.enterRoom(JSON.parseObject("{\"appId\":1,\"userId\":\"u1\",\"userSig\":\"s\",\"roomId\":1}"), callback);
    }

    List<String> types() {
        return answers.stream().map(answer -> answer.getString("type")).collect(Collectors.toList());
    }

    /** The room listener, to give it the events that come from the cloud. */
    RoomManager.RoomListener room() {
        // Calling a method on this listener fakes an SDK room event. It goes to whatever callback
        // the manager holds at that moment.
        return RoomManager.getInstance(activity).listener;
    }

    String file(String name, String content) throws IOException {
        // Files go to the app's private files directory, and the returned path is what tests hand
        // to the module.
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes());
        return file.getPath();
    }
}
