/*
 * Turns an SDK snapshot into a PNG in the app's private files directory and answers the JS
 * callback exactly once. The answer starts as a failure and becomes a success only after the write
 * succeeds.
 */
package op234qwojf.op234qwojf.op234qwojf;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.trtc.TRTCCloudListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图结果：保存为应用目录下的 PNG 文件，回调 {"path", "code"}，失败时 {"code": -1}
 */
public class SnapshotListener implements TRTCCloudListener.TRTCSnapshotListener {
    private final Context context;
    private final JSCallback callback;

    public SnapshotListener(RoomManager manager, Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSnapshotComplete(Bitmap bmp) {
        JSONObject obj = new JSONObject();
        // Starting from -1 means a null bitmap, a false compress or an IOException all answer code
        // -1 with no path.
        obj.put("code", -1);
        if (bmp != null) {
            // The millisecond timestamp gives each snapshot its own name, in the form
            // snapshot_<millis>.png.
            File file = new File(context.getFilesDir(), "snapshot_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    obj.put("path", file.getAbsolutePath());
                    obj.put("code", 0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With a null callback the file is still written, but nobody is told its path.
        if (callback != null) {
            callback.invokeAndKeepAlive(obj);
        }
    }
}
