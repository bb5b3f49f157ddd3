/*
 * Tests module calls that need no incoming room events: permissions, local and remote audio and
 * video settings, screen capture, recordings, downloads and SDK teardown. Most tests compare
 * sdkLog with the exact expected call lines, including the default values filled into parameter
 * objects. The download test runs a local HTTP server and waits on the main looper for the answers
 * that arrive asynchronously.
 */
package com.tx.txliteavsdktrtc;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.alibaba.fastjson.serializer.SerializerFeature.MapSortField;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class ModuleTest extends HostedModule {
    @Test
    public void checkPermissionAsksForWhatIsNotGranted() {
        // Argument 1 asks for CAMERA along with the other four permissions. Argument 0 leaves
        // CAMERA out.
        module.checkPermission(1);
        assertArrayEquals(new String[]{RECORD_AUDIO, CAMERA, READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        module.checkPermission(0);
        assertArrayEquals(new String[]{RECORD_AUDIO, READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO, CAMERA, READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // A fresh page is needed because the first Activity still reports its earlier request.
        Activity granted = page();
        module(granted).checkPermission(1);
        // Once all five permissions are granted, checkPermission asks for nothing, so no request
        // is recorded.
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void localVideoSettingsReachTheSdk() {
        // Each setter yields exactly one log line. The parameter objects print their fields in
        // sorted name order.
        module.setLocalRenderParams(JSON.parseObject("{\"rotation\":90,\"fillMode\":1,\"mirrorType\":2}"));
        module.setLocalViewFillMode(1);
        module.setLocalViewMirror(2);
        module.setLocalViewRotation(180);
        // Only videoFps is given. The logged line pins the values the other encoder fields end up
        // with.
        module.setVideoEncoderParam(JSON.parseObject("{\"videoFps\":20}"));
        module.setVideoEncoderMirror(true);
        module.setVideoEncoderRotation(90);
        module.setGSensorMode(2);
        // The logged line puts a 0 before the three given arguments.
        module.setBeautyStyle(5, 6, 7);
        module.setNetworkQosParam(JSON.parseObject("{\"preference\":2}"));
        assertEquals(Arrays.asList(
                "setLocalRenderParams TRTCRenderParams{fillMode=1, mirrorType=2, rotation=90}",
                "setLocalViewFillMode 1", "setLocalViewMirror 2", "setLocalViewRotation 180",
                "setVideoEncoderParam TRTCVideoEncParam{enableAdjustRes=false, videoBitrate=550, videoFps=20, videoResolution=108, videoResolutionMode=1}",
                "setVideoEncoderMirror true", "setVideoEncoderRotation 90", "setGSensorMode 2", "setBeautyStyle 0 5 6 7",
                "setNetworkQosParam TRTCNetworkQosParam{preference=2}"), sdkLog());
    }

    @Test
    public void localAudioReachesTheSdkAndVolumesTheRoomCallback() {
        // Entering the room first gives onUserVoiceVolume a callback. It also explains why the log
        // comparison below skips the first two lines.
        enterRoom();
        module.startLocalAudio();
        module.muteLocalAudio(true);
        module.stopLocalAudio();
        module.setAudioCaptureVolume(40);
        module.setAudioPlayoutVolume(70);
        // The getters return the values just set, and each one also logs a call line of its own.
        assertEquals(40, module.getAudioCaptureVolume());
        assertEquals(70, module.getAudioPlayoutVolume());
        module.setAudioRoute(1);
        // The module method is named setAuidoQuality, but the SDK log records setAudioQuality.
        module.setAuidoQuality(3);
        module.setSystemVolumeType(2);
        module.enableAudioVolumeEvaluation(300);
        assertEquals(Arrays.asList("startLocalAudio", "muteLocalAudio true", "stopLocalAudio", "setAudioCaptureVolume 40",
                "setAudioPlayoutVolume 70", "getAudioCaptureVolume", "getAudioPlayoutVolume", "setAudioRoute 1",
                "setAudioQuality 3", "setSystemVolumeType 2", "enableAudioVolumeEvaluation 300"),
                sdkLog().subList(2, sdkLog().size()));

        TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
        info.userId = "u2";
        info.volume = 55;
        // Fires the volume event by hand. answers[1] follows the onEnterRoom answer.
        room().onUserVoiceVolume(new ArrayList<>(Arrays.asList(info)), 55);
        // MapSortField sorts the keys, so the expected string does not depend on map order.
        assertEquals("{\"totalVolume\":55,\"type\":\"onUserVoiceVolume\",\"userVolumes\":[{\"userId\":\"u2\",\"volume\":55}]}",
                JSON.toJSONString(answers.get(1), MapSortField));
    }

    @Test
    public void remoteAudioReachesTheSdk() {
        module.muteRemoteAudio("u2", true);
        module.muteAllRemoteAudio(false);
        module.setRemoteAudioVolume("u2", 60);
        assertEquals(Arrays.asList("muteRemoteAudio u2 true", "muteAllRemoteAudio false", "setRemoteAudioVolume u2 60"), sdkLog());
    }

    @Test
    public void screenCaptureTakesDefaultsAndAnswersEachStep() {
        // Null params make the module use its defaults, and the logged encoder values pin them.
        // Each of the four steps answers {"ret":0}.
        module.startScreenCapture(null, callback);
        module.pauseScreenCapture(null, callback);
        module.resumeScreenCapture(null, callback);
        module.stopScreenCapture(null, callback);
        assertEquals(Arrays.asList(
                "startScreenCapture TRTCVideoEncParam{enableAdjustRes=false, videoBitrate=1500, videoFps=10, videoResolution=112, videoResolutionMode=1} TRTCScreenShareParams{}",
                "pauseScreenCapture", "resumeScreenCapture", "stopScreenCapture"), sdkLog());
        assertEquals("[{\"ret\":0},{\"ret\":0},{\"ret\":0},{\"ret\":0}]", JSON.toJSONString(answers));
    }

    @Test
    public void recordingsAnswerTheirPaths() {
        // Empty params make the module choose the path itself. The test expects a .wav file under
        // TRTCAudioDir on external storage.
        module.startAudioRecording(new JSONObject(), callback);
        module.stopAudioRecording();
        module.startLocalRecording(JSON.parseObject("{\"recordType\":1,\"interval\":500}"), callback);
        module.stopLocalRecording();
        // Only the two start calls answer, so index 0 is the audio recording and index 1 the local
        // recording.
        String audio = answers.get(0).getString("path");
        String local = answers.get(1).getString("path");
        String dir = Environment.getExternalStorageDirectory() + "/TRTCAudioDir/";
        assertEquals(0, answers.get(0).getIntValue("code"));
        assertTrue(audio.startsWith(dir) && audio.endsWith(".wav") && new File(audio).exists());
        assertTrue(local.startsWith(dir) && local.endsWith(".mp4"));
        assertEquals(Arrays.asList("startAudioRecording TRTCAudioRecordingParams{filePath=" + audio + "}", "stopAudioRecording",
                "startLocalRecording TRTCLocalRecordingParams{filePath=" + local + ", interval=500, recordType=1}",
                "stopLocalRecording"), sdkLog());
    }

    @Test
    public void audioRecordingWithoutStorageOrPathPassesTheSdkCodeOn() {
        // With storage unmounted, the answer carries code -2 and an empty path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        module.startAudioRecording(new JSONObject(), callback);
        assertEquals("{\"code\":-2,\"path\":\"\"}", JSON.toJSONString(answers.get(0), MapSortField));
    }

    @Test
    public void downloadUrlsSavesEachFileUnderDownload() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = ("content of " + path).getBytes();
            // A response length of 0 makes the server send the body without a Content-Length.
            // /missing.txt answers 404.
            exchange.sendResponseHeaders(path.equals("/missing.txt") ? 404 : 200, path.equals("/b.txt") ? 0 : body.length); // b.txt chunked
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            module.downloadUrls(base + "/a.txt," + base + "/b.txt," + base + "/missing.txt", callback);
            // Downloads run asynchronously, so the test drains the main looper every 20 ms until
            // three answers arrive or 10 seconds pass.
            for (long end = System.currentTimeMillis() + 10000; answers.size() < 3 && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopping in finally releases the port even when the wait throws.
            server.stop(0);
        }
        // Only the failed download answers with a code key. Successes carry url and filePath
        // instead.
        JSONObject missing = answers.stream().filter(answer -> answer.containsKey("code")).findFirst().get();
        answers.remove(missing);
        assertEquals(base + "/missing.txt", missing.getString("url"));
        assertEquals(-1, missing.getIntValue("code"));
        // Answer order is not fixed, so the two successful URLs are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList(base + "/a.txt", base + "/b.txt")),
                new HashSet<>(Arrays.asList(answers.get(0).getString("url"), answers.get(1).getString("url"))));
        for (JSONObject answer : answers) {
            String name = answer.getString("url").substring(base.length());
            File file = new File(answer.getString("filePath"));
            // Each file is saved as Download plus the URL path, so base/a.txt becomes <external
            // storage>/Download/a.txt, holding "content of /a.txt".
            assertEquals(new File(Environment.getExternalStorageDirectory().getCanonicalFile(), "Download" + name), file);
            assertEquals("content of " + name, new String(Files.readAllBytes(file.toPath())));
        }
    }

    @Test
    public void destroySharedInstanceGivesAFreshSdk() {
        module.setAudioCaptureVolume(40);
        module.destroySharedInstance();
        // A fresh SDK reports 100, not the 40 set before the teardown.
        assertEquals(100, module.getAudioCaptureVolume());
    }
}
