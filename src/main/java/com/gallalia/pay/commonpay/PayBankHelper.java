/*
 * Turns the server's payment entries and the PaymentWayInfo switches into the ordered list of
 * BankInfo rows a payment page shows, then helps find and open entries from that list.
 * buildBankList sorts the given entries by descending Rank and keeps those whose pay type is
 * enabled and whose display mode is not 3. It then appends value-card, point and wallet rows for
 * non-corporate orders. When no entry list is given, it uses buildDefaultWayList instead.
 * indexOfPayType and findBankInfo locate an entry by PayType in a built list, and openWebView
 * launches the web page with the page number stored earlier by setPrePageNum.
 */
package com.gallalia.pay.commonpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.entity.BankInfo;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.pay.commonpay.model.CommonMixPayInfo;
import com.gallalia.pay.commonpay.model.PaymentWayInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PayBankHelper {
	private Context context;
	/**
	 * Written only by setPrePageNum and read by openWebView, so it stays null in the launched
	 * page's extras until a caller sets it.
	 */
	private String prePageNum;
	public PayBankHelper(Context context){
		this.context = context;
	}
	/**
	 * 组装返回的支付方式
	 */
	public List<BankInfo> buildBankList(List<BankInfo> innerBankList, PaymentWayInfo payWayInfo, CommonMixPayInfo mixPayInfo, boolean bCorporate){
		// The returned list is new, but it holds the same BankInfo instances as innerBankList.
		// Their DisplayMode and BankShortName are overwritten in place. payWayInfo is read without
		// a null check.
		List<BankInfo> bankInfos = new ArrayList<BankInfo>();
		if (innerBankList != null) {
			// Sorts the caller's list in place by descending Rank, so ranks 1, 5, 3 come out as 5,
			// 3, 1. Collections.sort is stable, so entries with equal ranks keep their relative
			// order.
			Collections.sort(innerBankList, new Comparator<Object>() {
				@Override
				public int compare(Object lhs, Object rhs) {
					int rst = compareByRank((BankInfo) lhs, (BankInfo) rhs);
					return rst;
				}

				public int compareByRank(BankInfo lhs, BankInfo rhs) {
					int t = rhs.Rank - lhs.Rank;
					return t;
				}
			});
			// 内部支付，显示模式 3 表示不显示
			for (BankInfo bankInfo : innerBankList) {
				if (4 == bankInfo.PayType) {
					// Besides the payWayInfo switches, type 4 needs the entry's own IsOpenUnionPay
					// flag, which PayController copies from the server result for request code 2.
					if (payWayInfo.isSupportUnionPay() && 3 != payWayInfo.getUnionPayDisplayMode() && bankInfo.IsOpenUnionPay) {// 银联支付
						bankInfo.DisplayMode = payWayInfo.getUnionPayDisplayMode();
						bankInfos.add(bankInfo);
					}
				} else if (0 == bankInfo.PayType) {// 支付宝支付
					if (payWayInfo.isSupportAlipay() && 3 != payWayInfo.getAlipayDisplayMode()) {

						// Copies PayName into BankShortName so the row is labelled by its payment
						// name.
						bankInfo.BankShortName = bankInfo.PayName;
						bankInfo.DisplayMode = payWayInfo.getAlipayDisplayMode();
						bankInfos.add(bankInfo);
					}
				} else if (2 == bankInfo.PayType) {// 微信支付
					if (payWayInfo.isSupportWeixin() && 3 != payWayInfo.getWeixinDisplaymode()) {

						bankInfo.BankShortName = bankInfo.PayName;
						bankInfo.DisplayMode = payWayInfo.getWeixinDisplaymode();
						bankInfos.add(bankInfo);
					}
				} else if (15 == bankInfo.PayType) {// 掌上生活
					// Types 15 and 11 keep the DisplayMode they arrived with instead of taking one
					// from payWayInfo. Type 11 is gated by the UnionPay display mode rather than
					// its own.
					if (payWayInfo.isSupportCMBAppPay() && 3 != payWayInfo.getCbaDisplaymode()) {

						bankInfo.BankShortName = bankInfo.PayName;
						bankInfos.add(bankInfo);
					}
				} else if (11 == bankInfo.PayType) {// 银联闪付
					if (payWayInfo.isSupportUnionFlashPay() && 3 != payWayInfo.getUnionPayDisplayMode()) {

						bankInfo.BankShortName = bankInfo.PayName;
						bankInfos.add(bankInfo);
					}
				}
			}
			// 储值卡
			if (!bCorporate && payWayInfo.isSupportValueCard() && 3 != payWayInfo.getValueCardDisplayMode()) {
				BankInfo bankInfo = new BankInfo(this.context.getString(R.string.str_085), R.drawable.icon_payment_store, 3, payWayInfo.getValueCardDisplayMode());
				// mixPayInfo is optional, and without it the row carries no activity tip text.
				if(mixPayInfo!=null){
					bankInfo.activityTipsStr=mixPayInfo.MixPayValueCardTxt;
				}
				bankInfos.add(bankInfo);
			}
			// 积分支付
			if (!bCorporate && payWayInfo.isSupportPoint() && 3 != payWayInfo.getPointDisplayMode()) {
				BankInfo bankInfo = new BankInfo(this.context.getString(R.string.str_261), R.drawable.icon_pay_point, 8, payWayInfo.getPointDisplayMode());
				if(mixPayInfo!=null){
					bankInfo.activityTipsStr=mixPayInfo.MixPayPointTxt;
				}
				bankInfos.add(bankInfo);
			}
			// 红包支付
			if (!bCorporate && payWayInfo.isSupportWallet() && 3 != payWayInfo.getWalletDisplayMode()) {
				BankInfo bankInfo = new BankInfo(this.context.getString(R.string.str_262), R.drawable.icon_payment_store, 9, payWayInfo.getWalletDisplayMode());
				if(mixPayInfo!=null){
					bankInfo.activityTipsStr=mixPayInfo.MixPayRedPacketTxt;
				}
				bankInfos.add(bankInfo);
			}
		} else {
			// Only a null innerBankList takes this path. An empty list instead yields just the
			// synthetic rows added above.
			bankInfos = buildDefaultWayList(payWayInfo,mixPayInfo, bCorporate);
		}
		return bankInfos;
	}
	
	private List<BankInfo> buildDefaultWayList(PaymentWayInfo payWayInfo, CommonMixPayInfo mixPayInfo, boolean bCorporate) {
		// Fixed order: value card, type 0, type 2, points, wallet. Types 0 and 2 are added even
		// for corporate orders, while the other three are not.
		List<BankInfo> bankInfos = new ArrayList<BankInfo>();
		// 储值卡
		if (!bCorporate && payWayInfo.isSupportValueCard() && 3 != payWayInfo.getValueCardDisplayMode()) {
			BankInfo bankInfo = new BankInfo(this.context.getString(R.string.str_085), R.drawable.icon_payment_store, 3, payWayInfo.getValueCardDisplayMode());
			if(mixPayInfo!=null){
				bankInfo.activityTipsStr=mixPayInfo.MixPayValueCardTxt;
			}
			bankInfos.add(bankInfo);
		}
		// 支付宝支付
		if (payWayInfo.isSupportAlipay() && 3 != payWayInfo.getAlipayDisplayMode()) {
			BankInfo bankInfo = new BankInfo(this.context.getString(R.string.str_039), R.drawable.icon_payment_alipay, 0, payWayInfo.getAlipayDisplayMode());
			if(mixPayInfo!=null){
				bankInfo.activityTipsStr=mixPayInfo.MixPayAliPayTxt;
			}
			bankInfos.add(bankInfo);
		}
		// 微信支付
		if (payWayInfo.isSupportWeixin() && 3 != payWayInfo.getWeixinDisplaymode()) {
			BankInfo bankInfo = new BankInfo(this.context.getString(R.string.str_040), R.drawable.icon_payment_weixin, 2, payWayInfo.getWeixinDisplaymode());
			if(mixPayInfo!=null){
				bankInfo.activityTipsStr=mixPayInfo.MixPayWechatTxt;
			}
			bankInfos.add(bankInfo);
		}
		// 积分支付
		if (!bCorporate && payWayInfo.isSupportPoint() && 3 != payWayInfo.getPointDisplayMode()) {
			BankInfo bankInfo = new BankInfo(this.context.getString(R.string.str_261), R.drawable.icon_pay_point, 8, payWayInfo.getPointDisplayMode());
			if(mixPayInfo!=null){
				bankInfo.activityTipsStr=mixPayInfo.MixPayPointTxt;
			}
			bankInfos.add(bankInfo);
		}
		// 红包支付
		if (!bCorporate && payWayInfo.isSupportWallet() && 3 != payWayInfo.getWalletDisplayMode()) {
			BankInfo bankInfo = new BankInfo(this.context.getString(R.string.str_262), R.drawable.icon_payment_store, 9, payWayInfo.getWalletDisplayMode());
			if(mixPayInfo!=null){
				bankInfo.activityTipsStr=mixPayInfo.MixPayRedPacketTxt;
			}
			bankInfos.add(bankInfo);
		}
		return bankInfos;
	}
	/**
	 * 获取支付方式的index
	 */
	public  int indexOfPayType(List<BankInfo> bankInfos, int payType) {
		// Returns the position of the first entry with that PayType, so duplicates resolve to the
		// earliest one. Returns -1 when no entry matches or when CommonUtils.isEmpty treats the
		// list as empty.
		int index = -1;

		if (!CommonUtils.isEmpty(bankInfos)) {
			for (int i = 0; i < bankInfos.size(); i++) {
				BankInfo bankInfo = bankInfos.get(i);
				if (bankInfo.PayType == payType) {
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	/**
	 * 打开进入H5页面
	 * 
	 * @param FragmentKind
	 *            约定好的activity找到它的fragment
	 * @param url
	 *            h5地址
	 * @param title
	 *            当前activity的标题
	 */
	public void openWebView(Context context, int FragmentKind, String url, String title, String source) {
		// Nothing is launched when CommonUtils.isEmpty treats url as empty.
		if (!CommonUtils.isEmpty(url)) {
			Intent intent = new Intent(context, MemberCenterWebViewActivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt("FragmentKind", FragmentKind);
			bundle.putString("URL", url);// h5页面地址
			// Only a null title is replaced by the fixed default; an empty string is passed
			// through unchanged.
			if (title == null) {
				title = "晨曦客栈";
			}
			bundle.putString("title", title);
			bundle.putString("source", source);
			// 点击进入H5描述信息
			bundle.putString("prePageNumStr", prePageNum);
			// The cast requires the session map to implement Serializable, or this line throws
			// ClassCastException before the activity starts.
			bundle.putSerializable("map", (Serializable) UserSession.getSessionMap(context));
			intent.putExtras(bundle);
			// Starts the activity from the context parameter, not the field set in the
			// constructor.
			context.startActivity(intent);
		}
	}
	
	public void setPrePageNum(String prePageNum){
		this.prePageNum = prePageNum;
	}
	
	
	
	public BankInfo findBankInfo(List<BankInfo> payBankList, BankInfo bankInfo){
		// The result is never the argument itself. It is the list entry with the same PayType,
		// otherwise the first entry, otherwise a new empty BankInfo for a null or empty list. For
		// example, with list types [0, 2] and a bankInfo of type 4, the type 0 entry is returned.
		// bankInfo must be non-null.
		int payBankIndex = this.indexOfPayType(payBankList, bankInfo.PayType);
		BankInfo curBankInfo = bankInfo;
		if (payBankList != null && payBankIndex >= 0 && payBankList.size() > payBankIndex) {
			curBankInfo = payBankList.get(payBankIndex);
		}
		if (payBankIndex == -1) {
			if (payBankList != null && payBankList.size() >= 1) {
				curBankInfo = payBankList.get(0);
			} else {
				curBankInfo = new BankInfo();
			}
		}
		return curBankInfo;
	}
	
}
