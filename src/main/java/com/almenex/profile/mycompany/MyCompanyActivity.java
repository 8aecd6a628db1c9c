/*
 * Shows the user's company membership and lets the user end it. onCreate wires the back and
 * deactivate buttons, creates the presenter, registers this activity as its listener and asks it
 * for the detail. onDetailLoaded keeps the detail in detailInfo and fills in the company name and
 * the rights list, and the deactivate button later reads the company id from that stored detail.
 * onDeactivated resets the stored company state and closes the screen.
 */
package com.almenex.profile.mycompany;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.almenex.profile.mycompany.adapter.UserCompanyRightsAdapter;
import com.almenex.profile.mycompany.model.CompanyBindEntity;
import com.almenex.profile.mycompany.model.UserCompanyDetailInfo;
import com.almenex.profile.mycompany.presenter.CompanyMemberPresenter;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.R;

import java.util.HashMap;

/**
 * 我的企业：企业会员详情与权益，可解除企业关系
 */
public class MyCompanyActivity extends AbstractBaseActivity implements CompanyMemberPresenter.CompanyMemberListener {

    private CompanyMemberPresenter presenter;
    private UserCompanyDetailInfo detailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_company);
        findViewById(R.id.my_company_back_id).setOnClickListener(v -> finish());
        // Does nothing until onDetailLoaded has stored a detail that has company info, so a tap
        // before the load finishes is ignored.
        findViewById(R.id.my_company_deactivate_id).setOnClickListener(v -> {
            if (detailInfo != null && detailInfo.getCompanyInfo() != null) {
                presenter.deactivateCompanyRelation(detailInfo.getCompanyInfo().getCompanyId());
            }
        });
        // The deactivate handler reads presenter only when tapped, so creating the presenter after
        // the handlers are wired still works.
        presenter = new CompanyMemberPresenter(this);
        presenter.setListener(this);
        // The listener is registered before the load starts, and the result comes back through
        // onDetailLoaded.
        presenter.loadCompanyDetail();
    }

    /**
     * Left empty because nothing on this screen starts an activation.
     */
    @Override
    public void onActivated(CompanyBindEntity info) {
    }

    @Override
    public void onDetailLoaded(UserCompanyDetailInfo info) {
        // Stored so that the deactivate button can read the company id later.
        detailInfo = info;
        if (info.getCompanyInfo() != null) {
            ((TextView) findViewById(R.id.my_company_name_tv_id)).setText(info.getCompanyInfo().getCompanyName());
        }
        if (info.getCurrRights() != null) {
            // Every load builds a new layout manager and adapter, which replace any that were set
            // before.
            RecyclerView rightsView = (RecyclerView) findViewById(R.id.my_company_rights_rv_id);
            rightsView.setLayoutManager(new LinearLayoutManager(this));
            UserCompanyRightsAdapter adapter = new UserCompanyRightsAdapter(this, info.getCurrRights());
            adapter.setBackgrounds(new HashMap<String, Integer>(), R.drawable.bg_dialog_companyinfo);
            rightsView.setAdapter(adapter);
        }
    }

    @Override
    public void onDeactivated(CompanyBindEntity info) {
        // Sets the companyState preference to 0 before closing, so any later read of that key sees
        // 0.
        AppPreferences.putInt2("companyState", 0);
        finish();
    }
}
