/*
 * Serializable snapshot of three balances: an int point count and two float amounts.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class InnerPayments implements Serializable{
    private static final long serialVersionUID = -3763909929368270252L;
    public int Point;//点点余额
    public float Wallet;//钱包余额
    public float ValueCard;//金储卡余额
}
