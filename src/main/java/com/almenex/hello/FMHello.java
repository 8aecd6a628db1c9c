/*
 * Hosts a web page in a WebViewFragment and connects it to native features in both directions. The
 * page calls the WebViewFragmentListener from goBackOrFinish to report order ids, ask for room
 * devices, or open native pages, web pages and device controls. The fragment answers by running
 * page functions such as receiveNewMessage, unreadMessage, updateWifiName and the callback the
 * page names. Order ids pick currentTeam out of teamList, which RoomDevRequester fills
 * asynchronously; inbound and past IM messages for that team go to the page. A delayed Handler
 * batches recent-contact reloads and badge updates, and onDestroy releases the receiver and
 * observer registered in onCreate.
 */
package com.almenex.hello;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.almenex.guestcontrol.GuestControlActivity;
import com.almenex.guestcontrol.model.RoomDevItem;
import com.almenex.guestcontrol.model.RoomDevList;
import com.almenex.home.model.Chat163ScenarioAllTeamResp;
import com.almenex.home.model.Chat163ScenarioTeamResp;
import com.almenex.main.MainActivity;
import com.almenex.utils.AppLogger;
import com.almenex.utils.AlmenexUtils;
import com.almenex.webview.UrlIntentFactory;
import com.vellavan.account.AccountHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.model.TeamAccidAll;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.BaseWebViewFragment;
import com.gallalia.UI.WebViewFragment;
import com.gallalia.UI.model.CookieItem;
import com.gallalia.entity.AppEntity;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FMHello extends WebViewFragment {

    private UrlIntentFactory urlRouter;
    private RoomDevList roomDevList;
    /**
     * Set by the page through listener callbacks. Used both to choose currentTeam and as fields in
     * the JSON that pushMessageToH5 sends back to the page.
     */
    private String hotelId, resNo, receiveOrderId, defaultPageNum = "200";

    private ConnectivityManager connectivityManager;
    public NetworkInfo networkInfo;
    private RoomDevRequester deviceListManager;
    /**
     * Filled only by onTeamsLoaded and empty until RoomDevRequester answers. loadCallUrlWithType
     * asks for it when it is empty and an order id is known.
     */
    private List<Chat163ScenarioTeamResp> teamList = new ArrayList<>();
    /**
     * Replaced on each successful loadRecentContacts, after the filters have removed unwanted
     * sessions.
     */
    private List<RecentContact> recentContacts = new ArrayList<>();
    /**
     * Reset to null at the start of every loadCallUrlWithType call, and set again only when a team
     * matches.
     */
    private Chat163ScenarioTeamResp currentTeam;
    /**
     * Page function name taken from toGetListRoomDev. onRoomDevsLoaded calls it with the device
     * list as JSON.
     */
    private String callbackFunction;
    /**
     * Gates updateUnreadCount and notifyUnreadMessage, so badge data reaches the page only between
     * onResume and onPause.
     */
    private boolean isResumed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showErrorView = true;
        actionBarVisible = false;
        showProgress = false;
        // Passed to the next page as prePageNumStr when openNewH5Page starts a separate web
        // activity.
        pageNumStr = defaultPageNum;
        // The start URL is replaced only when AppEntity holds a non-empty value; otherwise the url
        // inherited from the base fragment stays.
        if (AppEntity.GetInstance() != null
                && !CommonUtils.isEmpty(AppEntity.GetInstance().helloAlmenexUrl)) {
            url = AppEntity.GetInstance().helloAlmenexUrl;
        }

        // Registered in onCreate rather than onCreateView so that it pairs with the unregister
        // call in onDestroy.
        observeIncomingMessages(true);
        // Despite its name, this registers the connectivity receiver, so activity must already be
        // set when onCreate runs.
        initActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // needsReload stays true until the first onGoBack, so reloadH5 runs only on resumes that
        // come after that point.
        if (!needsReload) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:reloadH5();");
                }
            });
        }
        // Badge refresh runs two seconds later; the handler drops other queued badge messages, so
        // repeated resumes collapse into one update.
        if (messageHandler != null)
            messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_BADGE, 2 * 1000);
        // shouldRefreshOnResume starts true and onPause sets it false. Nothing sets it back, so
        // the first resume skips the delayed Wi-Fi check and every resume after any pause runs it
        // after 300 ms.
        if (!shouldRefreshOnResume) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wifiMonitor != null) {
                        wifiMonitor.checkWifi();
                    }
                }
            }, 300);
        }

        // Clearing isPaused lets networkReceiver act on connectivity broadcasts again.
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        shouldRefreshOnResume = false;
        isPaused = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so the listeners are wired only on the first
        // call. Later calls reuse the view and only reload or re-match the team.
        if (view == null) {
            view = super.onCreateView(inflater, container, savedInstanceState);

            // loadCallUrlWithType and toGetListRoomDev both call deviceListManager, so they rely
            // on this first onCreateView having run.
            deviceListManager = new RoomDevRequester(activity);
            setFragmentListener(goBackOrFinish());
            deviceListManager.setListener(new RoomDevRequester.RoomDevListener() {
                @Override
                public void onTeamsLoaded(Chat163ScenarioAllTeamResp scenarioData) {
                    // The list is cleared before it is filled, so each reply replaces the old
                    // teams. A null or empty reply leaves it empty and skips team matching.
                    teamList.clear();
                    if (scenarioData != null && !CommonUtils.isEmpty(scenarioData.Teams)) {
                        teamList.addAll(scenarioData.Teams);
                        // With teams now known, this re-runs team matching and history loading for
                        // the stored order ids, then refreshes recent contacts against the new
                        // list.
                        registerSmsReceiver();
                        loadRecentContacts();
                    }
                }

                @Override
                public void onRoomDevsLoaded(RoomDevList roomDevList) {
                    FMHello.this.roomDevList = roomDevList;
                    // A null device list leaves json empty, so the page function is called with no
                    // argument.
                    String json = "";
                    if (roomDevList != null) {
                        Gson gson = JsonUtils.getGson();
                        json = gson.toJson(roomDevList);
                    }
                    // The Gson output is placed directly in the script as a JavaScript object
                    // literal argument.
                    webView.loadUrl("javascript:" + callbackFunction + "(" + json + ");");
                }
            });
        } else {
            // On re-creation, the configured URL is reloaded when the first load never finished,
            // url is empty, or pageLoaded is set. This happens only if AppEntity supplies a
            // non-empty URL.
            if ((needsReload
                    || CommonUtils.isEmpty(url)
                    || pageLoaded)
                    && AppEntity.GetInstance() != null
                    && !CommonUtils.isEmpty(AppEntity.GetInstance().helloAlmenexUrl)) {
                url = AppEntity.GetInstance().helloAlmenexUrl;
                loadContent();
            }

            // The error view stays visible when there is still no URL to load.
            if (CommonUtils.isEmpty(url)
                    && errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
            // The result is ignored; the call is made to refresh currentTeam, or to request teams
            // when none match.
            loadCallUrlWithType();
        }

        return view;
    }

    public void initActionBar() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, filter);
    }

    /**
     * Reacts only to CONNECTIVITY_ACTION, and only while the fragment is not paused and the
     * receiving activity is still usable.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!DialogHelper.isActivityUsable(context))
                return;

            String action = intent.getAction();
            if (!isPaused && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (context == null)
                    return;
                try {
                    connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager == null) return;
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                    // Only an available Wi-Fi network counts as true; no network, an unavailable
                    // one, or any other transport reports false.
                    if (networkInfo == null || !networkInfo.isAvailable())
                        onNetworkChanged(false);
                    else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        onNetworkChanged(true);
                    } else {
                        onNetworkChanged(false);
                    }
                } catch (Exception e) {
                }
            }

        }
    };

    /**
     * Suppresses the delayed Wi-Fi check on the first resume after creation; see onResume.
     */
    private boolean shouldRefreshOnResume = true;

    /**
     * On Wi-Fi the native wifiMonitor checks the network. Otherwise the page is told to refresh
     * the Wi-Fi name it shows.
     */
    private void onNetworkChanged(boolean iswifi) {

        if (webView != null) {
            AppLogger.logDebug(TAG, "wif刷新：" + iswifi);
            if (iswifi) {
                if (wifiMonitor != null)
                    wifiMonitor.checkWifi();
            } else {
                webView.loadUrl("javascript:updateWifiName();");
            }
        }
    }

    private String TAG = FMHello.class.getSimpleName();

    /**
     * True until the first onGoBack. While true, onPageStart shows the loading dialog and onResume
     * skips reloadH5.
     */
    boolean needsReload = true;

    /**
     * Clears the history anchor so paging starts again from the current time, then loads history
     * only when an order id matches a known team.
     */
    void registerSmsReceiver() {
        lastMessage = null;
        if (loadCallUrlWithType() && currentTeam != null)
            queryHistoryMessages(currentTeam.TeamId, SessionTypeEnum.Team);
    }


    @NonNull
    BaseWebViewFragment.WebViewFragmentListener goBackOrFinish() {
        return new BaseWebViewFragment.WebViewFragmentListener() {
            @Override
            public void gotoNativePage(String url) {
                openAppLink(url);
            }

            @Override
            public void onGetChartHotelId(String roomNo, String order, String receiveOrderId) {
                // Stores the ids the page reports, then re-runs team matching, history loading and
                // the recent-contact refresh with them.
                hotelId = roomNo;
                resNo = order;
                FMHello.this.receiveOrderId = receiveOrderId;
                registerSmsReceiver();
                loadRecentContacts();
            }

            @Override
            public void openNewH5Page(String url, String title) {
                // The current team id is appended as tid, empty when no team is chosen. A URL such
                // as page?x=1 becomes page?x=1&tid=T1, while page becomes page?tid=T1.
                String ct = currentTeam == null ? "" : currentTeam.TeamId;
                String u = url;
                if (u != null) {
                    if (u.contains("?"))
                        u = u + "&tid=" + ct;
                    else
                        u = u + "?tid=" + ct;
                }
                Intent i = new Intent(activity,
                        MemberCenterWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", u);
                bundle.putString("title", title);
                bundle.putString("source", "webview");
                bundle.putString("prePageNumStr",pageNumStr);
                i.putExtras(bundle);
                i.putExtra("FragmentKind",
                        MemberCenterWebViewActivity.FRAGMENT_KIND_WEB); // 独立的WebView界面
                FMHello.this.startActivity(i);
            }

            @Override
            public void onReloadClick() {
                //加载失败重新加载
                if (CommonUtils.isEmpty(url)
                        && AppEntity.GetInstance() != null
                        && !CommonUtils.isEmpty(AppEntity.GetInstance().helloAlmenexUrl)) {
                    // If no URL was ever set, the configured one is loaded fresh; otherwise the
                    // current page is simply reloaded.
                    url = AppEntity.GetInstance().helloAlmenexUrl;
                    loadContent();
                } else
                    webView.reload();
            }

            @Override
            public void toGetListRoomDev(String resNo, String receiveOrderId, final String callbackFunc) {
                // These ids are overwritten here as well, so later team matching and
                // device-control intents use the values from this request.
                FMHello.this.resNo = resNo;
                FMHello.this.receiveOrderId = receiveOrderId;
                callbackFunction = callbackFunc;
                // The request is asynchronous; its result reaches onRoomDevsLoaded, which stores
                // the list and calls callbackFunction.
                deviceListManager.requestRoomDevs(resNo, receiveOrderId);
            }

            @Override
            public void toOpenDeviceCtrl(String typeCode) {
                // A control page opens only for a non-empty type code after a device list has been
                // loaded.
                if (CommonUtils.isEmpty(typeCode)) return;
                if (roomDevList == null || CommonUtils.isEmpty(roomDevList.getRoomDevs())) {
                    ToastUtils.show(activity, "设备列表空");
                    return;
                }
                RoomDevItem device = null;
                // The first device whose type code matches, ignoring case, is used; later
                // duplicates are never reached.
                for (RoomDevItem roomDevItem : roomDevList.getRoomDevs()) {
                    if (typeCode.equalsIgnoreCase(roomDevItem.getDeviceTypeCode())) {
                        device = roomDevItem;
                        break;
                    }
                }
                if (device == null) {
                    ToastUtils.show(activity, "不存在该设备");
                    return;
                }

                Intent i = new Intent(activity, GuestControlActivity.class);
                i.putExtra("device", device);
                i.putExtra("DEVICECONTRAL_resvOrderId", resNo);
                i.putExtra("DEVICECONTRAL_receiveOrderId", receiveOrderId);
                startActivity(i);
                activity.overridePendingTransition(R.anim.alpha_show,
                        0);
            }
        };
    }

    /**
     * Sets currentTeam and returns true only when a team in teamList matches receiveOrderId,
     * checked first, or resNo, both ignoring case. For example, receiveOrderId R1 matches a team
     * whose getReceiveOrderID gives r1. When an id is known but teams are missing or none match,
     * the full team list is requested and false is returned. onTeamsLoaded later calls back
     * through registerSmsReceiver.
     */
    boolean loadCallUrlWithType() {
        currentTeam = null;
        // Logged-out users get false without any team request.
        if (!DisplayUtils.isLoggedIn()) {
            return false;
        }
        if ((receiveOrderId != null || resNo != null) && CommonUtils.isEmpty(teamList)) {
            deviceListManager.requestAllTeamIds();
            return false;
        }

        // receiveOrderId takes precedence: resNo is consulted only when no team matches
        // receiveOrderId.
        if (!CommonUtils.isEmpty(receiveOrderId)) {

            for (Chat163ScenarioTeamResp item : teamList) {
                if (receiveOrderId.equalsIgnoreCase(item.getReceiveOrderID())) {
                    currentTeam = item;
                    return true;
                }
            }
        }

        if (!CommonUtils.isEmpty(resNo)) {

            for (Chat163ScenarioTeamResp item : teamList) {
                if (resNo.equalsIgnoreCase(item.getRsvnOrderId())) {
                    currentTeam = item;
                    return true;
                }
            }
        }

        // No match was found although an id is known, so the team list is fetched again in case it
        // is out of date.
        if (receiveOrderId != null || resNo != null) {
            deviceListManager.requestAllTeamIds();
        }

        return false;
    }

    private void observeIncomingMessages(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver,
                register);
    }

    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            handleMessages(messages);
        }

        public void handleMessages(List<IMMessage> messages) {
            if (AlmenexUtils.getLevel() != 2) {
                return;
            }

            if (CommonUtils.isEmpty(messages)) return;

            List<IMMessage> receivedList = new ArrayList<>();
            for (IMMessage imMessage : messages) {
                // Only inbound messages are kept; messages with no direction or outbound ones are
                // dropped.
                if (imMessage.getDirect() != null && MsgDirectionEnum.In.getValue() == imMessage.getDirect().getValue()) {
                    receivedList.add(imMessage);
                }
            }

            // Any inbound message, for any session, schedules a recent-contact reload 1.5 seconds
            // later.
            if (!CommonUtils.isEmpty(receivedList))
                messageHandler.sendEmptyMessageDelayed(MSG_REFRESH, 1500);

            // Team matching is re-evaluated for every batch, so changes to the order ids apply to
            // the next batch of messages.
            if (CommonUtils.isEmpty(receivedList)
                    || !loadCallUrlWithType()
                    || currentTeam == null) {
                return;
            }
            // 只处理也只显示当前会话项目消息
            List<IMMessage> messageList = new ArrayList<>();
            // A message belongs to the current team when its session id equals the team id,
            // ignoring case.
            for (IMMessage item : receivedList) {
                if (currentTeam.TeamId != null && currentTeam.TeamId.equalsIgnoreCase(item.getSessionId()))
                    messageList.add(item);
            }
            handleIncomingMessages(messageList);
        }
    };

    /**
     * Anchor for paging history backwards; null makes the next query start from an empty message
     * stamped with the current time.
     */
    private IMMessage lastMessage = null;

    /**
     * Sorts the list newest first and pushes only the newest message. For example, times 100, 300
     * and 200 are ordered 300, 200, 100, and the message at 300 is sent.
     */
    void handleIncomingMessages(List<IMMessage> messageList) {
        if (currentTeam == null || messageList == null || messageList.isEmpty()) {
            return;
        }

        // 对消息列表时间降序排列
        Collections.sort(messageList, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareByTime((IMMessage) o1, (IMMessage) o2);
            }

            public int compareByTime(IMMessage handyman1, IMMessage handyman2) {
                int com = 0;
                if (null != handyman1 && null != handyman2) {
                    // 消息时间从近到远
                    long com_Value = (handyman2.getTime() - handyman1.getTime());
                    if (0 != com_Value) {
                        com = com_Value > 0 ? 1 : -1;
                    }
                }
                return com;
            }
        });
        // 推送消息到H5界面
        pushMessageToH5(messageList.get(0));
    }

    void pushMessageToH5(final IMMessage message) {
        // The WebView is driven on the UI thread because SDK callbacks may arrive on other
        // threads.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put(" hotelId", hotelId);
                    json.put(" resno", resNo);
                    json.put(" receiveOrderId", receiveOrderId);
                    json.put("sessionId", message.getSessionId());
                    json.put("sessionType", message.getSessionType().getValue() + "");

                    // Sender avatar and name are added only when the user info provider already
                    // knows the account.
                    UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(
                            message.getFromAccount());
                    if (userInfo != null) {
                        json.put("userIcon", userInfo.getAvatar());
                        json.put("userName", userInfo.getName());
                    }
                    // When the message content is empty, the push text is sent instead.
                    json.put("content",
                            !CommonUtils.isEmpty(message.getContent())
                                    ? message.getContent() : message.getPushContent());
                    webView.loadUrl("javascript:receiveNewMessage("
                            + json.toString() + ");");
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * The router and its listener are created once, on first use. The result is true only when the
     * URL resolves to an intent and startActivity does not throw.
     */
    boolean openAppLink(String url) {
        boolean result = false;
        if (urlRouter == null) {
            urlRouter = new UrlIntentFactory(activity);
            urlRouter.setListener(new UrlIntentFactory.UrlCallback() {
            });
        }

        Intent intent = urlRouter.resolveUrl(url);
        if (intent != null) {
            try {
                startActivity(intent);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Pages backwards through a session's history, ten messages at a time, starting from
     * lastMessage.
     */
    private void queryHistoryMessages(final String sessionId, final SessionTypeEnum sessionType) {
        if (StringUtils.isBlank(sessionId))
            return;
        if (lastMessage == null) {
            lastMessage = MessageBuilder.createEmptyMessage(sessionId, sessionType,
                    System.currentTimeMillis());
        }

        // 拉取历史消息
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(lastMessage, QueryDirectionEnum.QUERY_OLD, 10, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        handleQueryResult(messages);
                    }

                    public void handleQueryResult(List<IMMessage> messages) {
                        if (!CommonUtils.isEmpty(messages)) {
                            // The last element of each page becomes the anchor for the next older
                            // page.
                            lastMessage = messages.get(messages.size() - 1);
                            List<IMMessage> receivedList = new ArrayList<>();
                            for (IMMessage imMessage : messages) {
                                if (imMessage.getDirect() != null && MsgDirectionEnum.In.getValue() == imMessage.getDirect().getValue()) {
                                    receivedList.add(imMessage);
                                }
                            }

                            // If the page holds any inbound message, the newest one is pushed and
                            // paging stops. A full page of ten with no inbound messages fetches
                            // the next older page. A shorter page with none ends the search.
                            if (!CommonUtils.isEmpty(receivedList)) {
                                handleIncomingMessages(receivedList);
                            } else if (CommonUtils.isEmpty(receivedList)
                                    && messages.size() == 10) {
                                queryHistoryMessages(sessionId, sessionType);
                            }
                        } else
                            lastMessage = null;
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * Only tells the page to run logoutcallback, and does nothing when no view or WebView exists.
     */
    public void requestAddressList() {
        if (view == null || webView == null)
            return;

        webView.loadUrl("javascript:logoutcallback();");
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // The loading dialog is created once and shown only while needsReload is true; the error
        // view is hidden while it is showing.
        if (needsReload) {
            if (dialog == null) {
                dialog = DialogHelper.showLoadingRes(activity, R.string.MSG_003);
            }
            if (dialog != null && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                dialog.show();
            }
        }
    }

    /**
     * Saves the page's cookie for url to preferences when it changes, ends the first-load state,
     * dismisses the dialog, then refreshes recent contacts and, one second later, the badge.
     */
    @Override
    public void onGoBack() {
        super.onGoBack();
        if (!DialogHelper.isActivityUsable(activity)) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie is stored as a JSON CookieItem. It is rewritten when nothing is saved, the
        // saved copy cannot be parsed or is empty, or the saved copy differs ignoring case.
        if (!CommonUtils.isEmpty(cookieManager.getCookie(url))) {
            String helloAlmenexCookie = AppPreferences.getString2("helloAlmenexCookie", null);
            if (CommonUtils.isEmpty(helloAlmenexCookie)) {
                AppPreferences.putString2("helloAlmenexCookie",
                        JsonUtils.toGson(new CookieItem(cookieManager.getCookie(url), url)));
            } else {
                CookieItem cookieItem = JsonUtils.parseGson(helloAlmenexCookie, CookieItem.class);
                if (cookieItem == null
                        || CommonUtils.isEmpty(cookieItem.getCookieStr())
                        || !cookieItem.getCookieStr().equalsIgnoreCase(cookieManager.getCookie(url))) {
                    AppPreferences.putString2("helloAlmenexCookie",
                            JsonUtils.toGson(new CookieItem(cookieManager.getCookie(url), url)));
                }
            }
        }

        if (needsReload) needsReload = false;

        if (dialog != null && dialog.isShowing() && AlmenexUtils.isContextAlive(activity)) {
            dialog.dismiss();
        }

        loadRecentContacts();

        if (messageHandler != null)
            messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_BADGE, 1000);
    }

    final int MSG_REFRESH = 1;
    final int MSG_UPDATE_BADGE = 2;
    private boolean isPaused = false;

    /**
     * A no-argument Handler uses the Looper of the thread that constructs the fragment, so
     * messages are handled on that thread.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_REFRESH:
                    FMHello.this.loadRecentContacts();
                    break;

                case MSG_UPDATE_BADGE:
                    // Removing queued duplicates means several pending badge requests produce a
                    // single refresh.
                    removeMessages(MSG_UPDATE_BADGE);
                    refreshUnreadBadge();
                    break;
            }
        }
    };

    /**
     * Reads the unread count from the hosting activity, which must be a MainActivity for the cast
     * to succeed. A count of zero or less asks the activity to re-check its unread state; a
     * positive count is sent to the page.
     */
    private void refreshUnreadBadge() {
        if (view == null || webView == null)
            return;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                int count = 0;
                if (FMHello.this.activity != null) {
                    count = ((MainActivity) FMHello.this.activity).getUnreadCount();
                }
                if (count <= 0) {
                    if (FMHello.this.activity != null)
                        ((MainActivity) FMHello.this.activity).checkUnreadState();
                } else
                    notifyUnreadMessage(count, false);
            }
        });
    }

    public void updateUnreadCount(boolean hasUnreadMsg, int badgeCount) {
        if (!isResumed)
            return;

        // A positive badgeCount shows the number. Otherwise the count is sent as 0, and
        // hasUnreadMsg decides whether the red dot shows.
        if (badgeCount > 0) {
            notifyUnreadMessage(badgeCount, false);
        } else {
            notifyUnreadMessage(0, hasUnreadMsg);
        }
    }

    void notifyUnreadMessage(int count, boolean badge) {
        if (!isResumed)
            return;

        // Both values are sent as strings. For example, count 3 with badge false gives
        // {"count":"3","redDot":"0"}.
        JSONObject json = new JSONObject();
        try {
            json.put("count", count + "");
            json.put("redDot", badge ? "1" : "0");
            webView.loadUrl("javascript:unreadMessage("
                    + json.toString() + ");");
        } catch (JSONException e) {
        }
    }

    /**
     * Queries recent sessions from the IM SDK. Only after the code 200 check with a logged-in
     * account is the list filtered, stored in recentContacts and bound to teamList.
     */
    public void loadRecentContacts() {
        if (!DisplayUtils.isLoggedIn()) return;
        if (webView == null || view == null
                || !DisplayUtils.isLoggedIn()) return;

        // 拉取会话消息
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        handleRecentContacts(code, recents, e);
                    }

                    public void handleRecentContacts(int code, List<RecentContact> recents,
                                                     Throwable e) {
                        if (code == 200 && !CommonUtils.isBlank(AccountHelper.get())) {
                            removeNonMyTeams(recents);
                            removeUnboundContacts(recents);
                            recentContacts.clear();
                            if (!CommonUtils.isEmpty(recents))
                                recentContacts.addAll(recents);
                            bindRecentContacts(recentContacts, false, false);
                        }
                    }
                });
    }

    /**
     * Removes team sessions whose cached team exists but is not the user's own. Sessions of teams
     * missing from the cache are kept.
     */
    private void removeNonMyTeams(List<RecentContact> recents) {
        if (CommonUtils.isEmpty(recents)
                || CommonUtils.isBlank(AccountHelper.get()))
            return;

        for (Iterator<RecentContact> itrRecents = recents.iterator(); itrRecents.hasNext(); ) {
            RecentContact r = itrRecents.next();

            // 群
            if (r.getSessionType() == SessionTypeEnum.Team) {
                Team team = TeamDataCache.getInstance().getTeamById(r.getContactId());
                if (team != null && !team.isMyTeam()) {
                    itrRecents.remove();
                    continue;
                }
            }
        }
    }

    /**
     * With no known teams, every contact is removed. Otherwise a contact survives only if its id
     * equals some team's getIdStr, it is a team session, and that entry's getReplyTypeInt is 1;
     * point-to-point sessions are therefore dropped.
     */
    private void removeUnboundContacts(List<RecentContact> recents) {
        if (CommonUtils.isEmpty(recents)
                || CommonUtils.isBlank(AccountHelper.get()))
            return;
        if (CommonUtils.isEmpty(teamList)) {
            recents.clear();
        } else {
            for (Iterator<RecentContact> itrRecents = recents.iterator(); itrRecents.hasNext(); ) {
                RecentContact r = itrRecents.next();
                boolean tag = true;
                for (int i = 0; i < teamList.size(); i++) {
                    TeamAccidAll teamAccidAll = teamList.get(i);
                    if (r.getContactId().equals(teamAccidAll.getIdStr())) {
                        // 群
                        if (r.getSessionType() == SessionTypeEnum.Team && teamAccidAll.getReplyTypeInt() == 1) {
                            tag = false;
                        }
                    }
                }
                if (tag) {
                    itrRecents.remove();
                }
            }
        }
    }

    /**
     * Attaches each contact to the matching teamList entry: team sessions match entries with
     * getTypeInt 1, and point-to-point sessions match type 2. needCache adds contacts to
     * recentContacts, and needReMove drops unmatched contacts when teams exist; loadRecentContacts
     * passes false for both.
     */
    private void bindRecentContacts(List<RecentContact> recents, boolean needCache, boolean needReMove) {
        if (CommonUtils.isEmpty(recents))
            return;

        for (Iterator<RecentContact> itrRecents = recents.iterator(); itrRecents.hasNext(); ) {
            RecentContact r = itrRecents.next();

            // 群
            if (!CommonUtils.isBlank(AccountHelper.get())
                    && r.getSessionType() == SessionTypeEnum.Team) {
                Team team = TeamDataCache.getInstance().getTeamById(r.getContactId());
                if (team != null && !team.isMyTeam()) {
                    itrRecents.remove();
                    continue;
                }
            }

            if (needCache)
                cacheRecentContact(r);

            boolean tag = true;
            for (int i = 0; i < teamList.size(); i++) {
                TeamAccidAll teamAccidAll = teamList.get(i);
                if (r.getContactId().equals(teamAccidAll.getIdStr())) {
                    // 群
                    if (r.getSessionType() == SessionTypeEnum.Team && teamAccidAll.getTypeInt() == 1) {
                        teamAccidAll.setRecentContact(r);
                        tag = false;
                        break;
                    }
                    // 点对点
                    else if (r.getSessionType() == SessionTypeEnum.P2P && teamAccidAll.getTypeInt() == 2) {
                        teamAccidAll.setRecentContact(r);
                        tag = false;
                        break;
                    }
                    // An id match with a mismatched type still counts as known, so needReMove does
                    // not remove such a contact.
                    tag = false;
                }
            }
            if (needReMove && tag && teamList.size() > 0) {
                itrRecents.remove();
            }
        }
    }

    /**
     * Keeps at most one entry per contact id and session type. An existing entry is removed and
     * the new one is appended, so the most recent contact ends up last.
     */
    private void cacheRecentContact(RecentContact contact) {
        int size = recentContacts.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (contact.getContactId().equals(recentContacts.get(i).getContactId())
                    && contact.getSessionType() == recentContacts.get(i).getSessionType()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            recentContacts.remove(index);
        }
        recentContacts.add(contact);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()
                && AlmenexUtils.isContextAlive(activity)) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate. A "Receiver not registered" failure is
        // ignored and any other failure is logged.
        observeIncomingMessages(false);
        if (networkReceiver != null)
            try {
                activity.unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                if (!e.getMessage().contains("Receiver not registered")) {
                    AppLogger.logError(TAG, e.toString());
                }
            }
    }
}
