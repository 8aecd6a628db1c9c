package com.gallalia.entity;

import com.gallalia.widget.ListViewCompat;
import com.gallalia.widget.SlideView;

import java.io.Serializable;

/**
 * Hands its slide view to ListViewCompat rows while the invoice data itself stays Serializable.
 */
public class InvoiceTitle implements ListViewCompat.SlideViewProvider, Serializable {
    private static final long serialVersionUID = -3270617195771422066L;
    public String Tid;//发票任务

    public  boolean              IsCurrentInvoice; // 当前发票是否点中 true 已经点中，false ，没有点中

    public boolean isOwnInvoice;//是否己方开票

    // 发票列表公用属性 start
    public String Title;//发票抬头
    public int SaveTimes;//保存次数
    public String Sources;//来源
    public String Message;//提示信息
    // 发票列表公用属性 end

    // 按月申请发票公用属性  start
    public String Amount;//开票金额
    public String valueInvoiceType;//发票类型
    public String PostalCode;//邮政编码
    public String ContactName;//联系人名
    public String ContactMobile;//联系手机
    public String ContactAddress;//联系地址
    public String Content;//发票内容
    public String TaxpayerNo;//纳税人识别号
    public String TaxpayerName;//纳税人名
    public String TaxpayerAddress;//纳税人地址
    public String TaxpayerTel;//纳税人电话
    public String TaxpayerBank;//纳税人银行
    public String TaxpayerAccount;//纳税人账号

    public String MemberName;//会员名
    public String email;//邮箱
    public String taxPayerId;//企业税号
    public String unifiedSocialCreditCode;//企业税号
    public String companyAddress;//公司地址
    public String phone;//手机号码
    public String openingBank;//开户行
    public String openingBankAndAccountNumber;//企业账号

    /**
     * This is a separate field from unifiedSocialCreditCode; Java names are case-sensitive, so
     * both exist side by side.
     */
    public String UnifiedSocialCreditCode; //统一社会信用代码，返回

    // 按月申请发票公用属性  end

    // 申请发票状态属性  start
    public String PayTime;//支付时间
    public String PayID;//支付流水号
    public String orderId;// 订单号
    public String QRCodeText;//二维码内容
    public String ResultType;//申请状态
    public int IsPrint;
    public int Type;//发票类型
    public String Vno;//发票号
    public String PrintDate;//开票日期
    // 申请发票状态属性  end

    //slide view
    public transient SlideView slideView;
    public int sign;

    /**
     * This is distinct from Tid above, which differs only in case.
     */
    public String tId;//发票任务id

    /**
     * slideView is transient, so after a serialization round trip this returns null until it is
     * assigned again.
     */
    @Override
    public SlideView getSlideView() {
        return slideView;
    }
}
