/*
 * Holds the raffle URL returned after a comment is submitted. The class has only a getter.
 */
package com.almenex.profile.comment.model;

import java.io.Serializable;

public class CommentResultRes implements Serializable {
    private String RaffleUrl;

    public String getRaffleUrl() {
        return RaffleUrl;
    }
}
