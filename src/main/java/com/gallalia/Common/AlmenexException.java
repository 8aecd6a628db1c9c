/*
 * Carries a numeric network error code and, when built, logs the wrapped exception's message and
 * can toast the user-facing text that getErrRes maps from that code.
 */
package com.gallalia.Common;

import com.almenex.utils.AppLogger;

/**
 * 异常类
 */
public class AlmenexException extends Exception {
	private static final long serialVersionUID = -5166916471895183097L;
	public final static int ERR_NO_AVAILABLE_NETWORK = 1; //网络不可用
	public final static int ERR_CONNECT_TIMEOUT      = 2; //连接网络超时
	public final static int ERR_SOKET_TIMEOUT        = 3; //请求超时
	public int mErrCode;
	
	/**
	 * The code is stored before saveLog runs, so a toast shows the text for this error and not the
	 * default one.
	 */
	public AlmenexException(Exception e, int err, boolean hasToast) {
		mErrCode = err;
		saveLog(e, hasToast);
	}
	
	/**
	 * 信息内容
	 */
	public String getErrRes() {
		String errMsg = "";
		switch (mErrCode) {
		case ERR_NO_AVAILABLE_NETWORK:
			errMsg = "当前网络不可用，请检查您的网络设置！";
			break;
		case ERR_CONNECT_TIMEOUT:
			errMsg = "服务器无响应";
			break;
		case ERR_SOKET_TIMEOUT:
			errMsg = "请求超时";
			break;
		// Any code other than 1 to 3, including 0, gets the generic busy message.
		default:
			errMsg = "网络繁忙，请稍后重试";
			break;
		}
		return errMsg;
	}
	
    /**
     * 将异常信息存日志
     */
    public void saveLog(Exception e, boolean hasToast) {
    	// A null exception skips both the log entry and the toast, even when hasToast is true.
    	if(e!=null) {
    		AppLogger.logWarn("Exception ", e.getMessage());
    		
    		if (hasToast) {
    			ToastUtils.show(MyApplication.getInstance().getApplicationContext(), getErrRes());
    		}
    	}
    }
}
