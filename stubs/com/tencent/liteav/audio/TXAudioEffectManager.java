// Stand-in for the TRTC SDK's music player, which can't be had here: logs each call (tag "TRTCCloud")
// and answers a started music's observer, on the main looper, with onStart then onComplete:
// code 0 when the file at path can be read, else -1.
package com.tencent.liteav.audio;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {
    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static class AudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        public boolean publish;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);
        void onPlayProgress(int id, long curPtsMS, long durationMS);
        void onComplete(int id, int errCode);
    }

    public void startPlayMusic(AudioMusicParam param) {
        Log.i("TRTCCloud", "startPlayMusic id=" + param.id + " path=" + param.path + " loopCount=" + param.loopCount + " publish=" + param.publish);
        int code = new File(param.path).canRead() ? 0 : -1;
        // No sound is played and onPlayProgress is never called, unlike the real player, which
        // plays the file and reports progress before completion.
        handler.post(() -> {
            TXMusicPlayObserver observer = observers.get(param.id);
            if (observer != null) {
                observer.onStart(param.id, code);
                observer.onComplete(param.id, code);
            }
        });
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        Log.i("TRTCCloud", "setMusicObserver " + id);
        observers.put(id, observer);
    }

    public void pausePlayMusic(int id) {
        Log.i("TRTCCloud", "pausePlayMusic " + id);
    }

    public void resumePlayMusic(int id) {
        Log.i("TRTCCloud", "resumePlayMusic " + id);
    }

    public void stopPlayMusic(int id) {
        Log.i("TRTCCloud", "stopPlayMusic " + id);
    }

    public void setAllMusicVolume(int volume) {
        Log.i("TRTCCloud", "setAllMusicVolume " + volume);
    }

    public void setMusicPlayoutVolume(int id, int volume) {
        Log.i("TRTCCloud", "setMusicPlayoutVolume " + id + " " + volume);
    }

    public void setMusicPublishVolume(int id, int volume) {
        Log.i("TRTCCloud", "setMusicPublishVolume " + id + " " + volume);
    }
}
