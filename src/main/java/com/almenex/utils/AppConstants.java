/*
 * Holds shared int codes for who opens the person picker and for single or multiple choice, plus
 * the string codes the server sends for coupon and wallet discount types; several names share one
 * value, so a value check cannot tell them apart.
 */
package com.almenex.utils;

public class AppConstants {

    // Who opens SelectPersonPopupwindow; SelectContactAdapter gets the same value.
    public static final int FROM_TYPE_PEOPLE = 0;
    public static final int FROM_TYPE_CHECK_IN = 1;
    public static final int FROM_TYPE_TRAIN = 2;
    /**
     * The two mode codes start at 3, after source codes 0 to 2, so no mode value equals a source
     * value.
     */
    public static final int TYPE_SINGLE = 3;
    public static final int TYPE_MULTIPLE = 4;
    /**
     * SELECT_FROM_CONTACT, DEFAULT_TYPE and SELECT_PERSON_MODE all equal 0, and
     * SELECT_FROM_NEW_GUEST equals 1.
     */
    public static final int SELECT_FROM_CONTACT = FROM_TYPE_PEOPLE;
    public static final int SELECT_FROM_NEW_GUEST = FROM_TYPE_CHECK_IN;
    public static final int DEFAULT_TYPE = FROM_TYPE_PEOPLE;
    public static final int SELECT_PERSON_MODE = FROM_TYPE_PEOPLE;

    // Coupon TiketType codes sent by the server.
    public static final String TICKET_TYPE_DISCOUNT = "Discount";
    public static final String TICKET_TYPE_FIXED_PRICE = "FixedPrice";
    public static final String TICKET_TYPE_REDUCE = "Reduce";
    public static final String TICKET_TYPE_REDUCTION = "Reduction";
    public static final String TICKET_TYPE_COUPON = "Coupon";
    public static final String TICKET_TYPE_BREAKFAST_DISCOUNT = "BreakfastDiscount";
    public static final String TICKET_TYPE_PRICE = "Price";
    public static final String TICKET_TYPE_CASH = "Cash";
    /**
     * "Amount" and "Rate" here are the same strings as DISCOUNT_TYPE_AMOUNT and
     * DISCOUNT_TYPE_RATE, so equals against either set matches alike.
     */
    public static final String TIKET_TYPE_AMOUNT = "Amount";
    public static final String TIKET_TYPE_FREE = "Free";
    public static final String TIKET_TYPE_RATE = "Rate";

    // Wallet coupon DiscountType codes sent by the server.
    public static final String DISCOUNT_TYPE_RATE = "Rate";
    public static final String DISCOUNT_TYPE_PERCENT = "Percent";
    public static final String DISCOUNT_TYPE_AMOUNT = "Amount";
    public static final String DISCOUNT_TYPE_CASH = "Cash";
    public static final String DISCOUNT_TYPE_FULL_REDUCTION = "FullReduction";
    public static final String DISCOUNT_TYPE_FIXED = "Fixed";

    public static final String EXTRA_MSG_TYPE = "msgType";
}
