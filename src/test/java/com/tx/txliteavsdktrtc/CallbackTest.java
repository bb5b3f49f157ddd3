/*
 * Checks that each event path ends at the right JS callback. Background music goes to the room
 * callback from enterRoom, music playback to the callback given to startPlayMusic, and snapshots
 * to the snapshotVideo callback. A snapshot saves a PNG after a preview and answers code -1
 * without one.
 */
package com.tx.txliteavsdktrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class CallbackTest extends HostedModule {
    @Test
    public void backgroundMusicEventsReachTheRoomCallback() throws Exception {
        enterRoom();
        String path = file("bgm.mp3", "music");
        module.playBGM(path);
        module.pauseBGM();
        module.resumeBGM();
        module.stopBGM();
        // The first two SDK log lines come from enterRoom, so the BGM calls are compared from
        // index 2.
        assertEquals(Arrays.asList("playBGM " + path, "pauseBGM", "resumeBGM", "stopBGM"), sdkLog().subList(2, 6));
        // answers[0] is onEnterRoom. Only the start and complete events follow, with no progress
        // event.
        assertEquals("[{\"errCode\":0,\"type\":\"onBGMStart\"},{\"err\":0,\"type\":\"onBGMComplete\"}]",
                JSON.toJSONString(answers.subList(1, 3)));
    }

    @Test
    public void musicEventsReachItsOwnCallback() throws Exception {
        String path = file("music.mp3", "music");
        // No enterRoom here, so every answer must come from the callback passed to startPlayMusic
        // itself.
        module.startPlayMusic(JSON.parseObject("{\"ID\":7,\"path\":\"" + path + "\"}"), callback);
        module.pausePlayMusic(JSON.parseObject("{\"ID\":7}"));
        module.resumePlayMusic(JSON.parseObject("{\"ID\":7}"));
        module.setAllMusicVolume(JSON.parseObject("{\"volume\":30}"));
        module.setMusicPlayoutVolume(JSON.parseObject("{\"ID\":7,\"volume\":40}"));
        module.setMusicPublishVolume(JSON.parseObject("{\"ID\":7,\"volume\":50}"));
        module.stopPlayMusic(JSON.parseObject("{\"ID\":7}"));
        // Runs the work posted to the main thread so that the observer's events are in answers
        // before the checks. The log also expects setMusicObserver right after startPlayMusic.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("startPlayMusic id=7 path=" + path + " loopCount=0 publish=true", "setMusicObserver 7",
                "pausePlayMusic 7", "resumePlayMusic 7", "setAllMusicVolume 30", "setMusicPlayoutVolume 7 40",
                "setMusicPublishVolume 7 50", "stopPlayMusic 7"), sdkLog());
        assertEquals("[{\"errCode\":0,\"id\":7,\"type\":\"onStart\"},{\"errCode\":0,\"id\":7,\"type\":\"onComplete\"}]",
                JSON.toJSONString(answers));
    }

    @Test
    public void snapshotIsSavedAsPng() throws Exception {
        // A preview in the view tagged "local" gives the snapshot a bitmap to save.
        module.startLocalPreview(true, "local");
        module.snapshotVideo(new JSONObject(), callback);
        File png = new File(answers.get(0).getString("path"));
        assertEquals(0, answers.get(0).getIntValue("code"));
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
        assertEquals(activity.getFilesDir(), png.getParentFile());
    }

    @Test
    public void failedSnapshotAnswersAnErrorCode() {
        // Without a preview the snapshot fails, so the answer has code -1 and no path key.
        module.snapshotVideo(new JSONObject(), callback);
        assertEquals(-1, answers.get(0).getIntValue("code"));
        assertFalse(answers.get(0).containsKey("path"));
    }
}
