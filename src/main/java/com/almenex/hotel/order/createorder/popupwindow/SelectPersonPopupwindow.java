/*
 * Shows a full-screen popup that lists frequent people or passengers and lets the user pick one or
 * several for an order. The people come either from a caller-supplied list via setData or from
 * PassengerListLoader, whose callback onGetPermanentPeoples filters them into permanentPersons.
 * setPeoples then hands that list, the pre-selected IDs and maxSelectNum to SelectContactAdapter.
 * setDataInfo installs allowed passenger and card types, and setCardTypeWarningMsgStr uses them to
 * mark each person selectable or attach a warning. Confirming, by button or by the adapter's
 * single-select callback, checks the count and, for check-in, the card data, then passes the
 * result to SelectPersonListener and dismisses.
 */
package com.almenex.hotel.order.createorder.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almenex.hotel.order.createorder.adapter.SelectContactAdapter;
import com.almenex.profile.model.CardCodeNumber;
import com.almenex.profile.passenger.PassengerListLoader;
import com.almenex.utils.AppConstants;
import com.almenex.utils.ConvertUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.SelectionHolder;
import com.gallalia.entity.PermanentPerson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SelectPersonPopupwindow extends PopupWindow implements SelectContactAdapter.SelectListener,
        PassengerListLoader.OnPermanentPeoplesListener {
    private TextView titleTv;
    private ListView listView;
    private TextView saveBtn;
    private TextView closeIv;
    private SelectContactAdapter selectContactsAdapter;
    private Context context;
    private View popw_select_person_add_ll;
    private TextView popw_select_person_add_tv;
    // 是否可多选
    private boolean isCheckBox = true;
    /**
     * Pre-selected IDs passed to the adapter. setData and updatePersonItem fill it with CRMIDs,
     * while setDataInfo fills it from its selectPassengerType array.
     */
    private List<String> selectPeoplesIds = new ArrayList<>();
    /**
     * People shown in the list, after filterList. The same list goes to onSelectPerson as its
     * second argument, and updatePersonItem may replace its entries in place.
     */
    private List<PermanentPerson> permanentPersons = new ArrayList<>();
    /**
     * Upper bound on the selection. A value of zero or less makes selectConfirm refuse every
     * confirmation.
     */
    private int maxSelectNum = 1;
    /**
     * Allowed passenger types from setDataInfo. It is null when none were given, and
     * setCardTypeWarningMsgStr skips the passenger-type check in that case.
     */
    private List<String> invaluePassengerTypeList;
    /**
     * Allowed card types from setDataInfo. It is null when none were given, and then both the
     * train name rule and the card-type check are skipped.
     */
    private List<String> invalueCardTypeList;
    /**
     * Receives the selection, add and edit events. While it is null, a valid confirm leaves the
     * popup open and the add row does nothing.
     */
    private SelectPersonListener selectPersonPopupwindowListener;
    /**
     * Loader created with this popup as its callback, so each loadPassengers call ends in
     * onGetPermanentPeoples.
     */
    private PassengerListLoader selectUsualPeoplePopupWindowPresenter;
    /**
     * Decides the title, labels, tip texts, duplicate filtering and check-in validation, compared
     * against the AppConstants FROM_TYPE values.
     */
    private int fromType;

    public void SetSelectPersonPopupwindowListener(SelectPersonListener selectPersonPopupwindowListener) {
        this.selectPersonPopupwindowListener = selectPersonPopupwindowListener;
    }

    /**
     * The dialog is used only by the loader. The fields must be assigned before init, because init
     * reads fromType and isCheckBox.
     */
    public SelectPersonPopupwindow(Context context, boolean isCheckBox, Dialog dialog, int fromType) {
        super(context);

        this.context = context;
        this.isCheckBox = isCheckBox;
        this.fromType = fromType;
        this.selectUsualPeoplePopupWindowPresenter = new PassengerListLoader(context,
                SelectPersonPopupwindow.this, dialog);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_select_person, null);
        titleTv = (TextView) view.findViewById(R.id.popw_select_person_title_tv);
        listView = (ListView) view.findViewById(R.id.listV);
        saveBtn = (TextView) view.findViewById(R.id.popw_select_person_confirm_tv);
        closeIv = (TextView) view.findViewById(R.id.popw_select_person_cancel_tv);
        popw_select_person_add_ll = view.findViewById(R.id.popw_select_person_add_ll);
        popw_select_person_add_tv = (TextView) view.findViewById(R.id.popw_select_person_add_tv);
        closeIv.setOnClickListener(onClickListener);
        saveBtn.setOnClickListener(onClickListener);
        popw_select_person_add_ll.setOnClickListener(onClickListener);
        // The add row is visible by default. It is hidden only for FROM_TYPE_PEOPLE, so check-in
        // shares the people title but keeps the add row.
        popw_select_person_add_ll.setVisibility(View.VISIBLE);
        if (fromType == AppConstants.FROM_TYPE_PEOPLE || fromType == AppConstants.FROM_TYPE_CHECK_IN) {
            titleTv.setText(R.string.personlist_title);
            popw_select_person_add_tv.setText(R.string.add_people);
            if (fromType == AppConstants.FROM_TYPE_PEOPLE) {
                popw_select_person_add_ll.setVisibility(View.GONE);
            }
        } else {
            titleTv.setText(R.string.person_name);
            popw_select_person_add_tv.setText(R.string.add_passenger);
        }
        // The confirm button appears only in multi-select mode. Otherwise the adapter confirms
        // through onSingleSelect.
        saveBtn.setVisibility(isCheckBox ? View.VISIBLE : View.GONE);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.animPopWindowBottomTranslateDownUp);
        // With a null background, outside touches disabled and focus enabled, the popup is closed
        // by the cancel button or by the back-key listener set below.
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        setFocusable(true);
        // The adapter gets this popup as its SelectListener, so onSingleSelect and onEditClick are
        // called back here.
        selectContactsAdapter = new SelectContactAdapter(context, isCheckBox, SelectPersonPopupwindow.this, fromType);
        listView.setAdapter(selectContactsAdapter);
        update();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果返回键按下
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 关闭popupWindow
                    closePopupWinodw();
                    // Consuming the back key's ACTION_DOWN keeps it from reaching the window
                    // underneath once the popup has closed.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the over-limit tip text with maxSelectNum filled in. For example, with a limit of 3
     * the chosen string is formatted with 3.
     */
    private String getMaxNumTips() {
        if (fromType == AppConstants.FROM_TYPE_PEOPLE) {
            return context.getString(R.string.select_peoplelist_limit, maxSelectNum);
        } else if (fromType == AppConstants.FROM_TYPE_CHECK_IN) {
            return context.getString(R.string.select_peoplelist_newlimit, maxSelectNum);
        } else {
            return context.getString(R.string.select_passengerlist_limit, maxSelectNum);
        }
    }

    /**
     * Builds the tip shown when nothing is selected. Check-in uses a fixed literal instead of a
     * string resource.
     */
    private String getMinNumTips() {
        if (fromType == AppConstants.FROM_TYPE_PEOPLE) {
            return context.getString(R.string.select_passengerlist_min_tip);

        } else if (fromType == AppConstants.FROM_TYPE_CHECK_IN) {
            return "请选择入住人";
        } else {
            return context.getString(R.string.select_passengerlist_min_tip0);
        }
    }

    /**
     * Checks run in a fixed order, and the first failing check shows its toast and stops. They
     * are: a limit of zero or less, an empty check-in list, an empty selection, then too many
     * selected. For example, with maxSelectNum 2 and three people selected, the max tip is shown
     * and nothing is delivered.
     */
    private void selectConfirm() {
        if (maxSelectNum <= 0) {
            ToastUtils.show(context.getApplicationContext(), context.getString(R.string.select_peoplelist_limit0));
        } else if (selectContactsAdapter.getCount() == 0 && fromType == AppConstants.FROM_TYPE_CHECK_IN) {
            ToastUtils.show(context.getApplicationContext(), "请先添加入住人");
        } else if (selectContactsAdapter.getSelectedSize() == 0) {
            ToastUtils.show(context.getApplicationContext(), getMinNumTips());
        } else if (selectContactsAdapter != null) {
            if (selectContactsAdapter.getSelectedSize() > maxSelectNum) {
                ToastUtils.show(context, getMaxNumTips());
            } else {
                // For check-in, each selected person must be non-null, have CardType "C01" and
                // have a non-empty CardNo. The first person who fails shows a toast and returns
                // with the popup still open.
                if (fromType == AppConstants.FROM_TYPE_CHECK_IN) {
                    for (int i = 0; i < selectContactsAdapter.getSelectPermanentPersons().size(); i++) {
                        PermanentPerson permanentPerson = selectContactsAdapter.getSelectPermanentPersons().get(i);
                        if (permanentPerson == null
                                || (permanentPerson != null && !"C01".equals(permanentPerson.CardType))
                                || (permanentPerson != null && TextUtils.isEmpty(permanentPerson.CardNo))) {
                            ToastUtils.show(context, "请先完善身份信息");
                            return;
                        }
                    }

                }
                // Delivery and closing happen together and only when a listener is set.
                if (selectPersonPopupwindowListener != null) {
                    selectPersonPopupwindowListener.onSelectPerson(selectContactsAdapter.getSelectPermanentPersons(),
                            permanentPersons);
                    closePopupWinodw();
                }
            }
        }
    }

    /**
     * Resets the shown list and the pre-selected IDs. It then gathers the CRMIDs of the given
     * selection, skipping null entries and blank IDs.
     */
    public void setData(List<PermanentPerson> passengerPeopleList, List<PermanentPerson> selectPassengerList,
                        int maxSize) {
        this.maxSelectNum = maxSize;
        permanentPersons.clear();
        selectPeoplesIds.clear();
        if (!CommonUtils.isEmpty(selectPassengerList)) {
            for (PermanentPerson permanentPerson : selectPassengerList) {
                if (permanentPerson != null) {
                    if (!CommonUtils.isBlank(permanentPerson.CRMID)) {
                        selectPeoplesIds.add(permanentPerson.CRMID);
                    }
                }
            }
        }
        if (!CommonUtils.isEmpty(passengerPeopleList)) {
            filterList(passengerPeopleList);
            // A supplied list goes straight to the adapter without setPeoples, so no card-type
            // warnings are worked out on this path.
            selectContactsAdapter.setData(permanentPersons, selectPeoplesIds, maxSize);
        } else {
            // With no list supplied, the people are loaded and arrive later through
            // onGetPermanentPeoples.
            GetPeoples();
        }

    }

    /**
     * Both allowed lists are reset first, so a call without types clears the rules of an earlier
     * call. Arrays.asList gives fixed-size views backed by the caller's arrays.
     */
    public void setDataInfo(String[] invaluePassengerTypes, String[] invalueCardTypes, String[] selectPassengerType,
                            int maxSize) {
        this.maxSelectNum = maxSize;
        if (invaluePassengerTypeList != null) {
            invaluePassengerTypeList = null;
        }
        if (invalueCardTypeList != null) {
            invalueCardTypeList = null;
        }
        if (!CommonUtils.isEmpty(invaluePassengerTypes)) {
            invaluePassengerTypeList = Arrays.asList(invaluePassengerTypes);
        }
        if (!CommonUtils.isEmpty(invalueCardTypes)) {
            invalueCardTypeList = Arrays.asList(invalueCardTypes);
        }
        if (!CommonUtils.isEmpty(selectPassengerType)) {
            // The selected IDs are copied into an ArrayList. clear() on a fixed-size Arrays.asList
            // list would throw UnsupportedOperationException, and setData and updatePersonItem
            // call clear().
            selectPeoplesIds = new ArrayList<>(Arrays.asList(selectPassengerType));
        } else {
            this.selectPeoplesIds.clear();
        }
        // The list already held is redrawn at once under the new rules, then a fresh load is
        // requested.
        setPeoples();
        GetPeoples();
    }

    /**
     * 设置常旅人
     */
    private void setPeoples() {
        // Warnings are worked out only for a non-empty list, but the adapter is always refreshed.
        if (!CommonUtils.isEmpty(permanentPersons)) {
            setCardTypeWarningMsgStr();
        }
        selectContactsAdapter.setData(permanentPersons, selectPeoplesIds, maxSelectNum);
    }

    /**
     * 验证是否符合条件
     */
    private void setCardTypeWarningMsgStr() {
        // Each person starts as not selectable and not selected, and only a blank tips string at
        // the end makes them selectable. If the card number, type name or type is blank, all four
        // card fields are first filled from the first MultipleInfos entry.
        if (!CommonUtils.isEmpty(permanentPersons)) {
            for (int i = 0; i < permanentPersons.size(); i++) {
                PermanentPerson permanentPerson = permanentPersons.get(i);
                permanentPerson.isCanSelected = false;
                permanentPerson.selectState = false;
                if (!CommonUtils.isEmpty(permanentPerson.MultipleInfos)
                        && (CommonUtils.isBlank(permanentPerson.CardNo)
                        || CommonUtils.isBlank(permanentPerson.CardTypeName) || CommonUtils
                        .isBlank(permanentPerson.CardType))) {
                    CardCodeNumber cardCodeNumer = permanentPerson.MultipleInfos.get(0);
                    permanentPerson.CardNo = cardCodeNumer.CardNo;
                    permanentPerson.CardTypeName = cardCodeNumer.CardTypeName;
                    permanentPerson.CardType = cardCodeNumer.CardType;
                    permanentPerson.CardExpiryDate = cardCodeNumer.CardExpiryDate;
                }

                // Train rule: a blank Name with a card type in the allowed list gets the name
                // warning, or the birthday warning when Birthday is empty. Since isCanSelected is
                // never set to true in this branch, such a person stays unselectable.
                if (isTrans() && StringUtils.isBlank(permanentPerson.Name) && invalueCardTypeList != null
                        && invalueCardTypeList.contains(permanentPerson.CardType)) {
                    permanentPerson.warningMsgStr = "购买火车票必须包含中文姓名！";
                    if (StringUtils.isEmptyText(permanentPerson.Birthday)) {
                        permanentPerson.warningMsgStr = "请补充生日信息";
                    }
                } else {
                    // A person with no MultipleInfos gets the supplement-card message and stays
                    // unselectable.
                    if (CommonUtils.isEmpty(permanentPerson.MultipleInfos)) {
                        permanentPerson.warningMsgStr = "补充证件信息";
                    } else {
                        String tips = "";
                        // If PassengerType is not allowed, tips lists every allowed type by its
                        // converted name joined with "、", and substring drops the trailing
                        // separator. For example, types A and B give the prefix, then A's name,
                        // "、", then B's name.
                        if (!CommonUtils.isEmpty(invaluePassengerTypeList)) {
                            if (!invaluePassengerTypeList.contains(permanentPerson.PassengerType)) {
                                String s = "乘客类型仅支持:";
                                for (String tipString : invaluePassengerTypeList) {
                                    s += ConvertUtils.toBrandName(tipString) + "、";
                                }
                                tips = s.substring(0, s.length() - 1);
                            }
                        }
                        // If the current card type is not allowed, isSupportCardType may switch
                        // the person to another allowed card. Only when none fits is the tip
                        // added.
                        if (!CommonUtils.isEmpty(invalueCardTypeList)) {
                            if (!invalueCardTypeList.contains(permanentPerson.CardType)) {
                                if (!isSupportCardType(permanentPerson)) {
                                    // Check-in replaces any passenger-type tip with a fixed
                                    // message. Other sources append the card-type list, starting
                                    // with ";" when a passenger tip is already there.
                                    if (fromType == AppConstants.FROM_TYPE_CHECK_IN) {
                                        tips = "身份证信息不完整，点击补充";
                                    } else {
                                        String s = (CommonUtils.isBlank(tips) ? "证件类型仅支持:" : ";证件类型仅支持:");
                                        for (String tipString : invalueCardTypeList) {
                                            s += ConvertUtils.toBrandCode(tipString) + "、";
                                        }
                                        tips += s.substring(0, s.length() - 1);
                                    }
                                }
                            }
                        }
                        permanentPerson.warningMsgStr = tips;
                        if (CommonUtils.isBlank(tips)) {
                            permanentPerson.isCanSelected = true;
                        }
                    }

                }
            }
        }
    }

    /**
     * Scans MultipleInfos in order and takes the first entry with a non-blank type and number
     * whose type is allowed. It copies that entry's four card fields onto the person and returns
     * true, or returns false if none matches. It is only called when invalueCardTypeList is
     * non-empty.
     */
    private boolean isSupportCardType(PermanentPerson permanentPerson) {
        boolean suport = false;
        if (permanentPerson != null && !CommonUtils.isEmpty(permanentPerson.MultipleInfos)) {
            for (CardCodeNumber cardCodeNumer : permanentPerson.MultipleInfos) {
                if (!CommonUtils.isBlank(cardCodeNumer.CardType) && !CommonUtils.isBlank(cardCodeNumer.CardNo)) {
                    if (invalueCardTypeList.contains(cardCodeNumer.CardType)) {
                        permanentPerson.CardNo = cardCodeNumer.CardNo;
                        permanentPerson.CardTypeName = cardCodeNumer.CardTypeName;
                        permanentPerson.CardType = cardCodeNumer.CardType;
                        permanentPerson.CardExpiryDate = cardCodeNumer.CardExpiryDate;
                        suport = true;
                        break;
                    }
                }
            }
        } else {
            suport = false;
        }
        return suport;
    }

    private boolean isTrans() {
        return fromType == AppConstants.FROM_TYPE_TRAIN;
    }

    /**
     * Dismisses only while showing, so repeated calls from back, cancel and confirm do nothing
     * further.
     */
    public void closePopupWinodw() {
        if (this != null && isShowing()) {
            dismiss();
        }
    }

    /**
     * On API 21 and above the popup fills the screen from the top-left corner. Below that, it is
     * placed under the status bar and shortened by the bar's height.
     */
    public void show(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        } else {
            // The status bar height comes from the system dimen resource, then DisplayUtils, then
            // 24dp. For example, a 1920-pixel screen with a 72-pixel bar gives a height of 1848
            // shown at y 72.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int dialogBarH = 0;
            if (resourceId > 0) {
                dialogBarH = context.getResources().getDimensionPixelSize(resourceId);
            }
            if (dialogBarH <= 0) {
                dialogBarH = DisplayUtils.getStatusBarHeight();
            }
            if (dialogBarH <= 0) {
                dialogBarH = CommonUtils.dp2pxWithContext(context, 24.0F);
            }
            setHeight(context.getResources().getDisplayMetrics().heightPixels - dialogBarH);
            showAtLocation(view, Gravity.NO_GRAVITY, 0, dialogBarH);
        }
    }

    /**
     * Adapter callback that runs the same checks as the confirm button.
     */
    @Override
    public void onSingleSelect() {
        selectConfirm();
    }

    /**
     * Forwards the edited person to the listener. updatePersonItem is meant to be called after the
     * edit to bring the list up to date.
     */
    @Override
    public void onEditClick(int position, PermanentPerson permanentPerson) {
        if (selectPersonPopupwindowListener != null) {
            selectPersonPopupwindowListener.onEditPeople(permanentPerson);
        }
    }

    /**
     * For FROM_TYPE_PEOPLE, entries that share a trimmed Name and Mobile are treated as duplicates
     * and only the last occurrence is kept. For example, [A(Li,138), B(Wang,139), C(Li,138)] gives
     * [B, C]. Null Name and Mobile are set to "" on the objects themselves. Results are appended,
     * not replaced, so callers clear permanentPersons first.
     */
    private void filterList(List<PermanentPerson> permanentPersonList) {
        if (fromType == AppConstants.FROM_TYPE_PEOPLE) {
            List<PermanentPerson> filterList = new ArrayList<PermanentPerson>();
            int count1 = permanentPersonList.size();
            for (int i = 0; i < count1; i++) {
                PermanentPerson p1 = permanentPersonList.get(i);
                // The last element has no later entries to match, so it is always kept and the
                // loop ends.
                if (i == permanentPersonList.size() - 1) {
                    p1.isCanSelected = true;
                    filterList.add(p1);
                    break;
                }
                boolean isConntain = false;
                if (p1.Mobile == null) {
                    p1.Mobile = "";
                }
                if (p1.Name == null) {
                    p1.Name = "";
                }
                for (int j = i + 1; j < count1; j++) {
                    // 姓名和电话号码都相同的视为重复，只保留最后一个
                    PermanentPerson p2 = permanentPersonList.get(j);
                    if (p2.Mobile == null) {
                        p2.Mobile = "";
                    }
                    if (p2.Name == null) {
                        p2.Name = "";
                    }
                    if (p1.Name.trim().equals(p2.Name.trim()) && p1.Mobile.trim().equals(p2.Mobile.trim())) {
                        isConntain = true;
                        break;
                    }
                }
                // Only entries that are kept are marked selectable here, although setPeoples may
                // reset this flag later.
                if (!isConntain) {
                    p1.isCanSelected = true;
                    filterList.add(p1);
                }
            }
            permanentPersons.addAll(filterList);
        } else {
            // Other sources keep every entry, including duplicates.
            permanentPersons.addAll(permanentPersonList);
        }
    }

    @Override
    public void onGetPermanentPeoples(List<PermanentPerson> permanentPersonList) {
        // Runs when the loader returns. The list is always cleared, but the adapter is refreshed
        // only when people were returned.
        permanentPersons.clear();
        if (!CommonUtils.isEmpty(permanentPersonList)) {
            filterList(permanentPersonList);
            setPeoples();
        }
    }

    /**
     * 刷新列表状态
     */
    public void updatePersonItem(boolean isNeedRefresh) {
        // 编辑保存前的 选中常旅
        selectPeoplesIds.clear();

        // 编辑保存后的 选中常旅
        List<PermanentPerson> selectPermanentPersons = selectContactsAdapter.getSelectPermanentPersons();
        // The adapter's current selection is saved as CRMIDs, so the choices survive the redraw or
        // reload that follows.
        if (!CommonUtils.isEmpty(selectPermanentPersons)) {
            for (PermanentPerson permanentPerson : selectPermanentPersons) {
                if (permanentPerson != null) {
                    if (!CommonUtils.isBlank(permanentPerson.CRMID)) {
                        selectPeoplesIds.add(permanentPerson.CRMID);
                    }
                }
            }
        }

        // If SelectionHolder holds an edited person and no reload is requested, that person
        // replaces the first entry with the same CRMID.
        PermanentPerson permanentPerson = SelectionHolder.getPermanentPerson();
        if (!isNeedRefresh && permanentPerson != null && !CommonUtils.isEmpty(permanentPersons)) {
            for (int i = 0; i < permanentPersons.size(); i++) {
                PermanentPerson item = permanentPersons.get(i);
                if (!CommonUtils.isBlank(item.CRMID) && item.CRMID.equals(permanentPerson.CRMID)) {
                    permanentPersons.set(i, permanentPerson);
                    break;
                }
            }
        }
        // A reload fetches the list again through the loader. Otherwise the local list is redrawn
        // and its warnings are worked out again.
        if (isNeedRefresh) {
            GetPeoples();
        } else {
            setPeoples();
        }
    }

    /**
     * 监听接口
     */
    public interface SelectPersonListener {
        /**
         * Receives the selected people and the full shown list.
         */
        void onSelectPerson(List<PermanentPerson> selectContactsList, List<PermanentPerson> permanentPersons);

        /**
         * Called when the add row is tapped.
         */
        void onAddPeople();

        /**
         * Called when the adapter reports an edit on a row.
         */
        void onEditPeople(PermanentPerson permanentPerson);
    }

    /**
     * Starts a load. The results arrive in onGetPermanentPeoples.
     */
    public void GetPeoples() {
        selectUsualPeoplePopupWindowPresenter.loadPassengers();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Quick repeated taps are dropped, so confirm and add cannot fire twice in a row.
            if (DisplayUtils.isFastDoubleClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.popw_select_person_cancel_tv:
                    closePopupWinodw();
                    break;
                case R.id.popw_select_person_confirm_tv:
                    selectConfirm();
                    break;
                case R.id.popw_select_person_add_ll: // 添加
                    if (selectPersonPopupwindowListener != null) {
                        selectPersonPopupwindowListener.onAddPeople();
                    }
                    break;
            }
        }
    };
}
