/*
 * Builds and shows a bottom popup listing phone numbers and places a call to the one the user
 * taps. An init overload stores the context, the store number string and the service-number
 * settings, and must run before showPop, which needs act set. Each showPop call refills two
 * parallel lists, tels with raw numbers and displayTelsStr with labels plus a trailing cancel
 * entry, so a tapped index selects the number at the same index.
 */
package com.gallalia.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.almenex.customview.BottomPopwindow;
import com.almenex.permission.PermissionHelper;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *<p>Description: 拨打电话的popwindow</p>
 *
 */
public class TelPop {

    private Context act;
    private String telStr;
    private boolean isShowServerPhone = true;
    /**
     * Numbers to dial, index-aligned with displayTelsStr; cleared and rebuilt on every showPop
     * call.
     */
    List<String> tels = new ArrayList<>();
    /**
     * One label per entry in tels, in the same order, then the cancel entry, so it is always one
     * longer than tels.
     */
    List<String> displayTelsStr = new ArrayList<>();
    private BottomPopwindow popTelePhone;
    private String serverPhone;
    private String pageNum;// 页面号

    /**
     * Takes a plain Context, so showPop skips the permission check when it is not an Activity.
     * Each init clears serverPhone and returns this for chaining.
     */
    public TelPop init(Context act, String telStr,String pageNum) {
        this.act = act;
        this.telStr = telStr;
        this.serverPhone = null;
        this.isShowServerPhone = true;
        this.pageNum=pageNum;
        return this;
    }

    public TelPop init(Activity act, String telStr, boolean isShowServerPhone,String pageNum) {
        this.act = act;
        this.telStr = telStr;
        this.serverPhone = null;
        this.isShowServerPhone = isShowServerPhone;
        this.pageNum=pageNum;
        return this;
    }

    public TelPop init(Activity act, String telStr, boolean isShowServerPhone, String serverPhone,String pageNum) {
        this.act = act;
        this.telStr = telStr;
        this.serverPhone = serverPhone;
        this.isShowServerPhone = isShowServerPhone;
        this.pageNum=pageNum;
        return this;
    }

    public void showPop(final View view) {
        //跳转拨号盘前检查权限
        if (act instanceof Activity && act != null) {
            // Without CALL_PHONE permission a toast is shown and no popup is built.
            if (!(new PermissionHelper((Activity) act)).checkPermission(Manifest.permission.CALL_PHONE)) {
                ToastUtils.showRes(act,R.string.msg_200);
                return ;
            }
        }
        displayTelsStr.clear();
        tels.clear();
        // An empty number string adds no store entry, so the list may hold only the service
        // number.
        if (!TextUtils.isEmpty(telStr)) {
            tels.add(telStr);
            displayTelsStr.add("门店电话:" + telStr);
        }
        if (isShowServerPhone) {
            if(!StringUtils.isEmptyText(serverPhone)){
                tels.add(serverPhone);
                displayTelsStr.add("悦途服务电话:" + serverPhone);
            }else {
                tels.add(act.getString(R.string.HotLine));
                displayTelsStr.add("悦途服务电话:" + act.getString(R.string.HotLine));
            }
        }
        displayTelsStr.add("取消");
        popTelePhone = new BottomPopwindow(act, displayTelsStr, new BottomPopwindow.ItemClickListener() {

            @Override
            public void onItemClick(int index) {

                if ("取消".equals(displayTelsStr.get(index))) {
                    popTelePhone.dismiss();
                } else {
                    // The bound against tels.size() excludes the trailing cancel entry, which has
                    // no number.
                    if(index >=0 && !CommonUtils.isEmpty(tels) && index < tels.size()){

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("tel", displayTelsStr.get(index));
                        popTelePhone.dismiss();
                        // ACTION_CALL dials directly rather than opening the dialer, which is why
                        // CALL_PHONE is checked before the popup is built.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + tels.get(index));
                        intent.setData(data);
                        // A failure to start the call is caught and reported with a toast instead
                        // of crashing.
                        try {
                            act.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.show(act.getApplicationContext(), "打开失败，请手动打开拨号键盘拨号");
                        }
                    }
                }

            }
        });

        // The popup is shown only when DialogHelper.isActivityUsable accepts act.
        if (popTelePhone != null && DialogHelper.isActivityUsable(act)) {
            popTelePhone.show(view);
        }
    }

    /**
     * Same flow as showPop(View), except telStr may hold several comma-separated numbers and this
     * parameter, not the field, decides whether the service entry is added.
     */
    public void showPop(final View view,boolean isShowServerPhone) {
        //跳转拨号盘前检查权限
        if (act instanceof Activity && act != null) {
            if (!(new PermissionHelper((Activity) act)).checkPermission(Manifest.permission.CALL_PHONE)) {
                ToastUtils.showRes(act,R.string.msg_200);
                return ;
            }
        }
        displayTelsStr.clear();
        tels.clear();
        if (!TextUtils.isEmpty(telStr)) {
            String[] tel = telStr.split(",");
            String areaCode ="";
            // areaCode carries over between items: it comes from the latest item containing a dash
            // and is empty before any such item.
            for (String item : tel){
                //首先判断是否带"-"，如果带则证明是全格式，获取区号，不带则判断是否是手机
                if(item.indexOf("-")>-1){
                    areaCode= item.split("-")[0];
                }else{
                    //电话不是手机的时候添加区号
                    if(!item.startsWith("1") && item.indexOf("-") == -1){
                        item = areaCode+"-"+item;
                    }
                }

                tels.add(item);
                displayTelsStr.add("门店电话:" + item);
            }
        }
        if (isShowServerPhone) {
            if(!StringUtils.isEmptyText(serverPhone)){
                tels.add(serverPhone);
                displayTelsStr.add("悦途服务电话:" + serverPhone);
            }else {
                tels.add(act.getString(R.string.HotLine));
                displayTelsStr.add("悦途服务电话:" + act.getString(R.string.HotLine));
            }
        }
        displayTelsStr.add("取消");
        popTelePhone = new BottomPopwindow(act, displayTelsStr, new BottomPopwindow.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if ("取消".equals(displayTelsStr.get(index))) {
                    popTelePhone.dismiss();
                } else {
                    if(index>=0 && !CommonUtils.isEmpty(tels) && index < tels.size()){
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("tel", displayTelsStr.get(index));
                        popTelePhone.dismiss();
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + tels.get(index));
                        intent.setData(data);
                        try {
                            act.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.show(act.getApplicationContext(), "打开失败，请手动打开拨号键盘拨号");
                        }
                    }
                }
            }
        });
        if (popTelePhone != null && DialogHelper.isActivityUsable(act)) {
            popTelePhone.show(view);
        }
    }
}
