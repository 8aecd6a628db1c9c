/*
 * Shows an upgrade dialog for a company membership, built from a UserCompanyDetailInfo passed
 * under HOME_UPGRADEDIALOG. onCreateView reads the argument, then binds views and listeners.
 * populateViews then fills the icon map, the title, name and level texts, trims and sorts the
 * rights to at most three, and decides whether the invite button shows. The rights go into a
 * six-column grid whose span depends on how many there are. The invite button dismisses and, when
 * a link URL exists, opens it through WebPageLauncher; close only dismisses.
 */
package com.almenex.profile.mycompany.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.almenex.profile.mycompany.adapter.UserCompanyRightsAdapter;
import com.almenex.profile.mycompany.model.CompanyMemEntity;
import com.almenex.profile.mycompany.model.UserCompanyDetailInfo;
import com.almenex.profile.mycompany.model.UserCompanyRightModel;
import com.almenex.profile.view.ErrorView;
import com.almenex.utils.CompanyMemberConfig;
import com.almenex.utils.WebPageLauncher;
import com.almenex.utils.UserCompanyRightSorter;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyUpGradeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    ErrorView closeView;
    TextView titleView;
    TextView companyNameView;
    TextView memberView;
    RecyclerView rightsRecycler;
    TextView submitView;

    private View rootView;

    private String content;
    /**
     * Holds the argument object. It is null when no arguments were given, which leaves the texts
     * at layout defaults, the grid empty and the invite button hidden.
     */
    private UserCompanyDetailInfo upgradeInfo;

    private List<UserCompanyRightModel> rights;
    private UserCompanyRightsAdapter rightsAdapter;
    private Map<String, Integer> iconMap = new HashMap<>();

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The width is 80% of the display width, so 1440 px gives 1152 px; the height wraps
            // the content.
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.activity, R
                .style.TranslucentNoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.dialog_mycompany_upgrade, null);
        // Returning true consumes touches that reach the root without a child handling them, so
        // they go no further.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (getArguments() != null) {
            upgradeInfo = (UserCompanyDetailInfo) getArguments().getSerializable("HOME_UPGRADEDIALOG");
        }

        bindViews(rootView);
        bindListeners();
        populateViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("content" , this.content);
        super.onSaveInstanceState(outState);
    }

    private void bindViews(View view) {
        closeView = view.findViewById(R.id
                .dialog_myconpany_close);
        titleView = view.findViewById(R.id.company_upgrade_title);
        companyNameView = view.findViewById(R.id.dialog_myconpany_companyname);
        memberView = view.findViewById(R.id.dialog_myconpany_memner);
        rightsRecycler = view.findViewById(R.id.dialog_myconpany_recy);
        submitView = view.findViewById(R.id.dialog_myconpany_summit);
    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @SuppressLint("ResourceType")
    private void populateViews() {
        // initIconMap runs here, and onDestroyView clears the map, so each new view refills it
        // before the adapter receives it.
        initIconMap();
        if (upgradeInfo != null) {
            rights = upgradeInfo.getCurrRights();

            if (upgradeInfo.getCompanyInfo() != null) {
                companyNameView.setText(upgradeInfo.getCompanyInfo().getCompanyName());
                String upgradeTitle = getResources().getString(R.string.mycompany_upgradetitledes);
                String memberRight = getResources().getString(R.string.mycompany_memberright);
                // The level key is trimmed before the lookup, so surrounding spaces do not miss
                // the map entry. A missing entity leaves the title, the member text and its
                // background unchanged.
                CompanyMemEntity entity = CompanyMemberConfig.memberLevels.get(upgradeInfo.getCompanyInfo().getBasicLevel().trim());
                if (entity != null) {
                    // upgradeTitle and memberRight are format patterns that take the level name;
                    // entity.color is used as a drawable id.
                    titleView.setText(String.format(upgradeTitle, entity.name));
                    memberView.setText(String.format(memberRight, entity.name));
                    memberView.setBackground(getResources().getDrawable(entity.color));
                }
            }
        } else {
            rights = new ArrayList<>();
        }

        if (rights != null && rights.size() > 0) {
            // Deleting index i and stepping back keeps removing the head while more than three
            // entries remain. With four rights only index 0 goes, the last three stay, and then
            // they are sorted.
            for (int i = 0; i < rights.size(); i++) {
                if (rights.size() > 3) {
                    // 从前面移除，只保留最后3项
                    rights.remove(i);
                    i--;
                }
            }
            rights = UserCompanyRightSorter.sort(rights);
        } else {
            rights = new ArrayList<>();
        }

        // The invite button shows only when four things hold: the info is present, hasInvite is
        // true, and both the invite info and its link URL exist. Any missing piece sets it to
        // GONE, so it takes no space.
        if (upgradeInfo == null || !upgradeInfo.isHasInvite() || upgradeInfo.getInviteInfo() == null || upgradeInfo.getInviteInfo().InvitatoryLinkUrl == null) {
            submitView.setVisibility(View.GONE);
        } else {
            submitView.setVisibility(View.VISIBLE);
        }

        // With six columns, one right spans 6, two span 3 each and three span 2 each, so the kept
        // rights fill one row evenly.
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (rights.size() == 1) {
                    return 6;
                } else if (rights.size() == 2) {
                    return 3;
                } else {
                    return 2;
                }
            }
        });
        rightsRecycler.setLayoutManager(manager);
        rightsAdapter = new UserCompanyRightsAdapter(getContext(), rights);
        rightsAdapter.setBackgrounds(iconMap, R.drawable.bg_dialog_companyinfo);
        rightsRecycler.setAdapter(rightsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭
            case R.id.dialog_myconpany_close:
                dismiss();
                break;
            // 发送邀请
            case R.id.dialog_myconpany_summit:
                dismiss();
                // The link is checked again at click time. Without it the dialog still closes, but
                // nothing opens.
                if (upgradeInfo != null && upgradeInfo.getInviteInfo() != null && upgradeInfo.getInviteInfo().InvitatoryLinkUrl != null) {
                    // Opens the invite URL through WebPageLauncher with the title 邀请好友, passing
                    // the other arguments exactly as written.
                    WebPageLauncher.startWebActivity(getActivity(), 1, upgradeInfo.getInviteInfo().InvitatoryLinkUrl, "邀请好友", "");
                }
                break;
            default:
                break;
        }
    }

    private void initIconMap() {
        iconMap.put("discount", R.drawable.companyinterests_offer1);
        iconMap.put("point", R.drawable.companyinterests_integral1);
        iconMap.put("breakfast", R.drawable.companyinterests_breakfast1);
        iconMap.put("checkout", R.drawable.companyinterest_drop1);
        iconMap.put("keepbooking", R.drawable.companyinterests_booking1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        iconMap.clear();
    }
}
