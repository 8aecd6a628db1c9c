/*
 * Opens HotelMemberCommentActivity with FragmentKind set to KIND_BIND_THIRD_PART, which gives the
 * linked-accounts screen for the signed-in member. One test reads the switches, turns Weibo off,
 * and checks that the store holds no third-party rows for MemberID 80000001. The other test
 * recreates the activity through its controller and checks that the Weibo switch is still on.
 */
package com.gallalia.UI.fragment.My;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.memberCenter.HotelMemberCommentActivity;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Linked accounts: the bound Weibo account shows switched on, and switching it off unlinks it. */
public class MySocialPlatformFragmentTest extends AppTest {

    @Test
    public void unlinksWeibo() {
        signIn("13800000001");
        HotelMemberCommentActivity screen = Robolectric.buildActivity(HotelMemberCommentActivity.class,
                new Intent().putExtra("FragmentKind", HotelMemberCommentActivity.KIND_BIND_THIRD_PART)).setup().get();
        settle();
        CompoundButton weibo = screen.findViewById(R.id.btnSina);
        assertTrue(weibo.isChecked());
        // QQ is off for the same member, so the checked state is per platform and not a default
        // for the whole screen.
        assertFalse(((CompoundButton) screen.findViewById(R.id.btnQQ)).isChecked());

        // setChecked notifies the button's change listener just as a tap would, and that is what
        // sends the unlink.
        weibo.setChecked(false);
        settle();
        // The lookup is by member only, so an empty result means no third-party link of any kind
        // remains.
        assertTrue(Backend.store().select("thirdParties", t -> t.get("MemberID").getAsString().equals("80000001")).isEmpty());
    }

    @Test
    public void linkedWeiboStaysOnAfterTheScreenIsRotated() {
        signIn("13800000001");
        ActivityController<HotelMemberCommentActivity> controller = Robolectric.buildActivity(HotelMemberCommentActivity.class,
                new Intent().putExtra("FragmentKind", HotelMemberCommentActivity.KIND_BIND_THIRD_PART)).setup();
        settle();
        // recreate destroys and rebuilds the activity as a configuration change would; settle()
        // follows so the rebuilt screen can load before the switch is read.
        HotelMemberCommentActivity screen = controller.recreate().get();
        settle();
        assertTrue(((CompoundButton) screen.findViewById(R.id.btnSina)).isChecked());
    }
}
