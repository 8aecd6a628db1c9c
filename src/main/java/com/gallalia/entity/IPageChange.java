/*
 * Single-method callback that receives an int index through setCurrentPoint.
 */
package com.gallalia.entity;

public interface IPageChange {
    public void setCurrentPoint(int index);
}
