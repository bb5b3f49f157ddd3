/*
 * Exposes real-time audio and video calls to Weex JavaScript pages. Each @JSMethod takes plain
 * arguments or a fastjson object, fills in a default for each missing key, and forwards the call
 * to the static RoomManager.trtcCloud or to its audio effect manager. Every method first calls
 * RoomManager.getInstance with the page context and only then reads that static field, so all
 * module instances share one engine and one manager. Results go back to JavaScript through
 * JSCallback.invokeAndKeepAlive, either directly or through listener objects that hold the
 * callback. enterRoom can build a user signature from appKey when none is given, and downloadUrls
 * saves files on background threads.
 */
package com.tx.txliteavsdktrtc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import op234qwojf.op234qwojf.op234qwojf.BGMListener;
import op234qwojf.op234qwojf.op234qwojf.LocalPreviewAction;
import op234qwojf.op234qwojf.op234qwojf.MusicPlayObserver;
import op234qwojf.op234qwojf.op234qwojf.RemoteSubStreamViewAction;
import op234qwojf.op234qwojf.op234qwojf.RemoteViewAction;
import op234qwojf.op234qwojf.op234qwojf.RoomManager;
import op234qwojf.op234qwojf.op234qwojf.SnapshotListener;

import org.json.JSONException;

