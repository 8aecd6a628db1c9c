/*
 * Shows the result screen after a self checkout: a greeting with the hotel name, the room points,
 * the self-checkout points and a coupon, plus buttons that lead on to commenting or to the hotel's
 * detail page. Values travel from newInstance through the argument Bundle into fields in onCreate.
 * onCreateView then binds the views and fills them through refreshViews. onClick reuses the same
 * fields to build the next activity's Intent.
 */
package com.gallalia.UI.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.almenex.main.Main2Activity;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.R;
import com.gallalia.entity.HoteListComment;
import com.gallalia.main.CommentActivity;

 public class SelfCheckOutSuccessFragment extends BaseFragment  implements View.OnClickListener {
     public SelfCheckOutSuccessFragment(){

     }
    /**
     * Values go into the arguments Bundle rather than constructor fields, because Android restores
     * a fragment's arguments when it recreates the fragment. Each key here must match the one read
     * in onCreate; note that commentsDate is stored under "CommentsDate".
     */
    public static SelfCheckOutSuccessFragment newInstance(String Hotelname,int Roomintegral,int Selfcheckoutintegral,String Coupon,String HotelId,String commentsDate){
        SelfCheckOutSuccessFragment the=new SelfCheckOutSuccessFragment();
        Bundle bdl =new Bundle();
        bdl.putString("Hotelname",Hotelname);
        bdl.putInt("Roomintegral",Roomintegral);
        bdl.putInt("Selfcheckoutintegral",Selfcheckoutintegral);
        bdl.putString("Coupon",Coupon);
        bdl.putString("HotelId",HotelId);
        bdl.putString("CommentsDate",commentsDate);
        the.setArguments(bdl);
        return the;
    }

    private String hotelName;
    private String coupon;
    private String hotelId;
    private String commentsDate;
    /**
     * Zero is both the default and the value that hides the matching row in refreshViews.
     */
    private int roomIntegralPoints=0;
    private int selfCheckoutPoints=0;
    private TextView hotelNameView,roomIntegralView,selfCheckoutIntegralView,couponView;
    private TableRow couponRow,selfCheckoutRow,roomIntegralRow;
    private RelativeLayout commentButton,bookingButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd=getArguments();
        // With no arguments, the strings stay null and the points stay 0, so refreshViews keeps
        // the layout's own hotel text and hides all three rows.
        if(bd!=null){
            hotelName=bd.getString("Hotelname");
            roomIntegralPoints=bd.getInt("Roomintegral");
            selfCheckoutPoints=bd.getInt("Selfcheckoutintegral");
            coupon=bd.getString("Coupon");
            hotelId=bd.getString("HotelId");
            commentsDate=bd.getString("CommentsDate");

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater,container,savedInstanceState);
        // view and actionBar are not declared in this class, so they are fields that BaseFragment
        // provides.
        view = inflater.inflate(R.layout.selfcheckoutsuccuss_fragment, container, false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        actionBar.setFragment(this);

        //事件处理
        actionBar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Main2Activity without finishing the hosting activity, unlike both buttons
                // in onClick.
                Intent intent = new Intent(activity, Main2Activity.class);
                startActivity(intent);
            }
        });

        hotelNameView=(TextView)view.findViewById(R.id.hotel_name);
        roomIntegralView=(TextView)view.findViewById(R.id.roomintegral);
        selfCheckoutIntegralView=(TextView)view.findViewById(R.id.selfcheckoutintegral);
        couponView=(TextView)view.findViewById(R.id.Coupon);
        commentButton=(RelativeLayout)view.findViewById(R.id.btnComment);
        bookingButton=(RelativeLayout)view.findViewById(R.id.btnBooking);
        couponRow=(TableRow)view.findViewById(R.id.tableCoupon);
        selfCheckoutRow=(TableRow)view.findViewById(R.id.tableSelfCheckout);
        roomIntegralRow=(TableRow)view.findViewById(R.id.tableroomintegral);
        commentButton.setOnClickListener(this);
        bookingButton.setOnClickListener(this);
        // Must run after every findViewById above, since it writes into those views and would hit
        // null references otherwise.
        refreshViews();
       return view;
    }
    private void refreshViews(){
        if(hotelName!=null){
            hotelNameView.setText("感谢您入住"+hotelName);
        }
        // Any nonzero value shows the row, negatives included; for example, 120 shows the text
        // "120", while 0 removes the row from the layout.
        if(roomIntegralPoints!=0){
            roomIntegralRow.setVisibility(View.VISIBLE);
            roomIntegralView.setText(String.valueOf(roomIntegralPoints));
        }else if(roomIntegralPoints==0){
            roomIntegralRow.setVisibility(View.GONE);
        }
        if(selfCheckoutPoints!=0){
            selfCheckoutRow.setVisibility(View.VISIBLE);
            selfCheckoutIntegralView.setText(String.valueOf(selfCheckoutPoints));
        }else if(selfCheckoutPoints==0){
            selfCheckoutRow.setVisibility(View.GONE);
        }
        // A null or empty coupon hides the row, so a blank coupon never leaves an empty row on
        // screen.
        if(coupon!=null && !coupon.equals("")){
            couponRow.setVisibility(View.VISIBLE);
            couponView.setText(coupon);
        }else if(coupon==null || coupon.equals("")){
            couponRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.btnComment:
                // Packs the booking date, hotel id and name into a HoteListComment, which
                // CommentActivity receives as its comment extra.
                HoteListComment hotelListcomment=new HoteListComment();
                hotelListcomment.bdate=commentsDate;
                hotelListcomment.hotelID=hotelId;
                hotelListcomment.hotelName=hotelName;
                intent=new Intent(activity, CommentActivity.class);
                intent.putExtra(CommentActivity.EXTRA_COMMENT, hotelListcomment);
                startActivity(intent);
                // The custom enter and exit animations take effect because this call directly
                // follows startActivity. finish() then closes the host so Back does not return to
                // this screen.
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                activity.finish();
                break;
            case R.id.btnBooking:
                intent =new Intent(activity, BaseNewHotelDetailActivity.class);
                // The hotel id goes under the "hotelID" key, and a fixed source label tells the
                // detail screen where the user came from.
                intent.putExtra("hotelID",hotelId);
                intent.putExtra("source","自住退房成功页");
                startActivity(intent);
                activity.finish();
                break;
        }
    }
}
