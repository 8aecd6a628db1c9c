/*
 * Full-screen dialog that lists member rights in a three-column grid and, when a level is known,
 * shows a two-colour title naming the current member level. newInstance stores the level and the
 * rights list in fields on the new instance. onViewCreated later reads those fields to build the
 * adapter and the title, so the values must be set before the view is created.
 */
package com.almenex.new_hotel.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.hotel.model.MemberRight;
import com.almenex.new_hotel.adapter.MemberRightAdapter;
import com.almenex.utils.SpanBuilders;
import com.almenex.widget.dialogfragment.BaseFullDialogFragment;
import com.almenex.widget.layoutmanager.FullyGridLayoutManager;
import com.gallalia.R;

import java.util.List;

/**
 * <p>
 * desc :会员权益介绍弹出框
 * </p>
 */
public class HotelMemberDialogFragment extends BaseFullDialogFragment {

    private TextView titleView;
    private RecyclerView recyclerView;

    private String memberLevel;
    private List<MemberRight> memberRights;
    private MemberRightAdapter adapter;

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hoteldetail_member;
    }

    /**
     * Both arguments go straight into fields rather than into a Bundle, and onViewCreated is their
     * only reader.
     */
    public static HotelMemberDialogFragment newInstance(String memberLevel, List<MemberRight> memberRights) {
        HotelMemberDialogFragment instance = new HotelMemberDialogFragment();
        instance.memberLevel = memberLevel;
        instance.memberRights = memberRights;
        return instance;

    }

    @Override
    public void onViewCreated(View rootView, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        titleView = (TextView)rootView.findViewById(R.id.hotel_detail_memberdialogtitle);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.hotel_detail_memberdialogrecy);

        // The adapter is built over the list given to newInstance, using the context field from
        // the base class.
        adapter = new MemberRightAdapter(context, memberRights);
        // Three items per row, so seven rights fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);

        // A null or empty level leaves the layout's own title. Otherwise the fixed prefix meaning
        // "you are currently" is drawn in one colour and the level right after it in another.
        if (!TextUtils.isEmpty(memberLevel)) {
            titleView.setText(SpanBuilders.newBuilder("")
                    .append("您当前是").setForegroundColor(ContextCompat.getColor(context, R.color.color_333333))
                    .append(memberLevel).setForegroundColor(ContextCompat.getColor(context, R.color.color_cba378)).build());
        }
    }
}
