/*
 * Requests the detail of an inland order by its reservation number and hands the parsed OrderInfo
 * to a listener. loadOrderDetail builds the JSON body and sends it through ApiClient with request
 * code 4 and this object as the callback. The callbacks then close the dialog the caller supplied
 * and, only for a successful reply, pass the order on.
 */
package com.almenex.htrip;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.DialogHelper;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.OrderInfoResponse2;
import com.gallalia.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class InlandOrderDetailLoader
  implements RequestCallback2
{
  private Context context;
  private boolean firstLoad = true;
  private Dialog dialog;
  private InlandOrderDetailLoader.OrderDetailListener listener;
  public boolean loaded = false;

  public InlandOrderDetailLoader(Context context, InlandOrderDetailLoader.OrderDetailListener listener, Dialog dialog)
  {
    this.context = context;
    this.listener = listener;
    this.dialog = dialog;
  }

  public void loadOrderDetail(String resno)
  {
    try
    {
      JSONObject params = new JSONObject();
      params.put("resno", resno);
      // Request code 4 is the case onResponseSuccess switches on, and the OrderInfoResponse2
      // instance is what the reply is parsed into, which the cast there relies on.
      RequestInfo requestInfo = new RequestInfo(4, "/local/Resv/GetInlandOrderDetail/", params, new OrderInfoResponse2(), this, true);
      ApiClient.sendRequest(this.context, requestInfo);
      return;
    }
    catch (JSONException e)
    {
      // When put fails, no request is sent and no callback runs for this load.
      e.printStackTrace();
    }
  }

  @Override
  public boolean onBeforeRequest(int requestCode)
  {
    return false;
  }

  @Override
  public boolean onFinishRequest(int requestCode)
  {
    // The dialog is dismissed only while it is shown and the activity is not finishing.
    if ((this.dialog != null) && (this.dialog.isShowing()) && (!DialogHelper.isActivityFinishing(this.context)))
      this.dialog.dismiss();
    return false;
  }

  @Override
  public boolean onResponseAuthChange(BaseResponse response, int requestCode)
  {
    return false;
  }

  @Override
  public boolean onResponseError(Throwable throwable, String message, int requestCode)
  {
    return false;
  }

  @Override
  public boolean onResponseSuccess(BaseResponse response, int requestCode)
  {
    if (response.isSuccess())
    {
      switch (requestCode)
      {
      case 4:
        // The listener is called without a null check, so it must be set through the constructor.
        this.listener.onOrderDetail(((OrderInfoResponse2)response).getOrderInfo());
        break;
      default:
        break;
      }
    }
    return false;
  }

  /**
   * Receives the order parsed from a successful detail reply.
   */
  public static interface OrderDetailListener
  {
    void onOrderDetail(OrderInfo orderInfo);
  }
}
