/*
 * Exposes a TimeBar as a Titanium view and converts between JavaScript seconds and the bar's
 * Calendar values. Creation options set colours and sizes, which the view constructor applies when
 * createView runs. reset, setRecordDate and drawExistRecordPart then act on that bar, so they need
 * the view to exist first. Called on the UI thread they touch the bar directly; from any other
 * thread they send a blocking message (0 set time, 1 redraw ranges, 2 reset) that tiHandler runs
 * on the main looper. Touch and time-pick callbacks from the bar come back as timeSliderTouchBegin
 * and timeSliderTouchEnd events.
 */
package com.dalvafen.eseecloud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.AsyncResult;
import org.appcelerator.kroll.common.TiMessenger;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

public class TimeSliderProxy extends TiViewProxy implements TimeBar.OnHandTouchCallback,TimeBar.OnActionMoveCallback,TimeBar.TimePickedCallBack{
    private static final String LCAT = "TimebarProxy";
    private TimeBar mBar;
    private Context context;
    /**
     * Set by setRecordDate before message 0 is sent, because the handler reads it on the main
     * thread.
     */
    private Calendar c;
    /*** 时间轴日期选择 字体大小  */
    private int dateTimeFontSize;
    /*** 时间轴主区域 高度*/
    private int mainZoneHeight;
    /*** 时间轴日期选择 竖线颜色*/
    private int dateTimeColor;
    /*** 时间轴主区域 颜色*/
    private int mainZoneColor;
    /*** 时间轴刻度 颜色*/
    private int timeLineColor;

    @Override
    public TiUIView createView(Activity activity) {
        TiUIView tiUIView = new TimeSliderView(this);
        tiUIView.getLayoutParams().autoFillsHeight = true;
        tiUIView.getLayoutParams().autoFillsWidth = true;
        return tiUIView;
    }

    @Override
    public void handleCreationDict(KrollDict options) {
        super.handleCreationDict(options);
        // The TimeSliderView constructor reads these fields, so they must be set before
        // createView.
        dateTimeFontSize = options.getInt("dateTimeFontSize");
        mainZoneHeight = options.getInt("mainZoneHeight");
        Object[] dateTimeRgb = (Object[]) options.get("dateTimeColor");
        // Each colour option is a three-element [r, g, b] array of integers; Color.rgb makes it
        // opaque, so [255, 0, 0] becomes 0xFFFF0000.
        dateTimeColor = Color.rgb((int)dateTimeRgb[0],(int)dateTimeRgb[1],(int)dateTimeRgb[2]);

        Object[] mainZoneRgb = (Object[]) options.get("mainZoneColor");
        mainZoneColor = Color.rgb((int)mainZoneRgb[0],(int)mainZoneRgb[1],(int)mainZoneRgb[2]);

        Object[] timeLineRgb = (Object[]) options.get("timeLineColor");
        timeLineColor = Color.rgb((int)timeLineRgb[0],(int)timeLineRgb[1],(int)timeLineRgb[2]);

    }

