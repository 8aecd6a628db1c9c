/*
 * Full-screen confirmation dialog that tells the user the size of a file before playing it, using
 * a size fetched ahead of time. fetchFileSize sends an HTTP HEAD request on a background thread
 * and stores the size in megabytes in sizeCache, keyed by URL, while pendingUrls keeps at most one
 * fetch per URL in flight. showForUrl records the URL and adds or shows the fragment; initView
 * then reads the cache to choose the tip text. The cancel button dismisses the dialog and the OK
 * button runs the listener given to the constructor.
 */
package com.almenex.home.advdialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.utils.AppLogger;
import com.almenex.widget.dialogfragment.BaseFullDialogFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.NetworkUtil;
import com.gallalia.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class HomeNoneWifiPlayDialog extends BaseFullDialogFragment {
    private TextView tipView;
    private View.OnClickListener okListener;
    private String url;
    /**
     * Written by fetch threads and read on the UI thread, hence the concurrent map; values are
     * sizes in megabytes.
     */
    private Map<String, Float> sizeCache = new ConcurrentHashMap<>();
    /**
     * URLs whose HEAD request has started and not yet finished; Vector's synchronized methods let
     * the fetch threads and isFetching share it.
     */
    private Vector<String> pendingUrls = new Vector<>();

    /**
     * Formats with at most one decimal digit, for example 12.345 becomes "12.3".
     */
    private DecimalFormat sizeFormat = new DecimalFormat("#.#");

    /**
     * The OK listener is attached in initView, so it must be supplied here before the view is
     * built.
     */
    public HomeNoneWifiPlayDialog(View.OnClickListener okListener) {
        this.okListener = okListener;
        fullScreen = true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_home_nonewifi_diaolog_layout;
    }

    @Override
    public void initView(View view, LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        rootView.setBackgroundColor(getResources().getColor(R.color.black6));
        headerView.setVisibility(View.GONE);
        tipView = (TextView) view.findViewById(R.id.home_nonewifi_tv);
        view.findViewById(R.id.home_nonewifi_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeNoneWifiPlayDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.home_nonewifi_ok_btn).setOnClickListener(okListener);

        if(tipView != null) {
            // A cached size of at least 0.1 MB shows the size message, for example 5.27 gives
            // "5.3M"; with no URL or no cached size the generic message is shown, and a smaller
            // cached size leaves the text as the layout set it.
            if (url != null && sizeCache.get(url) != null) {
                float fileSize = sizeCache.get(url);
                if (fileSize >= 0.1) {
                    tipView.setText(getString(R.string.str_553, sizeFormat.format(fileSize) + "M"));
                }
            } else {
                tipView.setText(getString(R.string.str_552));
            }
        }
    }

    /**
     * An instance that is already added is shown rather than added a second time.
     * commitAllowingStateLoss lets the commit run even after the activity has saved its state, at
     * the cost of the transaction possibly being lost on restore.
     */
    public void showForUrl(FragmentManager fm, String tag, String url) {
        this.url = url;
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = this;
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(fragment, tag);
        }
        ft.commitAllowingStateLoss();
    }

    public void fetchFileSize(Context context, String url) {
        this.url = url;
        // A fetch starts only with a network connection, a non-blank URL, no cached size and no
        // fetch already pending for that URL.
        if(NetworkUtil.isConnected(context) && !CommonUtils.isBlank(this.url) && sizeCache.get(this.url) == null && !isFetching(url)) {
            final String requestUrl = url;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread uses the argument passed to this fetchFileSize call, not the
                    // field, which a later call may have changed.
                    String url = requestUrl;
                    HttpURLConnection conn = null;

                    try {
                        URL picUrl = new URL(url);
                        // Marked pending only after the URL parses, so a malformed URL is never
                        // marked.
                        pendingUrls.add(url);
                        // HEAD 请求只取文件大小，不下载内容
                        conn = (HttpURLConnection) picUrl.openConnection();
                        conn.setConnectTimeout(3000);
                        conn.setReadTimeout(3000);
                        conn.setRequestMethod("HEAD");
                        // Asking for identity encoding keeps the server from compressing the body,
                        // so the reported length is the raw file size.
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.connect();

                        // getContentLength returns -1 when the length is unknown; the range check
                        // keeps only positive sizes below 100,000,000 bytes. Example: 5,242,880
                        // bytes becomes 5242880 / 1024 / 1024 = 5.0 MB.
                        float fileSize = conn.getContentLength();
                        if (fileSize > 0 && fileSize < 100000000) {
                            sizeCache.put(url, fileSize/1024/1024);
                            pendingUrls.remove(url);
                        }

                    } catch (MalformedURLException ex) {
                        ex.printStackTrace();
                    } catch (SocketTimeoutException ex) {
                        AppLogger.logWarn("SocketTimeoutException", "SocketTimeoutException" + ex.getMessage());
                    } catch (IOException ex) {
                        AppLogger.logWarn("IOException", "IOException" + ex.getMessage());
                    } catch (Exception ex) {
                        AppLogger.logWarn("Exception", "Exception" + ex.getMessage());
                    } finally {
                        // Clears the pending mark on every path, success or failure, so a later
                        // call can retry a URL whose fetch failed.
                        if (pendingUrls != null && pendingUrls.size() > 0) {
                            pendingUrls.remove(url);
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Linear scan using equals; a blank or null URL is never reported as fetching.
     */
    private boolean isFetching(String url) {
        if (!CommonUtils.isBlank(url)) {
            for (int i=0; i<pendingUrls.size(); i++) {
                if (url.equals(pendingUrls.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
