package com.almenex.common;

import android.text.LoginFilter;

/**
 * Lets through Latin-1 characters only, so remarks stay in English.
 */
public class EnglishInputFilter extends LoginFilter.PasswordFilterGMail {
}
