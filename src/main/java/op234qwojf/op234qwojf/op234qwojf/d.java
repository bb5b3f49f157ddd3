package op234qwojf.op234qwojf.op234qwojf;

import com.taobao.weex.WXSDKInstance;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 在找到的视图里开启本地预览
 */
public class d implements c {
    private final boolean front;

    public d(e manager, WXSDKInstance instance, boolean front) {
        this.front = front;
    }

    @Override
    public void a(TXCloudVideoView view) {
        e.d.startLocalPreview(front, view);
    }
}
