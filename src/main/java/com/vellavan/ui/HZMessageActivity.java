/*
 * Shows the hotel chat and turns its quick-request button into a customer need sent to the hotel.
 * The chosen session type comes from the intent and defaults to P2P. While the fragment is being
 * built, a team list request starts, and the member's team whose id matches this chat's account
 * passes its reply type to the fragment. A quick-request tap saves the tapped view, loads the
 * stay's service list and shows it in a pop window anchored there. Picking a product fills the
 * window's bottom part, and confirming commits a one-item batch. A toast then reports success or
 * failure.
 */
package com.vellavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.almenex.customerneed.model.ToolsServiceEntity;
import com.almenex.customerneed.model.ToolsServiceInfo;
import com.almenex.customerneed.request.CommitNeedsRequester;
import com.almenex.guestcontrol.model.RoomDevList;
import com.almenex.hello.RoomDevRequester;
import com.almenex.home.model.Chat163ScenarioAllTeamResp;
import com.almenex.home.model.Chat163ScenarioTeamResp;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.model.ToolBarOptions;
import com.netease.nim.uikit.model.YKFproduct;
import com.netease.nim.uikit.session.extension.HZBtnAttachment;
import com.netease.nim.uikit.session.extension.HZBtnAttachment2;
import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vellavan.model.YKFCustomerNeed;
import com.vellavan.model.YKFCustomerNeeds;
import com.vellavan.session.viewholder.MsgViewHolderHZBtn;
import com.vellavan.session.viewholder.MsgViewHolderHZBtn2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat with a hotel (extras "account", "type", "roomId", "hotelId"), with quick customer
 * requests from the stay's service list. The member's team with this id hands its reply type on
 * to the chat panel.
 */
