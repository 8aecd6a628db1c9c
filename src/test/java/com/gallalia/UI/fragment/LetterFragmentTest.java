/*
 * Hosts LetterFragment directly in a plain FragmentActivity and waits with settle() for the
 * signed-in member's letters. It then checks that a letter with the expected title is laid out and
 * clicks the first row, which must start PromotionDetailActivity.
 */
package com.gallalia.UI.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.gallalia.R;
import com.gallalia.UI.PromotionDetailActivity;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Station letters (nothing in the program opens this list): the member's letter opens in detail. */
public class LetterFragmentTest extends AppTest {

    @Test
    public void lettersListOpensTheTappedLetter() {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LetterFragment()).commitNow();
        settle();
        ListView letters = host.findViewById(R.id.list_letter);
        // layOut runs on the host before find searches it by text, so the check is made on the
        // measured view tree.
        assertNotNull(FMHtripBaseV2Test.find(FMHtripBaseV2Test.layOut(host), "欢迎加入会员"));
        // Position 0 is the first letter; the null view and id 0 leave the position as the only
        // information the click passes.
        letters.performItemClick(null, 0, 0);
        assertEquals(PromotionDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
