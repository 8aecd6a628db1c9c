/*
 * Public Title and LinkUrl fields, both null until assigned.
 */
package com.almenex.profile.model;

import java.io.Serializable;

public class MemberInfoCompleteAdv implements Serializable {
    public String Title;
    public String LinkUrl;
}
