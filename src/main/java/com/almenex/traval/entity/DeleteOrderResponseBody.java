/*
 * Serializable result of an order delete: a Result flag and an ErrorMessage.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class DeleteOrderResponseBody implements Serializable {
    public boolean Result;
    public String ErrorMessage;
}
