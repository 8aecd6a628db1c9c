/*
 * Three-tab host. Each tab button calls switchToTab, which creates the tab's fragment on first use
 * and afterwards only hides the old one and shows the new one, so fragments keep their state
 * between switches. onCreate and onNewIntent pick the start tab from the intent action:
 * changeProfilePage opens tab 2, and any other action opens tab 0.
 */
package com.almenex.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.almenex.main.fragment.HomeSearchFragment;
import com.almenex.profile.order.HotelOrderListFragment;
import com.almenex.profile_yisu.FMProfileYisuFragment;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

/**
 * Hotel-search home: tab 0 the search home, tab 1 the hotel orders, tab 2 the profile. Actions
 * "changeHomePage" and "changeProfilePage" pick tab 0 and tab 2.
 */
public class Main2Activity extends AbstractBaseActivity {

    private static final int[] TAB_IDS = {R.id.main2_tab_home, R.id.main2_tab_order, R.id.main2_tab_profile};
    /**
     * Indexed like TAB_IDS; an entry stays null until its tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab yet, so the first switchToTab call always proceeds and has nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> switchToTab(tab));
        }
        switchToTab(tabForAction(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchToTab(tabForAction(intent));
    }

    private int tabForAction(Intent intent) {
        return "changeProfilePage".equals(intent.getAction()) ? 2 : 0;
    }

    public void switchToTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            ft.hide(fragments[currentTab]);
        }
        if (fragments[tab] == null) {
            fragments[tab] = tab == 0 ? new HomeSearchFragment()
                    : tab == 1 ? HotelOrderListFragment.newInstance("main") : new FMProfileYisuFragment();
            ft.add(R.id.main2_content, fragments[tab]);
        } else {
            ft.show(fragments[tab]);
        }
        // commitAllowingStateLoss lets a switch from onNewIntent go through even after the
        // activity state has been saved, accepting that the change may be lost on restore.
        ft.commitAllowingStateLoss();
        if (tab == 0) {
            ((HomeSearchFragment) fragments[0]).onPageVisible();
        }
        // The tab buttons' selected state is updated so only the new tab is marked.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        currentTab = tab;
    }

    public boolean isDialogShowing() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // A dialog fragment counts only when its Dialog exists and is on screen.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }
}
