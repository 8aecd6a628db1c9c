/*
 * A full-screen popup that lists the user's mailing addresses for choosing an invoice address and
 * reports choices to an AddressPopupListener. Rows come from setData or, when none are given, from
 * MailAddressLoader, which answers through onGetMailAddress. The row to preselect is keyed by
 * checkMailAddressId, or by checkMailAddress when the id is -1. Tapping a row records it in
 * mailAddress, and the save button hands that to the listener. The listener should be set before
 * buttons, edits or an empty load reach it; onEditAddress calls it without a null check.
 */
package com.almenex.hwallet.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.MailAddress;

import java.util.ArrayList;
import java.util.List;

public class CheckAddressPoupWindow extends PopupWindow implements SelectAddressAdapter.EditAddressListener,
        MailAddressLoader.MailAddressCallback {
    private TextView titleTv, selectContactsTv;
    private ListView listView;
    private Button saveBtn;
    private ImageView closeIv;
    private SelectAddressAdapter selectAddressAdapter;
    private MailAddressLoader checkAddressPopupWindowPresenter;
    /**
     * Clicked positions index into this list, so it must hold the same rows, in the same order, as
     * the adapter shows.
     */
    private List<MailAddress> list = new ArrayList<>();
    private AddressPopupListener checkAddressPoupWindowListener;
    /**
     * The row chosen by a tap; null until one is tapped, and not cleared when data is reloaded.
     */
    private MailAddress mailAddress;
    /**
     * The address to preselect in loaded rows while checkMailAddressId is -1; only
     * setData(MailAddress) sets it.
     */
    private MailAddress checkMailAddress;
    /**
     * -1 means no preselection by id. The list setData calls set this value, and
     * setData(MailAddress) does not reset it.
     */
    private int checkMailAddressId = -1;
    private Context context;

    public void SetCheckAddressPoupWindowListener(AddressPopupListener itemListener) {
        checkAddressPoupWindowListener = itemListener;
    }

    /**
     * dia is used only to build the MailAddressLoader.
     */
    public CheckAddressPoupWindow(Context context, Dialog dia) {
        super(context);
        this.context = context;
        init(dia);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.placeorder_room_preference_close_iv_id://关闭
                    closePopupWinodw();
                    break;
                case R.id.placeorder_popupwindow_goto_contacts_tv_id:
                    // The new-address entry closes the popup only when a listener exists to handle
                    // it.
                    if (null != checkAddressPoupWindowListener) {
                        checkAddressPoupWindowListener.onClickSystemContant();
                        closePopupWinodw();
                    }
                    break;
                case R.id.placeorder_room_preference_save_btn_id://确定
                    if (null != checkAddressPoupWindowListener) {
                        // The listener gets the choice even when it is null, but then the popup
                        // stays open so the user can still pick a row.
                        checkAddressPoupWindowListener.onSelectPerson(mailAddress);
                        if (mailAddress != null) {
                            closePopupWinodw();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void init(Dialog dia) {
        // Inflated with no parent, so the window size comes from setWindowLayoutMode below rather
        // than from the layout root.
        View contentView = LayoutInflater.from(context).inflate(R.layout.placeorder_room_preference_select_act, null);
        titleTv = (TextView) contentView.findViewById(R.id.placeorder_room_preference_select_title_tv_id);
        listView = (ListView) contentView.findViewById(R.id.placeorder_room_preference_room_hobbys_lv_id);
        saveBtn = (Button) contentView.findViewById(R.id.placeorder_room_preference_save_btn_id);
        closeIv = (ImageView) contentView.findViewById(R.id.placeorder_room_preference_close_iv_id);
        selectContactsTv = (TextView) contentView.findViewById(R.id.placeorder_popupwindow_goto_contacts_tv_id);

        closeIv.setOnClickListener(onClickListener);
        saveBtn.setOnClickListener(onClickListener);
        selectContactsTv.setOnClickListener(onClickListener);
        titleTv.setText("选择发票地址");
        selectContactsTv.setText("新增发票邮寄地址");
        selectContactsTv.setVisibility(View.VISIBLE);

        this.setContentView(contentView);
        this.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.setBackgroundDrawable(null);
        this.setOutsideTouchable(false);
        // Focusable, so the content view gets key events, which the Back handler below needs.
        this.setFocusable(true);

        selectAddressAdapter = new SelectAddressAdapter(context, this);
        listView.setAdapter(selectAddressAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mailAddress = list.get(position);
                // The row's Id drives the adapter's highlight, so the shown selection follows the
                // tap.
                selectAddressAdapter.setSelectItem(mailAddress.Id);
            }
        });
        // Applies the settings above to the window if it is already showing.
        update();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {// 监听按键
                // Only ACTION_DOWN is handled, so one Back press closes the popup once; the
                // matching up event falls through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 返回键关闭弹窗
                    closePopupWinodw();
                    return true;
                }
                return false;
            }
        });
        // Created last; the loader reports back through this popup's onGetMailAddress.
        checkAddressPopupWindowPresenter = new MailAddressLoader(context, this, dia);

    }

    public void setData(String title, List<MailAddress> mailAddresses, int checkId) {
        // A non-empty title replaces the default set in init.
        if (!CommonUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        setData(mailAddresses, checkId);
    }

    public void setData(List<MailAddress> mailAddresses, int checkId) {
        // A null or empty list clears the shown rows and starts a load instead. checkId is kept so
        // the loaded rows are preselected by it.
        list.clear();
        checkMailAddressId = checkId;
        if (!CommonUtils.isEmpty(mailAddresses)) {
            list.addAll(mailAddresses);
            selectAddressAdapter.setData(list, checkId);
        } else {
            selectAddressAdapter.setData(list, checkId);
            getMailAddress();
        }
    }

    /**
     * Clears the rows and starts a load. The given address preselects a loaded row only while
     * checkMailAddressId is still -1.
     */
    public void setData(MailAddress mailAddress) {
        list.clear();
        selectAddressAdapter.setData(list, mailAddress);
        checkMailAddress = mailAddress;
        getMailAddress();
    }

    /**
     * Results arrive later through onGetMailAddress.
     */
    public void getMailAddress() {
        //获取邮寄地址
        checkAddressPopupWindowPresenter.loadMailAddresses();

    }

    public void closePopupWinodw() {
        // Dismisses only while showing, so repeated calls from several paths do nothing extra.
        if (isShowing()) {
            dismiss();
        }
    }

    public void show(View parent) {
        if (parent != null) {
            // Shown at the parent window's origin; at full-screen size it covers the window. A
            // null parent shows nothing.
            this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void onGetMailAddress(List<MailAddress> addressList) {
        // An empty result means no address exists yet: the listener is sent down the add-address
        // path and the popup closes. With no listener, the list just stays empty.
        list.clear();
        if (!CommonUtils.isEmpty(addressList)) {
            list.addAll(addressList);
            if (checkMailAddressId != -1) {
                // The adapter gets addressList while clicks read list; both hold the same rows at
                // this point.
                selectAddressAdapter.setData(addressList, checkMailAddressId);
            } else {
                selectAddressAdapter.setData(addressList, checkMailAddress);
            }
        } else if (null != checkAddressPoupWindowListener) {
            checkAddressPoupWindowListener.onClickSystemContant();
            closePopupWinodw();
        }
    }

    @Override
    public void onEditAddress(MailAddress mailAddress) {
        // Forwards an edit request from an adapter row; the listener must already be set.
        checkAddressPoupWindowListener.onEditAddress(mailAddress);
    }

    public interface AddressPopupListener {
        void onSelectPerson(MailAddress mailAddress);

        /**
         * Called both for the add-address entry and when a load returns no addresses.
         */
        void onClickSystemContant();

        void onEditAddress(MailAddress mailAddress);
    }


}
