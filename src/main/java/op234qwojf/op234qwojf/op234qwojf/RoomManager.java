/*
 * Keeps one process-wide RoomManager and the shared TRTCCloud in static fields, so the action
 * classes and listeners all reach the SDK through RoomManager.trtcCloud. That field stays null
 * until getInstance has run. Every event, whether it comes from RoomListener, BGMListener or
 * MusicPlayObserver, passes through sendEvent, which builds one JSON object from key/value pairs
 * and keeps the JS callback alive. findVideoView finds a tagged TXCloudVideoView in the page's
 * window and gives it to a VideoViewAction, which then starts preview or playback in it.
 */
package op234qwojf.op234qwojf.op234qwojf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 模块的房间管理：持有 TRTCCloud 实例、房间事件的监听和回调
 */
public class RoomManager {
    /**
     * Created lazily on the first getInstance call and never replaced afterwards, so the listener
     * and callback survive SDK teardown.
     */
    private static RoomManager instance;
    /**
     * Reassigned on every getInstance call, so action classes that read it directly use the
     * instance from the most recent call.
     */
    public static TRTCCloud trtcCloud;
    public RoomListener listener;
    /**
     * Target of every RoomListener and BGMListener event. While it is null, sendEvent drops those
     * events.
     */
    public JSCallback callback;

    /**
     * 取管理器，并重新取 TRTCCloud 实例（destroySharedInstance 之后即为新实例）
     */
    public static RoomManager getInstance(Context context) {
        if (instance == null) {
            instance = new RoomManager();
        }
        // Runs even when the manager already exists, so a call after the SDK was destroyed picks
        // up the new shared instance.
        trtcCloud = TRTCCloud.sharedInstance(context);
        return instance;
    }

    /**
     * 以 {"type": 事件名, 参数名: 值...} 回调给 JS，callback 为空时不发送
     */
    public static void sendEvent(JSCallback callback, String type, Object... keyValues) {
        if (callback == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("type", type);
        // keyValues are read in pairs, key then value, so callers pass an even count with String
        // keys. For example, ("progress", 5000L, "duration", 20000L) becomes
        // {"type":"onBGMProgress","progress":5000,"duration":20000}.
        for (int k = 0; k < keyValues.length; k += 2) {
            obj.put((String) keyValues[k], keyValues[k + 1]);
        }
        // invokeAndKeepAlive leaves the JS callback usable, which repeated events such as progress
        // ticks need.
        callback.invokeAndKeepAlive(obj);
    }

    /**
     * 在页面中找到 tag 为 viewId 的 TXCloudVideoView 并交给 action
     */
    public void findVideoView(WXSDKInstance instance, String viewId, VideoViewAction action) {
        // The instance's context must be an Activity, because the search starts from its window's
        // decor view. That covers every view on the page.
        View root = ((Activity) instance.getContext()).getWindow().getDecorView();
        // The tag is compared with equals, so viewId must match the String tag that was set on the
        // view.
        View view = root.findViewWithTag(viewId);
        if (view instanceof TXCloudVideoView) {
            action.run((TXCloudVideoView) view);
        } else {
            // When no view is found, or the found view is not a TXCloudVideoView, the action never
            // runs, so nothing reaches the SDK. This line is logged under its own tag, not the
            // SDK's.
            Log.e("TXTRTCCloud", "no TXCloudVideoView with tag " + viewId);
        }
    }

    /**
     * 房间事件监听，事件以 JSON 回调给 enterRoom 的 callback
     */
    public class RoomListener extends TRTCCloudListener {
        /**
         * Copies every Bundle entry into a JSON object. A null Bundle gives an empty extraInfo
         * object rather than a missing key.
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            JSONObject extra = new JSONObject();
            if (extraInfo != null) {
                for (String key : extraInfo.keySet()) {
                    extra.put(key, extraInfo.get(key));
                }
            }
            sendEvent(callback, "onError", "errCode", errCode, "errMsg", errMsg, "extraInfo", extra);
        }

        @Override
        public void onEnterRoom(long result) {
            sendEvent(callback, "onEnterRoom", "result", result);
        }

        @Override
        public void onExitRoom(int reason) {
            sendEvent(callback, "onExitRoom", "reason", reason);
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            sendEvent(callback, "onSwitchRole", "errCode", errCode, "errMsg", errMsg);
        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            sendEvent(callback, "onConnectOtherRoom", "userId", userId, "errCode", errCode, "errMsg", errMsg);
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            sendEvent(callback, "onDisConnectOtherRoom", "errCode", errCode, "errMsg", errMsg);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            sendEvent(callback, "onRemoteUserEnterRoom", "userId", userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            sendEvent(callback, "onRemoteUserLeaveRoom", "userId", userId, "reason", reason);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            sendEvent(callback, "onUserVideoAvailable", "userId", userId, "available", available);
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            sendEvent(callback, "onUserSubStreamAvailable", "userId", userId, "available", available);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            sendEvent(callback, "onUserAudioAvailable", "userId", userId, "available", available);
        }

        /**
         * Flattens each TRTCVolumeInfo into a plain {userId, volume} object so JS receives a JSON
         * array. An empty list gives [].
         */
        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            JSONArray volumes = new JSONArray();
            for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
                JSONObject item = new JSONObject();
                item.put("userId", info.userId);
                item.put("volume", info.volume);
                volumes.add(item);
            }
            sendEvent(callback, "onUserVoiceVolume", "userVolumes", volumes, "totalVolume", totalVolume);
        }

        /**
         * Decodes the raw payload as UTF-8 text so JS receives a string. The bytes of "hi" arrive
         * as "hi".
         */
        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            sendEvent(callback, "onRecvCustomCmdMsg", "userId", userId, "cmdID", cmdID, "seq", seq,
                    "message", new String(message, StandardCharsets.UTF_8));
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            sendEvent(callback, "onRecvSEIMsg", "userId", userId, "data", new String(data, StandardCharsets.UTF_8));
        }

        @Override
        public void onStartPublishing(int err, String errMsg) {
            sendEvent(callback, "onStartPublishing", "err", err, "errMsg", errMsg);
        }

        @Override
        public void onStopPublishing(int err, String errMsg) {
            sendEvent(callback, "onStopPublishing", "err", err, "errMsg", errMsg);
        }

        @Override
        public void onAudioEffectFinished(int effectId, int code) {
            sendEvent(callback, "onAudioEffectFinished", "effectId", effectId, "code", code);
        }
    }
}