public class HZMessageActivity extends BaseIMMessageActivity implements LoginCallbackListener,
        CreateCustomNeedPopWindow.SelectedListener, CommitNeedsRequester.CommitListener,
        RoomDevRequester.RoomDevListener {

    /**
     * Read from the intent in createMessageFragment and reused for the service list request and
     * each commit; null when the chat was opened without a room.
     */
    private String roomId, hotelId;
    private CommitNeedsRequester needsRequester;
    /**
     * Built on the first non-empty service list and reused afterwards, so later taps refresh the
     * same window instead of stacking new ones.
     */
    private CreateCustomNeedPopWindow needPopWindow;
    /**
     * The view from the latest quick-request tap; both the top and bottom parts of the pop window
     * anchor to it.
     */
    private View needAnchor;
    private HZMessageFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Maps each button attachment type to its view holder before super.onCreate runs, so the
        // mappings already exist for anything the base setup does.
        BaseMultiItemFetchLoadAdapter.register(HZBtnAttachment.class, MsgViewHolderHZBtn.class);
        BaseMultiItemFetchLoadAdapter.register(HZBtnAttachment2.class, MsgViewHolderHZBtn2.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void initViews() {
        ToolBarOptions options = new ToolBarOptions();
        initToolBar(R.id.messageActionBar, options);
        // The requester handles both the service list and the commit, and this activity listens
        // for both results.
        needsRequester = new CommitNeedsRequester(this);
        needsRequester.setListener(this);
    }

    @Override
    protected MessageFragment createMessageFragment() {
        roomId = getIntent().getStringExtra("roomId");
        hotelId = getIntent().getStringExtra("hotelId");
        setTitle(account);
        Bundle args = new Bundle();
        args.putString("account", account);
        // A missing type extra falls back to a one-to-one chat rather than leaving the fragment
        // without a type.
        args.putSerializable("type", getIntent().getSerializableExtra("type") == null
                ? SessionTypeEnum.P2P : getIntent().getSerializableExtra("type"));
        fragment = new HZMessageFragment();
        fragment.setArguments(args);
        fragment.setListener(this);
        // The request starts before the fragment is returned; fragment is already assigned, so
        // onTeamsLoaded can set the reply type on it.
        RoomDevRequester teams = new RoomDevRequester(this);
        teams.setListener(this);
        teams.requestAllTeamIds();
        return fragment;
    }

    @Override
    public void onTeamsLoaded(Chat163ScenarioAllTeamResp scenarioData) {
        if (scenarioData != null && scenarioData.Teams != null) {
            for (Chat163ScenarioTeamResp team : scenarioData.Teams) {
                // The loop does not stop at a match, so if several teams share this id, the last
                // one's reply type is kept; with no match, the fragment keeps its own default.
                if (team.getIdStr().equals(account)) {
                    fragment.setReplyType(team.getReplyTypeInt());
                }
            }
        }
    }

    @Override
    public void onRoomDevsLoaded(RoomDevList roomDevList) {
    }

    @Override
    public void onQuickCustomNeedClick(View v, boolean hasEnteranceGesuture) {
        needAnchor = v;
        // The "1" here matches the categoryType set in onCustomNeedConfirmed. The last argument is
        // null, unlike the test caller that passes an order id.
        needsRequester.requestServiceList(hotelId, "1", roomId, null);
    }

    @Override
    public void onServiceLoaded(ToolsServiceInfo info) {
        // A null response or an empty list only shows a toast, and no pop window opens.
        if (info == null || CommonUtils.isEmpty(info.list)) {
            ToastUtils.show(this, "暂无可选服务");
            return;
        }
        // Each service entry becomes one product that carries its category id, name and unit, in
        // list order.
        List<YKFproduct> products = new ArrayList<>();
        for (ToolsServiceEntity entity : info.list) {
            YKFproduct product = new YKFproduct();
            product.CataId = entity.getCategoryId();
            product.CataName = entity.getCategoryName();
            product.CataUnit = entity.getUnit();
            products.add(product);
        }
        if (needPopWindow == null) {
            needPopWindow = new CreateCustomNeedPopWindow(this, this);
        }
        needPopWindow.updatePopTop(products, needAnchor, true);
    }

    @Override
    public void onProductSelected(YKFproduct ykfProduct, boolean isSelectNum) {
        // needPopWindow is not null here, since the window calling back was created in
        // onServiceLoaded.
        needPopWindow.updatePopBottom(ykfProduct, needAnchor, isSelectNum);
    }

    @Override
    public void onCustomNeedConfirmed(YKFCustomerNeed need) {
        // The batch holds one needs record with one item, and its text is copied to needContent.
        // pmsOrderID and receiveOrderId are left null because this screen has no order ids.
        YKFCustomerNeeds needs = new YKFCustomerNeeds();
        needs.roomId = roomId;
        needs.hotelId = hotelId;
        needs.categoryType = "1";
        needs.needContent = need.contentStr;
        needs.items = Collections.singletonList(need);
        needsRequester.commitBatch(Collections.singletonList(needs));
    }

    @Override
    public void onBatchCommitted(List<YKFCustomerNeed> batch) {
        // A null batch is taken as failure; any non-null list, even an empty one, counts as
        // success.
        ToastUtils.show(this, batch == null ? "需求提交失败" : "需求已提交");
    }

    @Override
    public void onMsgTypeClick(View view, IMMessage message) {
        // Only HZBtnAttachment messages open a page; HZBtnAttachment2 and plain messages are
        // ignored here.
        if (!(message.getAttachment() instanceof HZBtnAttachment)) {
            return;
        }
        HZBtnAttachment attachment = (HZBtnAttachment) message.getAttachment();
        Intent intent = new Intent(this, MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        // The web activity reads these two keys as its page address and title.
        bundle.putString("URL", attachment.getBtnUrlStr());
        bundle.putString("title", attachment.getBtnTitleStr());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public String getHeadIcon() {
        // Returns null when no guest info has been loaded, so callers must handle a missing head
        // icon.
        return GuestDetailInfo.GetInstance() == null ? null : GuestDetailInfo.GetInstance().MemberHead;
    }
}
