package com.almenex.customview.model;

import java.io.Serializable;

/**
 * desc : 定义隐私条款信息对象
 */

public class PrivacyPolicyInfo implements Serializable {

    // 是否是已同意
    public boolean IsAgreed;


}
