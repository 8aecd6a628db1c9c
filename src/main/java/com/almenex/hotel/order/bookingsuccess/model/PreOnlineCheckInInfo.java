/*
 * Serializable holder of public fields for a pre-online-check-in card: titles, an icon, tags, a
 * button label with its redirect URL, and support flags.
 */
package com.almenex.hotel.order.bookingsuccess.model;

import java.io.Serializable;
import java.util.List;

public class PreOnlineCheckInInfo implements Serializable
{
    public String Title;
    public String UpperIcon;
    public String UpperTitle;//上方title
    public String LowerText;//下方text
    public List<PreOnlineCheckInTagInfo> Tags;
    public String ButtonText;
    public String RedirectUrl;
    public int SupportType;
    public boolean IsSupport;
}
