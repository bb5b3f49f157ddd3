/*
 * Forwards the SDK's background-music notifications to the room callback held by the RoomManager,
 * each as a JSON event named after the notification. The callback is read from the manager at
 * every event, so events go to whichever callback the manager holds at that moment.
 */
package op234qwojf.op234qwojf.op234qwojf;

import com.tencent.trtc.TRTCCloud;

/**
 * 背景音乐事件，以房间事件的格式回调给 enterRoom 的 callback
 */
public class BGMListener implements TRTCCloud.BGMNotify {
    private final RoomManager manager;

    public BGMListener(RoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBGMStart(int errCode) {
        RoomManager.sendEvent(manager.callback, "onBGMStart", "errCode", errCode);
    }

    @Override
    public void onBGMProgress(long progress, long duration) {
        RoomManager.sendEvent(manager.callback, "onBGMProgress", "progress", progress, "duration", duration);
    }

    @Override
    public void onBGMComplete(int err) {
        RoomManager.sendEvent(manager.callback, "onBGMComplete", "err", err);
    }
}
