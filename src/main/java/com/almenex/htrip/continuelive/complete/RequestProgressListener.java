/*
 * Acts as a request callback that shows a loading dialog before request 1, closes any showing
 * dialog when a request finishes, and toasts the server message when a response reports failure.
 * The dialog may be passed in or created on first use, and it is then kept for later requests.
 */
package com.almenex.htrip.continuelive.complete;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;

/**
 * 请求回调：请求前显示加载框，结束后关闭，失败响应时提示消息
 */
public class RequestProgressListener implements RequestCallback2{
	private Context context;
	/**维护RequestProgressListener对应的宿主*/
	private DialogHost host;

	public interface DialogHost {
	}

    /**
     * 初始化宿主
     * @param context
     * @param host
     * @param progressDialog
     */
	public RequestProgressListener(Context context, DialogHost host, Dialog progressDialog) {
		this.context = context;
		this.host = host;
		this.progressDialog = progressDialog;
	}

	/**加载框，为空时在请求前创建*/
	private Dialog progressDialog;


	@Override
	public boolean onBeforeRequest(int requestId) {
		switch (requestId){
			case 1:
				// Creates a dialog only when none was supplied, so one instance is reused across
				// requests; if showLoading returns null, nothing is shown.
				if(progressDialog == null){
					progressDialog = DialogHelper.showLoading(context);
				}
				if(progressDialog != null && !progressDialog.isShowing()){
					progressDialog.show();
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int requestId) {
		if(!response.isSuccess()){
			ToastUtils.show(context,response.getMessage());
		}
		return false;
	}

	@Override
	public boolean onResponseError(Throwable error, String arg1, int requestId) {
		return false;
	}

	@Override
	public boolean onResponseAuthChange(BaseResponse arg0, int requestId) {
		return false;
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Closes the dialog for every requestId, not only for 1.
		if(progressDialog != null &&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		return false;
	}

}
