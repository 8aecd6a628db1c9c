package com.almenex.main.model;

/**
 * Builder of a right-hand item of the search home; HomeRightItemView only holds one.
 */
public class NavItemBuilder {
}
