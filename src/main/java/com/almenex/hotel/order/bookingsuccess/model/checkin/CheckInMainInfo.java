/*
 * Serializable holder of public fields for an online check-in screen: guest-count limits,
 * background, title, contact, process steps, detail link, tags, redirect, cancel alert, order and
 * business ID.
 */
package com.almenex.hotel.order.bookingsuccess.model.checkin;

import com.almenex.hotel.onlinecheckin.model.OnlineCheckinTag;
import com.gallalia.entity.OrderInfo;

import java.io.Serializable;
import java.util.List;

public class CheckInMainInfo implements Serializable {
    /**
     * Unless filled otherwise, the maximum starts at 1 and the minimum at 0.
     */
    public int MaxCheckInNum = 1;
    public int MinCheckInNum;
    public String BackgroundImg;
    public String Title;
    public String ContactName;
    public List<String> Process;
    public String MoreDetailUrl;
    public String MoreDetailText;
    public List<OnlineCheckinTag> Tags;
    public String RedirectUrl;
    public CheckInCancelAlertEntity CancelAlert;
    public OrderInfo Order;
    public String BusinessId;
    public boolean IsCommonPay;
}
