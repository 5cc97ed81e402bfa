/*
 * Exposes a RecordPlayer to Titanium script as a view and passes calls and callbacks between them.
 * createView builds the native layout, and that layout creates the player and a hint TextView, so
 * every public method that uses player depends on the view having been created first. Script calls
 * set the connection details (setDeviceInfo), search recordings in a time range (searchRecord) and
 * play one (playRecord). The player reports back through the listener methods, which fire the
 * Titanium events loginResult, searchResult, genTime and recordViewTapCallback. The channel field
 * is shared: setDeviceInfo and searchRecord set it, and playRecord reuses it.
 */
package com.dalvafen.eseecloud;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordatra.listener.PlayBackConnectListener;
import com.nordatra.listener.PlayBackSearchListener;
import com.nordatra.model.FileRecord;
import com.nordatra.model.RecordFileInfo;
import com.nordatra.video.ClickTitaniumListener;
import com.nordatra.video.RealTimeListener;
import com.nordatra.video.RecordPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.common.AsyncResult;
import org.appcelerator.kroll.common.TiMessenger;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This is a titanium view proxy.
public class RecordViewProxy extends TiViewProxy implements RealTimeListener, ClickTitaniumListener, PlayBackSearchListener,
        PlayBackConnectListener{
    // Standard Debugging variables
    private static final String LCAT = "EseeCloudViewProxy";

    /**
     * Native view for the proxy. It stacks the player and the hint text in a FrameLayout, so the
     * text, added later, is drawn over the video. It registers the enclosing proxy as all four
     * player listeners, so each player callback arrives in the proxy methods below.
     */
    private class RecordViewView extends TiUIView {
        public RecordViewView(TiViewProxy proxy) {
            super(proxy);
            // Assigns the outer proxy's player field, which stays null until this constructor
            // runs.
            player = new RecordPlayer(proxy.getActivity());
            player.setClickTitaniumListener(RecordViewProxy.this);
            player.setPlayBackSearchListener(RecordViewProxy.this);
            player.setRealTimeListener(RecordViewProxy.this);
            player.setPlayBackConnectListener(RecordViewProxy.this);

            hintText = new TextView(proxy.getActivity());

            FrameLayout layout = new FrameLayout(proxy.getActivity());

            layout.addView(player);

            hintText.setTextColor(Color.WHITE);
            hintText.setTextSize(18);
            layout.addView(hintText);

            setNativeView(layout);

        }

        @Override
        public void processProperties(KrollDict d) {
            super.processProperties(d);
        }
    }

    /**
     * Start and end times of the latest search hits. OnSearchResult clears and refills this list
     * only when count is positive, so an empty or failed search leaves the earlier entries in
     * place.
     */
    private ArrayList<HashMap<String, Long>> playbackFiles = new ArrayList<HashMap<String, Long>>();

    /**
     * Runs on Titanium's main looper, so hintText, a view, is updated on the UI thread. Message 3
     * is the only case handled. It completes the AsyncResult first, which releases the caller
     * blocked in sendBlockingMainMessage, and then shows hintError.
     */
    private Handler tiHandler = new Handler(TiMessenger.getMainMessenger().getLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            switch (msg.what) {
                case 3:
                    AsyncResult result = (AsyncResult) msg.obj;
                    result.setResult(null);
                    hintText.setText(hintError);

                    handled = true;
                    break;
            }

            return handled;
        }
    });
    private RecordPlayer player;
    private TextView hintText ;
    private String hintError;
    private int channel;

    /**
     * Relays a tap from the player as recordViewTapCallback with event "click". Nothing is built
     * or fired when no listener is registered.
     */
    @Override
    public void clickListener() {
        if(hasListeners("recordViewTapCallback")){
            HashMap<String, String> event = new HashMap<String, String>();
            event.put("event", "click");
            this.fireEvent("recordViewTapCallback", event);
        }
    }

    @Override
    public TiUIView createView(Activity activity) {
        TiUIView view = new RecordViewView(this);
        // Marks the view to fill its parent's height and width in Titanium layout.
        view.getLayoutParams().autoFillsHeight = true;
        view.getLayoutParams().autoFillsWidth = true;
        return view;
    }

    @Override
    public void handleCreationDict(KrollDict options) {
        super.handleCreationDict(options);

        if (options.containsKey("message")) {
            Log.d(LCAT, "example created with message: " + options.get("message"));
        }
    }

    /**
     * Replaces hintError only when the key is present, but always posts message 3, so the hint is
     * redrawn with whatever text is current, possibly the earlier one. The calling thread blocks
     * until the main thread has handled the message.
     */
    public void setState(HashMap rec){
        if (rec.containsKey("hintError")) {
            hintError = (String) rec.get("hintError");
        }
        TiMessenger.sendBlockingMainMessage(tiHandler.obtainMessage(3));
    }

    /* set deviceID and password on EseeCloud */
    public void setDeviceInfo(HashMap rec){
        String deviceId = null, pwd = null, userName = null, verify = null;
        int port = 0;
        // Reset on each call, so a map without "channel" selects channel 0 rather than keeping the
        // previous one.
        channel = 0;
        if (rec.containsKey("deviceID")) {
            deviceId = (String) rec.get("deviceID");
            Log.d("deviceId","deviceId"+deviceId);
        }
        if (rec.containsKey("passwords")) {
            pwd = (String) rec.get("passwords");
        }
        if (rec.containsKey("userName")) {
            userName = (String) rec.get("userName");
            Log.d("userName","userName"+userName);
        }
        if (rec.containsKey("channel")) {
            channel = (Integer) rec.get("channel");
            Log.d("channel","channel"+channel);
        }
        if (rec.containsKey("verify")) {
            verify = (String) rec.get("verify");
            Log.d("verify","verify"+verify);
        }
        //如果是以IP方式连接摄像机的话，需要设置端口
        if (rec.containsKey("port")) {
            port = (Integer) rec.get("port");
            Log.d("port","port"+port);
        }
        // Any deviceID containing a dot is connected as a network address and uses port. Any other
        // value is connected as a device ID, and port is not passed.
        if (deviceId.contains(".")) {
            //ip地址
            player.ConnectByIp(deviceId, userName, pwd, port, verify, channel);
        } else {
            //摄像机ID
            player.ConnectById(deviceId, userName, pwd, verify, channel);
        }
    }

    /* search record list */
    public void searchRecord(HashMap rec){
        // Times stay 0 when their keys are absent; values arrive as Integer and are widened to
        // long.
        long fromTime = 0L,toTime = 0L;

        if(rec.containsKey("fromTime")){
            fromTime = (Integer) rec.get("fromTime");

        }
        if(rec.containsKey("toTime")) {
            toTime   = (Integer) rec.get("toTime");

        }

        if (rec.containsKey("channel")) {
            // Overwrites the shared channel, so a later playRecord uses this channel.
            channel = (Integer) rec.get("channel");
        }
        player.SearchRecFile(channel, fromTime, toTime, 15);
    }

    /* play record */
    public void playRecord(HashMap rec){
        long fromTime = 0L, toTime=0L;
        // toTime is read only when fromTime is present. A zero in either time logs an error and
        // returns before startPlay is reached.
        if(rec.containsKey("fromTime")){
            fromTime = (Integer) rec.get("fromTime");
            toTime   = (Integer) rec.get("toTime");
        }
        if(fromTime==0) {
            Log.e("RecordViewProxy", "this startTime is invalid");
            return ;
        }
        if(toTime==0) {
            Log.e("RecordViewProxy", "this endTime is invalid");
            return ;
        }
        // Plays on the channel left by the last setDeviceInfo or searchRecord call.
        player.startPlay(channel, fromTime, toTime, 15);
    }

    /* stop Record */
    public void stopRecord(){
        player.stop();
    }

    public void DisConnect(){
        player.DisConnect();
    }

    public void DisConnect1(){
        player.DisConnect1();
    }

    public void recordPause(){
        player.pause();
    }

    public void recordContinue(){
        player.resume();
    }

    public void openAudio(){
        player.playAudio();
    }

    public void closeAudio(){
        player.stopAudio();
    }

    public void setIsLoading(boolean is){
        player.setIsLoading(is);
    }

    public void recordChangePlayMultiple( HashMap rec){
        if(rec.containsKey("playMultiple")){
            // playMultiple must be a numeric string such as "2" or "0.5", parsed with
            // Float.valueOf. A string that does not parse throws NumberFormatException, and a
            // missing key does nothing.
            String str = (String) rec.get("playMultiple");
            player.speed(Float.valueOf(str));
        }
    }

    public void captureImg(HashMap rec){
        String packname = null, filename = null, floderpath = null;
        if (rec.containsKey("filename")) {
            filename = (String) rec.get("filename");
        }
        if (rec.containsKey("packname")) {
            packname = (String)rec.get("packname");
        }

        // Builds the target as the external storage root, then packname, then filename. For
        // example, packname "shots" and filename "a.jpg" give root/shots/a.jpg.
        floderpath = genfolder(packname);
        player.captureImg(floderpath + "/" + filename);
    }

    public void recordVideo(HashMap rec){
        String filename = null,packname = null, floderpath = null;
        if (rec.containsKey("filename")) {
            filename = (String) rec.get("filename");
        }
        if (rec.containsKey("packname")) {
            packname = (String)rec.get("packname");
        }
        // Uses the same folder rule as captureImg, with the recording written to folder/filename.
        floderpath = genfolder(packname);
        player.recordVideo(floderpath+"/"+filename);
    }

    /**
     * Creates the folder with mkdir, which makes one directory level only, and returns the path
     * whether or not the folder was created.
     */
    private String genfolder(String packname) {
        String sdpath = "", floderpath = "";
        sdpath = Environment.getExternalStorageDirectory().toString();
        floderpath = sdpath + "/" + packname;
        File floder = new File(floderpath);
        if (!floder.exists()) {
            floder.mkdir();
        }
        return floderpath;
    }
    @Override
    public void realTime(long time) {
        if(hasListeners("genTime")){
            HashMap<String, Long> result = new HashMap<String, Long>();
            result.put("genTime", time);
            this.fireEvent("genTime", result);
        }
    }

    @Override
    public void OnSearchResult(Object recFileInfo, int count) {
        if(count < 0){
            if(hasListeners("searchResult")){
                HashMap result = new HashMap();
                Log.d("searchResult","");
                result.put("searchResult","");
                result.put("searchSuccess", 2);
                this.fireEvent("searchResult", result);
            }
        }else if(count == 0){
            if(hasListeners("searchResult")){
                HashMap result = new HashMap();
                Log.d("searchResult","");
                result.put("searchResult","");
                result.put("searchSuccess", 0);
                this.fireEvent("searchResult", result);
            }
        }else{
            playbackFiles.clear();
            RecordFileInfo searchInfo = (RecordFileInfo) recFileInfo;
            Log.d("RecordView", "searchInfo:" + searchInfo.toString());

            Object[] files = searchInfo.getFileRecords();
            for (int i = 0; i < count; i++) {
                FileRecord file = (FileRecord) files[i];
                Log.d("RecordView", "files[" + i + "]:" + file.toString());
                HashMap<String, Long> map = new HashMap<String, Long>();
                map.put("startTime", file.getStartTime());
                map.put("endTime", file.getEndTime());
                playbackFiles.add(map);
            }
            // Copies playbackFiles into JSON. A JSONException is printed and the array keeps
            // whatever entries were added before it.
            JSONArray array = new JSONArray();
            try {
                for(int i=0; i< playbackFiles.size(); i++){
                    JSONObject json = new JSONObject();
                    long fTime = (long) playbackFiles.get(i).get("startTime");
                    long tTime = (long) playbackFiles.get(i).get("endTime");
                    json.put("fromTime",fTime);
                    json.put("toTime",tTime);
                    array.put(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(hasListeners("searchResult")){
                HashMap result = new HashMap();
                Log.d("searchResult",array.toString());
                result.put("searchResult", array.toString());
                result.put("searchSuccess", 1);
                this.fireEvent("searchResult", result);
            }
        }
    }

    @Override
    public void OnConnect(int nHandle, int nErrorCode) {
        if (nErrorCode != 0) {
            //说明连接失败
            if(hasListeners("loginResult")){
                HashMap result = new HashMap();
                result.put("loginResult", 2);
                this.fireEvent("loginResult", result);
            }
        }

    }

    @Override
    public void OnLogin(int handle, int nErrorCode) {
        if(nErrorCode == 1){
            if(hasListeners("loginResult")){
                HashMap result = new HashMap();
                result.put("loginResult", 3);
                this.fireEvent("loginResult", result);
            }
        }
        if(nErrorCode == 2){
            if(hasListeners("loginResult")){
                HashMap result = new HashMap();
                result.put("loginResult", 2);
                this.fireEvent("loginResult", result);
            }
        }
    }

    @Override
    public void OnVerify(int handle, int nErrorCode) {
        if(nErrorCode == 1){    //此处验证码码已经失效
            if(hasListeners("loginResult")){
                HashMap result = new HashMap();
                result.put("loginResult", 3);
                this.fireEvent("loginResult", result);
            }
        }
        // nErrorCode 0 fires nothing, 1 maps to 3 and any other value maps to 2.
        if(nErrorCode != 0 && nErrorCode != 1){
            if(hasListeners("loginResult")){
                HashMap result = new HashMap();
                result.put("loginResult", 2);
                this.fireEvent("loginResult", result);
            }
        }

    }

    @Override
    public void OnSuccess(int videoHandle){
        if(hasListeners("loginResult")){
            HashMap result = new HashMap();
            result.put("loginResult", 0);
            this.fireEvent("loginResult", result);
        }
    }
}
