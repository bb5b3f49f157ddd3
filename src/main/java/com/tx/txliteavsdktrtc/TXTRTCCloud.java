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
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.BufferedInputStream;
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

import op234qwojf.op234qwojf.op234qwojf.a;
import op234qwojf.op234qwojf.op234qwojf.b;
import op234qwojf.op234qwojf.op234qwojf.d;
import op234qwojf.op234qwojf.op234qwojf.e;
import op234qwojf.op234qwojf.op234qwojf.f;
import op234qwojf.op234qwojf.op234qwojf.g;
import op234qwojf.op234qwojf.op234qwojf.h;

import org.json.JSONException;

public class TXTRTCCloud extends WXSDKEngine.DestroyableModule {
    private final static int RESULT_CODE_STARTAUDIO = 2;
    private TRTCCloudListener mTRTCListener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    private JSCallback callback;

    @JSMethod(uiThread = true)
    public void  checkPermission(int type){
        Activity activity = (Activity)mWXSDKInstance.getContext();
        if(type ==1){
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
                ActivityCompat.requestPermissions(activity, permissions, 123);
            }
        }else if(type ==0){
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
        e.a(mWXSDKInstance.getContext());
        e.d.ConnectOtherRoom(userInfo);
    }

    @JSMethod(uiThread = true)
    public void destroySharedInstance(){
        e.a(mWXSDKInstance.getContext());
        TRTCCloud.destroySharedInstance();
    }
    @JSMethod(uiThread = true)
    public void disconnectOtherRoom(){
        e.a(mWXSDKInstance.getContext());
        e.d.DisconnectOtherRoom();
    }
    @JSMethod()
    public void enableAudioVolumeEvaluation(int interval) {
        e.a(mWXSDKInstance.getContext());
        e.d.enableAudioVolumeEvaluation(interval);
    }

