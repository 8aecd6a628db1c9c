/*
 * Fills the content view with either the social-account binding screen or the hotel comment list,
 * chosen by the "FragmentKind" int extra.
 */
package com.gallalia.memberCenter;

import android.os.Bundle;

import com.almenex.profile.comment.MyHotelCommentListFragment;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.fragment.My.MySocialPlatformFragment;

/**
 * 我的点评（FragmentKind FRAGMENT_KIND / FRAGMENT_KIND_MEMBER_COMMENT）或绑定第三方账号（KIND_BIND_THIRD_PART）.
 */
public class HotelMemberCommentActivity extends AbstractBaseActivity {
    public static final int FRAGMENT_KIND = 0;
    public static final int FRAGMENT_KIND_MEMBER_COMMENT = 1;
    public static final int KIND_BIND_THIRD_PART = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only KIND_BIND_THIRD_PART picks the binding screen. FRAGMENT_KIND,
            // FRAGMENT_KIND_MEMBER_COMMENT, a missing extra or any other value all show the
            // comment list.
            fm.beginTransaction().replace(android.R.id.content,
                    getIntent().getIntExtra("FragmentKind", FRAGMENT_KIND) == KIND_BIND_THIRD_PART
                            ? new MySocialPlatformFragment() : MyHotelCommentListFragment.newInstance()).commit();
        }
    }
}
