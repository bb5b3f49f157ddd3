// Stand-in for the TRTC SDK's video view, which can't be had here: a plain FrameLayout the SDK renders into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
