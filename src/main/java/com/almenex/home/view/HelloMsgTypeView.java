/*
 * Renders one message-center entry row with an icon, name, message text, send time and an unread
 * marker. The type set through setMsgType picks the look in setData: type "03" shows the notice
 * icon, a fixed name and the notice title, while any other type shows the hot-activity icon and
 * the notice content. Tapping the row hides the unread marker and opens MessageCenterActivity for
 * that type as a request for a result, through the activity given to attach. refreshCount toggles
 * the marker from a count.
 */
package com.almenex.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.profile.messagecenter.MessageCenterActivity;
import com.almenex.profile.messagecenter.model.NoticeDetail;
import com.almenex.utils.AppConstants;
import com.gallalia.R;

public class HelloMsgTypeView extends LinearLayout {
    /**
     * Request code for the message center launch, letting the hosting activity recognise the
     * returned result.
     */
    public static final int ID_REFRESH_PUSHMSG = 3 ;
    private Context context;
    /**
     * Any value other than "03", including this default, takes the second branch of setData.
     */
    private String msgType = "99";
    private View view;
    private ImageView headimg;
    private ImageView imgtag;
    private TextView nickName;
    private TextView msgTxt;
    private TextView dateTxt;
    private RelativeLayout rv;
    private NoticeDetail detail;
    /**
     * Set by attach; the row click starts the activity through it, so attach must be called before
     * the row can be tapped.
     */
    Activity activity;

    public HelloMsgTypeView(Context context) {
        super(context);
        init(context);
    }

    public HelloMsgTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HelloMsgTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.item_hellohuazhumagtype,this);
        initView();
    }
    public void attach(Activity activity) {
        this.activity = activity;
    }
    private void initView() {
        headimg = (ImageView) view.findViewById(R.id.img_head);
        nickName = (TextView) view.findViewById(R.id.tv_nickname);
        msgTxt = (TextView) view.findViewById(R.id.tv_message);
        dateTxt = (TextView) view.findViewById(R.id.tv_date_time);
        rv = (RelativeLayout) view.findViewById(R.id.item_hellomsgtyperv);
        imgtag = (ImageView) view.findViewById(R.id.unread_imgtag);

        rv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The unread marker is cleared before leaving, and the current msgType is passed
                // along so the message center opens that type.
                refreshCount(0);
                Intent intentmsg = new Intent(context, MessageCenterActivity.class);
                intentmsg.putExtra(AppConstants.EXTRA_MSG_TYPE, msgType);
                activity.startActivityForResult(intentmsg, ID_REFRESH_PUSHMSG);
            }
        });
    }

    public void setData(NoticeDetail d) {
        detail = d;

        // msgType is read here, so setMsgType must be called before setData for the row to get the
        // right look.
        if("03".equals(msgType)) {



            Glide.with(getContext().getApplicationContext())
                    .load(R.drawable.icon_managernotice)
                    .centerCrop()
                    .crossFade()
                    .into(headimg);

            nickName.setText("会员公告");
            // An empty title blanks the message line rather than leaving text from an earlier
            // notice.
            if ( !TextUtils.isEmpty(detail.getTitle())) {
                msgTxt.setText(detail.getTitle());
            } else {
                msgTxt.setText("");
            }

        } else {
            Glide.with(getContext().getApplicationContext())
                    .load(R.drawable.ic_hotactivity)
                    .centerCrop()
                    .crossFade()
                    .into(headimg);
            nickName.setText(context.getString(R.string.str_hot_activity));
            msgTxt.setText(detail.getContent());
        }

        // An empty send time hides the date line and a non-empty one shows it, so a reused row
        // never keeps a stale date.
        if( ! TextUtils.isEmpty(detail.getSendTime())) {
            dateTxt.setText(detail.getSendTime());
            if(dateTxt.getVisibility() == View.GONE) {
                dateTxt.setVisibility(View.VISIBLE);
            }
        } else {
            if(dateTxt.getVisibility() == View.VISIBLE) {
                dateTxt.setVisibility(View.GONE);
            }
        }
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Any positive count shows the unread marker; zero or a negative count hides it.
     */
    public void refreshCount(int n) {
        if(n > 0) {
            imgtag.setVisibility(VISIBLE);
        } else {
            imgtag.setVisibility(GONE);
        }
    }
}
