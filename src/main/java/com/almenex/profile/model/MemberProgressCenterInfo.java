/*
 * Serializable bean that carries the member-level progress panel's texts, colours, links, images
 * and numbers between whoever fills it and the view that shows it. Every field is private and has
 * one plain getter and setter. No setter checks for null or range, and no method derives one field
 * from another. Several strings hold two parts joined by "|", as in the sample in the class
 * comment. Nothing here splits them, so readers must split them. The numeric upgrade fields use
 * mixed types, so comparing them means parsing the string ones first.
 */
package com.almenex.profile.model;

import java.io.Serializable;

/**
 * 会员升级进度中心
 * <p>
 * "MemberLevel": "会员等级 | 当前等级：金牌会员",
 * "PolicyEntranceText": "权益领取|福利礼包",
 * "ProgressBar": 62.3,
 * "UpgradeText": "离下一等级还有 | 4000会员积分",
 * "UpgradeNumber": 33240,
 * "UpgradeTotalAmount": 33240,
 * "UpgradeCurrentAmount": 33240,
 * "UpgradeLevel": 16,
 * "QuickUpgradeButtonText": "升级计划 | 进度点亮升级计划，尊享会籍、礼遇、体验",
 * "NoticeText": "积分将于月底结算到达等级",
 * "ProgressBarColor": "#AB7234 | #80552B",
 * "NotLoginTitle": "您还没有登陆账号 | 立即登录并进入 “等级” 版块，查看进度详情、获取专属福利礼包、享受尊贵服务体验。",
 * "NotLoginSubTitle": "更多精彩待发现",
 * "NotLoginButtonText": "立即登陆 | 查看更多精彩"
 */

public class MemberProgressCenterInfo implements Serializable {
    /**
     * 会员等级 | 当前等级：金牌会员
     */
    private String nowMemberLevel;
    /**
     * 当前等级：金牌会员
     */
    private String memberLevel;
    /**
     * 权益领取|福利礼包
     */
    private String policyEntranceText;
    /**
     * Target for the policy entrance text above; it is stored as given and never checked against
     * that text.
     */
    private String policyEntranceLink;
    /**
     * 62.3
     */
    private int progressBar;
    /**
     * 离下一等级还有 | 4000会员积分
     */
    private String upgradeText;
    /**
     * 33240
     */
    private String upgradeNumber;
    /**
     * 33240
     */
    private int upgradeTotalAmount;
    /**
     * 33240
     */
    private String upgradeCurrentAmount;
    /**
     * 16
     */
    private String upgradeLevel;
    /**
     * 升级计划 | 进度点亮升级计划，尊享会籍、礼遇、体验
     */
    private String quickUpgradeButtonText;
    /**
     * 积分将于月底结算到达等级
     */
    private String noticeText;
    /**
     * Icon and link that go with noticeText; like all fields here they stay null until set.
     */
    private String noticeIcon;
    private String noticeLink;
    /**
     * Address for the member edit entry, stored as given.
     */
    private String memberEditUrl;
    /**
     * Icon for the progress bar; the bar's colours are held separately in progressBarColor.
     */
    private String progressBarIcon;
    /**
     * 进度条已完成的颜色
     */
    private String progressBarColor;
    /**
     * 文字颜色
     */
    private String textColor;
    /**
     * 成员头像
     */
    private String headImageUrl;
    /**
     * Member name and an icon shown with it; both are independent strings with no link to the
     * level fields.
     */
    private String memberName;
    private String memberNameIcon;
    /**
     * 您还没有登陆账号，立即登录并进入 “等级” 版块，查看进度详情、获取专属福利礼包、享受尊贵服务体验。
     */
    private String notLoginTitle;
    /**
     * 更多精彩待发现
     */
    private String notLoginSubTitle;
    /**
     * 立即登陆 | 查看更多精彩
     */
    private String notLoginButtonText;
    /**
     * Background image reference for the panel; null when never set.
     */
    private String backgroundImage;
    /**
     * 数据更新时间
     */
    private String dateInfo;

    /**
     * A double with its own accessors; nothing in this class reads it or derives it.
     */
    private double value;

