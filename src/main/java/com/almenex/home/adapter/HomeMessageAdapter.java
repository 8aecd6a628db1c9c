/*
 * Lays out a ListView row per ChatMessageItem in chat style: messages whose direction is In go on
 * the left with avatar, nickname, time, optional reply link and content, and all others on the
 * right with the user's own avatar. getView reuses rows through a MessageViewHolder filled once by
 * initView, then shows or hides each part for the current item, since a reused row still carries
 * the previous item's visibility. Content is text run through MoonUtil for emoji or, for custom
 * messages, a text with an optional button or a titled card. Reply and button taps go to the two
 * constructor listeners, which find the item or attachment in the tapped view's tag.
 */
package com.almenex.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.home.model.ChatMessageItem;
import com.almenex.utils.ViewUtils;
import com.vellavan.account.AccountHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.session.extension.HZBtnAttachment;
import com.netease.nim.uikit.session.extension.HZBtnAttachment2;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.entity.GuestDetailInfo;

import java.util.List;

public class HomeMessageAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * The caller's list, kept by reference; changes to it show once notifyDataSetChanged is
     * called.
     */
    private List<ChatMessageItem> data;
    /**
     * Attached once per inflated row in initView; the current row's data reaches them only through
     * the tag on replyText or buttonText.
     */
    private View.OnClickListener replyClickListener,serviceClickListener;
    /**
     * Right-side avatar URL, used only when GuestDetailInfo has no instance.
     */
    private String headUrl;

    public void setUserHead(String headUrl){
        this.headUrl = headUrl;
    }


    public HomeMessageAdapter(Context context, View.OnClickListener replyClickListener,
                              View.OnClickListener serviceClickListener, List<ChatMessageItem> data){
        layoutInflater = LayoutInflater.from(context);
        this.replyClickListener = replyClickListener;
        this.serviceClickListener = serviceClickListener;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // A new row is inflated only when there is nothing to reuse; otherwise the holder saved in
        // the view's tag gives its child views without any lookups.
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_message_item, null);
            initView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        ChatMessageItem item = data.get(position);
        boolean isReceived = isReceivedMessage(item);
        if (isReceived) {
            ViewUtils.showView(holder.leftHeadLayout);
            ViewUtils.showView(holder.leftContentLayout);

            // Both attachment cards start hidden; the custom-message branch below shows
            // leftAttachLayout again when the attachment is an HZBtnAttachment2.
            ViewUtils.hideView(holder.rightHeadIcon);
            ViewUtils.hideView(holder.rightContentLayout);
            ViewUtils.hideView(holder.rightAttachLayout);
            ViewUtils.hideView(holder.leftAttachLayout);

            String nickName = item.getNickName();
            setLeftHeadIcon(item,holder.leftHeadIcon);
            if(StringUtils.isBlank(nickName)){
                ViewUtils.hideView(holder.leftNameText);
            }else{
                ViewUtils.showView(holder.leftNameText);
                holder.leftNameText.setText(nickName);
            }

            long time = item.getTime();
            // A time of 0 or less hides the date line; otherwise TimeUtil formats it.
            if(time > 0){
                String dateStr = TimeUtil.getTimeShowString(item.getTime(), false);
                ViewUtils.showView(holder.dateText);
                holder.dateText.setText(dateStr);
            }else{
                ViewUtils.hideView(holder.dateText);
            }

            if(item.isReply()){
                // The item rides on the tag so replyClickListener can tell which message was
                // tapped.
                holder.replyText.setTag(item);
                ViewUtils.showView(holder.replyText);
            }else{
                ViewUtils.hideView(holder.replyText);
            }
            // Text and button start hidden and are shown only by the branches that fill them, so a
            // custom message with any other attachment type shows no content at all.
            ViewUtils.hideView(holder.leftContentText);
            ViewUtils.hideView(holder.buttonText);
            if(item.getMsgType() == MsgTypeEnum.custom){
                MsgAttachment attachment = item.getAttachment();
                if(attachment instanceof HZBtnAttachment){
                    HZBtnAttachment btnAttachment = (HZBtnAttachment) attachment;
                    ViewUtils.showView(holder.leftContentText);
                    MoonUtil.identifyFaceExpression(
                            NimUIKit.getContext(),
                            holder.leftContentText,
                            btnAttachment.getContentStr(),
                            0);
                    if(!StringUtils.isBlank(btnAttachment.getBtnTitleStr())){
                        holder.buttonText.setText(btnAttachment.getBtnTitleStr());
                        // The attachment is the button's tag for serviceClickListener; with a
                        // blank title the button stays hidden.
                        holder.buttonText.setTag(btnAttachment);
                        ViewUtils.showView(holder.buttonText);
                    }
                }else if(attachment instanceof HZBtnAttachment2){
                    HZBtnAttachment2 btnAttachment = (HZBtnAttachment2) attachment;
                    holder.leftAttachTitle.setText(btnAttachment.getTitleStr());
                    if(!TextUtils.isEmpty(btnAttachment.getContentStr())) {
                        holder.leftAttachContent.setText(btnAttachment.getContentStr());
                        ViewUtils.showView(holder.leftAttachContent);
                    }else{
                        ViewUtils.hideView(holder.leftAttachContent);
                    }
                    ViewUtils.showView(holder.leftAttachLayout);
                }
            }else {
                ViewUtils.showView(holder.leftContentText);
                MoonUtil.identifyFaceExpression(
                        NimUIKit.getContext(),
                        holder.leftContentText,
                        item.getContent(),
                        0);
            }

            // Makes links inside the text tappable; it is set even when the text view is hidden.
            holder.leftContentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Sent side: only an HZBtnAttachment2 gets a card here; every other message, including
            // other custom attachments, shows item.getContent() as text.
            ViewUtils.showView(holder.rightHeadIcon);
            ViewUtils.showView(holder.rightContentLayout);

            ViewUtils.hideView(holder.leftHeadLayout);
            ViewUtils.hideView(holder.leftContentLayout);
            ViewUtils.hideView(holder.leftAttachLayout);

            setRightHeadIcon(holder.rightHeadIcon);
            MsgAttachment attachment = item.getAttachment();

            if(item.getMsgType() == MsgTypeEnum.custom && attachment instanceof HZBtnAttachment2) {
                HZBtnAttachment2 btnAttachment = (HZBtnAttachment2) attachment;
                holder.rightAttachTitle.setText(btnAttachment.getTitleStr());
                if(!TextUtils.isEmpty(btnAttachment.getContentStr())) {
                    holder.rightAttachContent.setText(btnAttachment.getContentStr());
                    ViewUtils.showView(holder.rightAttachContent);
                }else{
                    ViewUtils.hideView(holder.rightAttachContent);
                }
                ViewUtils.showView(holder.rightAttachLayout);
                ViewUtils.hideView(holder.rightContentLayout);
            }else {
                MoonUtil.identifyFaceExpression(
                        NimUIKit.getContext(),
                        holder.rightContentText,
                        item.getContent(),
                        0);
                holder.rightContentText.setMovementMethod(LinkMovementMethod.getInstance());
                ViewUtils.showView(holder.rightContentLayout);
                ViewUtils.hideView(holder.rightAttachLayout);
            }
        }

        return convertView;
    }

    /**
     * Same order as setRightHeadIcon: the GuestDetailInfo instance's MemberHead wins, and headUrl
     * is used only when there is no instance.
     */
    private String getHeadUrl(){
        if(GuestDetailInfo.GetInstance()!=null)
            return GuestDetailInfo.GetInstance().MemberHead;
        else
            return headUrl;
    }

    /**
     * Only MsgDirectionEnum.In counts as received; every other direction renders on the right.
     */
    private boolean isReceivedMessage(ChatMessageItem item) {
        return item.getDirection() == MsgDirectionEnum.In;
    }

    private NimUserInfo getUserInfo(String account){
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    /**
     * Avatar source for received messages, first match wins: a non-blank customMessage HeadUrl
     * when AccountHelper gives a blank account; else, for a source type of 3, the h5Service icon,
     * or null without an h5Service; else the avatar for the sender's accid.
     */
    private void setLeftHeadIcon(ChatMessageItem item,HeadImageView headImageView){
        if(StringUtils.isBlank(AccountHelper.getAccount()) && item.customMessage!=null && !StringUtils.isBlank(item.customMessage.HeadUrl)){
            headImageView.loadBuddyAvatar(null,item.customMessage.HeadUrl, HeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
        }else if(item.getSourceType()==3){
            headImageView.loadBuddyAvatar(null,item.h5Service==null?null:item.h5Service.getIconStr(), HeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
        }else{
            headImageView.loadBuddyAvatar(item.getAccid(), null, HeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
        }
    }

    /**
     * Loads from GuestDetailInfo's MemberHead when an instance exists, else from headUrl, else
     * with no URL at all.
     */
    private void setRightHeadIcon(HeadImageView headImageView){
        if(GuestDetailInfo.GetInstance()!=null)
            headImageView.loadBuddyAvatar(null,GuestDetailInfo.GetInstance().MemberHead, HeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
        else if(headUrl!=null)
            headImageView.loadBuddyAvatar(null,headUrl, HeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
        else
            headImageView.loadBuddyAvatar(null,null, HeadImageView.DEFAULT_AVATAR_THUMB_SIZE);
	}

    private void initView(MessageViewHolder holder, View convertView) {
        holder.leftHeadLayout = (LinearLayout) convertView.findViewById(R.id.homeMsgItemHeadLeftLL);
        holder.leftHeadIcon = (HeadImageView) convertView.findViewById(R.id.homeMsgItemHeadLeftIv);
        holder.leftNameText = (TextView) convertView.findViewById(R.id.homeMessageItemNameTv);

        holder.leftContentLayout = (LinearLayout) convertView.findViewById(R.id.homeMsgItemContentLeftLL);
        holder.leftContentText = (TextView) convertView.findViewById(R.id.homeMessageItemContentTv);
        holder.leftRemindText = (TextView) convertView.findViewById(R.id.homeMessageItemContentRemindTv);
        holder.dateText = (TextView) convertView.findViewById(R.id.homeMessageItemDateTv);

        holder.rightHeadIcon = (HeadImageView) convertView.findViewById(R.id.homeMsgItemHeadRightIv);

        holder.rightContentLayout = (LinearLayout) convertView.findViewById(R.id.homeMsgItemContentRightLL);
        holder.rightContentText = (TextView) convertView.findViewById(R.id.homeMsgItemContentRightTV);

        // Both attachment cards use the same child ids titleTV and contentTV, so each lookup is
        // scoped to its own card layout to get the right pair.
        holder.leftAttachLayout = (LinearLayout) convertView.findViewById(R.id.createNeedLeftLL);
        holder.leftAttachTitle = (TextView) holder.leftAttachLayout.findViewById(R.id.titleTV);
        holder.leftAttachContent = (TextView) holder.leftAttachLayout.findViewById(R.id.contentTV);

        holder.rightAttachLayout = (LinearLayout) convertView.findViewById(R.id.createNeedRightLL);
        holder.rightAttachTitle = (TextView) holder.rightAttachLayout.findViewById(R.id.titleTV);
        holder.rightAttachContent = (TextView) holder.rightAttachLayout.findViewById(R.id.contentTV);

        holder.replyText = (TextView) convertView.findViewById(R.id.homeMessageItemRepleTv);
        // Listeners are set once per inflated row, not per bind; the per-row data comes from the
        // tags set in getView.
        holder.replyText.setOnClickListener(replyClickListener);
        holder.buttonText = (TextView) convertView.findViewById(R.id.homeMessageItemButtonTv);
        holder.buttonText.setOnClickListener(serviceClickListener);
    }

    /**
     * Caches a row's child views so getView needs no lookups on reused rows; left fields serve
     * received messages, right fields sent ones.
     */
    private class MessageViewHolder {
        private LinearLayout leftHeadLayout;
        private HeadImageView leftHeadIcon;
        private TextView leftNameText;

        private LinearLayout leftContentLayout;
        private TextView leftContentText;
        private TextView leftRemindText;
        private TextView dateText;

        private HeadImageView rightHeadIcon;

        private LinearLayout rightContentLayout;
        private TextView rightContentText;

        private TextView replyText;
        private TextView buttonText;

        private LinearLayout leftAttachLayout;
        private TextView leftAttachTitle;
        private TextView leftAttachContent;

        private LinearLayout rightAttachLayout;
        private TextView rightAttachTitle;
        private TextView rightAttachContent;
    }
}
