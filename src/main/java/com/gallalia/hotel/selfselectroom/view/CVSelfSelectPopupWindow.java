/*
 * Full-screen popup that shows two lines of description text and, depending on the mode, either
 * closes itself after 4000 ms or shows a close icon and a "check all rooms" button. Callers
 * construct it, call refreshView to set the text and mode, then call show. Tapping the background
 * or the close icon dismisses it through closePopupWinodw, which first clears any pending
 * auto-close message. The check-all button only calls PopupWindowListener.onCheckAllRooms and does
 * not dismiss the popup itself.
 */
package com.gallalia.hotel.selfselectroom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class CVSelfSelectPopupWindow extends PopupWindow {

    private Context context;
    private View rootView;
    private ImageView closeIv;//关闭按钮
    private Button checkAllRoomsBtn;//查看所有房间按钮
    private TextView description1Tv;
    private TextView description2Tv;

    /**
     * The listener is optional; the button click checks it for null.
     */
    public void setOnCVSelfSelectPopupWindowListener(PopupWindowListener listener){
        this.cvSelfSelectPopupWindowListener = listener;
    }

    public CVSelfSelectPopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // The content is inflated once, in the constructor. The view fields are kept so
        // refreshView can change text and visibility later.
        View contentView = LayoutInflater.from(context).inflate(R.layout.self_select_room_popup_window, null);
        rootView = contentView.findViewById(R.id.self_select_room_popup_window_rootview_id);
        checkAllRoomsBtn = (Button) contentView.findViewById(R.id.self_select_room_popup_window_check_all_rooms_btn_id);
        description1Tv = (TextView) contentView.findViewById(R.id.self_select_room_popup_window_des1);
        description2Tv = (TextView) contentView.findViewById(R.id.self_select_room_popup_window_des2);
        closeIv = (ImageView) contentView.findViewById(R.id.self_select_room_popup_window_iv_id);

        // One shared listener handles all three views and tells them apart by id.
        rootView.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);
        checkAllRoomsBtn.setOnClickListener(onClickListener);

        this.setContentView(contentView);
        // Match-parent in both directions lets the popup cover the whole window it is shown over.
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.setBackgroundDrawable(null);
        this.setOutsideTouchable(false);
        this.update();
    }

    private PopupWindowListener cvSelfSelectPopupWindowListener;

    public interface PopupWindowListener {
        void onCheckAllRooms();
    }

    /**
     * @param containType 1：隐藏关闭与查看按钮，4秒后自动关闭；2：显示关闭与查看按钮
     * @param desString   以"|"分隔的两段描述文字
     */
    public void refreshView(int containType, String desString) {
        // split takes a regular expression, so the bar is escaped. For example, "A|B" gives
        // ["A","B"], and "A" gives ["A"], which sets only the first line.
        String[] strs = desString.split("\\|");
        if (!CommonUtils.isEmpty(strs)) {
            // An empty part leaves the old text in place. For example, "|B" gives ["","B"], so
            // only the second line changes.
            if (!CommonUtils.isEmpty(strs[0])) {
                description1Tv.setText(strs[0]);
            }
            // The length check avoids reading strs[1] when the string had no bar.
            if (strs.length > 1 && !CommonUtils.isEmpty(strs[1])) {
                description2Tv.setText(strs[1]);
            }
        }

        // Values other than 1 and 2 leave the buttons as they were.
        switch (containType) {
            case 1:
                closeIv.setVisibility(View.GONE);
                checkAllRoomsBtn.setVisibility(View.GONE);
                // Each call in mode 1 queues another close message; closePopupWinodw removes all
                // of them at once.
                handler.sendEmptyMessageDelayed(CLOSE_POPUP_WINDOW, 4000);
                break;
            case 2:
                closeIv.setVisibility(View.VISIBLE);
                checkAllRoomsBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * This is the only message code the handler acts on.
     */
    private final static int CLOSE_POPUP_WINDOW = 0x02;

    /**
     * A Handler built without a Looper is bound to the Looper of the thread that creates the
     * popup, so the auto close runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLOSE_POPUP_WINDOW:
                    closePopupWinodw();
                    break;
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.self_select_room_popup_window_rootview_id:
                case R.id.self_select_room_popup_window_iv_id:
                    closePopupWinodw();
                    break;
                case R.id.self_select_room_popup_window_check_all_rooms_btn_id:
                    if (null != cvSelfSelectPopupWindowListener) {
                        cvSelfSelectPopupWindowListener.onCheckAllRooms();
                    }
                    break;
            }
        }
    };

    public void closePopupWinodw() {
        // Removing pending messages first stops a scheduled auto close from firing after a manual
        // close.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // dismiss runs only when the popup is showing, the context is non-null and
        // DialogHelper.isActivityFinishing reports false for it.
        if (isShowing()
                && context != null
                && !DialogHelper.isActivityFinishing(context)) {
            handler.removeCallbacksAndMessages(null);
            dismiss();
        }
    }

    public void show(View parent) {
        // Offsets 0,0 with no gravity anchor the popup at the window's top-left corner. Together
        // with the match-parent size, this makes it fill the window; parent only identifies that
        // window.
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

}