    /**
     * An int with its own accessors, separate from the string-typed upgrade amounts; nothing here
     * ties the two together.
     */
    private int point;

    public String getDateInfo() {
        return dateInfo;
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    /**
     * The bar value is held as an int, so a value such as 62.3 from the sample must be rounded or
     * cut by the caller before it is set.
     */
    public int getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(int progressBar) {
        this.progressBar = progressBar;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberNameIcon() {
        return memberNameIcon;
    }

    public void setMemberNameIcon(String memberNameIcon) {
        this.memberNameIcon = memberNameIcon;
    }

    public String getNotLoginButtonText() {
        return notLoginButtonText;
    }

    public void setNotLoginButtonText(String notLoginButtonText) {
        this.notLoginButtonText = notLoginButtonText;
    }

    public String getNotLoginSubTitle() {
        return notLoginSubTitle;
    }

    public void setNotLoginSubTitle(String notLoginSubTitle) {
        this.notLoginSubTitle = notLoginSubTitle;
    }

    public String getNotLoginTitle() {
        return notLoginTitle;
    }

    public void setNotLoginTitle(String notLoginTitle) {
        this.notLoginTitle = notLoginTitle;
    }

    public String getNoticeIcon() {
        return noticeIcon;
    }

    public void setNoticeIcon(String noticeIcon) {
        this.noticeIcon = noticeIcon;
    }

    public String getNoticeLink() {
        return noticeLink;
    }

    public void setNoticeLink(String noticeLink) {
        this.noticeLink = noticeLink;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public String getPolicyEntranceLink() {
        return policyEntranceLink;
    }

    public void setPolicyEntranceLink(String policyEntranceLink) {
        this.policyEntranceLink = policyEntranceLink;
    }

    public String getPolicyEntranceText() {
        return policyEntranceText;
    }

    public void setPolicyEntranceText(String policyEntranceText) {
        this.policyEntranceText = policyEntranceText;
    }

    public String getProgressBarColor() {
        return progressBarColor;
    }

    public void setProgressBarColor(String progressBarColor) {
        this.progressBarColor = progressBarColor;
    }

    public String getProgressBarIcon() {
        return progressBarIcon;
    }

    public void setProgressBarIcon(String progressBarIcon) {
        this.progressBarIcon = progressBarIcon;
    }

    public String getQuickUpgradeButtonText() {
        return quickUpgradeButtonText;
    }

    public void setQuickUpgradeButtonText(String quickUpgradeButtonText) {
        this.quickUpgradeButtonText = quickUpgradeButtonText;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * The current amount is a String while the total amount is an int. Computing a ratio such as
     * "33240" over 33240 needs Integer.parseInt on this value first, which throws on null or
     * non-numeric text.
     */
    public String getUpgradeCurrentAmount() {
        return upgradeCurrentAmount;
    }

    public void setUpgradeCurrentAmount(String upgradeCurrentAmount) {
        this.upgradeCurrentAmount = upgradeCurrentAmount;
    }

    /**
     * The level is also a String, for example "16", rather than a number.
     */
    public String getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(String upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public String getUpgradeNumber() {
        return upgradeNumber;
    }

    public void setUpgradeNumber(String upgradeNumber) {
        this.upgradeNumber = upgradeNumber;
    }

    public String getUpgradeText() {
        return upgradeText;
    }

    public void setUpgradeText(String upgradeText) {
        this.upgradeText = upgradeText;
    }

    /**
     * The only int among the upgrade amounts; it defaults to 0 when never set, so dividing by it
     * unchecked can fail.
     */
    public int getUpgradeTotalAmount() {
        return upgradeTotalAmount;
    }

    public void setUpgradeTotalAmount(int upgradeTotalAmount) {
        this.upgradeTotalAmount = upgradeTotalAmount;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    /**
     * Returns 0.0 when setValue was never called.
     */
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getMemberEditUrl() {
        return memberEditUrl;
    }

    public void setMemberEditUrl(String memberEditUrl) {
        this.memberEditUrl = memberEditUrl;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getNowMemberLevel() {
        return nowMemberLevel;
    }

    public void setNowMemberLevel(String nowMemberLevel) {
        this.nowMemberLevel = nowMemberLevel;
    }
}
