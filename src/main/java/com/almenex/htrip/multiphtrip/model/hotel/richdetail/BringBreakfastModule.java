/*
 * Read-only state of a BringBreakfastModule: show flag, numeric state, error message, title,
 * reservable and current reservation counts, content and WhereToTake text.
 */
package com.almenex.htrip.multiphtrip.model.hotel.richdetail;

import java.io.Serializable;

public class BringBreakfastModule implements Serializable {
    private boolean Show;
    private int State;
    private String ErrorMessage;
    private String Title;
    /**
     * The two counts are independent ints, and nothing here keeps CurReserveNum within
     * CanReserveNum.
     */
    private int CanReserveNum;
    private int CurReserveNum;
    private String Content;
    private String WhereToTake;

    public boolean isShow() {
        return Show;
    }

    public int getState() {
        return State;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getTitle() {
        return Title;
    }

    public int getCanReserveNum() {
        return CanReserveNum;
    }

    public int getCurReserveNum() {
        return CurReserveNum;
    }

    public String getContent() {
        return Content;
    }

    public String getWhereToTake() {
        return WhereToTake;
    }
}
