/*
 * The step findVideoView runs once it has found the tagged TXCloudVideoView.
 */
package op234qwojf.op234qwojf.op234qwojf;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 拿到页面上的 TXCloudVideoView 之后要做的事
 */
public interface VideoViewAction {
    void run(TXCloudVideoView view);
}