    @JSMethod()
    public void enterRoom(JSONObject data,JSCallback callback) {
        e manager = e.a(mWXSDKInstance.getContext());
        manager.b = callback;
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
        if("".equals(userSig) || userSig ==null){
            long sdkid = sdkAppId;
            String key = appKey;
            String userid = userId;
            long currTime = System.currentTimeMillis() / 1000;
            // 构造下列结构的JSON文档，并确保没有多余的空格和换行
            org.json.JSONObject sigItem = new org.json.JSONObject();
            try {
                sigItem.put("TLS.ver", "2.0");
                sigItem.put("TLS.identifier", userid);
                sigItem.put("TLS.sdkappid", sdkid);
                sigItem.put("TLS.expire", 86400 * 7);
                sigItem.put("TLS.time", currTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 构造TLS.sig字段
            String sig = null;
            try {
                sig = "TLS.identifier:" + userid + "\n"
                        + "TLS.sdkappid:" + sdkid + "\n"
                        + "TLS.time:" + currTime + "\n"
                        + "TLS.expire:" + 86400 * 7 + "\n";
                byte[] byteKey = key.getBytes("UTF-8");
                Mac hmac = Mac.getInstance("HmacSHA256");
                SecretKeySpec keySpec = new SecretKeySpec(byteKey, "HmacSHA256");
                hmac.init(keySpec);
                byte[] byteSig = hmac.doFinal(sig.getBytes("UTF-8"));
                sig = new String(Base64.encode(byteSig, Base64.NO_WRAP));
            } catch (Exception e) {
                sig = "";
            }
            if(sig.length() == 0) {
                userSig = "";
            } else {
                try {
                    sigItem.put("TLS.sig", sig);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 对签名JSON文档进行压缩
                Deflater compresser = new Deflater();
                compresser.setInput(sigItem.toString().getBytes(Charset.forName("UTF-8")));
                compresser.finish();
                byte[] compressBytes = new byte[2048];
                int compressBytesLength = compresser.deflate(compressBytes);
                compresser.end();

                // 通用的Base64变形算法，其中“+”替换成“*”，“/”替换成“-”，“=”替换成“_”
                byte[] userSigByte = Base64.encode(Arrays.copyOfRange(compressBytes, 0, compressBytesLength), Base64.NO_WRAP);
                userSig = new String(userSigByte);
                byte[] finalUserSig = userSig.getBytes();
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
        TRTCCloudDef.TRTCParams mTRTCParams = new TRTCCloudDef.TRTCParams(sdkAppId, userId, userSig, roomId, privateMapKey, "");
        mTRTCParams.role = role;
        mTRTCParams.strRoomId = strRoomId;
        if(!streamId.equals("")){
            mTRTCParams.streamId =streamId;
        }
        if(!userDefineRecordId.equals("")){
            mTRTCParams.userDefineRecordId =userDefineRecordId;
        }
        e.a listener = manager.new a();
        manager.a = listener;
        e.d.setListener(listener);
        e.d.enterRoom(mTRTCParams,scene);
    }
    @JSMethod(uiThread = true)
    public void exitRoom() {
        e.a(mWXSDKInstance.getContext());
        e.d.exitRoom();
    }
    @JSMethod(uiThread = false)
    public int getAudioCaptureVolume() {
        e.a(mWXSDKInstance.getContext());
        return e.d.getAudioCaptureVolume();
    }
    @JSMethod(uiThread = false)
    public int getAudioPlayoutVolume() {
        e.a(mWXSDKInstance.getContext());
        return e.d.getAudioPlayoutVolume();
    }
    @JSMethod(uiThread = true)
    public void muteAllRemoteAudio(boolean param) {
        e.a(mWXSDKInstance.getContext());
        e.d.muteAllRemoteAudio(param);
    }
    @JSMethod(uiThread = true)
    public void muteAllRemoteVideoStreams(boolean param) {
        e.a(mWXSDKInstance.getContext());
        e.d.muteAllRemoteVideoStreams(param);
    }
    @JSMethod(uiThread = true)
    public void muteLocalAudio(boolean param) {
        e.a(mWXSDKInstance.getContext());
        e.d.muteLocalAudio(param);
    }
    @JSMethod(uiThread = true)
    public void muteLocalVideo(boolean param) {
        e.a(mWXSDKInstance.getContext());
        e.d.muteLocalVideo(param);
    }
    @JSMethod(uiThread = true)
    public void muteRemoteAudio(String userId,boolean param) {
        e.a(mWXSDKInstance.getContext());
        e.d.muteRemoteAudio(userId,param);
    }
    @JSMethod(uiThread = true)
    public void muteRemoteVideoStream(String userId,boolean param) {
        e.a(mWXSDKInstance.getContext());
        e.d.muteRemoteVideoStream(userId,param);
    }
    @JSMethod(uiThread = true)
    public void pauseAudioEffect(int id) {
        e.a(mWXSDKInstance.getContext());
        e.d.pauseAudioEffect(id);
    }
    @JSMethod(uiThread = true)
    public void pauseBGM() {
        e.a(mWXSDKInstance.getContext());
        e.d.pauseBGM();
    }


    @JSMethod(uiThread = true)
    public void pausePlayMusic(JSONObject data) {
        e.a(mWXSDKInstance.getContext());
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        e.d.getAudioEffectManager().pausePlayMusic(id);
    }

    @JSMethod(uiThread = true)
    public void pauseScreenCapture(JSONObject data, JSCallback callback) {
        e.a(mWXSDKInstance.getContext());
        e.d.pauseScreenCapture();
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
        e.a(mWXSDKInstance.getContext());
        int effectId = param.containsKey("effectId")? param.getInteger("effectId") : 0;
        String path = param.containsKey("path")? param.getString("path") : "";
        int loopCount = param.containsKey("loopCount")? param.getIntValue("loopCount") : 0;
        boolean publish = param.containsKey("publish")? param.getBooleanValue("publish") : true;
        int volume = param.containsKey("volume")? param.getIntValue("volume") : 0;
        TRTCCloudDef.TRTCAudioEffectParam effectParam = new TRTCCloudDef.TRTCAudioEffectParam(effectId, path);
        effectParam.loopCount = loopCount;
        effectParam.publish = publish;
        effectParam.volume = volume;
        e.d.playAudioEffect(effectParam);
    }
    @JSMethod()
    public void playBGM(String PATH) {
        e manager = e.a(mWXSDKInstance.getContext());
        e.d.playBGM(PATH, new f(manager));
    }
    @JSMethod(uiThread = true)
    public void resumeAudioEffect(int id) {
        e.a(mWXSDKInstance.getContext());
        e.d.resumeAudioEffect(id);
    }
    @JSMethod(uiThread = true)
    public void resumeBGM() {
        e.a(mWXSDKInstance.getContext());
        e.d.resumeBGM();
    }

    @JSMethod(uiThread = true)
    public void resumePlayMusic(JSONObject data) {
        e.a(mWXSDKInstance.getContext());
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        e.d.getAudioEffectManager().resumePlayMusic(id);
    }

    @JSMethod(uiThread = true)
    public void resumeScreenCapture(JSONObject data,JSCallback callback) {
        e.a(mWXSDKInstance.getContext());
        e.d.resumeScreenCapture();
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
        e.a(mWXSDKInstance.getContext());
        e.d.sendCustomCmdMsg(cmdId,data.getBytes(),reliable,ordered);
    }

    @JSMethod()
    public void sendSEIMsg(String data, int repeatCount) {
        e.a(mWXSDKInstance.getContext());
        e.d.sendSEIMsg(data.getBytes(),repeatCount);
    }
    @JSMethod(uiThread = true)
    public void setAllAudioEffectsVolume(int volume) {
        e.a(mWXSDKInstance.getContext());
        e.d.setAllAudioEffectsVolume(volume);
    }
    @JSMethod(uiThread = true)
    public void setAllMusicVolume(JSONObject data) {
        e.a(mWXSDKInstance.getContext());
        int volume = data.containsKey("volume")? data.getIntValue("volume") : 0;
        e.d.getAudioEffectManager().setAllMusicVolume(volume);
    }
    @JSMethod(uiThread = true)
    public void setAudioCaptureVolume(int volume) {
        e.a(mWXSDKInstance.getContext());
        e.d.setAudioCaptureVolume(volume);
    }
    @JSMethod(uiThread = true)
    public void setAudioEffectVolume(int id, int volume) {
        e.a(mWXSDKInstance.getContext());
        e.d.setAudioEffectVolume(id,volume);
    }
    @JSMethod(uiThread = true)
    public void setAudioPlayoutVolume(int volume) {
        e.a(mWXSDKInstance.getContext());
        e.d.setAudioPlayoutVolume(volume);
    }
    @JSMethod(uiThread = true)
    public void setAudioRoute(int route) {
        e.a(mWXSDKInstance.getContext());
        e.d.setAudioRoute(route);
    }
    @JSMethod(uiThread = true)
    public void setAuidoQuality(int quality) {
        e.a(mWXSDKInstance.getContext());
        e.d.setAudioQuality(quality);
    }
    @JSMethod(uiThread = true)
    public void setBeautyStyle(int beautyLevel,int whiteningLevel,int ruddyLevel) {
        e.a(mWXSDKInstance.getContext());
        e.d.setBeautyStyle(0,beautyLevel,whiteningLevel,ruddyLevel);
    }
    @JSMethod(uiThread = true)
    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        e.a(mWXSDKInstance.getContext());
        e.d.setDefaultStreamRecvMode(autoRecvAudio,autoRecvVideo);
    }
    @JSMethod(uiThread = true)
    public void setGSensorMode(int mode) {
        e.a(mWXSDKInstance.getContext());
        e.d.setGSensorMode(mode);
    }
    @JSMethod(uiThread = true)
    public void setLocalRenderParams(JSONObject data) {
        e.a(mWXSDKInstance.getContext());
        int rotation = data.containsKey("rotation")? data.getIntValue("rotation") : 0;
        int fillMode = data.containsKey("fillMode")? data.getIntValue("fillMode") : 0;
        int mirrorType = data.containsKey("mirrorType")? data.getIntValue("mirrorType") : 0;
        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
        params.rotation = rotation;
        params.fillMode = fillMode;
        params.mirrorType = mirrorType;
        e.d.setLocalRenderParams(params);
    }
    @JSMethod(uiThread = true)
    public void setLocalViewFillMode(int fillMode) {
        e.a(mWXSDKInstance.getContext());
        e.d.setLocalViewFillMode(fillMode);
    }
    @JSMethod(uiThread = true)
    public void setLocalViewMirror(int mirrorType) {
        e.a(mWXSDKInstance.getContext());
        e.d.setLocalViewMirror(mirrorType);
    }
    @JSMethod()
    public void setLocalViewRotation( int rotation) {
        e.a(mWXSDKInstance.getContext());
        e.d.setLocalViewRotation(rotation);
    }

    @JSMethod(uiThread = true)
    public void setMusicPlayoutVolume(JSONObject data) {
        e.a(mWXSDKInstance.getContext());
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        int volume = data.containsKey("volume")? data.getIntValue("volume") : 0;
        e.d.getAudioEffectManager().setMusicPlayoutVolume(id, volume);
    }

    @JSMethod(uiThread = true)
    public void setMusicPublishVolume(JSONObject data) {
        e.a(mWXSDKInstance.getContext());
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        int volume = data.containsKey("volume")? data.getIntValue("volume") : 0;
        e.d.getAudioEffectManager().setMusicPublishVolume(id, volume);
    }
    @JSMethod(uiThread = true)
    public void setNetworkQosParam(JSONObject data) {
        e.a(mWXSDKInstance.getContext());
        int preference = data.containsKey("preference")? data.getInteger("preference") : 1;
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.preference = preference;
        e.d.setNetworkQosParam(qosParam);
    }
    @JSMethod(uiThread = true)
    public void setRemoteAudioVolume(String userId, int volume) {
        e.a(mWXSDKInstance.getContext());
        e.d.setRemoteAudioVolume(userId,volume);
    }
    @JSMethod(uiThread = true)
    public void setRemoteRenderParams(JSONObject data) {
        e.a(mWXSDKInstance.getContext());
        int rotation = data.containsKey("rotation")? data.getIntValue("rotation") : 0;
        int fillMode = data.containsKey("fillMode")? data.getIntValue("fillMode") : 0;
        int mirrorType = data.containsKey("mirrorType")? data.getIntValue("mirrorType") : 0;
        String userId = data.containsKey("userId")? data.getString("userId") : null;
        int streamType = data.containsKey("streamType")? data.getIntValue("streamType") : 0;
        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
        params.rotation = rotation;
        params.fillMode = fillMode;
        params.mirrorType = mirrorType;
        e.d.setRemoteRenderParams(userId, streamType, params);
    }
    @JSMethod()
    public void setRemoteViewRotation( String userId, int rotation) {
        e.a(mWXSDKInstance.getContext());
        e.d.setRemoteViewRotation(userId,rotation);
    }
    @JSMethod(uiThread = true)
    public void setSystemVolumeType(int type) {
        e.a(mWXSDKInstance.getContext());
        e.d.setSystemVolumeType(type);
    }
    @JSMethod(uiThread = true)
    public void setVideoEncoderMirror(Boolean mirror) {
        e.a(mWXSDKInstance.getContext());
        e.d.setVideoEncoderMirror(mirror);
    }
    @JSMethod(uiThread = true)
    public void setVideoEncoderParam(JSONObject data) {
        e.a(mWXSDKInstance.getContext());
        int videoResolution = data.containsKey("videoResolution")? data.getInteger("videoResolution") : 108;
        int videoFps = data.containsKey("videoFps")? data.getInteger("videoFps") : 15;
        int videoBitrate = data.containsKey("videoBitrate")? data.getInteger("videoBitrate") : 550;
        int resMode = data.containsKey("resMode")? data.getInteger("resMode") : 1;
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = videoResolution;
        encParam.videoFps = videoFps;
        encParam.videoBitrate = videoBitrate;
        encParam.videoResolutionMode = resMode;
        e.d.setVideoEncoderParam(encParam);
    }

    @JSMethod(uiThread = true)
    public void setVideoEncoderRotation(int rotation) {
        e.a(mWXSDKInstance.getContext());
        e.d.setVideoEncoderRotation(rotation);
    }


    @JSMethod(uiThread = true)
    public void snapshotVideo(JSONObject data,JSCallback callback) {
        e manager = e.a(mWXSDKInstance.getContext());
        Context context = mWXSDKInstance.getContext();
        String userId = data.containsKey("userId")? data.getString("userId") : null;
        int type = data.containsKey("type")? data.getIntValue("type") : 0;
        e.d.snapshotVideo(userId, type, new b(manager, context, callback));
    }


    @JSMethod(uiThread = true)
    public void startAudioRecording(JSONObject data,JSCallback callback) {
        e.a(mWXSDKInstance.getContext());
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dirPath = Environment.getExternalStorageDirectory().toString() + "/TRTCAudioDir";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            path = dirPath + "/" + String.valueOf(System.currentTimeMillis()) + ".wav";
        } else {
            path = "";
        }
        if (data.containsKey("path")) {
            path = data.getString("path");
        }
        TRTCCloudDef.TRTCAudioRecordingParams params = new TRTCCloudDef.TRTCAudioRecordingParams();
        params.filePath = path;
        int code = e.d.startAudioRecording(params);
        JSONObject obj = new JSONObject();
        obj.put("path", path);
        obj.put("code", code);
        if (callback != null) {
            callback.invokeAndKeepAlive(obj);
        }
    }

    @JSMethod(uiThread = true)
    public void startLocalAudio() {
        e.a(mWXSDKInstance.getContext());
        e.d.startLocalAudio();
    }

    @JSMethod(uiThread = true)
    public void startLocalPreview(boolean front, String viewId){
        e manager = e.a(mWXSDKInstance.getContext());
        WXSDKInstance instance = mWXSDKInstance;
        manager.a(instance, viewId, new d(manager, instance, front));
    }

    @JSMethod(uiThread = true)
    public void startLocalRecording(JSONObject data,JSCallback callback) {
        e.a(mWXSDKInstance.getContext());
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dirPath = Environment.getExternalStorageDirectory().toString() + "/TRTCAudioDir";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            path = dirPath + "/" + String.valueOf(System.currentTimeMillis()) + ".mp4";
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
        e.d.startLocalRecording(params);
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
        e manager = e.a(mWXSDKInstance.getContext());
        String path = data.containsKey("path")? data.getString("path") : "";
        int loopCount = data.containsKey("loopCount")? data.getIntValue("loopCount") : 0;
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        boolean publish = data.containsKey("publish")? data.getBooleanValue("publish") : true;
        TXAudioEffectManager.AudioMusicParam musicParam = new TXAudioEffectManager.AudioMusicParam(id, path);
        musicParam.loopCount = loopCount;
        musicParam.publish = publish;
        e.d.getAudioEffectManager().startPlayMusic(musicParam);
        e.d.getAudioEffectManager().setMusicObserver(id, new a(manager, callback));
    }

    @JSMethod(uiThread = true)
    public void startPublishing(String streamId, int streamType){
        e.a(mWXSDKInstance.getContext());
        e.d.startPublishing(streamId,streamType);
    }
    @JSMethod(uiThread = true)
    public void startRemoteSubStreamView(String userId, String viewId){
        e manager = e.a(mWXSDKInstance.getContext());
        WXSDKInstance instance = mWXSDKInstance;
        manager.a(instance, viewId, new h(manager, instance, userId));
    }
    @JSMethod(uiThread = true)
    public void startRemoteView(String userId, String viewId){
        e manager = e.a(mWXSDKInstance.getContext());
        WXSDKInstance instance = mWXSDKInstance;
        manager.a(instance, viewId, new g(manager, instance, userId));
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
        e.a(mWXSDKInstance.getContext());
        e.d.startScreenCapture(mEncParam, mScreenParams);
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
        e.a(mWXSDKInstance.getContext());
        e.d.stopAllAudioEffects();
    }
    @JSMethod(uiThread = true)
    public void stopAllRemoteView() {
        e.a(mWXSDKInstance.getContext());
        e.d.stopAllRemoteView();
    }
    @JSMethod(uiThread = true)
    public void stopAudioEffect(int effectId) {
        e.a(mWXSDKInstance.getContext());
        e.d.stopAudioEffect(effectId);
    }
    @JSMethod(uiThread = true)
    public void stopAudioRecording() {
        e.a(mWXSDKInstance.getContext());
        e.d.stopAudioRecording();
    }
    @JSMethod(uiThread = true)
    public void stopBGM() {
        e.a(mWXSDKInstance.getContext());
        e.d.stopBGM();
    }
    @JSMethod(uiThread = true)
    public void stopLocalAudio() {
        e.a(mWXSDKInstance.getContext());
        e.d.stopLocalAudio();
    }
    @JSMethod(uiThread = true)
    public void stopLocalPreview() {
        e.a(mWXSDKInstance.getContext());
        e.d.stopLocalPreview();
    }
    @JSMethod(uiThread = true)
    public void stopLocalRecording() {
        e.a(mWXSDKInstance.getContext());
        e.d.stopLocalRecording();
    }
    @JSMethod(uiThread = true)
    public void stopPlayMusic(JSONObject data) {
        e.a(mWXSDKInstance.getContext());
        int id = data.containsKey("ID")? data.getIntValue("ID") : 0;
        e.d.getAudioEffectManager().stopPlayMusic(id);
    }
    @JSMethod(uiThread = true)
    public void stopPublishing() {
        e.a(mWXSDKInstance.getContext());
        e.d.stopPublishing();
    }
    @JSMethod(uiThread = true)
    public void stopRemoteSubStreamView(String userId){
        e.a(mWXSDKInstance.getContext());
        e.d.stopRemoteSubStreamView(userId);
    }
    @JSMethod(uiThread = true)
    public void stopRemoteView(String userId){
        e.a(mWXSDKInstance.getContext());
        e.d.stopRemoteView(userId);
    }

    @JSMethod(uiThread = true)
    public void stopScreenCapture(JSONObject data,JSCallback callback) {
        e.a(mWXSDKInstance.getContext());
        e.d.stopScreenCapture();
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
        e.a(mWXSDKInstance.getContext());
        e.d.switchCamera();
    }

    @JSMethod(uiThread = true)
    public void switchRole(int role){
        e.a(mWXSDKInstance.getContext());
        e.d.switchRole(role);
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
                        conn.setConnectTimeout(500000);
                        Log.e("TAG", "conn"+conn.getInputStream());
                        InputStream in = conn.getInputStream();
                        long timemillis = System.currentTimeMillis();
                        createSDDir("Download");
                        final File file1 = new File(Environment.getExternalStorageDirectory().getCanonicalFile() + "/Download/"+ url.substring(url.lastIndexOf("/")+1));
                        FileOutputStream fos = new FileOutputStream(file1);
                        BufferedInputStream bis = new BufferedInputStream(in);
                        byte[] buffer = new byte[1024];
                        int len;
                        long total = 0;
                        long contentLength = conn.getContentLength();
                        while((len = in.read(buffer)) != -1){
                            fos.write(buffer, 0, len);
                            total += len;
                        }
                        final int progress = contentLength <= 0 ? 100 : (int)(total * 100.0 / contentLength);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(progress == 100){
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("url",url);
                                        obj.put("filePath",file1.toString());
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
                        bis.close();
                        in.close();
                    }
                } catch (final Exception e) {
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
        for(String url:Arrays.asList(urls.split(","))){
            downFile(url,callback);
        }
    }
    @Override
    public void destroy() {
    }

}
