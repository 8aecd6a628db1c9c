/*
 * A screen where a member confirms their name and ID number before an order is saved. The name is
 * pre-filled from the guest profile, and the ID is pre-filled only for one ID type. It also shows
 * a banner and up to three text sections taken from the app config. On submit, it posts the
 * entered values, together with the order's member name and mobile, to a server endpoint. The
 * request callbacks below then show a loading dialog and either notify the listener and pop the
 * fragment, or show an error dialog.
 */
package com.almenex.alicredit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.GuestInfo;

import org.json.JSONObject;

public class AliCreditAuthorizeFragment extends BaseFragment {
    /**
     * Set by newInstance, or taken from the host activity in onCreateView when still null; it is
     * called only after the server reports success.
     */
    private AuthorizeListener listener;
    private EditText nameInput;
    private EditText idInput;
    private ImageView bannerView;
    private Button submitButton;
    private TextView notesText;
    private TextView conditionsText;
    private TextView rulesText;
    private LinearLayout notesLayout;
    private LinearLayout conditionsLayout;
    private LinearLayout rulesLayout;

    /**
     * memberName and mobile go both into fields and into the arguments bundle, so they survive
     * recreation; the listener is held only in the field, so a recreated fragment depends on the
     * activity fallback in onCreateView.
     */
    public static AliCreditAuthorizeFragment newInstance(AuthorizeListener listener, String memberName, String mobile, String conditions) {
        AliCreditAuthorizeFragment fragment = new AliCreditAuthorizeFragment();
        fragment.listener = listener;
        fragment.memberName = memberName;
        fragment.mobile = mobile;
        Bundle args = new Bundle();
        args.putString("memberName", memberName);
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Arguments win over the fields, so after the system recreates the fragment (fields back
        // to "") the order's member name and mobile are restored from the bundle.
        Bundle args = getArguments();
        if (args != null) {
            memberName = args.getString("memberName");
            mobile = args.getString("mobile");
        }
        if (listener == null && getActivity() instanceof AuthorizeListener) {
            listener = (AuthorizeListener) getActivity();
        }
        // Fills the inherited view field; loadBanner and loadNotes look up their views through it,
        // so they must run after this inflation.
        view = inflater.inflate(R.layout.alicreditid_fragment, null);
        nameInput = (EditText) view.findViewById(R.id.alicreditauthorizeName);
        idInput = (EditText) view.findViewById(R.id.alicreditauthorizeID);
        submitButton = (Button) view.findViewById(R.id.alicreditauthorizeSubmit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAuthorize();
            }
        });
        nameInput.addTextChangedListener(inputWatcher);
        idInput.addTextChangedListener(inputWatcher);

