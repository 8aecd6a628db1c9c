/*
 * Sends a trip the user entered to the server and reports success through a listener. addAirTravel
 * copies nine fields of AddAirTravelInfo into a JSON body and sends it with request code 1.
 * onBeforeRequest then shows a loading dialog, creating one if the caller gave none, and
 * onFinishRequest and onResponseError dismiss it. onResponseSuccess calls the listener on success
 * and shows the server message otherwise. The dialog field is shared by these callbacks and may be
 * replaced by the one created before the request.
 */
package com.almenex.htrip.addtrip;

import android.app.Dialog;
import android.content.Context;

import com.almenex.htrip.addtrip.model.AddAirTravelInfo;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTripRequest
  implements RequestCallback2
{
  private final Context context;
  private Dialog dialog;
  private AddTripRequest.AddTripListener listener;

  public AddTripRequest(Context context, AddTripRequest.AddTripListener listener, Dialog dialog)
  {
    this.context = context;
    this.listener = listener;
    this.dialog = dialog;
  }

  public void addAirTravel(AddAirTravelInfo travelInfo)
  {
    try
    {
      JSONObject params = new JSONObject();
      params.put("arriveCity", travelInfo.getArriveCity());
      params.put("arriveStation", travelInfo.getArriveStation());
      params.put("carrierCode", travelInfo.getCarrierCode());
      params.put("carrierShortName", travelInfo.getCarrierShortName());
      params.put("departCity", travelInfo.getDepartCity());
      params.put("departStation", travelInfo.getDepartStation());
      params.put("planArriveTime", travelInfo.getPlanArriveTime());
      params.put("planDepartTime", travelInfo.getPlanDepartTime());
      params.put("trainFlightNumber", travelInfo.getTrainFlightNumber());
      // Code 1 is the only case handled in onBeforeRequest and onResponseSuccess. A plain
      // BaseResponse is enough because only the success flag and message are read.
      RequestInfo requestInfo = new RequestInfo(1, "/local/Scenario/AddAirTravel/", params, new BaseResponse(), this, true);
      ApiClient.sendRequest(this.context, requestInfo);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onBeforeRequest(int requestCode)
  {
    switch (requestCode)
    {
    case 1:
      // A missing dialog is created here and kept in the field, so later requests reuse it.
      // Touching outside it does not cancel it while the add runs.
      if (this.dialog == null)
      {
        this.dialog = DialogHelper.showLoadingRes(this.context, R.string.MSG_003);
        this.dialog.setCanceledOnTouchOutside(false);
      }
      // The dialog is shown only when it is not already up and the activity is usable.
      if ((this.dialog != null) && (!this.dialog.isShowing()) && (DialogHelper.isActivityUsable(this.context))) {
        this.dialog.show();
      }
      break;
    default:
      break;
    }
    return false;
  }

  @Override
  public boolean onFinishRequest(int requestCode)
  {
    if ((this.dialog != null) && (this.dialog.isShowing()) && (DialogHelper.isActivityUsable(this.context))) {
      this.dialog.dismiss();
    }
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
    // The dialog is dismissed here as well as in onFinishRequest, and the isShowing check turns a
    // second dismiss into a no-op.
    if ((this.dialog != null) && (this.dialog.isShowing()) && (DialogHelper.isActivityUsable(this.context)))
      this.dialog.dismiss();
    return false;
  }

  @Override
  public boolean onResponseSuccess(BaseResponse response, int requestCode)
  {
    if (response.isSuccess())
    {
      switch (requestCode)
      {
      case 1:
        if (this.listener != null) {
          this.listener.onAddTripSuccess();
        }
        break;
      default:
        break;
      }
    }
    else
    {
      // On failure the listener is not called, and the server message is shown instead.
      ToastUtils.show(this.context.getApplicationContext(), response.getMessage());
    }
    return false;
  }

  public static interface AddTripListener
  {
    void onAddTripSuccess();
  }
}
