/*
 * Keeps a remote userId and, once findVideoView hands over the tagged view, starts that user's
 * main video in it through the shared trtcCloud.
 */
package op234qwojf.op234qwojf.op234qwojf;

import com.taobao.weex.WXSDKInstance;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 在找到的视图里播放远端用户的画面
 */
public class RemoteViewAction implements VideoViewAction {
    private final String userId;

    public RemoteViewAction(RoomManager manager, WXSDKInstance instance, String userId) {
        this.userId = userId;
    }

    @Override
    public void run(TXCloudVideoView view) {
        RoomManager.trtcCloud.startRemoteView(userId, view);
    }
}
