/*
 * Serializable wrapper around a public list of AddCard entries.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

public class UserBindCardList implements Serializable {
    public List<AddCard> list;
}
