/*
 * Lets a guest look up an order by its reservation number and then opens that order's hotel detail
 * screen. onCreateView shows the name from the GuestInfo singleton and limits the order field to
 * 30 characters. A submit click with non-blank input sends a detail request. onBeforeRequest shows
 * a loading dialog, and onResponseSuccess either opens HotelOrderDetailFragment for the returned
 * order or shows the server's message. Logout callbacks are forwarded to memberCenterListener when
 * it is set.
 */
package com.gallalia.UI.fragment.My;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almenex.profile.order.HotelOrderDetailFragment;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.OrderInfoResponse2;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.OrderInfo;
import com.gallalia.memberCenter.LogOutCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Boking_MemberCenterFragment extends BaseFragment
  implements View.OnClickListener, LogOutCallback
{
  private TextView companyName;
  private EditText orderNumberEdit;
  private Button submitButton;
  private LogOutCallback memberCenterListener;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    this.view = inflater.inflate(R.layout.booking_membercenter_fragment, container, false);
    this.actionBar = ((ActionBar)this.view.findViewById(R.id.actionBar));
    GuestInfo guestInfo = GuestInfo.GetInstance();
    this.companyName = ((TextView)this.view.findViewById(R.id.txtCompanyName));
    TextView nameView = this.companyName;
    String name = null;
    // With no guest, name stays null and setText(null) shows empty text.
    if (guestInfo != null)
      name = guestInfo.Name;
    nameView.setText(name);
    this.orderNumberEdit = ((EditText)this.view.findViewById(R.id.edittxtOrderNumber));
    // setFilters replaces any input filters declared on the field in the layout with this single
    // 30-character limit.
    this.orderNumberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
    this.submitButton = ((Button)this.view.findViewById(R.id.btnSubmit));
    this.submitButton.setOnClickListener(this);
    return this.view;
  }

  public void onClick(View view)
  {
    // Clicks on disabled views are ignored.
    if (!view.isEnabled())
    {
      return;
    }
    // Only btnSubmit is handled, and any other id falls through to default and does nothing.
    switch (view.getId())
    {
    default:
      break;
    case R.id.btnSubmit:
      String orderNumber = this.orderNumberEdit.getText().toString().trim();
      // Input is trimmed first, so "   " becomes "" and no request is sent, with no message to the
      // user.
      if (TextUtils.isEmpty(orderNumber))
      {
        return;
      }
      queryOrder(orderNumber);
      break;
    }
  }

  private void queryOrder(String orderNumber)
  {
    try
    {
      // Sends {"resno": orderNumber}, and the reply is parsed into OrderInfoResponse2, which
      // onResponseSuccess casts back to. If put throws, nothing is sent and only the stack trace
      // is printed.
      RequestInfo requestInfo = new RequestInfo("/local/Resv/GetInlandOrderDetail/", new JSONObject().put("resno", orderNumber), new OrderInfoResponse2(), this, true);
      ApiClient.sendRequest(this.activity, requestInfo);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public boolean onBeforeRequest(int requestType)
  {
    // The dialog is kept in the inherited field before the base class handles the request.
    this.dialog = DialogHelper.showLoadingRes(this.activity, R.string.MSG_BOOKING_QUERY);
    this.dialog.show();
    return super.onBeforeRequest(requestType);
  }

  public boolean onResponseSuccess(BaseResponse response, int requestType)
  {
    // The cast depends on this fragment sending only the order request built in queryOrder.
    if (response.isSuccess())
      openOrderDetail(((OrderInfoResponse2)response).getOrderInfo());
    else
      DisplayUtils.showMessage(this.activity, response.getMessage());
    return super.onResponseSuccess(response, requestType);
  }

  private void openOrderDetail(OrderInfo order)
  {
    String title = "公司卡订单查询";
    // The flag is 1 when isJingxuanCode accepts the order's hotelStyle and 0 otherwise.
    int hotelStyleFlag = AlmenexUtils.isJingxuanCode(order.hotelStyle) ? 1 : 0;
    HotelOrderDetailFragment detailFragment = HotelOrderDetailFragment.newInstance(order.resno, order.orderId, title, hotelStyleFlag, order.HotelRegion, this.pageNumStr);
    DisplayUtils.showFragment(getFragmentManager(), this, detailFragment);
  }

  public void OnLogOutSuccess(int type)
  {
    // Always forwards type 1, whatever type was received.
    if (this.memberCenterListener != null)
      this.memberCenterListener.OnLogOutSuccess(1);
  }
}