public class TXTRTCCloud extends WXSDKEngine.DestroyableModule {
    private final static int RESULT_CODE_STARTAUDIO = 2;
    private TRTCCloudListener mTRTCListener;
    /**
     * Bound to the main looper. downFile uses it to move callback invocations off its worker
     * threads and onto the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    private JSCallback callback;

    /**
     * Runs on the UI thread because it may show the system permission dialog.
     */
    @JSMethod(uiThread = true)
    public void  checkPermission(int type){
        // The page context must be an Activity for the cast to succeed; any other context throws
        // ClassCastException.
        Activity activity = (Activity)mWXSDKInstance.getContext();
        // Type 1 asks for camera access as well as the audio, phone-state and storage permissions.
        // Type 0 leaves the camera out. Any other value does nothing.
        if(type ==1){
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1. The sum is therefore 0 only
            // when every listed permission is granted; one denial makes it negative and triggers
            // the request.
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // The grant result goes to the Activity's onRequestPermissionsResult with request
                // code 123. Nothing in this module reads it, and JavaScript gets no reply.
                ActivityCompat.requestPermissions(activity, permissions, 123);
            }
        }else if(type ==0){
            // Same summing test as the type 1 branch, minus CAMERA. For example, with audio
            // granted and storage denied twice the sum is -2, so the request is made.
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                ActivityCompat.requestPermissions(activity, permissions, 123);
            }
        }
    }

    @JSMethod(uiThread = true)
    public void connectOtherRoom(String userInfo){
        // The returned manager is discarded. The call is made before RoomManager.trtcCloud is
        // read, and the same pattern repeats in nearly every method below.
        RoomManager.getInstance(mWXSDKInstance.getContext());
        // userInfo is passed through unchanged as the JSON string the SDK's ConnectOtherRoom
        // expects.
        RoomManager.trtcCloud.ConnectOtherRoom(userInfo);
    }

    @JSMethod(uiThread = true)
    public void destroySharedInstance(){
        RoomManager.getInstance(mWXSDKInstance.getContext());
        // Destroys the SDK's shared TRTCCloud. The static RoomManager.trtcCloud field is not
        // cleared here.
        TRTCCloud.destroySharedInstance();
    }
    @JSMethod(uiThread = true)
    public void disconnectOtherRoom(){
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.DisconnectOtherRoom();
    }
    @JSMethod()
    public void enableAudioVolumeEvaluation(int interval) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        // interval is the evaluation period the SDK uses for volume reports, which arrive through
        // the room listener that enterRoom installs.
        RoomManager.trtcCloud.enableAudioVolumeEvaluation(interval);
    }

    @JSMethod()
    public void enterRoom(JSONObject data,JSCallback callback) {
        RoomManager manager = RoomManager.getInstance(mWXSDKInstance.getContext());
        // The callback is kept on the shared manager, not on this module, so the RoomListener
        // created below can reply long after this call returns.
        manager.callback = callback;
        // Defaults used when a key is absent: app id 0 and empty strings for the key, user id and
        // signature.
        int sdkAppId = 0;
        String appKey = "";
        String userId = "";
        String userSig = "";
        if(data.containsKey("appId")){
            sdkAppId  = data.getInteger("appId") ;
        }
        if(data.containsKey("appKey")){
            appKey  = data.getString("appKey") ;
        }
        if(data.containsKey("userId")){
            userId  = data.getString("userId") ;
        }
        if(data.containsKey("userSig")){
            userSig = data.getString("userSig") ;
        }
        // Builds a signature locally only when no non-empty userSig arrived. If appKey is also
        // missing, the HMAC is keyed with the bytes of an empty string.
        if("".equals(userSig) || userSig ==null){
            // The signature time is in whole seconds, not milliseconds.
            long currTime = System.currentTimeMillis() / 1000;
            // 构造下列结构的JSON文档，并确保没有多余的空格和换行
            org.json.JSONObject sigItem = new org.json.JSONObject();
            try {
                sigItem.put("TLS.ver", "2.0");
                sigItem.put("TLS.identifier", userId);
                sigItem.put("TLS.sdkappid", sdkAppId);
                // The validity is 86400 * 7 = 604800 seconds, which is seven days from TLS.time.
                sigItem.put("TLS.expire", 86400 * 7);
                sigItem.put("TLS.time", currTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 构造TLS.sig字段
            String sig = null;
            try {
                // The HMAC input is four "name:value" lines in a fixed order (identifier,
                // sdkappid, time, expire), each ending in a newline. It must use the same values
                // placed in sigItem above; otherwise the signature would not match the document it
                // is embedded in.
                sig = "TLS.identifier:" + userId + "\n"
                        + "TLS.sdkappid:" + sdkAppId + "\n"
                        + "TLS.time:" + currTime + "\n"
                        + "TLS.expire:" + 86400 * 7 + "\n";
                byte[] byteKey = appKey.getBytes("UTF-8");
                Mac hmac = Mac.getInstance("HmacSHA256");
                SecretKeySpec keySpec = new SecretKeySpec(byteKey, "HmacSHA256");
                // HMAC-SHA256 keyed with the UTF-8 bytes of appKey. Its 32-byte output is
                // Base64-encoded with NO_WRAP so the string has no line breaks.
                hmac.init(keySpec);
                byte[] byteSig = hmac.doFinal(sig.getBytes("UTF-8"));
                sig = new String(Base64.encode(byteSig, Base64.NO_WRAP));
            } catch (Exception e) {
                // Any failure, such as an unavailable algorithm or an invalid key, leaves sig
                // empty. The branch below then leaves userSig empty as well.
                sig = "";
            }
            if(sig.length() == 0) {
                userSig = "";
            } else {
                try {
                    // The signature is added to the same JSON object that holds the signed fields,
                    // and that object is then compressed as one document.
                    sigItem.put("TLS.sig", sig);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 对签名JSON文档进行压缩
                Deflater compresser = new Deflater();
                // The JSON is serialized with no extra whitespace and encoded as UTF-8 before
                // deflating.
                compresser.setInput(sigItem.toString().getBytes(Charset.forName("UTF-8")));
                compresser.finish();
                byte[] compressBytes = new byte[2048];
                // deflate writes at most the 2048-byte buffer and returns the number of bytes it
                // wrote. Only that prefix is encoded below.
                int compressBytesLength = compresser.deflate(compressBytes);
                // end releases the native zlib resources held by the Deflater.
                compresser.end();

                // 通用的Base64变形算法，其中“+”替换成“*”，“/”替换成“-”，“=”替换成“_”
                byte[] userSigByte = Base64.encode(Arrays.copyOfRange(compressBytes, 0, compressBytesLength), Base64.NO_WRAP);
                userSig = new String(userSigByte);
                byte[] finalUserSig = userSig.getBytes();
                // Rewrites three Base64 characters in place so the token avoids '+', '/' and '='.
                // For example, "ab+/c=" becomes "ab*-c_". All other bytes stay as they are.
                for (int i = 0; i < finalUserSig.length; i++) {
                    switch (finalUserSig[i]) {
                        case '+':
                            finalUserSig[i] = '*';
                            break;
                        case '/':
                            finalUserSig[i] = '-';
                            break;
                        case '=':
                            finalUserSig[i] = '_';
                            break;
                        default:
                            break;
                    }
                }
                userSig = new String(finalUserSig);
            }
        }
        // Defaults for room fields: numeric room 0, empty string room, role 20, scene 0, and empty
        // strings for the optional stream and record ids.
        int roomId = 0;
        String strRoomId = "";
        int role = 20;
        String privateMapKey = "";
        String streamId = "";
        int scene = 0;
        String userDefineRecordId = "";

        if(data.containsKey("roomId")){
            roomId  = data.getInteger("roomId") ;
        }
        if(data.containsKey("strRoomId")){
            strRoomId  = data.getString("strRoomId") ;
        }
        if(data.containsKey("privateMapKey")){
            privateMapKey  = data.getString("privateMapKey") ;
        }
        if(data.containsKey("role")){
            role  = data.getInteger("role") ;
        }
        if(data.containsKey("streamId")){
            streamId  = data.getString("streamId") ;
        }
        if(data.containsKey("userDefineRecordId")){
            userDefineRecordId  = data.getString("userDefineRecordId") ;
        }
        if(data.containsKey("scene")){
            scene  = data.getInteger("scene") ;
        }
        // The last constructor argument is an empty string. privateMapKey is empty unless it was
        // supplied.
        TRTCCloudDef.TRTCParams mTRTCParams = new TRTCCloudDef.TRTCParams(sdkAppId, userId, userSig, roomId, privateMapKey, "");
        mTRTCParams.role = role;
        mTRTCParams.strRoomId = strRoomId;
        // streamId and userDefineRecordId are assigned only when non-empty, so an absent key
        // leaves the SDK's own default in the params.
        if(!streamId.equals("")){
            mTRTCParams.streamId =streamId;
        }
        if(!userDefineRecordId.equals("")){
            mTRTCParams.userDefineRecordId =userDefineRecordId;
        }
        // RoomListener is an inner class, so it is created through the manager instance and is
        // bound to it.
        RoomManager.RoomListener listener = manager.new RoomListener();
        manager.listener = listener;
        // The listener is set before enterRoom so that events raised by entering, such as the
        // enter result, reach the new listener.
        RoomManager.trtcCloud.setListener(listener);
        // scene defaults to 0 when absent and is passed through unchanged.
        RoomManager.trtcCloud.enterRoom(mTRTCParams,scene);
    }
    @JSMethod(uiThread = true)
    public void exitRoom() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.exitRoom();
    }
    /**
     * uiThread = false lets Weex return the int result synchronously to the calling script instead
     * of through a callback.
     */
    @JSMethod(uiThread = false)
    public int getAudioCaptureVolume() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        return RoomManager.trtcCloud.getAudioCaptureVolume();
    }
    /**
     * Synchronous getter for the playout volume, read the same way as the capture volume above.
     */
    @JSMethod(uiThread = false)
    public int getAudioPlayoutVolume() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        return RoomManager.trtcCloud.getAudioPlayoutVolume();
    }
    @JSMethod(uiThread = true)
    public void muteAllRemoteAudio(boolean param) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.muteAllRemoteAudio(param);
    }
    @JSMethod(uiThread = true)
    public void muteAllRemoteVideoStreams(boolean param) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.muteAllRemoteVideoStreams(param);
    }
    @JSMethod(uiThread = true)
    public void muteLocalAudio(boolean param) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.muteLocalAudio(param);
    }
    @JSMethod(uiThread = true)
    public void muteLocalVideo(boolean param) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.muteLocalVideo(param);
    }
    @JSMethod(uiThread = true)
    public void muteRemoteAudio(String userId,boolean param) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.muteRemoteAudio(userId,param);
    }
    @JSMethod(uiThread = true)
    public void muteRemoteVideoStream(String userId,boolean param) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.muteRemoteVideoStream(userId,param);
    }
    @JSMethod(uiThread = true)
    public void pauseAudioEffect(int id) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.pauseAudioEffect(id);
    }
    @JSMethod(uiThread = true)
    public void pauseBGM() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.pauseBGM();
    }


    @JSMethod(uiThread = true)
    public void pausePlayMusic(JSONObject data) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        RoomManager.trtcCloud.getAudioEffectManager().pausePlayMusic(id);
    }

    /**
     * data is not read. The reply always carries ret 0 once the SDK call returns, and
     * invokeAndKeepAlive leaves the callback usable for later calls.
     */
    @JSMethod(uiThread = true)
    public void pauseScreenCapture(JSONObject data, JSCallback callback) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.pauseScreenCapture();
        JSONObject obj = new JSONObject();
        try {
            obj.put("ret",0);
            if(callback !=null) {
                callback.invokeAndKeepAlive(obj);
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }
    @JSMethod(uiThread = true)
    public void playAudioEffect(JSONObject param) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        int effectId = param.containsKey("effectId")? param.getInteger("effectId") : 0;
        String path = param.containsKey("path")? param.getString("path") : "";
        int loopCount = param.containsKey("loopCount")? param.getIntValue("loopCount") : 0;
        boolean publish = param.containsKey("publish")? param.getBooleanValue("publish") : true;
        int volume = param.containsKey("volume")? param.getIntValue("volume") : 0;
        TRTCCloudDef.TRTCAudioEffectParam effectParam = new TRTCCloudDef.TRTCAudioEffectParam(effectId, path);
        effectParam.loopCount = loopCount;
        effectParam.publish = publish;
        effectParam.volume = volume;
        RoomManager.trtcCloud.playAudioEffect(effectParam);
    }
    @JSMethod()
    public void playBGM(String path) {
        RoomManager manager = RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.playBGM(path, new BGMListener(manager));
    }
    @JSMethod(uiThread = true)
    public void resumeAudioEffect(int id) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.resumeAudioEffect(id);
    }
    @JSMethod(uiThread = true)
    public void resumeBGM() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.resumeBGM();
    }

    @JSMethod(uiThread = true)
    public void resumePlayMusic(JSONObject data) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        RoomManager.trtcCloud.getAudioEffectManager().resumePlayMusic(id);
    }

    /**
     * Same shape as pauseScreenCapture: the data argument is ignored and ret 0 is reported after
     * resuming.
     */
    @JSMethod(uiThread = true)
    public void resumeScreenCapture(JSONObject data,JSCallback callback) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.resumeScreenCapture();
        JSONObject obj = new JSONObject();
        try {
            obj.put("ret",0);
            if(callback !=null){
                callback.invokeAndKeepAlive(obj);
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod()
    public void sendCustomCmdMsg(int cmdId, String data, boolean reliable, boolean ordered) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.sendCustomCmdMsg(cmdId,data.getBytes(),reliable,ordered);
    }

    @JSMethod()
    public void sendSEIMsg(String data, int repeatCount) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.sendSEIMsg(data.getBytes(),repeatCount);
    }
    @JSMethod(uiThread = true)
    public void setAllAudioEffectsVolume(int volume) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setAllAudioEffectsVolume(volume);
    }
    @JSMethod(uiThread = true)
    public void setAllMusicVolume(JSONObject data) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        int volume = data.containsKey("volume")? data.getIntValue("volume") : 0;
        RoomManager.trtcCloud.getAudioEffectManager().setAllMusicVolume(volume);
    }
    @JSMethod(uiThread = true)
    public void setAudioCaptureVolume(int volume) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setAudioCaptureVolume(volume);
    }
    @JSMethod(uiThread = true)
    public void setAudioEffectVolume(int id, int volume) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setAudioEffectVolume(id,volume);
    }
    @JSMethod(uiThread = true)
    public void setAudioPlayoutVolume(int volume) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setAudioPlayoutVolume(volume);
    }
    @JSMethod(uiThread = true)
    public void setAudioRoute(int route) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setAudioRoute(route);
    }
    /**
     * The JavaScript name is spelled setAuidoQuality, but the call it forwards to is
     * setAudioQuality.
     */
    @JSMethod(uiThread = true)
    public void setAuidoQuality(int quality) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setAudioQuality(quality);
    }
    @JSMethod(uiThread = true)
    public void setBeautyStyle(int beautyLevel,int whiteningLevel,int ruddyLevel) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setBeautyStyle(0,beautyLevel,whiteningLevel,ruddyLevel);
    }
    @JSMethod(uiThread = true)
    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setDefaultStreamRecvMode(autoRecvAudio,autoRecvVideo);
    }
    @JSMethod(uiThread = true)
    public void setGSensorMode(int mode) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setGSensorMode(mode);
    }
    @JSMethod(uiThread = true)
    public void setLocalRenderParams(JSONObject data) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        int rotation = data.containsKey("rotation")? data.getIntValue("rotation") : 0;
        int fillMode = data.containsKey("fillMode")? data.getIntValue("fillMode") : 0;
        int mirrorType = data.containsKey("mirrorType")? data.getIntValue("mirrorType") : 0;
        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
        params.rotation = rotation;
        params.fillMode = fillMode;
        params.mirrorType = mirrorType;
        RoomManager.trtcCloud.setLocalRenderParams(params);
    }
    @JSMethod(uiThread = true)
    public void setLocalViewFillMode(int fillMode) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setLocalViewFillMode(fillMode);
    }
    @JSMethod(uiThread = true)
    public void setLocalViewMirror(int mirrorType) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setLocalViewMirror(mirrorType);
    }
    @JSMethod()
    public void setLocalViewRotation( int rotation) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setLocalViewRotation(rotation);
    }

    @JSMethod(uiThread = true)
    public void setMusicPlayoutVolume(JSONObject data) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        int volume = data.containsKey("volume")? data.getIntValue("volume") : 0;
        RoomManager.trtcCloud.getAudioEffectManager().setMusicPlayoutVolume(id, volume);
    }

    @JSMethod(uiThread = true)
    public void setMusicPublishVolume(JSONObject data) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        int volume = data.containsKey("volume")? data.getIntValue("volume") : 0;
        RoomManager.trtcCloud.getAudioEffectManager().setMusicPublishVolume(id, volume);
    }
    @JSMethod(uiThread = true)
    public void setNetworkQosParam(JSONObject data) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        int preference = data.containsKey("preference")? data.getInteger("preference") : 1;
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.preference = preference;
        RoomManager.trtcCloud.setNetworkQosParam(qosParam);
    }
    @JSMethod(uiThread = true)
    public void setRemoteAudioVolume(String userId, int volume) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setRemoteAudioVolume(userId,volume);
    }
    @JSMethod(uiThread = true)
    public void setRemoteRenderParams(JSONObject data) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        int rotation = data.containsKey("rotation")? data.getIntValue("rotation") : 0;
        int fillMode = data.containsKey("fillMode")? data.getIntValue("fillMode") : 0;
        int mirrorType = data.containsKey("mirrorType")? data.getIntValue("mirrorType") : 0;
        String userId = data.containsKey("userId")? data.getString("userId") : null;
        int streamType = data.containsKey("streamType")? data.getIntValue("streamType") : 0;
        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
        params.rotation = rotation;
        params.fillMode = fillMode;
        params.mirrorType = mirrorType;
        RoomManager.trtcCloud.setRemoteRenderParams(userId, streamType, params);
    }
    @JSMethod()
    public void setRemoteViewRotation( String userId, int rotation) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setRemoteViewRotation(userId,rotation);
    }
    @JSMethod(uiThread = true)
    public void setSystemVolumeType(int type) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setSystemVolumeType(type);
    }
    @JSMethod(uiThread = true)
    public void setVideoEncoderMirror(Boolean mirror) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setVideoEncoderMirror(mirror);
    }
    @JSMethod(uiThread = true)
    public void setVideoEncoderParam(JSONObject data) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        int videoResolution = data.containsKey("videoResolution")? data.getInteger("videoResolution") : 108;
        int videoFps = data.containsKey("videoFps")? data.getInteger("videoFps") : 15;
        int videoBitrate = data.containsKey("videoBitrate")? data.getInteger("videoBitrate") : 550;
        int resMode = data.containsKey("resMode")? data.getInteger("resMode") : 1;
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = videoResolution;
        encParam.videoFps = videoFps;
        encParam.videoBitrate = videoBitrate;
        encParam.videoResolutionMode = resMode;
        RoomManager.trtcCloud.setVideoEncoderParam(encParam);
    }

    @JSMethod(uiThread = true)
    public void setVideoEncoderRotation(int rotation) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.setVideoEncoderRotation(rotation);
    }


    @JSMethod(uiThread = true)
    public void snapshotVideo(JSONObject data,JSCallback callback) {
        RoomManager manager = RoomManager.getInstance(mWXSDKInstance.getContext());
        Context context = mWXSDKInstance.getContext();
        String userId = data.containsKey("userId")? data.getString("userId") : null;
        int type = data.containsKey("type")? data.getIntValue("type") : 0;
        RoomManager.trtcCloud.snapshotVideo(userId, type, new SnapshotListener(manager, context, callback));
    }


    @JSMethod(uiThread = true)
    public void startAudioRecording(JSONObject data,JSCallback callback) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dirPath = Environment.getExternalStorageDirectory().toString() + "/TRTCAudioDir";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // mkdir creates only the last directory level, and its result is not checked.
                dir.mkdir();
            }
            path = dirPath + "/" + System.currentTimeMillis() + ".wav";
        } else {
            path = "";
        }
        if (data.containsKey("path")) {
            path = data.getString("path");
        }
        TRTCCloudDef.TRTCAudioRecordingParams params = new TRTCCloudDef.TRTCAudioRecordingParams();
        params.filePath = path;
        // The SDK's return code is sent back with the path actually used, so JavaScript learns the
        // default file name.
        int code = RoomManager.trtcCloud.startAudioRecording(params);
        JSONObject obj = new JSONObject();
        obj.put("path", path);
        obj.put("code", code);
        if (callback != null) {
            callback.invokeAndKeepAlive(obj);
        }
    }

    @JSMethod(uiThread = true)
    public void startLocalAudio() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.startLocalAudio();
    }

    @JSMethod(uiThread = true)
    public void startLocalPreview(boolean front, String viewId){
        RoomManager manager = RoomManager.getInstance(mWXSDKInstance.getContext());
        manager.findVideoView(mWXSDKInstance, viewId, new LocalPreviewAction(manager, mWXSDKInstance, front));
    }

    @JSMethod(uiThread = true)
    public void startLocalRecording(JSONObject data,JSCallback callback) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dirPath = Environment.getExternalStorageDirectory().toString() + "/TRTCAudioDir";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            path = dirPath + "/" + System.currentTimeMillis() + ".mp4";
        } else {
            path = "";
        }
        if (data.containsKey("path")) {
            path = data.getString("path");
        }
        TRTCCloudDef.TRTCLocalRecordingParams params = new TRTCCloudDef.TRTCLocalRecordingParams();
        params.filePath = path;
        if (data.containsKey("recordType")) {
            params.recordType = data.getIntValue("recordType");
        }
        if (data.containsKey("interval")) {
            params.interval = data.getIntValue("interval");
        }
        RoomManager.trtcCloud.startLocalRecording(params);
        JSONObject obj = new JSONObject();
        obj.put("path", path);
        if (callback != null) {
            callback.invokeAndKeepAlive(obj);
        }
    }

    /**
     * id 音乐的id
     * path 音乐的url
     * loopCount 循环次数
     * publish 是否上报 默认true
     */
    @JSMethod(uiThread = true)
    public void startPlayMusic(JSONObject data,JSCallback callback) {
        // The SDK starts the music first, then an observer is registered under the same ID. A
        // MusicPlayObserver holding this callback receives that music's events, and reusing an ID
        // registers a new observer for it.
        RoomManager manager = RoomManager.getInstance(mWXSDKInstance.getContext());
        String path = data.containsKey("path")? data.getString("path") : "";
        int loopCount = data.containsKey("loopCount")? data.getIntValue("loopCount") : 0;
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        // publish defaults to true when absent, and loopCount and ID default to 0.
        boolean publish = data.containsKey("publish")? data.getBooleanValue("publish") : true;
        TXAudioEffectManager.AudioMusicParam musicParam = new TXAudioEffectManager.AudioMusicParam(id, path);
        musicParam.loopCount = loopCount;
        musicParam.publish = publish;
        RoomManager.trtcCloud.getAudioEffectManager().startPlayMusic(musicParam);
        RoomManager.trtcCloud.getAudioEffectManager().setMusicObserver(id, new MusicPlayObserver(manager, callback));
    }

    @JSMethod(uiThread = true)
    public void startPublishing(String streamId, int streamType){
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.startPublishing(streamId,streamType);
    }
    @JSMethod(uiThread = true)
    public void startRemoteSubStreamView(String userId, String viewId){
        RoomManager manager = RoomManager.getInstance(mWXSDKInstance.getContext());
        manager.findVideoView(mWXSDKInstance, viewId, new RemoteSubStreamViewAction(manager, mWXSDKInstance, userId));
    }
    @JSMethod(uiThread = true)
    public void startRemoteView(String userId, String viewId){
        RoomManager manager = RoomManager.getInstance(mWXSDKInstance.getContext());
        manager.findVideoView(mWXSDKInstance, viewId, new RemoteViewAction(manager, mWXSDKInstance, userId));
    }

    @JSMethod(uiThread = true)
    public void startScreenCapture(JSONObject data,JSCallback callback) {
        Boolean enableAdjustRes = false;
        int videoResolution = 112;
        int resMode = 1;
        int videoFps = 10;
        int videoBitrate = 1500;
        if(data!=null){
            if(data.containsKey("enableAdjustRes")) enableAdjustRes  = data.getBoolean("enableAdjustRes");
            if(data.containsKey("videoResolution")) videoResolution  = data.getInteger("videoResolution");
            if(data.containsKey("resMode")) resMode  = data.getInteger("resMode");
            if(data.containsKey("videoFps")) videoFps  = data.getInteger("videoFps");
            if(data.containsKey("videoBitrate")) videoBitrate  = data.getInteger("videoBitrate");
        }
        TRTCCloudDef.TRTCVideoEncParam mEncParam = new TRTCCloudDef.TRTCVideoEncParam();
        TRTCCloudDef.TRTCScreenShareParams mScreenParams = new TRTCCloudDef.TRTCScreenShareParams();
        mEncParam.enableAdjustRes = enableAdjustRes;
        mEncParam.videoResolution = videoResolution;
        mEncParam.videoResolutionMode = resMode;
        mEncParam.videoFps = videoFps;  // 编码帧率
        mEncParam.videoBitrate = videoBitrate; //编码码率
        // Here the shared manager is fetched after the encoder params are built, just before
        // trtcCloud is used.
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.startScreenCapture(mEncParam, mScreenParams);
        JSONObject obj = new JSONObject();
        try {
            obj.put("ret",0);
            if(callback !=null){
                callback.invokeAndKeepAlive(obj);
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void stopAllAudioEffects() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopAllAudioEffects();
    }
    @JSMethod(uiThread = true)
    public void stopAllRemoteView() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopAllRemoteView();
    }
    @JSMethod(uiThread = true)
    public void stopAudioEffect(int effectId) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopAudioEffect(effectId);
    }
    @JSMethod(uiThread = true)
    public void stopAudioRecording() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopAudioRecording();
    }
    @JSMethod(uiThread = true)
    public void stopBGM() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopBGM();
    }
    @JSMethod(uiThread = true)
    public void stopLocalAudio() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopLocalAudio();
    }
    @JSMethod(uiThread = true)
    public void stopLocalPreview() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopLocalPreview();
    }
    @JSMethod(uiThread = true)
    public void stopLocalRecording() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopLocalRecording();
    }
    @JSMethod(uiThread = true)
    public void stopPlayMusic(JSONObject data) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        RoomManager.trtcCloud.getAudioEffectManager().stopPlayMusic(id);
    }
    @JSMethod(uiThread = true)
    public void stopPublishing() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopPublishing();
    }
    /**
     * Stops the sub stream view for userId. Views started for that user's main stream stay as they
     * are.
     */
    @JSMethod(uiThread = true)
    public void stopRemoteSubStreamView(String userId){
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopRemoteSubStreamView(userId);
    }
    @JSMethod(uiThread = true)
    public void stopRemoteView(String userId){
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopRemoteView(userId);
    }

    /**
     * Reports ret 0 after stopping, like the other screen-capture calls. data is ignored.
     */
    @JSMethod(uiThread = true)
    public void stopScreenCapture(JSONObject data,JSCallback callback) {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.stopScreenCapture();
        JSONObject obj = new JSONObject();
        try {
            obj.put("ret",0);
            if(callback !=null){
                callback.invokeAndKeepAlive(obj);
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void switchCamera() {
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.switchCamera();
    }

    @JSMethod(uiThread = true)
    public void switchRole(int role){
        RoomManager.getInstance(mWXSDKInstance.getContext());
        RoomManager.trtcCloud.switchRole(role);
    }


    /**
     * 下载文件到本地 Download 目录
     */
    private void downFile(final String url, JSCallback callback){
        new Thread() {
            @Override
            public void run() {
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        URL murl = new URL(url);

                        HttpURLConnection conn = (HttpURLConnection)murl.openConnection();
                        // The connect timeout is in milliseconds, so 500000 is 500 seconds. No
                        // read timeout is set.
                        conn.setConnectTimeout(500000);
                        Log.e("TAG", "conn"+conn.getInputStream());
                        InputStream in = conn.getInputStream();
                        createSDDir("Download");
                        // getCanonicalFile resolves any symbolic links in the storage root before
                        // the path is built. An existing file with the same name is overwritten.
                        final File file = new File(Environment.getExternalStorageDirectory().getCanonicalFile() + "/Download/"+ url.substring(url.lastIndexOf("/")+1));
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len;
                        long total = 0;
                        long contentLength = conn.getContentLength();
                        // Copies the stream in 1024-byte chunks until read returns -1, counting
                        // the bytes written in total.
                        while((len = in.read(buffer)) != -1){
                            fos.write(buffer, 0, len);
                            total += len;
                        }
                        // getContentLength returns -1 when the length is unknown, and that case
                        // counts as 100. Otherwise progress is the percentage of declared bytes
                        // received: 1024 of 1024 gives 100, while 512 of 1024 gives 50 and
                        // produces no reply.
                        final int progress = contentLength <= 0 ? 100 : (int)(total * 100.0 / contentLength);
                        // The reply is posted to the main-looper handler so the callback runs on
                        // the UI thread rather than the download thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(progress == 100){
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("url",url);
                                        obj.put("filePath",file.toString());
                                        if(callback !=null){
                                            callback.invokeAndKeepAlive(obj);
                                        }
                                    } catch (com.alibaba.fastjson.JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                        fos.close();
                        in.close();
                    }
                } catch (final Exception e) {
                    // Any exception, including an HTTP error status raised by getInputStream or a
                    // malformed URL, is reported through the same callback with code -1.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject obj = new JSONObject();
                            obj.put("url",url);
                            obj.put("code",-1);
                            obj.put("errMsg",e.toString());
                            if(callback !=null){
                                callback.invokeAndKeepAlive(obj);
                            }
                        }
                    });
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Creates one directory level under the external storage root. mkdir's result is ignored, and
     * the File is returned whether or not it exists.
     */
    public File createSDDir(String dirName){
        File dir = new File(Environment.getExternalStorageDirectory().toString()+"/"+dirName);
        dir.mkdir();
        return dir;
    }
    /**
     * JS主动调用Android的方法
     * urls 以逗号分隔的下载地址
     */
    @JSMethod()
    public void downloadUrls(String urls, JSCallback callback) {
        // Splits on commas only, with no trimming, and starts one download thread per entry. The
        // same callback is invoked once per finished or failed URL. An empty string still yields
        // one empty entry, which fails and is reported as an error.
        for(String url:urls.split(",")){
            downFile(url,callback);
        }
    }
    @Override
    public void destroy() {
    }

}
