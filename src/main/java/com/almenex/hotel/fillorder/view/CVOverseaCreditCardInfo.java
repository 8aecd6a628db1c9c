/*
 * A form view that collects the credit card guarantee for an overseas booking: card type, card
 * number, expiry month and year, and the holder's English last and first names. Its layout is
 * inflated in init, and clicks on the type field, the expiry field and the expiry hint icon all go
 * through one shared listener. initData must run first, because it supplies the FragmentManager
 * and the BookingFormDto whose CreditCardInfos feed the type picker. selectedCreditCardIndex
 * records that choice for getGuaranteeInfo, which reads every field back into a GuaranteeInfo and
 * saves the names in preferences when both are filled.
 */
package com.almenex.hotel.fillorder.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.common.CVSelectedItemHalfPopSimple;
import com.almenex.hotel.common.HZHalfPopSimpleItemInfo;
import com.almenex.hotel.order.createorder.model.BookingFormDto;
import com.almenex.hotel.order.createorder.model.CreditCardInfo;
import com.almenex.hotel.order.createorder.model.GuaranteeInfo;
import com.almenex.widget.dialog.YearMonthPickerDialog;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CVOverseaCreditCardInfo extends LinearLayout {
    private Context mContext;

    private TextView titleTv;   // 标题
    private TextView titleDesTv;
    private TextView cardTypeTv;    // 信用卡类型
    private TextView cardDateTv;    // 信用卡过期时间
    private EditText enFitstNameEt; // 姓名英文first name
    private EditText enLastNameEt; // 姓名英文last name
    private EditText cardNoEt; // 信用卡号
    private View cardDateInfoIv;    // 日期弹出气泡
    private View cardDetailInfo;

    private BookingFormDto bookingFormDto;

    private String personNameStr;

    private YearMonthPickerDialog datePickDialog;

    private FragmentManager fragmentManager;

    // 选中的信用卡类型
    private int selectedCreditCardIndex = -1;

    /**
     * One listener serves three views and dispatches on view id; clicks from any other id fall
     * through and do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvOverseaCreditSelectCardTypeTv:
                    selectCreditCardType();
                    break;
                case R.id.cvHZFillOrderPersonEditDateTv:
                    selectCreditDate();
                    break;
                case R.id.cvHZFillOrderPersonEditDateRemindIv:
                    showCardValidity();
                    break;

            }
        }
    };

    /**
     * Remembered picker position. A year of 0 means no expiry has been parsed or chosen yet, and
     * month holds a 1-based month, taken either from the shown MM/YY text or from Calendar.MONTH +
     * 1.
     */
    int year = 0;
    int month = 1;

    public CVOverseaCreditCardInfo(Context context) {
        super(context);
        init(context);
    }

    public CVOverseaCreditCardInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVOverseaCreditCardInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        // The layout is inflated into this view itself, so the lookups on v below find this view's
        // own children.
        View v = LayoutInflater.from(mContext).inflate(R.layout.cv_oversea_credit_info, this);
        titleTv = (TextView) v.findViewById(R.id.cvOverseaCreditDanbaoTitleTv);
        titleDesTv = (TextView) v.findViewById(R.id.cvOverseaCreditDanbaoDesTv);
        cardTypeTv = (TextView) v.findViewById(R.id.cvOverseaCreditSelectCardTypeTv);
        enLastNameEt=(EditText) v.findViewById(R.id.cvOverseaCreditSelectEnXingEt);
        enFitstNameEt=(EditText)v.findViewById(R.id.cvOverseaCreditSelectEnMingEt);
        cardNoEt = (EditText) v.findViewById(R.id.cvOverseaCreditSelectCartNoEt);
        cardDateTv = (TextView) v.findViewById(R.id.cvHZFillOrderPersonEditDateTv);
        cardDateInfoIv = v.findViewById(R.id.cvHZFillOrderPersonEditDateRemindIv);
        cardDetailInfo = v.findViewById(R.id.cvOverseaCreditCardDetails);

        cardTypeTv.setOnClickListener(onClickListener);
        cardDateTv.setOnClickListener(onClickListener);
        cardDateInfoIv.setOnClickListener(onClickListener);
    }

    /**
     * Stores the manager and the form for later picker and lookup calls. A non-empty
     * creditCardNotice is shown wrapped in parentheses, e.g. "X" becomes "(X)"; an empty notice
     * leaves the layout's text unchanged.
     */
    public void initData(FragmentManager fragmentManager, BookingFormDto bookingFormDto) {
        this.fragmentManager = fragmentManager;

        this.bookingFormDto = bookingFormDto;

        if (!CommonUtils.isEmpty(bookingFormDto.creditCardNotice)) {
            titleDesTv.setText("(" + bookingFormDto.creditCardNotice + ")");
        }
    }

    // 选择信用卡类型
    void selectCreditCardType() {
        // Returns silently until initData has supplied a form with at least one card type.
        if (bookingFormDto == null) {
            return;
        }
        if (CommonUtils.isEmpty(bookingFormDto.CreditCardInfos)) {
            return;
        }

        CVSelectedItemHalfPopSimple popSimple = null;
        // A picker fragment already registered under this tag is reused as is, and its item list
        // and listener are not rebuilt here.
        Fragment fragment = fragmentManager.findFragmentByTag("CreditCardSelectHalfPopWin");
        if (fragment != null && fragment instanceof CVSelectedItemHalfPopSimple) {
            popSimple = (CVSelectedItemHalfPopSimple) fragment;
        } else {
            List<HZHalfPopSimpleItemInfo> creditCardList = new ArrayList<>();
            for (CreditCardInfo creditCardInfo : bookingFormDto.CreditCardInfos) {
                // Each item carries only the card name, with an empty second field, so a picker
                // position indexes straight back into CreditCardInfos.
                creditCardList.add(new HZHalfPopSimpleItemInfo(creditCardInfo.CardName, ""));
            }
            // The current selectedCreditCardIndex is passed to the picker. It is -1 until a type
            // has been chosen.
            popSimple = new CVSelectedItemHalfPopSimple(mContext.getResources().getString(R.string.str_556), creditCardList, selectedCreditCardIndex);
            popSimple.setListener(new CVSelectedItemHalfPopSimple.ItemSelectListener() {
                @Override
                public void onItemSelected(int pos) {
                    selectedCreditCardIndex = pos;

                    // The bounds check keeps the label update within the list. On the first valid
                    // pick, the detail section is revealed and the type field shows the chosen
                    // card name.
                    if (!CommonUtils.isEmpty(bookingFormDto.CreditCardInfos) && pos >= 0 && pos < bookingFormDto.CreditCardInfos.size()) {
                        if (cardDetailInfo.getVisibility() != View.VISIBLE) {
                            cardDetailInfo.setVisibility(View.VISIBLE);
                        }
                        cardTypeTv.setText(bookingFormDto.CreditCardInfos.get(pos).CardName);
                    }
                }
            });
        }
        if (fragmentManager != null && popSimple != null) {
            // Showing the picker under the same tag lets the next call find it with
            // findFragmentByTag.
            popSimple.show(fragmentManager.beginTransaction(), "CreditCardSelectHalfPopWin");
        }
    }


    // 读取英文名
    boolean setEnNames(String personFullName) {
        // Expects "first,last", the format getGuaranteeInfo writes to preferences; e.g.
        // "John,Smith" fills first name John and last name Smith, and a part equal to "@" becomes
        // an empty field. Because split drops trailing empty strings, "John," yields a single
        // part. Any part count other than two, or an empty part, returns false and leaves both
        // fields untouched.
        if (CommonUtils.isEmpty(personFullName)) {
            return false;
        }
        String[] namesTemp = personFullName.split(",");
        if (CommonUtils.isEmpty(namesTemp) || namesTemp.length != 2 || CommonUtils.isEmpty(namesTemp[0]) || CommonUtils.isEmpty(namesTemp[1])) {
            return false;
        }
        enLastNameEt.setText("@".equalsIgnoreCase(namesTemp[1]) ? "" : namesTemp[1]);
        enFitstNameEt.setText("@".equalsIgnoreCase(namesTemp[0]) ? "" : namesTemp[0]);
        return true;
    }

    // 获取有效期
    private void selectCreditDate() {
        // Parses the shown MM/YY text back into year and month so the picker opens at the current
        // value, e.g. "08/27" gives month 8 and year 2027. A non-numeric part makes
        // Integer.valueOf throw NumberFormatException.
        if (!CommonUtils.isEmpty(cardDateTv.getText().toString())) {
            String daysStr = cardDateTv.getText().toString().trim();
            String[] datess = daysStr.split("\\/");
            if (!CommonUtils.isEmpty(datess)) {
                if (datess.length == 2) {
                    year = Integer.valueOf("20" + datess[1]);
                    month = Integer.valueOf(datess[0]);
                }
            }
        }

        // Today's day of month, which the new dialog's listener uses to reject a day earlier in
        // the current month.
        int d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (datePickDialog == null) {
            // If no date was parsed (year is still 0), the picker defaults to the current year and
            // month.
            if (year <= 0) {
                year = Calendar.getInstance().get(Calendar.YEAR);
                month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            }
            datePickDialog = new YearMonthPickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is 0-based, as in DatePicker, so mon shifts it to 1-based before
                    // it is compared with Calendar.MONTH + 1.
                    int mon = monthOfYear + 1;
                    // Rejects an earlier year, an earlier month of the current year, or a day
                    // before d in the current month. Each rejection shows a toast and leaves the
                    // expiry text unchanged.
                    if (year < Calendar.getInstance().get(Calendar.YEAR)) {
                        ToastUtils.showWithFallback(mContext, "有效期日期不能小于当前日期");
                        return;
                    }

                    if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                        if (mon < (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
                            ToastUtils.showWithFallback(mContext, "有效期日期不能小于当前日期");
                            return;
                        } else if (mon == (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
                            if (dayOfMonth < d) {
                                ToastUtils.showWithFallback(mContext, "有效期日期不能小于当前日期");
                                return;
                            }
                        }
                    }
                    // Builds MM/YY. monthOfYear below 9 covers months 1 to 9, which get a leading
                    // zero, and the year keeps its last two digits; e.g. year 2027 with
                    // monthOfYear 7 becomes "08/27".
                    String mouthStr = "";
                    if (monthOfYear < 9) mouthStr += "0";
                    mouthStr += monthOfYear + 1;
                    String yearStr = year + "";
                    yearStr = yearStr.substring(yearStr.length() - 2, yearStr.length());
                    cardDateTv.setText(mouthStr + "/" + yearStr);
                }
            }, year, month, 0);
        } else {
            // A dialog that already exists is moved to the remembered year and month instead of
            // being recreated.
            datePickDialog.updateDate(year, month, 0);
        }

        // The title uses the remembered fields, not the picker's value, e.g. year 2027 and month 8
        // give "2027年8月".
        datePickDialog.setTitle(year + "年" + month + "月");
        if (datePickDialog != null && !datePickDialog.isShowing()) {
            datePickDialog.show();
        }
    }

    // 显示信用卡有效期解释
    Dialog cardDisplayDialog = null;

    /**
     * A fresh view is inflated and animated on every call. The dialog is built only on the first
     * call, with taps outside able to cancel it, and later calls reshow it when it is hidden.
     */
    private void showCardValidity() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.card_validity_date, null);
        v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.card_set_scale_and_alpha));
        if (cardDisplayDialog == null) {
            cardDisplayDialog = DialogHelper.showViewDialog(mContext, v);
            cardDisplayDialog.setCanceledOnTouchOutside(true);
        }
        if (cardDisplayDialog != null && !cardDisplayDialog.isShowing()) {
            cardDisplayDialog.show();
        }
    }

    // 获取担保信息
    public GuaranteeInfo getGuaranteeInfo() {
        // Each text value is trimmed only when it is non-empty.
        String cardNo = cardNoEt.getText().toString();
        if (!CommonUtils.isEmpty(cardNo)) {
            cardNo = cardNo.trim();
        }
        String cardCode = null;
        String cardType = null;
        // With no type chosen the index stays -1, so cardCode and cardType stay null. Otherwise
        // the lookup relies on bookingFormDto from initData.
        if (selectedCreditCardIndex >= 0) {
            CreditCardInfo creditCardInfo = bookingFormDto.CreditCardInfos.get(selectedCreditCardIndex);
            cardCode = creditCardInfo.CardCode;
            cardType = creditCardInfo.CardName;
        }
        String validData = cardDateTv.getText().toString();
        if (!CommonUtils.isEmpty(validData)) {
            validData = validData.trim();
        }
        String lastName=enLastNameEt.getText().toString();
        if(!CommonUtils.isEmpty(lastName)){
            lastName=lastName.trim();
        }

        String fristName=enFitstNameEt.getText().toString();
        if(!CommonUtils.isEmpty(fristName)){
            fristName=fristName.trim();
        }

        GuaranteeInfo guaranteeInfo = new GuaranteeInfo(cardNo, cardCode, validData);
        guaranteeInfo.setCardName(cardType);
        guaranteeInfo.setFirstName(fristName);
        guaranteeInfo.setLastName(lastName);
        // Saves the names as "first,last", the format setEnNames parses, and only when both names
        // are non-empty.
        if(!CommonUtils.isEmpty(fristName)&&!CommonUtils.isEmpty(lastName))
        AppPreferences.putString2("fillOrderCreditCardEnName", fristName+","+lastName);
        return guaranteeInfo;
    }

    public void setPersonNameStr(String personNameStr) {
        this.personNameStr = personNameStr;
    }

}
