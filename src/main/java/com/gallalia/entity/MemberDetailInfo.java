/*
 * Carries one member's profile as plain strings, including points, level, contact details, card
 * numbers and registration data. Every field is public, and each getter and setter pair reads or
 * writes exactly one field with no validation, trimming or conversion, so direct field access and
 * the accessors share the same storage. Dates, points and codes all stay strings, and any parsing
 * or formatting happens outside this class.
 */
package com.gallalia.entity;

/**会员信息
 */
public class MemberDetailInfo {
    public String Gender;//性别:M, 男 / F, 女 / U, 未知
    public String SourceType;//注册渠道:4,Web注册
    //important
    public String Point;//积分
    public String MemberLevelDesc;//用户等级权益描述
    public String Mobile;//手机号
    public String Name;//名称
    public String ExpireTime;//到期时间:yyyy-MM-dd 时分秒(若不显示时分秒则显示－)
    public String MemberLevelID;//会员等级
    //other
    public String Address;//地址
    public String Birthday;//生日 生日：字符串，格式为：yyyy-MM-dd
    public String Caller;//门户用户 门户用户：员工名称
    public String CityCode;//城市 (可空)
    public String CountryCode;//国籍 编码:86=== 中国
    public String ProvinceCode;//省份(可空)
    public String CreditPoint;//信誉 信誉点
    public String CreditValue;//信誉
    public String Email;//邮箱
    public String ExtraFlags;//扩展标示:N,未知,	S，已订阅
    public String Fax;//传真
    public String MemberId;//会员ID
    public String Phone;//电话
    public String RegisterTime;//注册时间:yyyy-MM-dd 时分秒
    public String SourceChannel;//渠道  渠道编码
    public String SourceDetailCode;//明细来源, 渠道类型	“600 自助机",
    public String StatusCode;//会员状态   代码:
    public String Town;//渠道	编码
    public String Value;// 会员ID(加密)
    public String ZipCode;//邮编
    public String DefaultVCardNo;//默认V卡 	默认V卡
    public String DefaultExtCardNo;//默认第三方卡 	默认第三方卡（可空）
    public String Password;//密码
    public String IDType;//证件类型:编码：
    public String IDNo;//证件号码
    public String CardType;//卡类型
    public String CodeAfterV;//V卡得后续码 V卡得后续码	字符串:VIP-888888,			888888		V会员卡卡号
    public String Remark;//备注
    public String ActivityId;//活动ID
    public String ModifyWay;//修改方式
    public String ModifyPrice;//修改价格

    /**
     * Each getter returns the current field value, which is null until a setter or a direct
     * assignment fills it.
     */
    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        // The parameter differs from the field only by case, so the plain assignment reaches the
        // field without this., and the other setters with a lowercase parameter name work the same
        // way.
        Address = address;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getCaller() {
        return Caller;
    }

    public void setCaller(String caller) {
        Caller = caller;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getCreditPoint() {
        return CreditPoint;
    }

    public void setCreditPoint(String creditPoint) {
        CreditPoint = creditPoint;
    }

    public String getCreditValue() {
        return CreditValue;
    }

    public void setCreditValue(String creditValue) {
        CreditValue = creditValue;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Returns the string unparsed; nothing here checks that it matches the date-time pattern noted
     * on the field, so callers that format it must cope with other text or null.
     */
    public String getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }

    public String getExtraFlags() {
        return ExtraFlags;
    }

    public void setExtraFlags(String extraFlags) {
        ExtraFlags = extraFlags;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        // Any string is accepted, because the M, F and U codes listed on the field are not
        // enforced, so an unknown value is stored unchanged.
        Gender = gender;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        // Value is a separate field, noted as an encrypted member ID, so setting MemberId never
        // updates it, nor the reverse.
        MemberId = memberId;
    }

    public String getMemberLevelID() {
        return MemberLevelID;
    }

    public void setMemberLevelID(String memberLevelID) {
        MemberLevelID = memberLevelID;
    }

    public String getMemberLevelDesc() {
        return MemberLevelDesc;
    }

    public void setMemberLevelDesc(String memberLevelDesc) {
        MemberLevelDesc = memberLevelDesc;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setRegisterTime(String registerTime) {
        RegisterTime = registerTime;
    }

    public String getSourceChannel() {
        return SourceChannel;
    }

    public void setSourceChannel(String sourceChannel) {
        SourceChannel = sourceChannel;
    }

    public String getSourceDetailCode() {
        return SourceDetailCode;
    }

    public void setSourceDetailCode(String sourceDetailCode) {
        SourceDetailCode = sourceDetailCode;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getTown() {
        return Town;
    }

    public void setTown(String town) {
        Town = town;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        // Stored as given: no encryption or decoding happens in this setter, so the caller must
        // supply the value already in the form the field expects.
        Value = value;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getDefaultVCardNo() {
        return DefaultVCardNo;
    }

    public void setDefaultVCardNo(String defaultVCardNo) {
        DefaultVCardNo = defaultVCardNo;
    }

    public String getDefaultExtCardNo() {
        return DefaultExtCardNo;
    }

    public void setDefaultExtCardNo(String defaultExtCardNo) {
        DefaultExtCardNo = defaultExtCardNo;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        // The password string is kept and returned exactly as set, with no hashing or masking
        // inside this class.
        Password = password;
    }

    public String getIDType() {
        return IDType;
    }

    public void setIDType(String IDType) {
        // Here the parameter has the same name as the field, so this. is required; without it the
        // assignment would write the parameter to itself and leave IDType unchanged.
        this.IDType = IDType;
    }

    public String getIDNo() {
        return IDNo;
    }

    public void setIDNo(String IDNo) {
        // The parameter shadows the field IDNo for the same reason as in setIDType, so dropping
        // this. would silently leave the field untouched.
        this.IDNo = IDNo;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getCodeAfterV() {
        // Returns the stored string only; nothing here strips a prefix or builds a card number
        // from it.
        return CodeAfterV;
    }

    public void setCodeAfterV(String codeAfterV) {
        CodeAfterV = codeAfterV;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getModifyWay() {
        return ModifyWay;
    }

    public void setModifyWay(String modifyWay) {
        ModifyWay = modifyWay;
    }

    public String getModifyPrice() {
        // ModifyPrice is a String like the other fields, so any price arithmetic requires parsing
        // it, and an empty or null value passes through untouched.
        return ModifyPrice;
    }

    public void setModifyPrice(String modifyPrice) {
        ModifyPrice = modifyPrice;
    }
}
