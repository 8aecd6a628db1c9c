/*
 * Empty base class; City extends it and declares all of its own fields.
 */
package com.gallalia.entity;

public class BaseCityInfo {}
