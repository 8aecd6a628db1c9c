/*
 * Holds two string flags, needlogin and needsign, with no defaults or methods.
 */
package com.gallalia.entity;

public class PartnersInfo {
	public String needlogin;
	public String needsign;
}
