/*
 * Serializable result pair of an int ResultType and a Message string.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class LetterStatus implements Serializable {
    private static final long serialVersionUID = -8608585567150316137L;
    public int ResultType;
    public String Message;
}
