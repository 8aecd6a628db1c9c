/*
 * A serializable holder that exposes a public list of MailAddress entries, null until assigned.
 */
package com.almenex.hwallet.model;

import com.gallalia.entity.MailAddress;

import java.io.Serializable;
import java.util.List;

/**
 * 邮寄地址
 *
 */
public class MailingAddList implements Serializable {
    public List<MailAddress> list;
}
