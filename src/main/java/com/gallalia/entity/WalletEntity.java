/*
 * Groups wallet item entries with the HTWallet summary; Java computes its serialVersionUID.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

public class WalletEntity implements Serializable{
	public List<WalletItemEntity> list;
	public WalletInfo HTWallet;
}
