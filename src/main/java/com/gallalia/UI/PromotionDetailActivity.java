/*
 * Displays a Letter passed as a serializable extra. start is the entry point that packs it under
 * the key onCreate reads.
 */
package com.gallalia.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.entity.Letter;

/**
 * One station letter: title, date and content.
 */
public class PromotionDetailActivity extends AbstractBaseActivity {

    public static void start(Activity activity, Letter letter) {
        activity.startActivity(new Intent(activity, PromotionDetailActivity.class).putExtra("letter", letter));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail);
        // The cast relies on the "letter" extra holding a Letter, as start puts it there.
        Letter letter = (Letter) getIntent().getSerializableExtra("letter");
        // Without a letter there is nothing to show, so the screen closes before any view is
        // filled.
        if (letter == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.letter_title)).setText(letter.Title);
        ((TextView) findViewById(R.id.letter_date)).setText(letter.SendDate);
        ((TextView) findViewById(R.id.letter_content)).setText(letter.Content);
    }
}
