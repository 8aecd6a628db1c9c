/*
 * Adapts a TeamAccidAll to the IM SDK's RecentContact interface. One constructor builds an entry
 * with no SDK contact; the other wraps a RecentContact and passes message fields through to it.
 * Both use the TeamAccidAll id as contact id. Both write the fastjson form of a
 * TeamAccidAllJsonEntity under KEY_teamAccID into the extension map. Without a wrapped contact,
 * getters return fixed defaults: empty strings, text type, success status, zero unread and zero
 * tag.
 */
package com.netease.nim.uikit.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

public class HzRecentContact implements RecentContact 
{
	public Map<String,Object> ext ;
	public RecentContact rcontact;

    public TeamAccidAll ta;
	public String uuid ;

	/**
	 * ta must be non-null: otherwise nothing is set, and getFromNick, getSessionType and getTime
	 * throw NullPointerException.
	 */
	public HzRecentContact ( TeamAccidAll ta,int unreadCounts, String noticeContent,   String noticeTime)
	{
		if(ta != null)
		{
			this.ta  = ta;
			this.uuid = this.ta.getIdStr();
			// An empty id is replaced by one generated by TimeUtil.getTimeStrForID.
			if(TextUtils.isEmpty(uuid))
			{
				uuid = TimeUtil.getTimeStrForID(null);
			}
			if(this.ext== null)
				this.ext = new HashMap<String,Object>();
			// This entity carries the given unread count and notice content and time.
			this.ext.put(ConstantUikit.KEY_teamAccID,
					JSON.toJSONString(TeamAccidAllJsonEntity.CreateEntity(this.ta).setUnreadCounts(unreadCounts).setNoticeInfo(noticeContent,noticeTime)));
		}
	}

	public HzRecentContact(TeamAccidAll ta,RecentContact rContact){
		if(ta != null && rContact != null)
		{
			this.ta = ta;
			this.rcontact = rContact;
			this.uuid = this.ta.getIdStr();
			// Reuses the wrapped contact's extension map, or a new map if it returns null.
			this.ext =  this.rcontact.getExtension();
			if(ext == null)
			{
				ext = new HashMap<String, Object>();
			}
			// The entity here keeps the default unreadCounts of 5 and null notice fields.
			ext.put(ConstantUikit.KEY_teamAccID,
					JSON.toJSONString(TeamAccidAllJsonEntity.CreateEntity(this.ta)));
		}
	}

	@Override
	public String getContactId() {
		return uuid;
	}

	@Override
	public String getFromAccount() {
		return rcontact!= null?rcontact.getFromAccount(): "";
	}
	
	@Override
	public String getFromNick() {
		return ta.getNameStr();
	}

	@Override
	public SessionTypeEnum getSessionType() {
		// A wrapped contact decides. Otherwise type 1 (TypeTeam) gives Team, while types 2, 3 and
		// any other value give P2P.
		return  rcontact!=null?rcontact.getSessionType():(ta.getTypeInt() == TeamAccidAll.TypeH5? SessionTypeEnum.P2P:(ta.getTypeInt() == TeamAccidAll.TypeTeam?SessionTypeEnum.Team:SessionTypeEnum.P2P));
	}

	@Override
	public String getRecentMessageId() {
		if(rcontact!= null)
		{
			return rcontact.getRecentMessageId();
		}
		return "";
	}

	@Override
	public MsgTypeEnum getMsgType() {
		if(rcontact!= null)
		{
			return rcontact.getMsgType();
		}
		return MsgTypeEnum.text;
	}

	@Override
	public MsgStatusEnum getMsgStatus() {
		if(rcontact!= null)
		{
			return rcontact.getMsgStatus();
		}
		return MsgStatusEnum.success;
	}

	@Override
	public void setMsgStatus(MsgStatusEnum status) {
		if(rcontact!= null)
		{
			rcontact.setMsgStatus(status);
		}
	}

	@Override
	public int getUnreadCount() {
		// Without a wrapped contact this is 0, even if the stored JSON carries an unread count.
		if(rcontact!= null)
		{
			return rcontact.getUnreadCount();
		}
		return 0;
	}

	@Override
	public String getContent() {
		return rcontact!= null?rcontact.getContent():"";
	}

	@Override
	public long getTime() {
		// Without a wrapped contact, H5 entries return -1 and all other types return 0.
		return rcontact!= null?rcontact.getTime():(ta.getTypeInt() ==TeamAccidAll.TypeH5?-1L:0L);
	}

	@Override
	public MsgAttachment getAttachment() {
		if(rcontact!= null)
		{
			return rcontact.getAttachment();
		}
		return null;
	}

	@Override
	public void setTag(long tag) {
		if(rcontact!= null)
		{
			rcontact.setTag(tag);
		}
	}

	@Override
	public long getTag() {
		if(rcontact!= null)
		{
			return rcontact.getTag();
		}
		return 0L;
	}

	@Override
	public Map<String, Object> getExtension() {
		return ext;
	}

	/**
	 * Replaces the map as given; the KEY_teamAccID entry is not added back.
	 */
	@Override
	public void setExtension(Map<String, Object> extension) {
		this.ext = extension;
	}
}
