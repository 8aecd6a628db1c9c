/*
 * Allows only ASCII letters a–z and A–Z; digits, spaces, symbols and all other characters are
 * rejected.
 */
package com.almenex.common;

import android.text.LoginFilter;

public class UsernameInputFilter extends LoginFilter.UsernameFilterGMail {


    @Override
    public boolean isAllowed(char c) {
        if('a' <= c && c <= 'z' || 'A' <= c && c <= 'Z') {
            return true;
        }
        return false;
    }
}
