package op234qwojf.op234qwojf.op234qwojf;

import com.taobao.weex.WXSDKInstance;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 在找到的视图里播放远端用户的屏幕分享（辅流）
 */
public class h implements c {
    private final String userId;

    public h(e manager, WXSDKInstance instance, String userId) {
        this.userId = userId;
    }

    @Override
    public void a(TXCloudVideoView view) {
        e.d.startRemoteSubStreamView(userId, view);
    }
}
