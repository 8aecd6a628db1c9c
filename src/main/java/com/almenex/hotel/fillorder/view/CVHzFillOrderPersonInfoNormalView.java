/*
 * A read-only summary row for the guest section of a hotel order form. initData fills in the room
 * line, guest name, arrival time and optional gift text, and keeps the gift pack for later clicks.
 * Taps on the edit icon or the edit area go to a NormalViewListener. A tap on the gift row opens a
 * dialog with the gift pack's title and message. updatePersonName rewrites the name line later,
 * adding the mobile number from the GuestInfo singleton when one is present.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.fillorder.model.GiftPack;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.GuestInfo;

public class CVHzFillOrderPersonInfoNormalView extends LinearLayout{

    private TextView roomTypeAndNumTv;
    private TextView giftsInfoTv;
    private TextView personNamePhoneTv;
    private TextView arriveHotelTimeTv;
    private TextView markContentTv;
    private ImageView changeEditIv;
    private ImageView giftArrowIv;
    private View editContentView;
    private View giftView;

    /**
     * Null until setNormalViewListener is called; until then, edit taps are ignored.
     */
    private NormalViewListener normalViewListener;

    public void setNormalViewListener(NormalViewListener normalViewListener) {
        this.normalViewListener = normalViewListener;
    }

    private Context mContext;

    public CVHzFillOrderPersonInfoNormalView(Context context) {
        super(context);
        init(context);
    }

    public CVHzFillOrderPersonInfoNormalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHzFillOrderPersonInfoNormalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. The layout is inflated into this view, so each child is looked
     * up through rootView.
     */
    private void init(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.cv_hz_fill_order_person_normal_infos, this);
        roomTypeAndNumTv = (TextView) rootView.findViewById(R.id.cvHZFillOrderPersonNormalRoomInfoTv);
        giftsInfoTv = (TextView) rootView.findViewById(R.id.cvHZFillOrderPersonNormalGiftTv);
        personNamePhoneTv = (TextView) rootView.findViewById(R.id.cvHZFillOrderPersonNormalPersonNameTv);
        arriveHotelTimeTv = (TextView) rootView.findViewById(R.id.cvHZFillOrderPersonNormalArriveTimeTv);
        markContentTv = (TextView) rootView.findViewById(R.id.cvHZFillOrderPersonNormalPersonMarkTv);
        changeEditIv = (ImageView) rootView.findViewById(R.id.cvHzFillOrderPersonNormalEditModeIv);
        giftArrowIv = (ImageView) rootView.findViewById(R.id.cvHZFillOrderPersonNormalGiftArrowIv);
        giftView = rootView.findViewById(R.id.cvHZFillOrderPersonNormalGiftView);
        editContentView = rootView.findViewById(R.id.cvHZFillOrderPersonNormalPersonEditContent);

        // The edit icon and the whole edit area share one listener, and onClick tells them apart
        // by view id.
        changeEditIv.setOnClickListener(onClickListener);
        editContentView.setOnClickListener(onClickListener);
        // keep the gift text on a single, ellipsized line once it has been laid out
        giftsInfoTv.post(new Runnable() {
            @Override
            public void run() {
                // getLineCount only reflects the text once layout has happened. The runnable runs
                // a single time, so text set after it runs is not checked again.
                if (giftsInfoTv.getLineCount() > 1) {
                    giftsInfoTv.setSingleLine(true);
                    giftsInfoTv.setMaxLines(1);
                    giftsInfoTv.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
    }

    /**
     * Kept so the click handler can read the gift title and message after initData returns.
     */
    private GiftPack giftPack;
    private String pageNumStr;
    /**
     * Call after construction. Each call replaces the stored gift pack and page number, and
     * overwrites the room, name and arrival texts.
     */
    public void initData(String userName, String roomInfo, String arriveTime, final GiftPack giftPack, String pageNo) {
        this.pageNumStr = pageNo;
        this.giftPack = giftPack;

        String formatStr = mContext.getResources().getString(R.string.str_495);
        String tmpStr = formatStr.replace("", roomInfo);
        if (tmpStr != null) {
            tmpStr = tmpStr.trim();
        }
        roomTypeAndNumTv.setText(tmpStr);
        personNamePhoneTv.setText(userName);
        arriveHotelTimeTv.setText(arriveTime);
        // The gift row gets its arrow and click listener only for a non-null pack with a non-empty
        // message. Otherwise this branch only hides the arrow.
        if (giftPack != null && !CommonUtils.isEmpty(giftPack.getMsg())) {
            String giftInfoFormatStr = mContext.getResources().getString(R.string.str_503);
            String giftContent = giftPack.getMsg();
            // The ${content} placeholder in the template becomes the gift message. For example, a
            // template "Gift: ${content}" with message "Late checkout" shows "Gift: Late
            // checkout".
            giftInfoFormatStr = giftInfoFormatStr.replace("${content}", giftContent);
            giftsInfoTv.setText(giftInfoFormatStr);
            giftArrowIv.setVisibility(VISIBLE);
            giftView.setOnClickListener(onClickListener);
        } else {
            giftArrowIv.setVisibility(GONE);
        }

    }

    /**
     * A null or empty name leaves the current text unchanged. With a mobile number the line reads
     * name, two spaces, then the number, e.g. "Li Wei  13800000000".
     */
    public void updatePersonName(String name) {
        if(!CommonUtils.isEmpty(name)) {
            if (GuestInfo.GetInstance() != null && !CommonUtils.isEmpty(GuestInfo.GetInstance().Mobile)) {
                personNamePhoneTv.setText(name + "  " + GuestInfo.GetInstance().Mobile);
            } else{
                personNamePhoneTv.setText(name);
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvHzFillOrderPersonNormalEditModeIv:
                case R.id.cvHZFillOrderPersonNormalPersonEditContent:
                        if (normalViewListener != null) {
                            normalViewListener.onEditClick();
                        }
                    break;
                case R.id.cvHZFillOrderPersonNormalGiftView:
                    // Checked again at click time because a later initData call may have replaced
                    // giftPack.
                    if (giftPack != null && !CommonUtils.isEmpty(giftPack.getMsg())) {
                        DialogHelper.getInstance().showTitledDialogWithColor(mContext, null,
                                    giftPack.getTitle(), giftPack.getMsg(), Gravity.LEFT, Gravity.LEFT, "").show();
                    }
                    break;
            }
        }
    };

    /**
     * Implemented by the host to switch the guest section into edit mode when the summary is
     * tapped.
     */
    public interface NormalViewListener {
        void onEditClick();
    }
}
