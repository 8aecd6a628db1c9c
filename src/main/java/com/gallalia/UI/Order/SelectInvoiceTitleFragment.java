/*
 * Shows a pick list of invoice headers and reports the choice back through one of two listener
 * interfaces, then pops itself off the back stack. A factory sets either plain mode, which lists
 * InvoiceTitle rows, or private mode, which lists PrivateInvoiceEntity rows. onCreateView then
 * calls configureMode, which fills payway_list and attaches an InvoiceTitleSelector or a
 * PrivateInvoiceSelector to the rows it added. Picking an existing row reports it with isBindIdNum
 * false. The add paths report with true: a null entity in private mode, or in plain mode a new
 * title once the server accepts it in onResponseSuccess. Both selectors share selectedIndex with
 * the fragment, and each reads shownTitles or shownEntities.
 */
package com.gallalia.UI.Order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.home.homeview.HomeItemBar;
import com.almenex.hotel.order.createorder.model.PrivateInvoiceEntity;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.InvoiceTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票抬头Fragment
 */
public class SelectInvoiceTitleFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * payWayList holds one inflated row per shown item. defaultPayWayList is a separate fixed row
     * that is made visible only when the source list is empty.
     */
    private LinearLayout payWayList, defaultPayWayList;
    /**
     * Position in itemLayouts of the last tapped row, written by both selectors. It indexes
     * shownTitles or shownEntities, which are filled in the same order as itemLayouts.
     */
    private int selectedIndex = -1;
    private LayoutInflater layoutInflater;
    /**
     * Holds only the rows added to the screen. Rows for empty titles are left out, so an index
     * here matches shownTitles or shownEntities, not the source lists.
     */
    private ArrayList<LinearLayout> itemLayouts;
    private ArrayList<InvoiceTitle> shownTitles;
    private ArrayList<PrivateInvoiceEntity> shownEntities;
    private InvoiceTitleSelector titleSelector;
    private PrivateInvoiceSelector privateSelector;
    private List<InvoiceTitle> invoiceTitles;
    private List<PrivateInvoiceEntity> privateInvoiceEntities;
    /**
     * newInvoiceTitle is set only by submitNewTitle and stays null otherwise, which is how
     * onResponseSuccess knows a new title is waiting to be reported.
     */
    private InvoiceTitle newInvoiceTitle, selectedTitle;
    private InvoiceTitleListener invoiceTitleListener;
    private PrivateInvoiceListener privateInvoiceListener;
    private EditText invoiceTitleInput;
    /**
     * Set only by newPrivateInstance. The other factories leave it false, which selects the
     * InvoiceTitle list.
     */
    private boolean privateMode;
    private PrivateInvoiceEntity selectedPrivateEntity;
    private HomeItemBar tagsBar;
    private LinearLayout idNumLayout;

    /**
     * In plain mode invoiceTitles must be non-null. selectedTitle is dereferenced for every row
     * with a non-empty title, so it must be non-null whenever such a row exists.
     */
    public static SelectInvoiceTitleFragment newInstance(
            List<InvoiceTitle> invoiceTitles, InvoiceTitleListener l, InvoiceTitle invoiceTitle) {
        SelectInvoiceTitleFragment fragment = new SelectInvoiceTitleFragment();
        fragment.invoiceTitles = invoiceTitles;
        fragment.selectedTitle = invoiceTitle;
        fragment.invoiceTitleListener = l;
        return fragment;
    }

    /**
     * Private mode applies only when isPrivate is true. With false, configureMode lists
     * invoiceTitles2 while invoiceTitleListener stays null, so tapping a row clears
     * IsCurrentInvoice on the other rows but reports nothing and leaves the fragment open.
     */
    public static SelectInvoiceTitleFragment newPrivateInstance(
            List<PrivateInvoiceEntity> invoiceTitles, PrivateInvoiceListener l,
            InvoiceTitle selectedTitle, List<InvoiceTitle> invoiceTitles2, boolean isPrivate,
            PrivateInvoiceEntity l2) {
        SelectInvoiceTitleFragment fragment = new SelectInvoiceTitleFragment();
        fragment.privateInvoiceEntities = invoiceTitles;
        fragment.selectedTitle = selectedTitle;
        fragment.privateInvoiceListener = l;
        fragment.invoiceTitles = invoiceTitles2;
        fragment.privateMode = isPrivate;
        fragment.selectedPrivateEntity = l2;
        return fragment;
    }

    // The flag is not used.
    public static SelectInvoiceTitleFragment newInstanceFlagged(
            List<InvoiceTitle> invoiceTitles, InvoiceTitleListener l, InvoiceTitle invoiceTitle,
            boolean flag) {
        SelectInvoiceTitleFragment fragment = new SelectInvoiceTitleFragment();
        fragment.invoiceTitles = invoiceTitles;
        fragment.selectedTitle = invoiceTitle;
        fragment.invoiceTitleListener = l;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.view = inflater.inflate(R.layout.select_invoicetitle_fragment,
                null);

        actionBar = (ActionBar) this.view.findViewById(R.id.actionBar);

        payWayList = (LinearLayout) this.view.findViewById(R.id.payway_list);
        defaultPayWayList = (LinearLayout) this.view
                .findViewById(R.id.defaultPayWay_list);
        // The fixed default row pops the fragment without calling any listener, so the caller's
        // selection is left unchanged.
        defaultPayWayList.setOnClickListener(this);
        invoiceTitleInput = (EditText) this.view
                .findViewById(R.id.txtinput_invoice);
        // The add button routes to onClick. In private mode that hands off a null entity; in plain
        // mode it submits the typed title.
        this.view.findViewById(R.id.txt_add).setOnClickListener(this);
        idNumLayout = (LinearLayout) view.findViewById(R.id.lay_idNum);
        tagsBar = (HomeItemBar) view.findViewById(R.id.edit_text_tags);
        // Must run after the lookups above, because configureMode uses idNumLayout, tagsBar and
        // actionBar.
        configureMode();
        return view;
    }

    /**
     * Validates the typed title, builds newInvoiceTitle locally, then posts it with request code
     * 2, passing this fragment to RequestInfo.
     */
    private void submitNewTitle() {
        if (TextUtils.isEmpty(invoiceTitleInput.getText().toString())) {
            DialogHelper.toastRes(getActivity(), R.string.invoice_hint);
        } else if (isTitleExists()) {
            DialogHelper.toastRes(getActivity(), R.string.invoice_exist);
        } else {
            newInvoiceTitle = new InvoiceTitle();
            newInvoiceTitle.Title = invoiceTitleInput.getText().toString();
            newInvoiceTitle.Type = 1;
            newInvoiceTitle.ResultType = String.valueOf(1);
            newInvoiceTitle.IsCurrentInvoice = true;
            try {
                JSONObject object = new JSONObject();
                object.put("title", invoiceTitleInput.getText().toString());
                object.put("InvoiceType", String.valueOf(1));
                object.put("invoiceTypeNew", 0);
                object.put("content", "");

                RequestInfo request = new RequestInfo(2,
                        "/local/guest/AddMemberInvoiceInfo/", object,
                        new BaseResponse(), this, true);
                ApiClient.sendRequest(activity, request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The fixed default row closes with no report. Any other click, which here can only be the
        // add button, either reports a new private entity or submits a new title.
        if (v.getId() == R.id.defaultPayWay_list) {
            getFragmentManager().popBackStack();
        } else if (privateMode) {
            if (privateInvoiceListener != null) {
                privateInvoiceListener.SelectPrivateInvoiceEntityTitle(null,
                        true);
                // In private mode with no listener the click does nothing, and the fragment stays
                // open.
                getFragmentManager().popBackStack();
            }
        } else {
            submitNewTitle();
        }
    }

    private boolean isTitleExists() {
        // invoiceTitles must be non-null. An empty list means no duplicate is found.
        for (InvoiceTitle invoiceTitle : invoiceTitles) {
            if (!TextUtils.isEmpty(invoiceTitle.Title)) {
                if (invoiceTitle.Title.equals(invoiceTitleInput.getText()
                        .toString().trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        // A loading dialog is shown for every request this fragment sends. onResponseSuccess and
        // onFinishRequest both dismiss it.
        dialog = DialogHelper.showLoadingText(activity, "");
        dialog.show();
        return super.onBeforeRequest(requestCode);
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (response.isSuccess()) {
            // A success here reports the title built before sending, not one read from the
            // response, with isBindIdNum true, and then closes.
            if (newInvoiceTitle != null) {
                if (invoiceTitleListener != null) {
                    invoiceTitleListener.onSelectInvoiceTitle(newInvoiceTitle,
                            true);
                }
                getFragmentManager().popBackStack();
            }
        } else {
            // A failed reply keeps the fragment open, so the typed title can be changed and sent
            // again.
            DialogHelper.showMessage(activity, response.getMessage());
        }
        return super.onResponseSuccess(response, requestCode);
    }

    private void configureMode() {
        // layoutInflater is set here, before either populate method runs, because both use it.
        layoutInflater = activity.getLayoutInflater();
        if (privateMode) {// 切换列表模式
            idNumLayout.setVisibility(View.GONE);
            tagsBar.setVisibility(View.GONE);
            // The action-bar add button repeats the private branch of onClick: it hands a null
            // entity with isBindIdNum true to the listener and closes.
            actionBar.setShowAction(true);
            actionBar.setActionDrawable(R.drawable.icon_title_bar_add);
            actionBar.setOnClickActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (privateMode) {
                        if (privateInvoiceListener != null) {
                            privateInvoiceListener.SelectPrivateInvoiceEntityTitle(
                                    null, true);
                            getFragmentManager().popBackStack();
                        }
                    }
                }
            });
            populatePrivateEntities(payWayList);
        } else {
            populateInvoiceTitles(payWayList);
        }
    }

    /**
     * Builds one row per title with a non-empty Title and tags it with that title string.
     * InvoiceTitleSelector compares these tags, so two rows with equal titles count as the same
     * row.
     */
    private void populateInvoiceTitles(LinearLayout layoutses) {
        itemLayouts = new ArrayList<LinearLayout>();
        shownTitles = new ArrayList<InvoiceTitle>();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        param.weight = 1;
        if (invoiceTitles.size() > 0) {
            layoutses.setVisibility(View.VISIBLE);
            int index = 0;
            for (InvoiceTitle invoiceTitle : invoiceTitles) {
                LinearLayout temp = (LinearLayout) layoutInflater.inflate(
                        R.layout.select_invoice_list_item, null);
                TextView textView = (TextView) temp
                        .findViewById(R.id.invoice_title);
                ImageView imageView = (ImageView) temp
                        .findViewById(R.id.isselected_img);
                temp.setTag(invoiceTitle.Title);
                textView.setText(invoiceTitle.Title);
                imageView.setVisibility(View.INVISIBLE);
                // The check mark shows on each row whose title equals selectedTitle.Title. For
                // example, with titles A and B and B selected, only B's row is checked.
                if (!CommonUtils.isEmpty(invoiceTitle.Title)
                        && invoiceTitle.Title.equals(selectedTitle.Title)) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                // Rows for empty titles are inflated but never added, which keeps itemLayouts and
                // shownTitles aligned.
                if (!TextUtils.isEmpty(invoiceTitle.Title)) {
                    itemLayouts.add(temp);
                    shownTitles.add(invoiceTitle);
                    layoutses.addView(temp, param);
                }
                index++;
                // index counts source entries, skipped empty ones included, so the divider is
                // hidden on the row built for the last source entry.
                if (index == invoiceTitles.size()) {
                    temp.findViewById(R.id.downline).setVisibility(View.GONE);
                }
            }
            if (defaultPayWayList != null) {
                defaultPayWayList.setVisibility(View.GONE);
            }
        } else {
            // With no titles only the checked default row is shown. itemLayouts stays empty, so
            // the selector gets a zero-length array.
            layoutses.setVisibility(View.GONE);
            if (defaultPayWayList != null) {
                ((TextView) defaultPayWayList.findViewById(R.id.invoice_title)).setText("个人");
                defaultPayWayList.findViewById(R.id.isselected_img).setVisibility(View.VISIBLE);
                defaultPayWayList.setVisibility(View.VISIBLE);
            }
        }
        LinearLayout[] layoutsArray = new LinearLayout[itemLayouts.size()];
        itemLayouts.toArray(layoutsArray);
        // Passing false selects matching by tag, so a tap reports the title and closes instead of
        // only moving the check mark.
        titleSelector = new InvoiceTitleSelector(layoutsArray, false);
    }

    /**
     * Works like populateInvoiceTitles, but rows are tagged with Tid and labelled with
     * TaxpayerName. Entities with a null or empty TaxpayerName are skipped before any row is
     * inflated.
     */
    private void populatePrivateEntities(LinearLayout layoutsArray) {
        itemLayouts = new ArrayList<LinearLayout>();
        shownEntities = new ArrayList<PrivateInvoiceEntity>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        if (privateInvoiceEntities.size() > 0) {
            layoutsArray.setVisibility(View.VISIBLE);
            for (PrivateInvoiceEntity invoiceEntity : privateInvoiceEntities) {
                if (invoiceEntity.TaxpayerName == null
                        || invoiceEntity.TaxpayerName.equals("")) {
                    continue;
                }
                LinearLayout temp = (LinearLayout) layoutInflater.inflate(
                        R.layout.select_invoice_list_item, null);
                TextView textView = (TextView) temp
                        .findViewById(R.id.invoice_title);
                ImageView imageView = (ImageView) temp
                        .findViewById(R.id.isselected_img);
                temp.setTag(invoiceEntity.Tid);
                textView.setText(invoiceEntity.TaxpayerName);
                imageView.setVisibility(View.INVISIBLE);
                // The check shows only when a selected entity was passed in and its Tid equals
                // this row's Tid.
                if (!CommonUtils.isEmpty(invoiceEntity.TaxpayerName)
                        && selectedPrivateEntity != null
                        && invoiceEntity.Tid
                        .equals(selectedPrivateEntity.Tid)) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.isEmpty(invoiceEntity.TaxpayerName)) {
                    continue;
                }
                itemLayouts.add(temp);
                shownEntities.add(invoiceEntity);
                layoutsArray.addView(temp, params);
            }
            if (defaultPayWayList != null) {
                defaultPayWayList.setVisibility(View.GONE);
            }
        } else {
            // As in plain mode, an empty entity list shows only the checked default row.
            layoutsArray.setVisibility(View.GONE);
            if (defaultPayWayList != null) {
                ((TextView) defaultPayWayList.findViewById(R.id.invoice_title)).setText("个人");
                defaultPayWayList.findViewById(R.id.isselected_img).setVisibility(View.VISIBLE);
                defaultPayWayList.setVisibility(View.VISIBLE);
            }
        }
        LinearLayout[] layoutsArray2 = new LinearLayout[itemLayouts.size()];
        itemLayouts.toArray(layoutsArray2);
        privateSelector = new PrivateInvoiceSelector(layoutsArray2, false);
    }

    /**
     * Tap handler shared by all private rows. onClick walks every row, showing the check on rows
     * whose tag string equals the tapped row's tag and hiding it on the rest.
     */
    private class PrivateInvoiceSelector implements View.OnClickListener {
        LinearLayout[] itemLayouts;
        private boolean singleSelect;

        public PrivateInvoiceSelector(LinearLayout[] itemLayouts, boolean single) {
            this.itemLayouts = itemLayouts;
            this.singleSelect = single;
            for (int i = 0; i < itemLayouts.length; i++) {
                itemLayouts[i].setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            LinearLayout layout = (LinearLayout) view;
            for (int i = 0; i < itemLayouts.length; i++) {
                LinearLayout itemLayout = itemLayouts[i];
                ImageView isSelectedImage = (ImageView) itemLayout
                        .findViewById(R.id.isselected_img);
                // Every construction here passes false for singleSelect, so the id comparison
                // branch is not reached.
                if (singleSelect) {
                    if (layout.getId() == itemLayout.getId()) {
                        selectedIndex = i;
                        isSelectedImage.setVisibility(View.VISIBLE);
                    } else {
                        isSelectedImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Tags are Tid values compared through toString. If two rows share a Tid, each
                    // match sets selectedIndex and calls the listener again.
                    if (layout.getTag().toString()
                            .equals(itemLayout.getTag().toString())) {
                        selectedIndex = i;
                        isSelectedImage.setVisibility(View.VISIBLE);
                        if (privateInvoiceListener != null) {
                            privateInvoiceListener
                                    .SelectPrivateInvoiceEntityTitle(
                                            shownEntities
                                                    .get(selectedIndex), false);
                            // popBackStack is asynchronous, so the loop still finishes updating
                            // the remaining rows.
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        isSelectedImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Plain-mode counterpart of PrivateInvoiceSelector. Rows are matched by title text, and the
     * IsCurrentInvoice flag of the chosen title is set as well.
     */
    private class InvoiceTitleSelector implements View.OnClickListener {
        LinearLayout[] itemLayouts;
        private boolean singleSelect;

        public InvoiceTitleSelector(LinearLayout[] itemLayouts, boolean single) {
            this.itemLayouts = itemLayouts;
            this.singleSelect = single;
            for (int i = 0; i < itemLayouts.length; i++) {
                itemLayouts[i].setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            LinearLayout layout = (LinearLayout) view;
            for (int i = 0; i < itemLayouts.length; i++) {
                LinearLayout itemLayout = itemLayouts[i];
                ImageView isSelectedImage = (ImageView) itemLayout
                        .findViewById(R.id.isselected_img);
                if (singleSelect) {
                    if (layout.getId() == itemLayout.getId()) {
                        selectedIndex = i;
                        isSelectedImage.setVisibility(View.VISIBLE);
                    } else {
                        isSelectedImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (layout.getTag().toString()
                            .equals(itemLayout.getTag().toString())) {
                        selectedIndex = i;
                        isSelectedImage.setVisibility(View.VISIBLE);
                        if (invoiceTitleListener != null) {
                            // IsCurrentInvoice is set only when a listener exists. Without one,
                            // the chosen title keeps its previous flag while the other titles are
                            // cleared.
                            shownTitles.get(selectedIndex).IsCurrentInvoice = true;
                            invoiceTitleListener.onSelectInvoiceTitle(shownTitles
                                    .get(selectedIndex), false);
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        // The loop continues after popBackStack, so every non-matching shown title
                        // is cleared. Titles after the match are cleared only after the listener
                        // call.
                        shownTitles.get(i).IsCurrentInvoice = false;
                        isSelectedImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    }

    /**
     * isBindIdNum is false when an existing row is picked and true when a newly added title is
     * reported.
     */
    public interface InvoiceTitleListener {
        void onSelectInvoiceTitle(InvoiceTitle invoiceTitle,
                                  boolean isBindIdNum);
    }

    /**
     * Called with a null entity and true for the add action, or with the tapped entity and false.
     */
    public interface PrivateInvoiceListener {
        void SelectPrivateInvoiceEntityTitle(
                PrivateInvoiceEntity privateInvoiceEntity, boolean isBindIdNum);
    }

    /**
     * Dismisses the loading dialog that onBeforeRequest showed.
     */
    @Override
    public boolean onFinishRequest(int requestCode) {
        dialog.dismiss();
        return super.onFinishRequest(requestCode);
    }
}
