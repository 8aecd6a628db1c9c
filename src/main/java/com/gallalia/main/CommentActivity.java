package com.gallalia.main;

import android.os.Bundle;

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
        fm.beginTransaction().replace(android.R.id.content, ReleaseCommentFragment.newInstance(comment, this)).commit();
    }

    @Override
    public void onCommentPosted() {
        setResult(RESULT_OK);
        finish();
    }
}
