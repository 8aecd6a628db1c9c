// Stand-in for the NetEase IM SDK (the IM service is not rebuilt): no IM server is reachable, so it holds no contacts or messages.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
