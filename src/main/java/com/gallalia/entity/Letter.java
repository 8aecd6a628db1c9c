/*
 * Serializable notice message with a long id, title, read flag, body and a send date kept as text.
 * It is built empty for field-by-field filling or in full through the five-argument constructor.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class Letter implements Serializable {
    private static final long serialVersionUID = -6403221467648248897L;

    public long NoticeID;
    public String Title;
    public boolean IsRead;
    public String Content;
    public String SendDate;

    public Letter() {
        super();
    }

    /**
     * Each argument is copied into the field of the same name; SendDate is stored as given, not
     * parsed.
     */
    public Letter(long NoticeID, String Title, boolean IsRead, String Content,
                  String SendDate) {
        super();
        this.NoticeID = NoticeID;
        this.Title = Title;
        this.IsRead = IsRead;
        this.Content = Content;
        this.SendDate = SendDate;
    }
}
