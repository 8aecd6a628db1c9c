/*
 * A serializable wrapper for a list of MailAddress entries with a getter and setter; the list
 * stays null until it is set.
 */
package com.almenex.hwallet.model;

import com.gallalia.entity.MailAddress;

import java.io.Serializable;
import java.util.List;

public class MailAddresses implements Serializable {
    private List<MailAddress> list;

    public List<MailAddress> getList() {
        return list;
    }

    public void setList(List<MailAddress> list) {
        this.list = list;
    }
}
