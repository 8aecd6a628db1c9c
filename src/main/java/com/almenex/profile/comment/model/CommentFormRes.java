/*
 * Holds the evaluation form that the server returns for an order. PostEvaluationFragmentV3 reads
 * these flags and objects to decide which fields the user must fill in. It also takes the scenario
 * values to send with the comment. Every field is a plain get and set pair.
 */
package com.almenex.profile.comment.model;

import com.almenex.htrip.htripv2.model.CleanerAward;
import com.almenex.htrip.multiphtrip.model.hotel.HotelSimpleInfo;
import com.almenex.htrip.multiphtrip.model.hotel.ScenarioListHeader;
import java.io.Serializable;

public class CommentFormRes implements Serializable {
    /**
     * Supplies the receive-order id and the room number for the submit call. When it is null, both
     * are sent as null.
     */
    private ScenarioListHeader ScenarioData;
    /**
     * A non-null value makes the star count, and possibly an integral choice, mandatory.
     */
    private CleanerAward CleanerAward;
    /**
     * Its DefaultTitleText becomes the toast shown when no hotel value is selected.
     */
    private HotelSimpleInfo HotelSimpleInfo;
    private String HotelCommentDefaultText;
    private String SubmitButtonText;
    private String DefaultTitleText;
    /**
     * When true, a selected value of at least 0 is required, and the submit flag is "1" instead of
     * null.
     */
    private boolean CanCommentHotel;
    private int ShowMode;

    public ScenarioListHeader getScenarioData() {
        return ScenarioData;
    }

    public void setScenarioData(ScenarioListHeader scenarioData) {
        this.ScenarioData = scenarioData;
    }

    public CleanerAward getCleanerAward() {
        return CleanerAward;
    }

    public void setCleanerAward(CleanerAward cleanerAward) {
        this.CleanerAward = cleanerAward;
    }

    public HotelSimpleInfo getHotelSimpleInfo() {
        return HotelSimpleInfo;
    }

    public void setHotelSimpleInfo(HotelSimpleInfo hotelSimpleInfo) {
        this.HotelSimpleInfo = hotelSimpleInfo;
    }

    public String getHotelCommentDefaultText() {
        return HotelCommentDefaultText;
    }

    public void setHotelCommentDefaultText(String hotelCommentDefaultText) {
        this.HotelCommentDefaultText = hotelCommentDefaultText;
    }

    public String getSubmitButtonText() {
        return SubmitButtonText;
    }

    public void setSubmitButtonText(String submitButtonText) {
        this.SubmitButtonText = submitButtonText;
    }

    public String getDefaultTitleText() {
        return DefaultTitleText;
    }

    public void setDefaultTitleText(String defaultTitleText) {
        this.DefaultTitleText = defaultTitleText;
    }

    public boolean isCanCommentHotel() {
        return CanCommentHotel;
    }

    public void setCanCommentHotel(boolean canCommentHotel) {
        this.CanCommentHotel = canCommentHotel;
    }

    public int getShowMode() {
        return ShowMode;
    }

    public void setShowMode(int showMode) {
        this.ShowMode = showMode;
    }
}
