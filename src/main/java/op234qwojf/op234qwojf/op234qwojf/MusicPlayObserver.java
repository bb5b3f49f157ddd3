/*
 * Relays the playback events of one startPlayMusic call to that call's own JS callback rather than
 * the room callback, each tagged with the music id. sendEvent keeps the callback alive, so start,
 * every progress tick and completion can all reach the same callback. A null callback silently
 * drops them.
 */
package op234qwojf.op234qwojf.op234qwojf;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.liteav.audio.TXAudioEffectManager;

/**
 * 音乐播放事件，回调给 startPlayMusic 的 callback
 */
public class MusicPlayObserver implements TXAudioEffectManager.TXMusicPlayObserver {
    private final JSCallback callback;

    public MusicPlayObserver(RoomManager manager, JSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(int id, int errCode) {
        RoomManager.sendEvent(callback, "onStart", "id", id, "errCode", errCode);
    }

    @Override
    public void onPlayProgress(int id, long curPtsMS, long durationMS) {
        RoomManager.sendEvent(callback, "onPlayProgress", "id", id, "curPtsMS", curPtsMS, "durationMS", durationMS);
    }

    @Override
    public void onComplete(int id, int errCode) {
        RoomManager.sendEvent(callback, "onComplete", "id", id, "errCode", errCode);
    }
}
