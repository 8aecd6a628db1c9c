/*
 * A pre-authorization panel with a card row, an amount field and a notice bar. setData supplies
 * the minimum and maximum amount and fills in the minimum as the default. When the soft keyboard
 * hides, the typed amount is rounded to a whole number and clamped into that range, with a toast
 * when it was out of bounds. setBankData shows either the add-card prompt or the chosen card's
 * icon, short name and last four digits. Clicks on the notice and on the card row are forwarded to
 * a NoticeListener, and the getters read the amount back as text or as a float.
 */
package com.gallalia.pay.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.common.KeyboardVisibilityListener;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.entity.BankInfo;
import com.gallalia.entity.CreditAuthEntity;

public class PrelicensPayView extends LinearLayout implements View.OnClickListener {

    private LinearLayout lices_pay_card;
    private TextView lices_pay_card_money_tv_id;
    private ImageView lices_pay_card_money_img_id;
    private TextView lices_pay_mindefaulttxt;
    private TextView noticeTv;

    private LinearLayout notice_lin;

    private EditText editText;
    private NoticeListener listener;

    private TextView prelicens_noticetxt;
    private TextView prelicens_noticeclick;
    private ImageView closenaticeimg;
    View view;
    private Context mContext;

    /**
     * Both bounds stay 0 until setData runs. Before then, any positive amount is clamped down to 0
     * when the keyboard hides.
     */
    private int minprice;
    private int maxprice;
    private TextView prelicens_uselesstitle;
    /**
     * Keeps the title's top padding while the keyboard is shown, so onKeyboardHidden can restore
     * it.
     */
    private int topNum = 0;
    private LinearLayout linearLayout;
    private View lineview;

    /**
     * Holds the last four characters of the card number, or the whole number when it is four
     * characters or shorter.
     */
    String bankString;
    private TextView onPreText;


    public PrelicensPayView(Context context) {
        super(context);
        initView(context);
    }

    public PrelicensPayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public PrelicensPayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        // Inflating with this as the root attaches the layout inside this LinearLayout, and the
        // returned view is this view itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.pre_licens_view, this);
        lices_pay_card = (LinearLayout) view.findViewById(R.id.lices_pay_card);
        lices_pay_card_money_tv_id = (TextView) view.findViewById(R.id.lices_pay_card_money_tv_id);
        editText = (EditText) view.findViewById(R.id.lices_pay_edit);
        notice_lin = (LinearLayout) view.findViewById(R.id.prelicens_noticelin);
        prelicens_noticetxt = (TextView) view.findViewById(R.id.prelicens_noticetxt);
        prelicens_noticeclick = (TextView) view.findViewById(R.id.prelicens_noticeclick);
        closenaticeimg = (ImageView) view.findViewById(R.id.prelicens_noticeimg);
        lices_pay_mindefaulttxt = (TextView) view.findViewById(R.id.lices_pay_mindefaulttxt);
        linearLayout = (LinearLayout) view.findViewById(R.id.prelicens_lin);
        prelicens_uselesstitle = (TextView) view.findViewById(R.id.prelicens_uselesstitle);
        lineview = view.findViewById(R.id.lices_pay_view);
        lices_pay_card_money_img_id = (ImageView) view.findViewById(R.id.lices_pay_card_money_img_id);

