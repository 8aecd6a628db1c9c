/*
 * Read-only title plus a list of body lines; the getter returns the stored list itself, not a
 * copy.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;
import java.util.List;

public class BenefitsTicketsDesc implements Serializable {

    private String title;
    private List<String> body;


    public String getTitle() {
        return title;
    }

    public List<String> getBody() {
        return body;
    }
}
