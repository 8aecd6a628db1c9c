/*
 * Stores tracking events locally and uploads them in batches from a background handler thread.
 * addRecord runs on ThreadPool's serial executor and builds a JSON event from the track id, type
 * and props. PayloadBuilder wraps the event, and the result is saved through RecordDao under
 * PollHandler's lock, updating TrackConfig.initCount and resetting TrackConfig.flushIntervalMs.
 * addRecord then schedules a poll message if none is pending. PollHandler takes the same lock and,
 * when the network is up and enough records are stored, loads them all, clears the store and
 * passes them to DataUploader. It keeps rescheduling itself until tracking is disabled or too many
 * idle polls pass, and the next addRecord restarts it.
 */
package com.quabelio.hudata.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quabelio.hudata.HudTracker;
import com.quabelio.hudata.config.TrackConfig;
import com.quabelio.hudata.payload.PayloadBuilder;
import com.quabelio.hudata.util.Logger;
import com.quabelio.hudata.util.NetworkUtil;
import com.quabelio.hudata.model.database.RecordDao;
import com.quabelio.hudata.model.entity.LOGEnum;
import com.quabelio.hudata.net.DataUploader;
import com.quabelio.hudata.thread.ThreadPool;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class EventQueue {

    /**
     * Created once in the static block below; addRecord casts it to PollHandler to reach its lock,
     * so it must stay a PollHandler.
     */
    private static Handler handler = null;
    private static HandlerThread handlerThread = null;

    static {
        // The thread is started before its looper is handed to PollHandler, so every poll message
        // is handled on this one background thread.
        handlerThread = new HandlerThread("HUDHTTPDATADB");
        handlerThread.start();
        handler = new PollHandler(handlerThread.getLooper());
    }

    public static void addRecord(final String trackId,final Map props,final String type,final String pageName) {

        // isEnabled is checked when the task runs, not when addRecord is called, so an event
        // queued just before tracking is disabled is dropped.
        ThreadPool.getInstance().executeSerial(new Runnable() {
            @Override
            public void run() {
                if (HudTracker.getInstance().isEnabled()) {
                    JSONObject data = new JSONObject();
                    try {
                        // tkid is left out for a null or empty track id, while type is always
                        // written.
                        if(!TextUtils.isEmpty(trackId)) {
                            data.put("tkid", trackId);
                        }
                        data.put("type", type);
                        if(props!=null && props.size()>0) {
                            JSONObject propsJson = new JSONObject();
                           // Only String keys are copied; entries with other key types are
                           // silently skipped, and their values are stored as given.
                           for(Object o : props.keySet()){
                                if(o instanceof String){
                                    Object oy = props.get(o);
                                    propsJson.put((String)o,oy);
                                }
                            }
                            data.put("props",propsJson);
                        }
                        // A null payload means nothing is saved and no poll is scheduled.
                        Object objectData = PayloadBuilder.buildPayload(data,pageName);
                        if (objectData != null) {
                            // Holding the poll lock stops PollHandler from loading and clearing
                            // records between the trim, the save and the count update below.
                            Lock pollLock = ((PollHandler) handler).lock;
                            pollLock.lock();
                            try {
                                // Caps local storage: once the count passes 1000, deleteFirst(100)
                                // removes 100 records and the count is lowered, e.g. 1001 becomes
                                // 901, then 902 after this save.
                                if(TrackConfig.initCount > 1000){
                                    RecordDao.deleteFirst(100);
                                    TrackConfig.initCount = TrackConfig.initCount-100;
                                }
                                if(HudTracker.logLevel !=null && HudTracker.logLevel == LOGEnum.ALL){
                                    Logger.log(objectData.toString());
                                }
                                RecordDao.saveRecord(objectData.toString());
                                TrackConfig.initCount = TrackConfig.initCount + 1;
                                // Resetting the idle counter to 0 lets a stopped poll loop run
                                // again for its full number of polls.
                                TrackConfig.flushIntervalMs = 0;
                            } finally {
                                pollLock.unlock();
                            }

                            // maxEventsPerBatch is used as the message code, so at most one poll
                            // is pending; handleMessage must reschedule and remove with the same
                            // code.
                            if(!handler.hasMessages(TrackConfig.maxEventsPerBatch)) {
                                Message msg = android.os.Message.obtain();
                                msg.what = TrackConfig.maxEventsPerBatch;
                                handler.sendMessageDelayed(msg,TrackConfig.requestTimeoutMs);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while building or saving drops only this event.
                        Logger.log("拼装数据失败："+e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Runs on handlerThread; its lock field is the lock addRecord takes, guarding RecordDao and
     * the TrackConfig counters.
     */
    static class PollHandler extends Handler {

        Lock lock = new ReentrantLock();
        @Override
        public void handleMessage(Message msg) {
            lock.lock();
            try {
                // Being offline counts as an idle poll, just like having too few records.
                if(NetworkUtil.isNetworkAvailable(HudTracker.getInstance().getContext())) {
                    Logger.traceMethod(PollHandler.class,Thread.currentThread().getName()+":data is prepare:"+ TrackConfig.initCount);
                    // Uploads only when the stored count is strictly greater than
                    // TrackConfig.minLogLevel; with a value of 10, ten stored records still wait.
                    if (TrackConfig.initCount > TrackConfig.minLogLevel) {
                        TrackConfig.flushIntervalMs = 0;
                        Logger.traceMethod(PollHandler.class,Thread.currentThread().getName()+":data is comming in");
                        List<String> bodyList = RecordDao.loadAll();
                        if(bodyList!=null && bodyList.size()>0) {
                            // Records are removed from storage and the count is zeroed before
                            // uploadTrace is called, which also receives the raw list.
                            RecordDao.clear();
                            TrackConfig.initCount = 0;
                            JSONObject body = new JSONObject();
                            body.put("data", bodyList);
                            body.put("appid", HudTracker.getInstance().getAppId());
                            DataUploader.uploadTrace(body.toString(),bodyList);
                        }
                    } else {
                        // flushIntervalMs is used here as a count of consecutive idle polls.
                        TrackConfig.flushIntervalMs++;
                    }
                }else {
                    TrackConfig.flushIntervalMs++;
                }
            }catch (Exception e){
                Logger.log("轮询失败："+e.getMessage());
            }finally {
                // Unlock first so the reschedule never runs while holding the lock.
                lock.unlock();
                // Example with maxRetries 3: polls leaving the counter at 1, 2 or 3 reschedule,
                // and the one reaching 4 removes pending polls until addRecord resets it to 0.
                if(HudTracker.getInstance().isEnabled() && TrackConfig.flushIntervalMs <=TrackConfig.maxRetries) {
                    Message msgNew = android.os.Message.obtain();
                    msgNew.what = TrackConfig.maxEventsPerBatch;
                    sendMessageDelayed(msgNew, TrackConfig.requestTimeoutMs);
                }else{
                    removeMessages(TrackConfig.maxEventsPerBatch);
                }
            }
        }

        public PollHandler(Looper looper) {
            super(looper);
        }
    }
}
