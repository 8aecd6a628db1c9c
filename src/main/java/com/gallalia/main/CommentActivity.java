package com.gallalia.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.fragment.My.ReleaseCommentFragment;
import com.gallalia.entity.HoteListComment;

/**
 * Review form for the stay in EXTRA_COMMENT; closes once the review is posted.
 */
public class CommentActivity extends AbstractBaseActivity implements ReleaseCommentFragment.CommentFormRequester {

    public static final String EXTRA_COMMENT = "comment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HoteListComment comment = (HoteListComment) getIntent().getSerializableExtra(EXTRA_COMMENT);
        // A recreated activity keeps the restored form with the text already entered; only its
        // comment and requester are set again.
        Fragment restored = savedInstanceState == null ? null : fm.findFragmentById(android.R.id.content);
        if (restored instanceof ReleaseCommentFragment) {
            ((ReleaseCommentFragment) restored).restore(comment, this);
        } else {
            fm.beginTransaction().replace(android.R.id.content, ReleaseCommentFragment.newInstance(comment, this)).commit();
        }
    }

    @Override
    public void onCommentPosted() {
        setResult(RESULT_OK);
        finish();
    }
}
