/*
 * A form section that lets the user pick who pays for a booking, the guest (payType 0) or the
 * company (payType 1), and, when approval is needed, which company approver to use. Radio group
 * changes set payType, refresh the HTML hint text and show or hide the approver row, then tell the
 * ArAccountListener. initData must run first, because it supplies the hint texts, the approval
 * flag and the FragmentManager that the approver picker needs. The approver list, the chosen index
 * and the chosen item are shared state, kept in step by setSelectArApprover and by the picker's
 * selection callback.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almenex.hotel.common.CVSelectedItemHalfPopSimple;
import com.almenex.hotel.common.HZHalfPopSimpleItemInfo;
import com.almenex.hotel.fillorder.model.CompanyArApproverData;
import com.almenex.hotel.fillorder.model.CompanyArApproverItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class CVHzFillOrderArAccount extends LinearLayout {
  private Context mContext;
  private ArAccountListener cvHzFillOrderArAccountListener;
  private RadioGroup payTypeRg;
  private TextView paytTypeRemindTv;
  private View selectApproverView;
  private TextView approverNameTv;

  private String arPersonalText;
  private String  arCompanyText;
  /**
   * Starts at 0, so checking the personal button the first time changes nothing and fires no
   * listener call.
   */
  private int payType;

  private String pageNumStr;
  private List<CompanyArApproverItem> companyArApproverList;
  //当前选中的AR公司人员下标
  private int selectedApproverIndex =-1;
  private CompanyArApproverItem selectArApprover;
  /**
   * Gates both the approver row's visibility and whether its click reaches the listener.
   */
  private boolean isNeedApprove;
  private FragmentManager fragmentManager;

  public CVHzFillOrderArAccount(Context context) {
    super(context);
    init(context);
  }

  public CVHzFillOrderArAccount(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CVHzFillOrderArAccount(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public void setCvHzFillOrderArAccountListener(ArAccountListener cvHzFillOrderArAccountListener) {
    this.cvHzFillOrderArAccountListener = cvHzFillOrderArAccountListener;
  }

  private void init(Context context) {
    mContext = context;
    View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hz_fill_order_ar_account, this);
    payTypeRg = (RadioGroup) view.findViewById(R.id.cvFillOrderArAccountPayTypeRg);
    paytTypeRemindTv = (TextView) view.findViewById(R.id.cvFillOrderArAccountPayRemindTv);
    selectApproverView = view.findViewById(R.id.cvFillOrderArAccountApproverNameSelectView);
    approverNameTv = (TextView) view.findViewById(R.id.cvFillOrderArAccountApproverNameTv);

    // The checked id, not the button's position, decides which pay mode runs, so only these two
    // ids have any effect.
    payTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
          case R.id.cvFillOrderArAccountPersonalPayRb:
            changeToPersonalPay();
            break;
          case R.id.cvFillOrderArAccountCompanyPayRb:
            changeToCommonPay();
            break;
        }
      }
    });


    selectApproverView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if(isNeedApprove&&null!= cvHzFillOrderArAccountListener){
          cvHzFillOrderArAccountListener.onApproverClick();
        }
      }
    });

  }

  void changeToCommonPay() {
    // Runs only on a real change, so picking the same mode again does not notify the listener
    // twice.
    if(payType!=1){
      payType=1;
      setRemindText();
      if(isNeedApprove){
        selectApproverView.setVisibility(View.VISIBLE);
        // Shows a name only when an approver was already chosen; otherwise the row keeps its
        // previous text.
        if(null!=selectArApprover){
          approverNameTv.setText(selectArApprover.getName());
        }
      }else{
        selectApproverView.setVisibility(View.GONE);
      }
      if(null!= cvHzFillOrderArAccountListener){
         cvHzFillOrderArAccountListener.onPayTypeChanged(payType);
      }
    }
  }

  void changeToPersonalPay() {
    if(payType!=0){
      payType=0;
      setRemindText();
      selectApproverView.setVisibility(View.GONE);
      if(null!= cvHzFillOrderArAccountListener){
        cvHzFillOrderArAccountListener.onPayTypeChanged(payType);
      }
    }
  }


  /**
   * Maps 1 to the group's child at index 1 and any other value to index 0, so it expects the
   * company button to be the second child. Toggling a RadioButton checks it, and the group's
   * listener then runs the matching change method.
   */
  public void changePayType(int payType){
    int position =0;
    if(payType == 1){
      position = 1;
    }
    RadioButton radioButton = (RadioButton )payTypeRg.getChildAt(position);
    radioButton.toggle();
  }

  /**
   * 初始化数据
   * @param isNeedApprove  是否显示审批人
   * @param arPersonalText 自己承担描述
   * @param arCompanyText  公司承担描述
   * @param pageNumStr  页面统计code
   */
  public void initData(boolean isNeedApprove,String arPersonalText,String arCompanyText,FragmentManager fragmentManager,String pageNumStr){
    this.fragmentManager = fragmentManager;
    this.isNeedApprove = isNeedApprove;
    this.arPersonalText = arPersonalText;
    this.arCompanyText = arCompanyText;
    this.pageNumStr = pageNumStr;
    // Hint text comes from payType, which is 0 unless the user has already switched, so this shows
    // the personal text at first.
    setRemindText();
  }

  private void setRemindText(){
    String remindStr= arPersonalText;
    if(payType==1){
      remindStr = arCompanyText;
    }
    // An empty hint leaves the old text in place rather than clearing it.
    if(!CommonUtils.isEmpty(remindStr)){
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
        paytTypeRemindTv.setText(Html.fromHtml(remindStr,Html.FROM_HTML_MODE_LEGACY));
      }else{
        paytTypeRemindTv.setText(Html.fromHtml(remindStr));
      }
    }
  }

  /**
   * Does nothing for null data or an empty list. With no earlier choice, it looks for the default
   * approver by memberId, ignoring case, and a later duplicate match wins. An earlier index that
   * is past the end of a shorter new list is dropped. Example: index 3 with a new list of 2 items
   * becomes -1, then 0.
   */
  public void setSelectArApprover(CompanyArApproverData companyArApproverData){
    if(null != companyArApproverData&&!CommonUtils.isEmpty(companyArApproverData.getCompanyArApproverList())){
      this.companyArApproverList = companyArApproverData.getCompanyArApproverList();
      if(selectedApproverIndex<0){
          //查找默认审批人
        if(companyArApproverData.getDefaultCompanyArApprover()!=null){
          selectArApprover = companyArApproverData.getDefaultCompanyArApprover();
          for(int i=0;i<companyArApproverList.size();i++){
             if(companyArApproverList.get(i)!=null&&companyArApproverList.get(i).getMemberId().equalsIgnoreCase(selectArApprover.getMemberId())){
                selectedApproverIndex = i;
             }
          }
        }
      }else{
         if(selectedApproverIndex>=companyArApproverList.size()){
           selectedApproverIndex =  -1;
         }
      }
      // Falls back to the first approver when no default was found or the old index was dropped;
      // this also replaces a default that was not in the list.
      if(selectedApproverIndex<0){
        selectedApproverIndex = 0;
      }

      selectArApprover = companyArApproverList.get(selectedApproverIndex);
      approverNameTv.setText(selectArApprover.getName());
    }

  }

  /**
   * Needs the FragmentManager from initData and does nothing without it.
   */
  public void selectApproverName(CompanyArApproverData companyArApproverData){
    if(null !=fragmentManager) {
      if(companyArApproverData!=null&&!CommonUtils.isEmpty(companyArApproverData.getCompanyArApproverList())){
        //半弹窗
        CVSelectedItemHalfPopSimple currentPop = null;
        setSelectArApprover(companyArApproverData);
        Fragment fragment = fragmentManager
                .findFragmentByTag("CreditCardSelectHalfPopWin");
        // An existing popup under this tag is shown again as it is, keeping its own item list and
        // listener.
        if (fragment instanceof CVSelectedItemHalfPopSimple) {
          currentPop = (CVSelectedItemHalfPopSimple) fragment;
        } else {
          List<HZHalfPopSimpleItemInfo> itemList = new ArrayList<>();
          for(CompanyArApproverItem approverItem :companyArApproverList){
             // Only the approver names are shown; the empty second field leaves each row without
             // extra text.
             HZHalfPopSimpleItemInfo item = new HZHalfPopSimpleItemInfo(approverItem.getName(),"");
             itemList.add(item);
          }
          currentPop = new CVSelectedItemHalfPopSimple(mContext.getResources().getString(R.string.str_713), itemList,selectedApproverIndex );
          currentPop.setListener(new CVSelectedItemHalfPopSimple.ItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
              // The bounds check guards against an index from a list that has since been replaced
              // by a shorter one.
              if(CommonUtils.isEmpty(companyArApproverList)||index<0||index>=companyArApproverList.size()){
                return;
              }
              selectedApproverIndex = index;
              selectArApprover =  companyArApproverList.get(selectedApproverIndex);
              approverNameTv.setText(selectArApprover.getName());
            }
          });


        }

        if (null != fragmentManager && null != currentPop) {
          currentPop.show(fragmentManager.beginTransaction(), "CreditCardSelectHalfPopWin");
        }
      }else{
        ToastUtils.show(mContext,"没有可选审批人");
      }




    }

    }


  public int getPayType() {
    return payType;
  }

  public CompanyArApproverItem getSelectArApprover() {
    return selectArApprover;
  }

  public interface ArAccountListener {
    void onPayTypeChanged(int payType);
    void onApproverClick();
  }
}
