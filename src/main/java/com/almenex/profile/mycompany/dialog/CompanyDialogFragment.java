/*
 * Shows a company membership dialog built from a CheckCompanyInfo passed in the arguments under
 * HOME_TOCHECKCOMPANY. onCreateView reads that object, binds the views (which also fills the icon
 * map) and wires the clicks. It then calls populateViews, which trims the rights list to its last
 * three entries, sorts it, sets the name and level texts, and hands the list to a six-column grid.
 * The span lookup reads the rights field at layout time, so that field and the adapter's list must
 * stay the same object. Submit opens MyCompanyInactivatedActivity; close only dismisses.
 */
package com.almenex.profile.mycompany.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.profile.mycompany.adapter.UserCompanyRightsAdapter;
import com.almenex.profile.mycompany.model.CheckCompanyInfo;
import com.almenex.profile.mycompany.model.CompanyMemEntity;
import com.almenex.profile.mycompany.model.UserCompanyRightModel;
import com.almenex.profile.mycompany.ui.MyCompanyInactivatedActivity;
import com.almenex.profile.view.ErrorView;
import com.almenex.utils.CompanyMemberConfig;
import com.almenex.utils.UserCompanyRightSorter;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView                       companyNameView;
    private TextView                       memberView;
    private RecyclerView                   rightsRecycler;
    private TextView                       submitButton;
    private ErrorView closeView;
    private LinearLayout                   companyLayout;
    /**
     * populateViews sets this to the sorted, trimmed list or to a new empty list. The grid's span
     * lookup reads it again whenever it lays out.
     */
    private List<UserCompanyRightModel> rights;
    private UserCompanyRightsAdapter rightsAdapter;

    private CheckCompanyInfo companyInfo;

    /**
     * Maps the right keys discount, point, breakfast, checkout and keepbooking to drawable ids for
     * the adapter. bindViews fills it and onDestroyView empties it, so every recreated view
     * refills it.
     */
    private Map<String, Integer> iconMap = new HashMap<>();

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // The width is 80% of the display width, so 720 px gives 576 px; the height wraps the
        // content.
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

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

        view = inflater.inflate(R.layout.dialog_mycompany_join, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Without arguments, companyInfo stays null and populateViews shows an empty grid with the
        // layout's default texts.
        if (getArguments() != null) {
            companyInfo = (CheckCompanyInfo) getArguments().getSerializable("HOME_TOCHECKCOMPANY");
        }

        bindViews(view);
        bindListeners();
        // populateViews must follow bindViews, because it writes to the bound views and passes on
        // iconMap, which bindViews fills.
        populateViews();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads back the object that onSaveInstanceState stored under the content key.
            companyInfo = (CheckCompanyInfo) savedInstanceState.getSerializable("content");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("content" , this.companyInfo);
        super.onSaveInstanceState(outState);
    }

    private void bindViews(View view) {
        companyNameView =  view.findViewById(R.id.dialog_myconpany_companyname);
        memberView =  view.findViewById(R.id.dialog_myconpany_memner);
        rightsRecycler =  view.findViewById(R.id.dialog_myconpany_recy);
        submitButton =  view.findViewById(R.id.dialog_myconpany_summit);
        closeView =  view.findViewById(R.id
                .dialog_myconpany_close);
        companyLayout =  view.findViewById(R.id.dialog_myconpany_companylin);
        initIconMap();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @SuppressLint("ResourceType")
    private void populateViews() {
        if (companyInfo != null) {
            rights = companyInfo.getCurrRights();
            if (rights != null && rights.size() > 0) {
                // Removing index i and then stepping i back keeps deleting the head while more
                // than three entries remain. With five entries, index 0 is removed twice, which
                // leaves the last three. After that the size check fails for the rest of the loop.
                for (int i = 0; i < rights.size(); i++) {
                    if (rights.size() > 3) {
                        // 从前面移除，只保留最后3项
                        rights.remove(i);
                        i--;
                    }
                }
                // Sorting happens after trimming, so the kept items are the last three in the
                // received order, not the first three after sorting.
                rights = UserCompanyRightSorter.sort(rights);
            } else {
                rights = new ArrayList<>();
            }

            if (companyInfo.getCompanyInfo() != null) {
                companyNameView.setText(companyInfo.getCompanyInfo().getCompanyName());

                String memberRight = getResources().getString(R.string.mycompany_memberright);
                String stringUrl = getResources().getString(R.string.mycompany_activemem);
                // The raw basic level string is the lookup key. If no entity matches, the member
                // text, its background and the button text keep their layout values.
                CompanyMemEntity entity = CompanyMemberConfig.memberLevels.get(companyInfo.getCompanyInfo().getBasicLevel());
                if (entity != null) {
                    // Both resource strings are format patterns filled with the level name, and
                    // entity.color is used as a drawable resource id.
                    memberView.setText(String.format(memberRight, entity.name));
                    memberView.setBackground(getResources().getDrawable(entity.color));

                    submitButton.setText(String.format(stringUrl, entity.name));
                }
            }
        } else {
            rights = new ArrayList<>();
        }

        // Six columns divide evenly by one, two or three items: one item spans 6, two span 3 each,
        // and three span 2 each. The span depends only on the list size, not the position, so the
        // at most three rights fill a single row.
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
        // The adapter receives the same list object that the span lookup measures through the
        // rights field.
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

            // 激活
            case R.id.dialog_myconpany_summit:
                dismiss();
                Intent joinCompanyIntent = new Intent(getContext(), MyCompanyInactivatedActivity.class);
                // The dialog is dismissed first, then MyCompanyInactivatedActivity starts with the
                // company_commmonbussiess flag set to true.
                joinCompanyIntent.putExtra("company_commmonbussiess", true);
                startActivity(joinCompanyIntent);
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
