/*
 * Bridges a Titanium view proxy to a native multi-pane video container. Creation options become a
 * JSON device list that the inner view hands to the container when it builds it, and most public
 * methods pass straight through to that container. Two-way talk uses two pooled tasks: one reads 8
 * kHz mono 16-bit microphone audio, encodes it to A-law and queues the chunks, and the other
 * drains the queue into the container, with one atomic flag governing each loop. Container
 * callbacks for paging, clicks and record search are re-fired as Titanium events. mVideoContainer
 * is assigned only in the inner view's constructor, so createView must run before any method that
 * uses it.
 */
package com.dalvafen.eseecloud;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.nordatra.listener.PlayBackSearchListener;
import com.nordatra.model.FileRecord;
import com.nordatra.model.RecordFileInfo;
import com.nordatra.video.ClickTitaniumListener;
import com.nordatra.video.EseeVideoContainer;
import com.nordatra.video.NativeSdk;
import com.nordatra.video.OnVideoChange;
import com.nordatra.video.ThreadPoolService;
import com.dalvafen.audio.BytesTransUtil;
import com.dalvafen.audio.PCMA;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveviewProxy extends TiViewProxy implements OnVideoChange, ClickTitaniumListener, PlayBackSearchListener {
    private static final String LCAT = "VideoPlayerProxy";
    /**
     * Maps the container's layout index to a pane count: index 0 is 1 pane and index 4 is 9 panes,
     * so a callback reporting mode 4 fires an event with mode 9. An index above 6 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] mScreenCount = {1, 4, 6, 8, 9, 13, 16};
    /**
     * Becomes true only when the creation option equals 1, and is read only once, in the
     * LiveviewView constructor.
     */
    private boolean willChangeFishEye = false;
    private EseeVideoContainer mVideoContainer;
    private NativeSdk mNativeSdk;

    /**
     * The recording task creates the recorder lazily, and endAudioRecord releases it and sets it
     * back to null.
     */
    private AudioRecord mRecorder;
    private int mRecorder_BufferSize;
    private byte[] pcm;
    /**
     * isStartRecord keeps the microphone loop running, and isSendAudio keeps the sending loop
     * running; each loop exits on its next check after its flag is cleared.
     */
    private AtomicBoolean isStartRecord = new AtomicBoolean();
    private AtomicBoolean isSendAudio = new AtomicBoolean();
    /**
     * Passes A-law chunks from the recording task to the sending task; both run on pool threads,
     * so a concurrent queue is used.
     */
    private ConcurrentLinkedQueue<byte[]> audioQueue = new ConcurrentLinkedQueue<>();
    /**
     * Stays null when no infoArray option is given, and is handed to the container as its video
     * list.
     */
    private JSONArray videojson;
    /**
     * Stays -1 when the creation options omit the key; both this and gestureEnd are copied into
     * the container when the view is built.
     */
    private int mode = -1;
    private int gestureEnd = -1;

    @Override
    public TiUIView createView(Activity activity) {
        // The inner view's constructor builds the container, so the forwarding methods below
        // depend on this call having happened.
        TiUIView view = new LiveviewView(this);
        view.getLayoutParams().autoFillsHeight = true;
        view.getLayoutParams().autoFillsWidth = true;
        return view;
    }

    // Handle creation options
    @Override
    public void handleCreationDict(KrollDict options) {
        super.handleCreationDict(options);
        if(options.containsKey("mode")){
            this.mode = options.getInt("mode");
        }
        if(options.containsKey("gestureEnd")){
            this.gestureEnd = options.getInt("gestureEnd");
        }
        if (options.containsKey("willChangeFishEye")) {
            // The cast unboxes through Integer, so a value passed in any other numeric type throws
            // ClassCastException.
            int will = (int) options.get("willChangeFishEye");
            if (will == 1) {
                willChangeFishEye = true;
            }
        }
        if (options.containsKey("infoArray")) {
            Log.d("OpenglVideoPlayerProxy", options.get("infoArray") + "");
            // Each element must be a HashMap; a missing key gives a null value, and JSONObject.put
            // with null removes the key, so that entry simply lacks the field.
            Object[] object = (Object[]) options.get("infoArray");
            JSONArray allarray = new JSONArray();
            try {
                for (int i = 0; i < object.length; i++) {
                    HashMap map = (HashMap) object[i];
                    JSONObject o = new JSONObject();
                    o.put("devid", map.get("devid"));
                    o.put("user", map.get("user"));
                    o.put("pwd", map.get("pwd"));
                    o.put("channel", map.get("channel"));
                    o.put("verify", map.get("verify"));
                    o.put("port", map.get("port"));
                    allarray.put(o);
                    Log.d("allarry", allarray.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            videojson = allarray;
        }
    }

    private void initRecorder() {
        // The same minimum size is used both for the recorder's internal buffer and for the read
        // array, so each read returns at most that many bytes.
        mRecorder_BufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        pcm = new byte[mRecorder_BufferSize];
        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mRecorder_BufferSize);
    }

    private void recordThread() {
        // The flag is raised before the task is submitted so that endAudioRecord can stop the
        // loop at any point after this.
        isStartRecord.set(true);
        ThreadPoolService.instance().sumbit(new Runnable() {
            @Override
            public void run() {
                // A recorder is built and started only when none exists; otherwise the existing
                // one is reused.
                if (mRecorder == null) {
                    initRecorder();
                    try {
                        mRecorder.startRecording();
                    } catch (RuntimeException e) {
                        mRecorder.release();
                        mRecorder = null;
                        isStartRecord.set(false);
                        if (hasListeners("runTimeException")) {
                            fireEvent("runTimeException", "");
                        }
                        return;
                    }
                }
                // endAudioRecord may release and clear the field while this task still reads,
                // so the loop keeps its own reference; a released recorder reads an error code.
                final AudioRecord recorder = mRecorder;
                // Drops chunks left over from an earlier session so they are not sent with the new
                // one.
                audioQueue.clear();
                while (isStartRecord.get()) {
                    // read blocks until data is available; a negative return is an error code and
                    // is skipped, and the loop then retries.
                    int readSize = recorder.read(pcm, 0, pcm.length);
                    if (readSize >= 0) {
                        // A-law takes one byte per 16-bit sample, so a read of 640 bytes (320
                        // samples) allocates a 320-byte array.
                        byte[] shortSample = new byte[readSize / 2];
                        if (readSize > 0) {
                            // Encode the 16-bit PCM samples as A-law
                            short buffer8k[] = BytesTransUtil.Bytes2Shorts(pcm);

                            // The encoder's returned array replaces shortSample, and only
                            // non-empty results are queued.
                            shortSample = PCMA.linear2alaw(buffer8k, 0, shortSample, readSize);
                            if (shortSample.length > 0) {
                                audioQueue.add(shortSample);
                            }
                        }
                    }
                }
            }
        });
    }

    private void sendAudioThread() {
        ThreadPoolService.instance().sumbit(new Runnable() {
            @Override
            public void run() {
                // The send loop runs only when AudioCall returns 0; otherwise the task ends at
                // once, and queued chunks wait until the next recording session clears them.
                int ret = mVideoContainer.AudioCall();
                if (ret == 0) {
                    isSendAudio.set(true);
                }
                // now and last time the gap between consecutive sends, which is logged for each
                // chunk.
                long now = SystemClock.uptimeMillis();
                while (isSendAudio.get()) {
                    byte[] shortSample = audioQueue.poll();
                    if (shortSample != null) {
                        long last = now;
                        mVideoContainer.sendAudio(shortSample, shortSample.length, 20, 8000, 16, 1, 2);
                        now = SystemClock.uptimeMillis();
                        Log.d("send", "sendTime:" + (now - last));

                    } else {
                        try {
                            // A 10 ms sleep while the queue is empty keeps the loop from spinning.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * The record flag is cleared first so the reading loop stops. Then the recorder is stopped and
     * released, the send flag is cleared and the call is hung up. If stop or release throws, the
     * same cleanup still runs and runTimeException is fired as well.
     */
    public void endAudioRecord() {
        isStartRecord.set(false);
        // mRecorder is null when recording never started or its start failed; in that case only
        // the flags and the hang-up apply.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
                mRecorder.release();
            } catch (RuntimeException e) {
                if (hasListeners("runTimeException")) {
                    fireEvent("runTimeException", "");
                }
                mVideoContainer.AudioHangUp();
                mRecorder = null;
                isSendAudio.set(false);
                return;
            }

        }
        mRecorder = null;
        isSendAudio.set(false);
        mVideoContainer.AudioHangUp();
    }


    private class LiveviewView extends TiUIView {

        public LiveviewView(TiViewProxy proxy) {
            super(proxy);
            // These two objects back every forwarding method of the outer proxy.
            mVideoContainer = new EseeVideoContainer(proxy.getActivity());
            mNativeSdk = NativeSdk.instance(proxy.getActivity());
            // videojson is read once, here, so a device list assigned after the view is built does
            // not reach the container.
            mVideoContainer.mVideoList = videojson;
            mVideoContainer.setClickTitaniumListener(LiveviewProxy.this);
            mVideoContainer.setVideoChangeCallBack(LiveviewProxy.this);
            //默认不播放音频
            mVideoContainer.stopAudio();
            mVideoContainer.mode = LiveviewProxy.this.mode;
            mVideoContainer.gestureEnd = LiveviewProxy.this.gestureEnd;
            if (willChangeFishEye) {
                mVideoContainer.willChangeFishEye();
            }
            setNativeView(mVideoContainer);
        }

        @Override
        public void processProperties(KrollDict d) {
            super.processProperties(d);
        }

    }


    /**
     * Both tasks run on the pool, so this returns at once; the recorder starts on the first task,
     * not on the caller's thread.
     */
    public void startAudioRecord() {
        recordThread();
        sendAudioThread();
    }


    public boolean getAllRecordStatus() {
        return mVideoContainer.getAllRecordStatue();
    }

    public int getConnectStatus() {
        return mVideoContainer.getVideoConnectState();
    }

    public boolean getVideoStatus() {
        return mVideoContainer.getVideoState();
    }

    public int getVideoIndex() {
        return mVideoContainer.getVideoIndex();
    }

    public boolean getIsRecord() {
        return mVideoContainer.getRecord();

    }

    public int getVideoHandle() {
        return mVideoContainer.getVideoHandler();

    }

    public int getVideoP2pHandle() {
        return mVideoContainer.getVideoP2pHandle();
    }

    public void pause() {
        mVideoContainer.pause();
    }

    public void resume() {
        mVideoContainer.resume();
    }

    /**
     * A missing filename or packname is concatenated as the text "null", so the image path then
     * contains "null".
     */
    public void screenShot(HashMap rec) {
        String filename = null;
        String packname = null;
        if (rec.containsKey("filename")) {
            filename = (String) rec.get("filename");
        }
        if (rec.containsKey("packname")) {
            packname = (String) rec.get("packname");
        }
        String floderpath = genfolder(packname);
        mVideoContainer.CaptureImage(floderpath + "/" + filename);
    }

    public void SwitchFishEye() {
        mVideoContainer.SwitchFishEye();
    }

    public void SwitchFishEyeModel(HashMap rec) {

        int model = 0;
        if (rec.containsKey("FishEyeModel")) {
            // Falls back to model 0 when the key is absent.
            model = (int) rec.get("FishEyeModel");
            Log.d("FishEyeModule", "this fishEyeModel is:" + model);
        }
        mVideoContainer.SwitchFishEyeModel(model);
    }

    public void record(HashMap rec) {
        String filename = null;
        String packname = null;
        if (rec.containsKey("filename")) {
            filename = (String) rec.get("filename");
        }
        if (rec.containsKey("packname")) {
            packname = (String) rec.get("packname");
        }
        String floderpath = genfolder(packname);
        mVideoContainer.RecordVideo(floderpath + "/" + filename);
    }

    /**
     * Builds the folder under external storage. mkdir creates only the last level, and the path is
     * returned whether or not creation succeeded.
     */
    public String genfolder(String packname) {
        String sdpath = Environment.getExternalStorageDirectory().toString();
        String floderpath = sdpath + "/" + packname;
        File floder = new File(floderpath);
        if (!floder.exists()) {
            floder.mkdir();
        }
        return floderpath;
    }

    //切换视频清晰度
    public void switchBitrate(HashMap rec) {
        // A missing BITRATE key unboxes null and throws NullPointerException.
        int bitrate = (int) rec.get("BITRATE");
        mVideoContainer.SwitchBitrate(bitrate);
    }

    //关闭视频音频
    public void stopAudio() {
        Log.d("live", "stop play video audio");
        mVideoContainer.stopAudio();
    }

    //播放视频音频
    public void playAudio() {
        Log.d("live", "play video audio");
        mVideoContainer.playAudio();
    }


    public int getPageCount() {
        return mVideoContainer.getVideoPagerCount();
    }

    public int getCurrPageIndex() {
        return mVideoContainer.getVideoCurrPager();
    }

    /**
     * PTZ_CONTROL arrives as a string; a value that is not a number throws NumberFormatException,
     * and an absent key gives action 0.
     */
    public void ptz(HashMap rec) {
        int act = 0;
        if (rec.containsKey("PTZ_CONTROL")) {
            String ptzAction = (String) rec.get("PTZ_CONTROL");
            act = Integer.parseInt(ptzAction);
        }
        // Action -1 is sent with 0 as the third argument, and every other action with 1.
        if (act != -1) {
            mVideoContainer.connector.Ptz(mVideoContainer.getVideoHandler(), act, 1);
        } else {
            mVideoContainer.connector.Ptz(mVideoContainer.getVideoHandler(), act, 0);
        }
    }

    public int getBitrate() {
        return mVideoContainer.getBitrate();
    }


    @Override
    public void onVideoPage(int pageCount, int currPageIndex, int mode) {
        if (hasListeners("doubleClick")) {
            HashMap<String, Integer> event = new HashMap<>();
            event.put("pageCount", pageCount);
            event.put("currPageIndex", currPageIndex);
            event.put("mode", mScreenCount[mode]);
            fireEvent("doubleClick", event);
        }
    }

    @Override
    public void onPageMove(int direction, int pageCount, int currPageIndex, int mode) {
        if (hasListeners("sliding")) {
            HashMap<String, Integer> event = new HashMap<>();
            event.put("pageCount", pageCount);
            event.put("currPageIndex", currPageIndex);
            event.put("mode", mScreenCount[mode]);
            fireEvent("sliding", event);
        }
    }


    public void setScreenMode(HashMap rec) {
        int mode = (int) rec.get("screenMode");
        // screenMode is 1-based and the renderer takes a 0-based index, so screenMode 1 becomes 0.
        mVideoContainer.mRenderer.AnimationScreenMode(mode - 1);
    }

    @Override
    public void clickListener() {
        if (hasListeners("liveClick")) {
            fireEvent("liveClick", "click");
        }
    }


    public void Disconnect() {
        mVideoContainer.DisConnectVideo();
    }

    public void SwitchVrModel() {
        mVideoContainer.SwitchVrWindows();
    }


    public boolean getConnectingState() {
        return false;
    }

    public void searchRecord(HashMap rec) {
        long fromTime = 0;
        long toTime = 0;
        int channel = 0;
        // toTime is read only when fromTime is present; both arrive as ints and are widened to
        // long.
        if (rec.containsKey("fromTime")) {
            fromTime = (int) rec.get("fromTime");
            toTime = (int) rec.get("toTime");
        }
        if (rec.containsKey("channel")) {
            channel = (int) rec.get("channel");
        }
        // A zero or absent fromTime skips the search, so no searchResult event follows.
        if (fromTime == 0) {
            Log.d("searchRecord", "fromTime is 0");
        } else {
            // The listener is registered again before each search so that the results reach
            // OnSearchResult on this proxy.
            mNativeSdk.setSearchResultListener(this);
            mVideoContainer.SearchRecFile(channel, fromTime, toTime, 15);
        }

    }

    @Override
    public void OnSearchResult(Object obj, int count) {
        JSONArray array = new JSONArray();
        if (count > 0) {
            RecordFileInfo info = (RecordFileInfo) obj;
            Object[] object = info.getFileRecords();
            for (int i = 0; i < object.length; i++) {
                FileRecord file = (FileRecord) object[i];
                long fromTime = file.getStartTime();
                long endTime = file.getEndTime();
                JSONObject json = new JSONObject();
                try {
                    json.put("fromTime", fromTime);
                    json.put("toTime", endTime);
                    array.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (hasListeners("searchResult")) {
                HashMap<String, String> event = new HashMap<>();
                event.put("searchResult", array.toString());
                fireEvent("searchResult", event);
            }
        } else {
            if (hasListeners("searchResult")) {
                HashMap<String, String> event = new HashMap<>();
                event.put("searchResult", "");
                fireEvent("searchResult", event);
            }
        }
    }


    public void playRecord(HashMap rec) {
        long fromTime = 0;
        long toTime = 0;
        int channel = 0;
        if (rec.containsKey("fromTime")) {
            // chl is read only together with fromTime; without fromTime the channel stays 0 and
            // playback is skipped.
            fromTime = (int) rec.get("fromTime");
            toTime = (int) rec.get("toTime");
            channel = (int) rec.get("chl");
        }
        if (fromTime == 0) {
            Log.d("LiveviewProxy", "this fromTime is 0");
        } else {
            mVideoContainer.startPlay(channel, fromTime, toTime, 15);
        }
    }

    public void pauseRecord() {
        mVideoContainer.pauseRecord();
    }

    public void continueRecord() {
        mVideoContainer.continueRecord();
    }

    public void stopRecord() {
        mVideoContainer.stopRecord();
    }

    public void setPlaySpeedRecord(HashMap rec) {

    }

    /**
     * Builds the output path the same way as record, through genfolder.
     */
    public void startRecord(HashMap rec) {
        String filename = null;
        String packname = null;
        if (rec.containsKey("filename")) {
            filename = (String) rec.get("filename");
        }
        if (rec.containsKey("packname")) {
            packname = (String) rec.get("packname");
        }
        String floderpath = genfolder(packname);
        mVideoContainer.RecordVideo(floderpath + "/" + filename);
    }

    public void endRecord() {
        mVideoContainer.RecordVideo("packname/filename");
    }

    public void openAudio() {
        mVideoContainer.playAudio();

    }

    public void closeAudio() {
        mVideoContainer.stopAudio();
    }

    /**
     * rec is not used; the container switches play mode on its own.
     */
    public void switchPlayMode(HashMap rec) {
        mVideoContainer.switchPlayMode();
    }

    public boolean  getFishEyeConnectState(){
        return mVideoContainer.getFishEyeConnectState();
    }
}
