// Stand-in for the TRTC SDK, which can't be had here (its native libraries run only on a device against
// the cloud service). Every call writes one log line, tag "TRTCCloud": its name and values, a parameter
// object by its fields. It answers the local user's own actions through the listener; events of remote
// users come from the cloud, not from here. Devices: a snapshot is a blank picture while the view runs.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.StringJoiner;

public class TRTCCloud {
    private static TRTCCloud sInstance;

    private final TXAudioEffectManager mAudioEffectManager = new TXAudioEffectManager();
    private final Set<String> mRemoteViews = new HashSet<>();
    private TRTCCloudListener mListener = new TRTCCloudListener() {};
    private boolean mLocalPreview;
    private int mCaptureVolume = 100;
    private int mPlayoutVolume = 100;

    public interface BGMNotify {
        void onBGMStart(int errCode);
        void onBGMProgress(long progress, long duration);
        void onBGMComplete(int err);
    }

    /**
     * The context is ignored in this stub, and one instance is kept until destroySharedInstance
     * drops the reference.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        log("destroySharedInstance");
        sInstance = null;
    }

    private static void log(String call, Object... values) {
        StringBuilder line = new StringBuilder(call);
        for (Object value : values) {
            line.append(' ').append(text(value));
        }
        Log.i("TRTCCloud", line.toString());
    }

    private static String text(Object value) {
        if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        if (value instanceof View) {
            return value.getClass().getSimpleName() + "(" + ((View) value).getTag() + ")";
        }
        if (value == null || value.getClass().getEnclosingClass() != TRTCCloudDef.class) {
            return String.valueOf(value);
        }
        StringJoiner fields = new StringJoiner(", ", value.getClass().getSimpleName() + "{", "}");
        Field[] declared = value.getClass().getFields();
        Arrays.sort(declared, Comparator.comparing(Field::getName));
        try {
            for (Field field : declared) {
                fields.add(field.getName() + "=" + field.get(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return fields.toString();
    }

    private static int readable(String path) {
        return path != null && new File(path).canRead() ? 0 : -1;
    }

    public void setListener(TRTCCloudListener listener) {
        log("setListener");
        mListener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        log("enterRoom", params, scene);
        // This only checks the parameters, with no server, and answers before returning, so
        // success gives the time of this check, often 0. The real SDK joins the room and reports
        // onEnterRoom later, where a positive result is the join time in ms and a negative one is
        // an error code.
        String missing = params.sdkAppId == 0 ? "sdkAppId" : isEmpty(params.userId) ? "userId"
                : isEmpty(params.userSig) ? "userSig"
                : params.roomId == 0 && isEmpty(params.strRoomId) ? "roomId" : null;
        if (missing == null) {
            mListener.onEnterRoom(SystemClock.elapsedRealtime() - start);
        } else {
            mListener.onError(-1, "enterRoom: " + missing + " is empty", null);
            mListener.onEnterRoom(-1);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public void exitRoom() {
        log("exitRoom");
        // This reports at once with reason 0, while the real SDK calls onExitRoom only after
        // leaving the room.
        mListener.onExitRoom(0);
    }

    public void switchRole(int role) {
        log("switchRole", role);
        mListener.onSwitchRole(0, "");
    }

    public void ConnectOtherRoom(String param) {
        log("ConnectOtherRoom", param);
        try {
            // This reports success at once with the userId from the JSON, or -1 with the parse
            // message if the JSON can't be read; no room is connected.
            mListener.onConnectOtherRoom(new JSONObject(param).optString("userId"), 0, "");
        } catch (JSONException e) {
            mListener.onConnectOtherRoom("", -1, e.getMessage());
        }
    }

    public void DisconnectOtherRoom() {
        log("DisconnectOtherRoom");
        mListener.onDisConnectOtherRoom(0, "");
    }

    public void startPublishing(String streamId, int streamType) {
        log("startPublishing", streamId, streamType);
        mListener.onStartPublishing(0, "");
    }

    public void stopPublishing() {
        log("stopPublishing");
        mListener.onStopPublishing(0, "");
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        log("startLocalPreview", frontCamera, view);
        mLocalPreview = true;
    }

    public void stopLocalPreview() {
        log("stopLocalPreview");
        mLocalPreview = false;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        log("startRemoteView", userId, view);
        mRemoteViews.add(userId);
    }

    public void stopRemoteView(String userId) {
        log("stopRemoteView", userId);
        mRemoteViews.remove(userId);
    }

    public void stopAllRemoteView() {
        log("stopAllRemoteView");
        mRemoteViews.clear();
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        log("startRemoteSubStreamView", userId, view);
    }

    public void stopRemoteSubStreamView(String userId) {
        log("stopRemoteSubStreamView", userId);
    }

    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        log("snapshotVideo", userId, streamType);
        boolean running = userId == null ? mLocalPreview : mRemoteViews.contains(userId);
        // The 64 by 48 size is fixed, whatever the size of the stream.
        listener.onSnapshotComplete(running ? Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888) : null);
    }

    public void playAudioEffect(TRTCCloudDef.TRTCAudioEffectParam effect) {
        log("playAudioEffect", effect);
        // This finishes at once, with 0 or -1 by whether the file can be read, and plays nothing;
        // the real SDK reports when the effect ends.
        mListener.onAudioEffectFinished(effect.effectId, readable(effect.path));
    }

    public void playBGM(String path, BGMNotify notify) {
        log("playBGM", path);
        int code = readable(path);
        // Start and completion come back at once on the caller's thread, and onBGMProgress never
        // comes, since nothing plays.
        notify.onBGMStart(code);
        notify.onBGMComplete(code);
    }

    public int startAudioRecording(TRTCCloudDef.TRTCAudioRecordingParams params) {
        log("startAudioRecording", params);
        try {
            // This only creates or truncates an empty file and writes no audio, so the result is
            // only ever 0 or -2.
            new FileOutputStream(params.filePath).close();
            return 0;
        } catch (IOException e) {
            return -2;
        }
    }

    public void setAudioCaptureVolume(int volume) {
        log("setAudioCaptureVolume", volume);
        mCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        log("getAudioCaptureVolume");
        return mCaptureVolume;
    }

    public void setAudioPlayoutVolume(int volume) {
        log("setAudioPlayoutVolume", volume);
        mPlayoutVolume = volume;
    }

    public int getAudioPlayoutVolume() {
        log("getAudioPlayoutVolume");
        return mPlayoutVolume;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return mAudioEffectManager;
    }

    public void enableAudioVolumeEvaluation(int interval) { log("enableAudioVolumeEvaluation", interval); }
    public void muteAllRemoteAudio(boolean mute) { log("muteAllRemoteAudio", mute); }
    public void muteAllRemoteVideoStreams(boolean mute) { log("muteAllRemoteVideoStreams", mute); }
    public void muteLocalAudio(boolean mute) { log("muteLocalAudio", mute); }
    public void muteLocalVideo(boolean mute) { log("muteLocalVideo", mute); }
    public void muteRemoteAudio(String userId, boolean mute) { log("muteRemoteAudio", userId, mute); }
    public void muteRemoteVideoStream(String userId, boolean mute) { log("muteRemoteVideoStream", userId, mute); }
    public void pauseAudioEffect(int effectId) { log("pauseAudioEffect", effectId); }
    public void resumeAudioEffect(int effectId) { log("resumeAudioEffect", effectId); }
    public void stopAudioEffect(int effectId) { log("stopAudioEffect", effectId); }
    public void stopAllAudioEffects() { log("stopAllAudioEffects"); }
    public void setAudioEffectVolume(int effectId, int volume) { log("setAudioEffectVolume", effectId, volume); }
    public void setAllAudioEffectsVolume(int volume) { log("setAllAudioEffectsVolume", volume); }
    public void pauseBGM() { log("pauseBGM"); }
    public void resumeBGM() { log("resumeBGM"); }
    public void stopBGM() { log("stopBGM"); }
    public void startScreenCapture(TRTCCloudDef.TRTCVideoEncParam encParams, TRTCCloudDef.TRTCScreenShareParams shareParams) { log("startScreenCapture", encParams, shareParams); }
    public void pauseScreenCapture() { log("pauseScreenCapture"); }
    public void resumeScreenCapture() { log("resumeScreenCapture"); }
    public void stopScreenCapture() { log("stopScreenCapture"); }
    public void sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) { log("sendCustomCmdMsg", cmdID, data, reliable, ordered); }
    public void sendSEIMsg(byte[] data, int repeatCount) { log("sendSEIMsg", data, repeatCount); }
    public void setAudioRoute(int route) { log("setAudioRoute", route); }
    public void setAudioQuality(int quality) { log("setAudioQuality", quality); }
    public void setSystemVolumeType(int type) { log("setSystemVolumeType", type); }
    public void setBeautyStyle(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) { log("setBeautyStyle", style, beautyLevel, whitenessLevel, ruddinessLevel); }
    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) { log("setDefaultStreamRecvMode", autoRecvAudio, autoRecvVideo); }
    public void setGSensorMode(int mode) { log("setGSensorMode", mode); }
    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) { log("setLocalRenderParams", params); }
    public void setLocalViewFillMode(int mode) { log("setLocalViewFillMode", mode); }
    public void setLocalViewMirror(int mirrorType) { log("setLocalViewMirror", mirrorType); }
    public void setLocalViewRotation(int rotation) { log("setLocalViewRotation", rotation); }
    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) { log("setNetworkQosParam", param); }
    public void setRemoteAudioVolume(String userId, int volume) { log("setRemoteAudioVolume", userId, volume); }
    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) { log("setRemoteRenderParams", userId, streamType, params); }
    public void setRemoteViewRotation(String userId, int rotation) { log("setRemoteViewRotation", userId, rotation); }
    public void setVideoEncoderMirror(boolean mirror) { log("setVideoEncoderMirror", mirror); }
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) { log("setVideoEncoderParam", param); }
    public void setVideoEncoderRotation(int rotation) { log("setVideoEncoderRotation", rotation); }
    public void startLocalAudio() { log("startLocalAudio"); }
    public void stopLocalAudio() { log("stopLocalAudio"); }
    public void startLocalRecording(TRTCCloudDef.TRTCLocalRecordingParams params) { log("startLocalRecording", params); }
    public void stopLocalRecording() { log("stopLocalRecording"); }
    public void stopAudioRecording() { log("stopAudioRecording"); }
    public void switchCamera() { log("switchCamera"); }
}
