/*
 * A VideoViewAction that starts the local camera preview in the view findVideoView found, passing
 * the front flag it was built with.
 */
package op234qwojf.op234qwojf.op234qwojf;

import com.taobao.weex.WXSDKInstance;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 在找到的视图里开启本地预览
 */
public class LocalPreviewAction implements VideoViewAction {
    private final boolean front;

    public LocalPreviewAction(RoomManager manager, WXSDKInstance instance, boolean front) {
        this.front = front;
    }

    @Override
    public void run(TXCloudVideoView view) {
        RoomManager.trtcCloud.startLocalPreview(front, view);
    }
}
