// Stand-in for the WeChat OpenSDK (sign-in, share and pay are not rebuilt): no WeChat app is installed here.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public void serialize(Bundle bundle) {
        bundle.putString("_wxwebpageobject_webpageUrl", webpageUrl);
    }
}
