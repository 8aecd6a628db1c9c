/*
 * Builds and shows the two order confirmation dialogs, refund and cancel, and maps an order status
 * code to a status icon. Each dialog is created on first use and kept in a field, so later calls
 * show the same instance. Button presses go to the DialogClickListener with 1 for the refund
 * dialog and 0 for the cancel dialog, so setListener must be called before any button is pressed.
 */
package com.almenex.traval.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.almenex.common.dialog.YisuDialog;
import com.almenex.common.dialog.DialogManager;
import com.almenex.traval.dialog.DialogClickListener;
import com.almenex.traval.entity.QueryOrderTicketDetailEntity;
import com.gallalia.R;

public class OrderCancelDialogHelper {

    /**
     * Created once by showRefundAlert and reused afterwards.
     */
    private YisuDialog commonDialog;
    private AlertDialog alertDialog;
    public Context context;
    public DialogClickListener listener;

    public OrderCancelDialogHelper(Context context) {
        this.context = context;
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * 退单弹框提示
     */
    public void showRefundAlert(QueryOrderTicketDetailEntity entity, View view) {
        if (commonDialog == null) {

            // Only the first entry of entity.AlertList becomes the text, so the list must hold at
            // least one item. Later calls keep this text and view even when they pass another
            // entity or view.
            commonDialog = DialogManager.getInstance().showTwoTextButtons(context, view, entity.AlertList.get(0), null, "退票",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.clickOK(dialog, 1);
                        }
                    }, "再想想", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.clickCancle(dialog, 1);
                        }
                    });
        }
        // The message view is hidden on every show, including the first.
        commonDialog.messageView.setVisibility(View.GONE);
        commonDialog.show();
    }

    /**
     * 取消订单确认弹框
     */
    public void showCancelConfirm() {
        // Built once. setCancelable(false) means only the two buttons close it.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                    .setCustomTitle(null)
                    .setMessage("是否确定要取消该订单？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.clickOK(dialog, 0);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.clickCancle(dialog, 0);
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        alertDialog.show();
    }

    /**
     * Statuses 10, 20, 100 and 200, and any code not listed, get flight_sign_b6cffe. Status 15
     * gets flight_sign_b6e49c. The nine codes 0, 21, 30, 31, 40, 41, 11, 25 and 43 get
     * flight_sign_c0c0c0. Example: 15 gives b6e49c, 43 gives c0c0c0, and 99 falls to the default
     * b6cffe.
     */
    public int statusIconRes(int orderStatus) {
        int iconRes = R.drawable.flight_sign_c0c0c0;
        switch (orderStatus) {
            case 10:
            case 20:
            case 100:
            case 200:
                iconRes = R.drawable.flight_sign_b6cffe;
                break;
            case 15:
                iconRes = R.drawable.flight_sign_b6e49c;
                break;
            case 0:
            case 21:
            case 30:
            case 31:
            case 40:
            case 41:
            case 11:
            case 25:
            case 43:
                iconRes = R.drawable.flight_sign_c0c0c0;
                break;
            default:
                iconRes = R.drawable.flight_sign_b6cffe;
                break;
        }
        return iconRes;
    }

}
