/*
 * Summarizes reviews of one hotel: its id, a comment count, a comment score and a list of review
 * tags. Every field except the tag list has a setter.
 */
package com.almenex.hotel.model;

import com.gallalia.entity.HotelReviewTag;
import java.io.Serializable;
import java.util.List;

public class HotelCommentDetail implements Serializable {
    private String hotelID;
    /**
     * Count is an int and score a float, so both read 0 when never set rather than null.
     */
    private int commentCount;
    private float commentScore;
    private List<HotelReviewTag> hotelReviewTagList;

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public float getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(float commentScore) {
        this.commentScore = commentScore;
    }

    /**
     * There is no setter, and this returns the stored list itself. It is null until filled
     * elsewhere, and edits made through this reference change this object.
     */
    public List<HotelReviewTag> getHotelReviewTagList() {
        return hotelReviewTagList;
    }
}