        // Both default to empty so fillInputs leaves the inputs untouched when there is no guest
        // profile; the ID is pre-filled only when the profile's idType is exactly "C01", otherwise
        // the ID box starts empty.
        String userName = "";
        String idCode = "";
        if (GuestInfo.GetInstance() != null) {
            userName = GuestInfo.GetInstance().Name;
            if ("C01".equals(GuestInfo.GetInstance().idType)) {
                idCode = GuestInfo.GetInstance().idCode;
            }

        }
        loadBanner();
        fillInputs(userName, idCode);
        loadNotes();
        return view;
    }

    /**
     * The banner is loaded only when the config exists and its banner URL is non-empty; Glide
     * caches every variant on disk and shows the local help drawable while loading and on failure,
     * so the image view never stays blank during a slow load.
     */
    private void loadBanner() {
        AppEntity appEntity = AppEntity.GetInstance(activity);
        if (appEntity != null && !TextUtils.isEmpty(appEntity.AliCreditLiveBanner1)) {
            bannerView = (ImageView) view.findViewById(R.id.alicreditbanner);
            Glide.with(activity).load(appEntity.AliCreditLiveBanner1).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.alicredithelp).placeholder(R.drawable.alicredithelp).into(bannerView);
        }
    }

    /**
     * Defaults used when no arguments are present; sent unchanged as memberNameOrder and
     * mobileOrder.
     */
    private String memberName = "";
    private String mobile = "";

    /**
     * Only non-empty values overwrite the inputs, so a profile with a blank name keeps whatever
     * the layout already holds.
     */
    private void fillInputs(String userName, String idCode) {
        if (!TextUtils.isEmpty(userName)) {
            nameInput.setText(userName);
        }
        if (!TextUtils.isEmpty(idCode)) {
            idInput.setText(idCode);
        }

    }

    /**
     * Each of the three sections is shown with its text only when the matching config string is
     * non-empty and hidden otherwise; with no config object all three are hidden.
     */
    private void loadNotes() {
        notesLayout = (LinearLayout) view.findViewById(R.id.alicreditnotesLay);
        conditionsLayout = (LinearLayout) view.findViewById(R.id.alicreditconditionsLay);
        rulesLayout = (LinearLayout) view.findViewById(R.id.alicreditrulesLay);
        notesText = (TextView) view.findViewById(R.id.alicreditnotes);
        conditionsText = (TextView) view.findViewById(R.id.alicreditconditions);
        rulesText = (TextView) view.findViewById(R.id.alicreditrules);
        String notes = null;
        String conditions = null;
        String rules = null;
        AppEntity appEntity = AppEntity.GetInstance(activity);
        if (appEntity != null) {
            notes = appEntity.AliCreditLiveNotes1;
            conditions = appEntity.AliCreditLiveNotes2;
            rules = appEntity.AliCreditLiveNotes3;
        }

        if (!TextUtils.isEmpty(notes)) {
            notesLayout.setVisibility(View.VISIBLE);
            notesText.setText(notes);
        } else {
            notesLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(conditions)) {
            conditionsLayout.setVisibility(View.VISIBLE);
            conditionsText.setText(conditions);
        } else {
            conditionsLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rules)) {
            rulesLayout.setVisibility(View.VISIBLE);
            rulesText.setText(rules);
        } else {
            rulesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both inputs are trimmed before checking, and nothing is sent unless both are non-empty. A
     * JSONException from building the parameters is caught and printed, so such a failure just
     * means no request is made.
     */
    private void submitAuthorize() {
        try {
            JSONObject params = new JSONObject();
            String name = nameInput.getText().toString().trim();
            String cardNo = idInput.getText().toString().trim();
            if (!StringUtils.isBlank(name) && GuestInfo.GetInstance() != null && !name.equals(GuestInfo.GetInstance().Name)) {
            }
            if (StringUtils.isBlank(cardNo)) {
            }
            // For example, an ID box holding only spaces trims to "" and stops here with a long
            // toast instead of a request.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardNo)) {
                Toast.makeText(getActivity(), "信用住仅支持会员本人预订入住，请输入正确的会员信息", Toast.LENGTH_LONG).show();
                return;
            }
            params.put("memberNameOrder", memberName);
            params.put("mobileOrder", mobile);
            params.put("memberNameSubmit", name);
            params.put("cardNoSubmit", cardNo);
            // Request code 1 with this fragment as the callback, so onBeforeRequest,
            // onResponseSuccess and onResponseError below receive its lifecycle.
            RequestInfo requestInfo = new RequestInfo(1, "/local/Guest/SaveAliCreditLiveUserInfo/", params, new BaseResponse(), this, true);
            ApiClient.sendRequest(activity, requestInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TextWatcher inputWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (!nameInput.isFocusable()) {
                if (idInput.isFocused()) {
                    return;
                }
            }
        }
    };

    /**
     * The loading dialog is stored in the inherited dialog field and cannot be dismissed by
     * tapping outside, which blocks further input while the save is in flight.
     */
    @Override
    public boolean onBeforeRequest(int requestCode) {
        dialog = DialogHelper.showLoading(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return super.onBeforeRequest(requestCode);
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        if (response.isSuccess()) {
            if (listener != null)
                listener.onAuthorized();
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStackImmediate();
            }
        } else {
            DialogHelper.showMessage(activity, "错误", response.getMessage());
        }

        return super.onResponseSuccess(response, requestCode);
    }

    @Override
    public boolean onResponseError(Throwable throwable, String tip, int requestCode) {
        DialogHelper.showMessage(activity, "错误", tip);

        return super.onResponseError(throwable, tip, requestCode);
    }

    /**
     * Implemented by whoever opened the screen; invoked once per successful save.
     */
    public interface AuthorizeListener {
        void onAuthorized();
    }
}
