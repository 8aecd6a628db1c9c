package com.almenex.hwallet.model;

import java.io.Serializable;
import java.util.List;

/**
 * Data of /local/guest/GetStorageDetail/: one page of stored-value transactions and the rules page.
 */
public class CreditDetailInfoParser implements Serializable {
    public List<CreditDetailInfo> depositTrans;
    public String StoredValueRulesUrl;
}
