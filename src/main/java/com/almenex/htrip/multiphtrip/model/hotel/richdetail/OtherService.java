/*
 * BaseModule subtype with no fields of its own, used for the OtherService lists.
 */
package com.almenex.htrip.multiphtrip.model.hotel.richdetail;


public class OtherService extends BaseModule {
}
