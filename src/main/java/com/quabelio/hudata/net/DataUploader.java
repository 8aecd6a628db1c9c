/*
 * Sends tracking data to the server over HTTP(S) on the single upload thread of ThreadPool.
 * uploadConfig asks the /web/switch endpoint whether tracking is on and sets the static
 * HudTracker.active flag from the reply. uploadTrace posts a JSON batch to /web/trace.gif and,
 * once every retry has failed, hands the records to RecordDao for local storage. Both pick the
 * test or production base URL from HudTracker's debug flag, and both do nothing when NetworkUtil
 * reports no network. Retry and failure counts live in static TrackConfig fields shared with the
 * rest of the tracker.
 */
package com.quabelio.hudata.net;

import android.text.TextUtils;

import com.quabelio.hudata.HudTracker;
import com.quabelio.hudata.config.TrackConfig;
import com.quabelio.hudata.util.Logger;
import com.quabelio.hudata.util.NetworkUtil;
import com.quabelio.hudata.model.database.RecordDao;
import com.quabelio.hudata.thread.ThreadPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 埋点数据上传器
 */
public class DataUploader {
    /**
     * 获取开关配置<br/>
     * 根据返回的content打开或关闭开关；请求出现异常时关闭开关。
     */
    public static void uploadConfig() {
        // When offline, no request is made and HudTracker.active is left unchanged. The work is
        // queued on the upload executor, so the caller returns before any reply arrives.
        if (NetworkUtil.isNetworkAvailable(HudTracker.getInstance().getContext())) {
            ThreadPool.getInstance().executeUpload(new Runnable() {
                @Override
                public void run() {
                    URLConnection conn = null;
                    BufferedReader br = null;
                    try{
                        // The request URL becomes base + "/web/switch?appid=" + the app id, with
                        // the id appended as is.
                        String baseUrl = HudTracker.getInstance().debug ? TrackConfig.testServerUrl : TrackConfig.serverUrl;
                        String httpUrl = baseUrl+"/web/switch";
                        StringBuilder builder = new StringBuilder();
                        builder.append("appid");
                        builder.append("=");
                        builder.append(HudTracker.getInstance().getAppId());
                        httpUrl += "?" + builder.toString();
                        URL url = new URL(httpUrl);
                        conn = url.openConnection();
                        // setRequestMethod and getResponseCode exist only on HttpURLConnection and
                        // its HTTPS subclass, hence the casts.
                        if(conn instanceof HttpsURLConnection){
                            ((HttpsURLConnection)conn).setRequestMethod("GET");
                        } else if(conn instanceof HttpURLConnection){
                            ((HttpURLConnection)conn).setRequestMethod("GET");
                        }
                        conn.setDoInput(true);
                        conn.setUseCaches(false);
                        conn.setConnectTimeout(TrackConfig.dbTimeoutMs);
                        conn.setReadTimeout(TrackConfig.dbTimeoutMs);
                        conn.connect();
                        // The code stays 0 if the connection is not HTTP, and that falls into the
                        // non-200 branch below.
                        int code = 0;
                        if(conn instanceof HttpsURLConnection ){
                            code = ((HttpsURLConnection)conn ).getResponseCode();
                        }
                        else if(conn instanceof HttpURLConnection ){
                            code = ((HttpURLConnection)conn ).getResponseCode();
                        }
                        if (200 == code) {
                            StringBuffer msgBuffer = new StringBuffer();
                            String line = new String();
                            InputStream in = conn.getInputStream();
                            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
                            br = new BufferedReader(isr);
                            // Lines are rejoined with newlines so the whole body parses as one
                            // JSON object.
                            while ((line = br.readLine()) != null) {
                                msgBuffer.append(line).append("\n");
                            }
                            JSONObject jsonObject = new JSONObject(msgBuffer.toString());
                            // The body must hold an int "code" and a boolean "content". A missing
                            // key or a non-JSON body throws JSONException, which the catch below
                            // turns into active = false.
                            if (jsonObject.getInt("code") == 200) {
                                if (jsonObject.getBoolean("content")) {
                                    HudTracker.active = true;
                                    Logger.log("获取配置成功，开关已打开。");
                                } else {
                                    HudTracker.active = false;
                                    Logger.log("获取配置成功，开关已关闭。MSG:" + msgBuffer.toString());
                                }
                            } else {
                                Logger.log("获取配置失败。请查看错误信息："+msgBuffer.toString());
                                HudTracker.active = false;
                            }
                        } else {
                            // On a non-200 status, TrackConfig.maxCacheSize serves as the retry
                            // counter. Starting from 0, the request is queued again twice (counts
                            // 1 and 2), and the next failure turns tracking off. The counter is
                            // not reset here, so its value carries over to later calls.
                            if (TrackConfig.maxCacheSize >= 2) {
                                Logger.log("获取配置失败。中断上传。请检查网络后重试");
                                HudTracker.active = false;
                                return;
                            }
                            TrackConfig.maxCacheSize++;
                            // The retry is a new task on the same single upload thread, so it runs
                            // only after this task finishes and its finally block has
                            // disconnected. It also checks the network again, so being offline
                            // ends the retries without touching active.
                            uploadConfig();
                            Logger.log("获取配置失败。重试："+TrackConfig.maxCacheSize+"次");
                        }

                    } catch(Exception e){
                        Logger.log("获取配置出现异常。请查看错误信息："+e.getMessage());
                        HudTracker.active = false;
                    } finally {
                        // Cleanup runs on every path, including the early return above.
                        if(conn!=null){
                            if(conn instanceof HttpsURLConnection ){
                                ((HttpsURLConnection)conn ).disconnect();
                            }
                            else if(conn instanceof HttpURLConnection){
                                ((HttpURLConnection)conn ).disconnect();
                            }
                        }
                        if(br!=null){
                            try{
                                br.close();
                            }catch(IOException ex){
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 上传埋点数据<br/>
     * 在网络可用时于上传线程中发送，失败的记录会保存到本地。
     * @param jsonStr json数据
     * @param recordList 发送的记录
     */
    public static void uploadTrace(final String jsonStr, final List<String> recordList) {
        // When offline, the records are neither sent nor saved through RecordDao here.
        if (NetworkUtil.isNetworkAvailable(HudTracker.getInstance().getContext())) {
            ThreadPool.getInstance().executeUpload(new Runnable() {
                @Override
                public void run() {
                    Logger.traceMethod(DataUploader.class, Thread.currentThread().getName() + ":data is UPLOADING");
                    // Resets the shared retry counter for this batch; postTrace increments it on
                    // non-200 replies. The reset happens on the single upload thread, so two
                    // batches never run at the same time.
                    TrackConfig.maxRetryCount = 0;
                    postTrace(jsonStr, recordList);
                }
            });
        }
    }

    /**
     * Posts jsonStr and calls itself again on a non-200 status. With maxRetryCount reset to 0, a
     * failing server is tried three times in all (counts 0, 1, 2). After that, the records go to
     * RecordDao.saveAll and TrackConfig.initCount grows by their number. An IOException saves them
     * at once without a retry.
     */
    private static void postTrace(String jsonStr,List<String> recordList) {
        URLConnection conn = null;
        BufferedReader br = null;
        try {
            String baseUrl = HudTracker.getInstance().debug ? TrackConfig.testServerUrl : TrackConfig.serverUrl;
            String httpUrl = baseUrl + "/web/trace.gif";
            Logger.log(httpUrl);
            URL url = new URL(httpUrl);
            conn = url.openConnection();
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setRequestMethod("POST");
            } else if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).setRequestMethod("POST");
            }
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("accept", "application/json");
            conn.setConnectTimeout(TrackConfig.dbTimeoutMs);
            conn.setReadTimeout(TrackConfig.dbTimeoutMs);

            // With a null or empty body, no payload is written, but the request is still made.
            if (jsonStr != null && !TextUtils.isEmpty(jsonStr)) {
                byte[] data = jsonStr.getBytes();
                conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
                outputStream.close();
            }
            // When the body was written, getOutputStream has already opened the connection and
            // this call is ignored. getResponseCode then reads the status.
            conn.connect();
            int code = 0;
            if (conn instanceof HttpsURLConnection) {
                code = ((HttpsURLConnection) conn).getResponseCode();
            } else if (conn instanceof HttpURLConnection) {
                code = ((HttpURLConnection) conn).getResponseCode();
            }
            if (200 == code) {
                // retryDelayMs works as a count of failed attempts. A 200 clears it, each non-200
                // reply or IOException adds one, and the finally block turns reporting off once it
                // passes 100.
                TrackConfig.retryDelayMs = 0;
                StringBuffer msgBuffer = new StringBuffer();
                String line = new String();
                br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                while ((line = br.readLine()) != null) {
                    msgBuffer.append(line);
                }
                Logger.log(msgBuffer.toString());
            } else {
                TrackConfig.retryDelayMs++;

                // 重试次数用尽后把记录保存到本地
                if(TrackConfig.maxRetryCount >= 2){
                    Logger.log("上传失败");
                    RecordDao.saveAll(recordList);
                    TrackConfig.initCount += recordList.size();
                }else{
                    TrackConfig.maxRetryCount++;
                    // The retry runs synchronously on the same thread. The outer connection stays
                    // open until the inner attempts return and the finally blocks unwind in turn.
                    postTrace(jsonStr,recordList);
                }
            }

        } catch (IOException e) {
            // Any I/O failure saves the batch without a retry. This includes a timeout or a
            // MalformedURLException, which is a subclass of IOException.
            TrackConfig.retryDelayMs++;
            RecordDao.saveAll(recordList);
            TrackConfig.initCount += recordList.size();
            Logger.log("上传失败："+e.getMessage());

        } finally {
            if (conn != null) {
                if (conn instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) conn).disconnect();
                } else if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                }
            }
            // This check runs after every attempt, including each recursive one. For example, 34
            // batches that each fail all three non-200 attempts reach 102 and turn reporting off.
            // Batches that fail by IOException add only one each.
            if(TrackConfig.retryDelayMs > 100){
                TrackConfig.enableReport = false;
            }
        }
    }
}