    @Override
    public void onActionMove(MotionEvent event) {
        // Only the first touch of a gesture fires timeSliderTouchBegin, with no data.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            if(hasListeners("timeSliderTouchBegin")){
                fireEvent("timeSliderTouchBegin", null);
            }
        }
    }

    @Override
    public void onHandTouchTimebar(MotionEvent event) {

    }

    @Override
    public void onTimePickedCallback(Long newTS) {
        if(hasListeners("timeSliderTouchEnd")){
            Calendar c = Calendar.getInstance();
            HashMap<String, Long> timeMap = new HashMap<>();
            // newTS is in seconds, so the millisecond offsets are divided by 1000; with UTC+8 and
            // no DST, -25200 becomes 3600, undoing setRecordDate's shift, using the offsets of the
            // current moment.
            newTS = newTS + c.get(Calendar.DST_OFFSET)/1000 + c.get(Calendar.ZONE_OFFSET)/1000;
            timeMap.put("newTime",newTS);
            fireEvent("timeSliderTouchEnd", timeMap);
        }

    }

    private class TimeSliderView extends TiUIView {
        public TimeSliderView(TiViewProxy proxy) {
            super(proxy);
            // Fills the proxy's context and mBar fields, which the Kroll methods then use.
            context = proxy.getActivity();
            mBar = new TimeBar(context);
            mBar.setmScaleColor(timeLineColor);
            mBar.setmFileInfoColor(mainZoneColor);
            mBar.setmFileRectHeight(mainZoneHeight);
            mBar.setmMiddleTimeColor(dateTimeColor);
            mBar.setmMiddleTimeFontSize(dateTimeFontSize);
            mBar.setTimeBarCallback(TimeSliderProxy.this);
            mBar.setOnActionMoveCallback(TimeSliderProxy.this);
            setNativeView(mBar);
        }

        @Override
        public void processProperties(KrollDict d) {
            super.processProperties(d);

        }
    }

    ArrayList<FileInfo> fileInfoList = new ArrayList<>();
    /**
     * drawExistRecordPart only appends here, so each redraw includes every range passed to it
     * since the last reset.
     */
    private ArrayList<HashMap<String,Long>> list = new ArrayList<>();
    /**
     * setResult releases the thread waiting in sendBlockingMainMessage; codes other than 0 to 2
     * return false.
     */
    private Handler tiHandler = new Handler(TiMessenger.getMainMessenger().getLooper(), new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            AsyncResult result = null;
            switch (msg.what) {
                case 0:
                {
                    // setCurrentTime
                    mBar.setCurrentTime(c);
                    result = (AsyncResult) msg.obj;
                    result.setResult(null);
                    return true;
                }
                case 1:
                {
                    mBar.reset();
                    mBar.addFileInfoList(createFileInfo(list));
                    mBar.updateFileListPos();
                    result = (AsyncResult) msg.obj;
                    result.setResult(null);
                    return true;
                }
                case 2:
                {
                    mBar.reset();
                    result = (AsyncResult) msg.obj;
                    result.setResult(null);
                    return true;
                }
            }
            return false;
        }
    });

    /**
     * 重置时间轴
     */
    @Kroll.method
    public void reset(){
        // The ranges are cleared on the calling thread before the bar is reset, so the next
        // drawExistRecordPart starts from an empty list.
        list.clear();
        if (TiApplication.isUIThread()){
            mBar.reset();
        }else {
            TiMessenger.sendBlockingMainMessage(tiHandler.obtainMessage(2));
        }

    }

    /**
     * 设置TImeBar 时间
     * @param rec
     */
    @Kroll.method
    @Kroll.setProperty
    public void setRecordDate(HashMap rec){

        long st = 0;
        if (rec.containsKey("newTime")) {
            // newTime must be an Integer number of seconds; 0 or a missing key leaves the bar
            // unchanged.
            st = (Integer) rec.get("newTime");
        }
        if(st != 0){
            c = Calendar.getInstance();
            // Makes the local clock show the seconds as if they were UTC: with UTC+8 and no DST,
            // 3600 gives 3,600,000 - 28,800,000 = -25,200,000 ms, which a UTC+8 clock shows as
            // 01:00.
            st = st*1000 - c.get(Calendar.ZONE_OFFSET)
                    - c.get(Calendar.DST_OFFSET);
            c.setTimeInMillis(st);
            if (TiApplication.isUIThread()){
                Log.d("setTime", "000000000000::"+st);
                mBar.setCurrentTime(c);
            }else {
                Log.d("setTime", "11111111111::"+st);
                TiMessenger.sendBlockingMainMessage(tiHandler.obtainMessage(0));
            }
        }

    }

    /**
     * 绘制时间轴
     * @param rec
     */
    @Kroll.method
    public void drawExistRecordPart(HashMap rec){
        Object[] timeList = null;
        if (rec.containsKey("searchResult")) {
            timeList = (Object[]) rec.get("searchResult");
        }
        if (timeList == null){
            Log.d("timeList", "searchResult is null");
        }else {
            // Each entry needs Integer fromTime and toTime in seconds, stored as longs under
            // startTime and endTime.
            for (int i=0;i<timeList.length;i++){
                HashMap ti = (HashMap) timeList[i]; 
                HashMap<String,Long> tiMap = new HashMap<>();
                int startTime = (Integer) ti.get("fromTime");
                int endTime = (Integer) ti.get("toTime");
                tiMap.put("startTime", (long)startTime);
                tiMap.put("endTime", (long)endTime);
                list.add(tiMap);
            }
            // The bar is cleared and refilled from the full list, so ranges already shown are not
            // drawn twice.
            if (TiApplication.isUIThread()){
                mBar.reset();
                mBar.addFileInfoList(createFileInfo(list));
                mBar.updateFileListPos();
            }else{
                TiMessenger.sendBlockingMainMessage(tiHandler.obtainMessage(1));
            }
        }
    }

    @Kroll.method
    public void changeTimeSliderTime(HashMap rec){
        // Same as setting recordDate; the map needs newTime in seconds.
        setRecordDate(rec);
    }

    private List<FileInfo> createFileInfo(ArrayList<HashMap<String,Long>> list){
        List<FileInfo> listInfo = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            Log.d("listInfo", "他妈的为什么不打印出来");
            Calendar startCN = Calendar.getInstance();
            Calendar endCN = Calendar.getInstance();
            Calendar c = Calendar.getInstance();

            // Same shift as setRecordDate, applied to both ends: with UTC+8 and no DST, fromTime 0
            // becomes -28,800,000 ms, which the local clock shows as 00:00.
            long st = Long.valueOf(list.get(i).get("startTime"))*1000 - c.get(Calendar.ZONE_OFFSET)-c.get(Calendar.DST_OFFSET);
            long et = Long.valueOf(list.get(i).get("endTime"))*1000 - c.get(Calendar.ZONE_OFFSET)-c.get(Calendar.DST_OFFSET);
            startCN.setTimeInMillis(st);
            endCN.setTimeInMillis(et);

            FileInfo info = new FileInfo(15,startCN,endCN);
            listInfo.add(info);


        }
        return listInfo;
    }
}
