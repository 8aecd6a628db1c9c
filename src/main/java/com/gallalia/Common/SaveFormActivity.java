package com.gallalia.Common;

import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;

/**
 * A screen that sends one form to the server: on success it closes with RESULT_OK, otherwise it
 * shows the server's message.
 */
public abstract class SaveFormActivity extends AbstractBaseActivity implements RequestCallback2 {

    /** Takes the saved result; false when the reply can't be used. */
    protected boolean onSaved(BaseResponse response) {
        return true;
    }

    @Override
    public boolean onBeforeRequest(int requestId) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestId) {
        if (response.isSuccess() && onSaved(response)) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.show(this, response.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String content, int requestId) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestId) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestId) {
        return false;
    }
}
