/*
 * A search bar showing check-in and check-out dates, a search text with a clear button, a back
 * button and a mode-switch text, all routed through one shared click listener that forwards to a
 * SearchBarListener. The owner sets the listener, fills the dates with setDate and flags an
 * in-flight hotel request with setRequestHotel. While that flag is set, date, map and search taps
 * are dropped, but back and clear still go through. Every tap first passes
 * DisplayUtils.isFastClick, so rapid repeats are ignored.
 */
package com.almenex.hotel.hotellistv2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.Date;

public class CVHotelListSearchBar extends LinearLayout {
    private Context mContext;
    private ICFontTextView backIv;
    private TextView checkInDateTv;
    private TextView checkOutDateTv;
    private View checkOutView;
    private View changeDateView;
    private TextView changeModeTv;
    private TextView searchTv;
    private ImageView searchIconIv;
    private ImageView clearIv;
    /**
     * May be null; each branch of the click listener checks it before calling.
     */
    private SearchBarListener hotelListSearchBarListener;

    private String pageNumStr;
    /**
     * Starts false and changes only through setRequestHotel.
     */
    private boolean isRequestHotel = false;

    public CVHotelListSearchBar(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setHotelListSearchBarListener(SearchBarListener listener) {
        hotelListSearchBarListener = listener;
    }

    /**
     * Called from each constructor after field initializers have run, so onClickListener is
     * already assigned when it is attached here. The date view gets no listener here; only setDate
     * attaches it, so date taps do nothing until setDate runs with a stayType other than 3.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_list_search_bar, CVHotelListSearchBar.this);
        backIv = (ICFontTextView) view.findViewById(R.id.hotelListSearchBarBackIv);

        checkInDateTv = (TextView) view.findViewById(R.id.hotelListSearchBarCheckInDateTv);
        checkOutDateTv = (TextView) view.findViewById(R.id.hotelListSearchBarCheckOutDateTv);
        checkOutView = view.findViewById(R.id.hotelListSearchBarCheckOutDateView);
        changeDateView = view.findViewById(R.id.cvHotelListSearchDateView);
        searchTv = (TextView) view.findViewById(R.id.hotelListSearchBarSearchTv);
        changeModeTv = (TextView) view.findViewById(R.id.hotelListSearchBarChangeMapTv);
        clearIv = (ImageView) view.findViewById(R.id.cvHotelSearchBarClearSearchIv);
        searchIconIv = (ImageView) view.findViewById(R.id.cvHotelListSearchBarSearchIv);

        backIv.setOnClickListener(onClickListener);
        changeModeTv.setOnClickListener(onClickListener);
        searchTv.setOnClickListener(onClickListener);
        clearIv.setOnClickListener(onClickListener);
    }

    public void intModeTitleStr(String title) {
        changeModeTv.setText(title);
    }

    /**
     * Both dates are formatted with DisplayUtils.displayDateFormat before the branch. For stayType
     * 3 the date view loses its click listener, both text views show the check-in date and the
     * check-out block is hidden; any other stayType restores the listener and shows both dates.
     */
    public void setDate(Date checkInDate, Date checkOutDate, int stayType, boolean stayIsInner, String pageNum) {
        this.pageNumStr = pageNum;
        String checkInDateStr = DisplayUtils.displayDateFormat.format(checkInDate);
        String checkOutDateStr = DisplayUtils.displayDateFormat.format(checkOutDate);

        if (stayType == 3) {
            changeDateView.setOnClickListener(null);
            checkInDateTv.setText(checkInDateStr);
            checkOutDateTv.setText(checkInDateStr);
            checkOutView.setVisibility(GONE);
        } else {
            changeDateView.setOnClickListener(onClickListener);
            checkInDateTv.setText(checkInDateStr);
            checkOutDateTv.setText(checkOutDateStr);
            checkOutView.setVisibility(VISIBLE);
        }
    }


    /**
     * Text that is not empty swaps the search icon for the clear button; empty or null text does
     * the reverse, so only one of the two is visible after each call.
     */
    public void setSearchTvText(String text) {
        searchTv.setText(text);
        if (!CommonUtils.isEmpty(text)) {
            clearIv.setVisibility(VISIBLE);
            searchIconIv.setVisibility(GONE);
        } else {
            clearIv.setVisibility(GONE);
            searchIconIv.setVisibility(VISIBLE);
        }
    }

    /**
     * One listener serves all five tappable views and dispatches on the view id.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checked before the switch, so the fast-click guard also applies to back and clear.
            if (DisplayUtils.isFastClick()) {
                return;
            }

            switch (v.getId()) {
                case R.id.hotelListSearchBarBackIv:
                    if (hotelListSearchBarListener != null) {
                        hotelListSearchBarListener.onBackClick();
                    }
                    break;
                case R.id.cvHotelListSearchDateView:
                    // Date, map and search taps are withheld while isRequestHotel is true; back
                    // and clear below check only the listener.
                    if (hotelListSearchBarListener != null && !isRequestHotel) {
                        hotelListSearchBarListener.onDateClick();
                    }
                    break;
                case R.id.hotelListSearchBarChangeMapTv:
                    if (hotelListSearchBarListener != null && !isRequestHotel) {
                        hotelListSearchBarListener.onMapClick();
                    }
                    break;
                case R.id.hotelListSearchBarSearchTv:
                    if (hotelListSearchBarListener != null && !isRequestHotel) {
                        hotelListSearchBarListener.onSearchClick();
                    }
                    break;
                case R.id.cvHotelSearchBarClearSearchIv:
                    if (hotelListSearchBarListener != null) {
                        hotelListSearchBarListener.onClearClick();
                    }
                    break;
                default:
                    break;

            }
        }
    };

    public void setRequestHotel(boolean requestHotel) {
        isRequestHotel = requestHotel;
    }


    /**
     * Callbacks for the five tappable parts of the bar; onDateClick, onMapClick and onSearchClick
     * are not delivered while a hotel request is flagged.
     */
    public interface SearchBarListener {
        void onBackClick();

        void onDateClick();

        void onMapClick();

        void onSearchClick();

        void onClearClick();
    }

}
