/*
 * Hosts UsualPeopleFragment and passes usual_switchtype and prePageNumStr from the intent on to it
 * as fragment arguments.
 */
package com.gallalia.memberCenter;

import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.fragment.My.UsualPeopleFragment;

/**
 * 常用信息（入住人 / 邮寄地址 / 发票抬头，extra usual_switchtype）.
 */
public class UsualActivity extends AbstractBaseActivity {
    public static final int FRAGMENT_KIND = 0;
    public static final int FRAGMENT_KIND_USUAL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation; after recreation the restored fragment keeps its original
        // arguments.
        if (savedInstanceState == null) {
            UsualPeopleFragment fragment = new UsualPeopleFragment();
            Bundle args = new Bundle();
            // Defaults to 1 when the caller sends no usual_switchtype.
            args.putInt("usual_switchtype", getIntent().getIntExtra("usual_switchtype", 1));
            args.putString("prePageNumStr", getIntent().getStringExtra("prePageNumStr"));
            fragment.setArguments(args);
            fm.beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
