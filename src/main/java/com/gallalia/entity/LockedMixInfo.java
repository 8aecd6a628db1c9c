package com.gallalia.entity;

import java.io.Serializable;

/**
 * 锁定点中涉及到点点和金储
 */
public class LockedMixInfo implements Serializable {
    /**
     * Keep this id fixed so copies serialized before a field change still read.
     */
    private static final long serialVersionUID = 8986423204508478834L;
    public int Status;// 锁定状态
    public int PayType;// 0（点）  1（卡）  2（点卡混合）
    public int Amount;// 点数或者缺少的金额
}
