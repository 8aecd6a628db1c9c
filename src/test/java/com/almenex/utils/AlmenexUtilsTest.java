/*
 * Checks two text helpers through their results. getValueByName should match a query key as a
 * whole word regardless of case and URL-decode its value. highlightMatches should treat each
 * keyword as literal text when it colours matches.
 */
package com.almenex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlmenexUtilsTest {

    @Test
    public void getValueByNameMatchesWholeKeyAndDecodes() {
        // The URL puts "hotelIdx" before "HotelId", so a prefix match would return 9. The "back"
        // value itself holds '?' and '='.
        String url = "app://hotel/detail?hotelIdx=9&HotelId=1024&title=Sea%20View&back=http://h/p?a=1";

        assertEquals("1024", AlmenexUtils.getValueByName(url, "hotelId"));
        assertEquals("Sea View", AlmenexUtils.getValueByName(url, "title"));
        assertEquals("http://h/p?a=1", AlmenexUtils.getValueByName(url, "back"));
        // The expected results for absent values differ by case. A key missing from a URL that has
        // a query gives an empty string, while a string with no '?' at all gives null.
        assertEquals("", AlmenexUtils.getValueByName(url, "cityId"));
        assertNull(AlmenexUtils.getValueByName("hotelId=1024", "hotelId"));
    }

    @Test
    public void highlightMatchesTakesTheKeywordAsText() {
        // As a regular expression, "(Airport" would be malformed because of its unclosed
        // parenthesis. The expected span start of 9 is the index of "(" in "Sea View (Airport)
        // Inn".
        SpannableString name = AlmenexUtils.highlightMatches(Color.RED,
                new SpannableString("Sea View (Airport) Inn"), Collections.singletonList("(Airport"));

        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(9, name.getSpanStart(spans[0]));
    }
}
