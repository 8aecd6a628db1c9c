/*
 * Joins the user to a company found by email. The query button sends the trimmed email to the
 * presenter, and onCompanyFound stores the returned company and shows its name. The activate and
 * abandon buttons then act on that stored company. Activation shows a toast and closes the screen,
 * abandoning closes it silently, and an error only shows a toast, so the screen stays open for
 * another try. The presenter is the single source of every callback, and companyInfo is the only
 * state the handlers share.
 */
package com.almenex.profile.mycompany.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.almenex.profile.mycompany.model.CompanyBindEntity;
import com.almenex.profile.mycompany.model.UserCompanyInfo;
import com.almenex.profile.mycompany.presenter.CompanyBindPresenter;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

/**
 * 加入企业：按企业邮箱查询企业，确认激活或放弃
 */
public class MyCompanyInactivatedActivity extends AbstractBaseActivity implements CompanyBindPresenter.CompanyBindListener {

    private CompanyBindPresenter presenter;
    private EditText emailEt;
    private UserCompanyInfo companyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_company_inactivated);
        findViewById(R.id.company_inactivated_back_id).setOnClickListener(v -> finish());
        emailEt = (EditText) findViewById(R.id.company_inactivated_email_et_id);
        // The listener is set right after construction so that each callback below reaches this
        // activity.
        presenter = new CompanyBindPresenter(this, null);
        presenter.setListener(this);
        // The email is trimmed and sent as it is, even when empty. No check happens on this
        // screen.
        findViewById(R.id.company_inactivated_query_id).setOnClickListener(v -> presenter.queryCompanyByEmail(emailEt.getText().toString().trim()));
        // The email is read again at tap time, so any edit made after the query is what gets sent
        // along with the found company's fields.
        findViewById(R.id.company_inactivated_activate_id).setOnClickListener(v -> {
            // companyInfo stays null until onCompanyFound runs, so activate and abandon do nothing
            // before a query succeeds.
            if (companyInfo != null) {
                presenter.activatePossibleCustomer(companyInfo.getCompanyName(), emailEt.getText().toString().trim(),
                        companyInfo.getCompanyMemberId(), companyInfo.getCertificate(), companyInfo.getBasicLevel());
            }
        });
        findViewById(R.id.company_inactivated_abandon_id).setOnClickListener(v -> {
            if (companyInfo != null) {
                presenter.abandonPossibleCustomer(companyInfo.getCompanyMemberId());
            }
        });
    }

    @Override
    public void onCompanyFound(UserCompanyInfo info) {
        // A later query overwrites this, so activate and abandon always act on the most recent
        // company found.
        companyInfo = info;
        ((TextView) findViewById(R.id.company_inactivated_name_tv_id)).setText(info.getCompanyName());
    }

    @Override
    public void onActivated(CompanyBindEntity info) {
        // Confirms the join with a toast, then closes the screen.
        ToastUtils.show(this, getString(R.string.str_pt_company_joined));
        finish();
    }

    @Override
    public void onAbandoned(CompanyBindEntity info) {
        finish();
    }

    @Override
    public void onError(String message) {
        // Shows the message exactly as given and leaves the screen open, so the user can edit the
        // email and query again.
        ToastUtils.show(this, message);
    }
}
