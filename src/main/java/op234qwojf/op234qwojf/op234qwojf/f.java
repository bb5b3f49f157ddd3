package op234qwojf.op234qwojf.op234qwojf;

import com.tencent.trtc.TRTCCloud;

/**
 * 背景音乐事件，以房间事件的格式回调给 enterRoom 的 callback
 */
public class f implements TRTCCloud.BGMNotify {
    private final e manager;

    public f(e manager) {
        this.manager = manager;
    }

    @Override
    public void onBGMStart(int errCode) {
        e.a(manager.b, "onBGMStart", "errCode", errCode);
    }

    @Override
    public void onBGMProgress(long progress, long duration) {
        e.a(manager.b, "onBGMProgress", "progress", progress, "duration", duration);
    }

    @Override
    public void onBGMComplete(int err) {
        e.a(manager.b, "onBGMComplete", "err", err);
    }
}
