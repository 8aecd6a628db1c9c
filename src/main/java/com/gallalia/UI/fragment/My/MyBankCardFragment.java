/*
 * Shows the user's bound bank cards in a list with an add-card footer, fetches them from the
 * server, and unbinds a card after the user confirms in a two-button dialog. Each request goes
 * through ApiClient with this fragment as the callback, and onResponseSuccess routes each reply by
 * its request tag either to replacing the list or to removing the pending card. The card picked
 * for removal is kept in deleteAddCArd between the dialog click and the server reply, so only one
 * unbind can be tracked at a time. Coming back from the add-card screen triggers a fresh fetch.
 */
package com.gallalia.UI.fragment.My;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.AddCardListResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.AddCard;
import com.gallalia.my.cardcredit.AddBankCardActivity;
import com.gallalia.widget.ListViewCompat;
import com.gallalia.widget.MyPopupWindow;
import com.gallalia.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardFragment extends BaseFragment implements View.OnClickListener ,AdapterView.OnItemClickListener,BankCardAdapter.DeleteListener,SlideView.OnSlideListener{

	private ActionBar actionBar;
	private ListViewCompat myBankListView;
	private List<AddCard> cardList;
	private BankCardAdapter bankCardAdapter;
	private LinearLayout add_bank_card_ll;
	/**
	 * Request tags are passed to RequestInfo and handed back to the response callbacks, where the
	 * switch statements use them to tell the fetch reply from the unbind reply.
	 */
	private final int REQUEST_GET_BIND_CARD_LIST = 1;//获取银行卡列表
	private final int REQUEST_DEL_CARD = 2;
	private final int REFRESH_CARD_LIST = 2;
	/**
	 * Holds the SlideView that last reported status 2 in onSlide, so that sliding a different row
	 * can shrink this one first.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private int delIndex;
	/**
	 * Holds the card awaiting the server's unbind reply. It is set before the request is sent and
	 * read in deleteFinish to choose the row to remove.
	 */
	private AddCard deleteAddCArd;
	private MyPopupWindow pop ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageNumStr = "";
	}
	
	/**
	 * Needs both view and addBackCardView already inflated, which onCreateView does before calling
	 * this. The list starts with an empty adapter, so the footer shows while the first fetch is in
	 * flight.
	 */
	private void initUI() {
		myBankListView = (ListViewCompat) view.findViewById(R.id.myBankCardlist);
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		add_bank_card_ll = (LinearLayout) addBackCardView.findViewById(R.id.add_bank_card_ll);
		
		cardList = new ArrayList<AddCard>();
		// The add-card layout becomes the list footer. Taps on its inner row reach onClick through
		// the listener set below.
		myBankListView.addFooterView(addBackCardView);
		myBankListView.setOnItemClickListener(this);
		bankCardAdapter = new BankCardAdapter(cardList,this);
		myBankListView.setAdapter(bankCardAdapter);
		
		add_bank_card_ll.setOnClickListener(this);
	}
	
	private void initData() {
		getBindCardList();
	}
	
	/** 
	* @Description: 获取绑定的银行卡列表
	*/
	private void getBindCardList() {
		JSONObject jsonObject = new JSONObject();
		RequestInfo info = new RequestInfo(REQUEST_GET_BIND_CARD_LIST, "/local/pay/GetUserBindBankCard/",
				jsonObject, new AddCardListResponse(), this);
		info.authRetry=true;
		ApiClient.sendRequest(activity, info);	
	}
	
	private View addBackCardView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_bank_card, null);
		// Must be inflated before initUI runs, because initUI looks up the add-card row inside
		// this view.
		addBackCardView = LayoutInflater.from(activity).inflate(R.layout.add_back_card, null);
		initUI();
		initData();
		return view;
	}

	/**
	 * Replaces the list reference with the server's list. Later removals in deleteFinish act on
	 * this same object, which bindData gives to the new adapter.
	 */
	private void setCardList(AddCardListResponse response) {
		cardList = response.getAddCards();
		bindData();
	}

	
	/**
	 * A new adapter is built only when the fetched list has at least one card. A null or empty
	 * result leaves the adapter already set on the list in place.
	 */
	private void bindData() {
		if (getCardList() != null && getCardList().size() > 0) {
			bankCardAdapter = new BankCardAdapter(getCardList(),
					this);
			myBankListView.setAdapter(bankCardAdapter);
		}
	}
	
	private List<AddCard> getCardList() {
		return this.cardList;
	}
	
	/**
	 * 处理请求成功
	 * @param response  请求对应的响应类
	 * @param TAG 区分请求的标志
	 */
	private void handleResponseSuccess(BaseResponse response, int TAG) {
		switch (TAG) {
		case REQUEST_GET_BIND_CARD_LIST:
			com.almenex.utils.AppLogger.logError("yy", "银行卡列表获取成功。。。");
			setCardList((AddCardListResponse) response);
			break;
		case REQUEST_DEL_CARD:
			com.almenex.utils.AppLogger.logError("yy", "");
			deleteFinish(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 处理请求失败的回调
	 */
	private void handleResponseError(BaseResponse response, int TAG) {
		switch (TAG) {
		case REQUEST_GET_BIND_CARD_LIST:
			com.almenex.utils.AppLogger.logError("yy", "");
			break;
		case REQUEST_DEL_CARD:
			com.almenex.utils.AppLogger.logError("yy", "");
			deleteFinish(false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onResponseSuccess(BaseResponse response, int TAG) {
		if (response.isSuccess()){
			handleResponseSuccess(response, TAG);
		}else {
			handleResponseError(response, TAG);
		}
		return super.onResponseSuccess(response, TAG);
	}
	
	
	@Override
	public boolean onBeforeRequest(int TAG) {
		// A new loading dialog is shown before every request, and touching outside it does not
		// dismiss it.
		dialog = DialogHelper.showLoading(activity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return super.onBeforeRequest(TAG);
	}

	@Override
	public void onSlide(View view, int status, int oldStatus) {
		// Only one row is kept open: a remembered row is shrunk when a different row slides, and a
		// row reporting status 2 becomes the new remembered one.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}  
		if (status == 2) {  
			mLastSlideViewWithStatusOn = (SlideView) view;  
		}
	}
	
	/**
	 * 解绑银行卡
	 */
	private void deleteCard(AddCard addCard) {
		// A null card sends nothing. Otherwise the card's BindId is the only field in the unbind
		// body. A JSONException is only printed, so no request goes out.
		if (addCard != null) {
			try {
				JSONObject jsonObject = new JSONObject().put("bindId", addCard.BindId);
				RequestInfo info = new RequestInfo(this.REQUEST_DEL_CARD, "/local/pay/UnBindCard/",
						jsonObject, new BaseResponse(), this);
				info.authRetry = true;
				ApiClient.sendRequest(activity, info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void deleteFinish(boolean b) {
		// On success, the stored card is removed only if the list is non-empty and still contains
		// it, so a reply that arrives after a refresh dropped that card changes nothing. On
		// failure, a message dialog is shown and the list is left as it is.
		if (b) {
			if (!com.gallalia.Common.CommonUtils.isEmpty(cardList)
					&& deleteAddCArd != null && cardList.contains(deleteAddCArd)) {
				cardList.remove(deleteAddCArd);
				bankCardAdapter.notifyDataSetChanged();
			}
		} else {
			DialogHelper.showMessage(activity, "");
		}
	}
	
	public void onDelete(int position) {
		deleteCard(position);
	}

    /**
     * This overload only asks for confirmation. The dialog listener records the position and the
     * card, then calls the AddCard overload that sends the request.
     */
    private void deleteCard(final int position) {
		    com.almenex.common.dialog.DialogManager.getInstance().showTwoTextButtons(activity, null, null, "", "", null, "", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (getCardList().get(position) != null) {
						delIndex = position;
						deleteAddCArd = getCardList().get(position);
						deleteCard(getCardList().get(position));
					}
				}
			}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_bank_card_ll:// 添加新卡
			addBankCard();

			break;
		default:
			break;
		}
	}
	
	private void addBankCard() {
		Intent intent = new Intent(activity, AddBankCardActivity.class);
		intent.putExtra("fromtype", 1);
		intent.putExtra("prePageNumStr", pageNumStr);
		// Request code 2 is matched in onActivityResult, which fetches the list again whatever
		// result code the add-card screen returns.
		startActivityForResult(intent, 2);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			//添加银行卡返回,刷新列表
			getBindCardList();
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped card is stored before the dialog opens, so confirming unbinds that card and
        // deleteFinish later removes the same object.
        deleteAddCArd = cardList.get(position);
        com.almenex.common.dialog.DialogManager.getInstance().showTwoTextButtons(activity, null, null, "", "", null, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCard(deleteAddCArd);
            }
        }).show();
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK&&pop!=null) {
			pop.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
}