        // The grey add-card prompt is shown until setBankData receives a card.
        lices_pay_card_money_tv_id.setText("添加银联信用卡授权");
        lices_pay_card_money_tv_id.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        noticeTv = (TextView) view.findViewById(R.id.lices_pay_card_money_notice_id);
        noticeTv.setText("");
        initdata();
        initListener();
    }

    private void initdata() {
    }


    private void initListener() {
        prelicens_noticetxt.setOnClickListener(this);
        prelicens_noticeclick.setOnClickListener(this);
        closenaticeimg.setOnClickListener(this);
        lices_pay_card.setOnClickListener(this);
        new KeyboardVisibilityListener(this).addKeyboardListener(new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                //软键盘显示
                {
                    // The top padding is saved and set to 0 while the keyboard is open, and the
                    // restore below puts it back.
                    topNum = prelicens_uselesstitle.getPaddingTop();
                    prelicens_uselesstitle.setPadding(prelicens_uselesstitle.getPaddingLeft(), 0, prelicens_uselesstitle.getPaddingRight(), prelicens_uselesstitle.getPaddingBottom());
                }
            }

            @Override
            public void onKeyboardHidden() {
                //软键盘隐藏
                try {
                    prelicens_uselesstitle.setPadding(prelicens_uselesstitle.getPaddingLeft(), topNum, prelicens_uselesstitle.getPaddingRight(), prelicens_uselesstitle.getPaddingBottom());
                    // Adding 0.5 before the int cast rounds positive amounts half up: 299.5
                    // becomes 300 and 299.4 becomes 299.
                    double tempDouble = Double.parseDouble(editText.getText().toString()) + 0.5;
                    int tempint = ((int) tempDouble);
                    // With a range of 300 to 5000, 120 becomes 300 and 8000 becomes 5000, each
                    // with a toast; 450.6 is rewritten as 451 without one.
                    if (tempint < minprice) {
                        editText.setText(minprice + "");
                        ToastUtils.showTextToastDefault(mContext, "预授权额度不可低于¥" + minprice + "");
                        editText.setSelection(editText.getText().length());
                        // The early return skips the final setSelection call, so each branch moves
                        // the cursor to the end itself.
                        return;
                    } else if (tempint > maxprice) {
                        editText.setText(maxprice + "");
                        ToastUtils.showTextToastDefault(mContext, "预授权额度不可高于¥" + maxprice + "");
                        editText.setSelection(editText.getText().length());
                        return;
                    } else {
                        editText.setText(tempint + "");
                    }
                } catch (Exception e) {
                    // Empty or non-numeric text makes parseDouble throw, so the field is reset to
                    // the minimum without a toast.
                    editText.setText(minprice + "");
                }
                editText.setSelection(editText.getText().length());
            }
        });

    }

    public void setOnClick(NoticeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prelicens_noticeimg:
                // The notice bar becomes INVISIBLE rather than GONE, so its space stays reserved.
                notice_lin.setVisibility(View.INVISIBLE);
                break;
            case R.id.prelicens_noticetxt:
            case R.id.prelicens_noticeclick:
                if (listener != null) {
                    listener.onNoticeClick();
                }
                break;
            case R.id.lices_pay_card:
                if (listener != null) {
                    // The clicked card row view is passed through, so the listener can tell where
                    // the click came from.
                    listener.onClick(v);
                }
                break;
        }
    }


    public void setData(CreditAuthEntity mCreditAuthEntity) {
        if (mCreditAuthEntity != null) {
            String str = getResources().getString(R.string.licens_cardminprice);

            // The bottom rate fills the format placeholder in the licens_cardminprice string, and
            // the same value becomes the field's starting amount.
            lices_pay_mindefaulttxt.setText(String.format(str, mCreditAuthEntity.bottomRate));
            editText.setText(mCreditAuthEntity.bottomRate + "");
            editText.setSelection(editText.getText().length());
            // Clearing focus keeps the field out of edit mode after it is filled from code.
            editText.clearFocus();
            // The bounds are stored here and read later by the keyboard-hidden handler when it
            // clamps the amount.
            minprice = mCreditAuthEntity.bottomRate;//最低额度
            maxprice = mCreditAuthEntity.topRate;//最高额度

        }
    }

    public void setBankData(BankInfo mBankInfo) {
        // A missing card or card number restores the grey prompt, hides the icon and clears the
        // tip.
        if ((null == mBankInfo) || (mBankInfo.AccountCardNumber == null)) {
            lices_pay_card_money_tv_id.setText("添加银联信用卡授权");
            lices_pay_card_money_tv_id.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            lices_pay_card_money_img_id.setVisibility(View.GONE);
            noticeTv.setText("");
        } else {
            try {
                lices_pay_card_money_img_id.setVisibility(View.VISIBLE);
                // The icon is chosen in order: a URL loaded by Glide, with the UnionPay drawable
                // as the error image, then BankResourceId, then the default UnionPay drawable.
                // Glide runs only while the activity is usable, and the other two set the
                // background rather than the image.
                if (!TextUtils.isEmpty(mBankInfo.Icon)) {
                    if (DialogHelper.isActivityUsable(mContext)) {
                        Glide.with(mContext).load(mBankInfo.Icon).error(R.drawable.icon_paytype_union_pay).diskCacheStrategy(DiskCacheStrategy.ALL).into(lices_pay_card_money_img_id);
                    }
                } else if (mBankInfo.BankResourceId != 0) {

                    lices_pay_card_money_img_id.setBackgroundResource(mBankInfo.BankResourceId);

                } else {
                    lices_pay_card_money_img_id.setBackgroundResource(R.drawable.icon_paytype_union_pay);

                }
            } catch (Exception e) {
                // Any failure while loading the icon hides it.
                lices_pay_card_money_img_id.setVisibility(View.GONE);
            }

            // For a card number of 6222021234567890, the last four characters, 7890, are shown.
            if (mBankInfo.AccountCardNumber.length() > 4) {
                bankString = mBankInfo.AccountCardNumber.substring(mBankInfo.AccountCardNumber.length() - 4, mBankInfo.AccountCardNumber.length());
            } else {
                bankString = mBankInfo.AccountCardNumber;
            }
            noticeTv.setText(mBankInfo.activityTipsStr);
            // With an empty short name, the label keeps its previous text even though the icon and
            // tip have been updated.
            if (!TextUtils.isEmpty(mBankInfo.BankShortName)) {
                lices_pay_card_money_tv_id.setText(mBankInfo.BankShortName + "(" + bankString + ")");
                lices_pay_card_money_tv_id.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            }

        }
    }


    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public String getMoneyEditStr() {
        // Empty text yields "0". Otherwise the text is returned as typed; it is only clamped once
        // the keyboard hides.
        return TextUtils.isEmpty(editText.getText()) ? "0" : editText.getText().toString();
    }

    public float getMoneyEditFloat() {
        float editFloat = 0;
        if (!TextUtils.isEmpty(editText.getText())) {
            Float temp = 0f;
            try {
                // Text that does not parse as a float leaves temp at 0, so the method returns 0
                // rather than throwing.
                temp = Float.parseFloat(editText.getText().toString());
            } catch (Exception e) {
            }
            editFloat = temp;
        }
        return editFloat;
    }


    public interface NoticeListener {
        void onNoticeClick();

        void onClick(View v);
    }


}
