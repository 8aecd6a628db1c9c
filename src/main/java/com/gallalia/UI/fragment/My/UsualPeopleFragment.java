/*
 * Shows one of three saved-record lists (frequent contacts, invoice titles, mailing addresses) in
 * a single ListView, with switchType recording which one is on screen. The tab comes from the
 * launch bundle or from the tab bar, and each switch calls onRefresh. onRefresh either rebinds the
 * cached list or sends an ApiClient request. Its result arrives in onResponseSuccess, keyed by
 * request ID, which stores the list and calls BindData to choose between the empty view and the
 * matching adapter. Creating and editing go through startActivityForResult, with the record
 * carried in SelectionHolder, and onActivityResult refetches. Deleting goes from a swiped row
 * through onDelete, a confirmation dialog and a delete request, and on success the record is
 * removed from the cached list.
 */
package com.gallalia.UI.fragment.My;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.hotel.order.createorder.model.PrivateInvoiceEntity;
import com.almenex.hwallet.AddMailingAddrActivity;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.EmptyView;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.PermanentPersonListResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.InvoiceTitleResponse;
import com.gallalia.biz.response.MailAddressListResponse;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.entity.MailAddress;
import com.gallalia.entity.PermanentPerson;
import com.gallalia.widget.ListViewCompat;
import com.gallalia.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UsualPeopleFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnDeleteListener, SlideView.OnSlideListener {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to decide which
     * list to reload, so every value must stay distinct from the other five.
     */
    private final int REQUEST_CODE_ADD_MAIL_ADDRESS = 1;
    private final int REQUEST_CODE_ADD_PEOPLE = 2;
    private final int REQUEST_CODE_ADD_INVOICE_TITLE = 3;
    private final int REQUEST_CODE_EDIT_PEOPLE = 4;
    private final int REQUEST_CODE_EDIT_INVOICE_TITLE = 5;
    private final int REQUEST_CODE_EDIT_MAIL_ADDRESS = 6;
    /**
     * IDs handed to each RequestInfo. The same ID comes back to onBeforeRequest, onResponseSuccess
     * and onFinishRequest, which is how these callbacks tell the six calls apart.
     */
    public static final int REQUEST_ID_QueryPermanentPeople = 1;
    public static final int REQUEST_ID_DeletePermanentPeople = 2;
    public static final int REQUEST_ID_GetInvoice = 3;
    public static final int REQUEST_ID_DeleteInvoiceTitleBytId = 4;
    public static final int REQUEST_ID_DeleteMailAddress = 5;
    public static final int REQUEST_ID_GetMailAddress = 6;

    /**
     * Tab identifiers held in switchType. The bare literals 1, 2 and 3 in the switch statements of
     * the click, item-click, delete and hidden-change handlers stand for these same values, so
     * renumbering here means changing those cases too.
     */
    private static final int USUALPEOPLE = 1;
    private static final int INVOICETITLE = 2;
    private static final int MAIL_ADDRESS = 3;

    private ListViewCompat listView;
    private LinearLayout layoutusualperson;
    private LinearLayout layoutinvoice;

    private UsualPeopleAdapter Peopleadapter;
    private UsualInvoiceAdapter Invoiceadapter;
    /**
     * Cached server lists. Each stays null until its first successful fetch, and onRefresh treats
     * a non-empty list as fresh enough to rebind without a request.
     */
    private List<PermanentPerson> Personlist = null;
    private List<InvoiceTitle> Invoicelist = null;
    private List<MailAddress> mailAddressList = null;

    private TextView txtusualperson;
    private TextView txtinvoice;
    private TextView mailAddressTv;
    private EmptyView emptyView = null;
    /**
     * Tab currently shown. onCreateView overwrites it from the bundle, where 0 means the tab bar
     * stays visible and the contacts tab opens first.
     */
    private int switchType = 1;
    /**
     * Row currently swiped open. It is kept so that opening another row can shrink this one,
     * leaving at most one row open.
     */
    private SlideView mLastSlideViewWithStatusOn;

    /**
     * Record picked for editing or deletion. It must stay in a field because the delete-success
     * branch removes this exact object from the cached list after the server replies.
     */
    private PermanentPerson person;
    private InvoiceTitle invoiceTitle;
    private PrivateInvoiceEntity privateInvoiceEntity;
    private MailAddress mailAddress;
    /**
     * Private invoice entries. The invoice adapter shows them together with Invoicelist, and the
     * invoice tab counts as empty only when both lists are empty.
     */
    private List<PrivateInvoiceEntity> entityList;
    private RelativeLayout tabRl;
    private LinearLayout addressMainLayout;

    private UsualMailAddressAdapter mailAddressAdapter;

    public UsualPeopleFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Position of the most recent row tap, set in onItemClick.
     */
    int clickItem = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A missing key yields 0, the free tab-bar mode. Contacts and invoice titles each get
        // their own pageNumStr before the base class builds its view. The mail-address branch
        // leaves pageNumStr as it was.
        switchType = mBundle.getInt("usual_switchtype", 0);
        if (switchType == USUALPEOPLE) {
            pageNumStr = "134";
        } else if (switchType == MAIL_ADDRESS) {

        } else if (switchType == INVOICETITLE) {
            pageNumStr = "133";
        }

        super.onCreateView(inflater, container, savedInstanceState);

        // One layout holds the list, the empty view, the action bar, the tab bar and the header
        // layouts of all three tabs. The switch methods toggle these header layouts.
        view = inflater.inflate(R.layout.usual_people_fragment, container, false);
        listView = (ListViewCompat) view.findViewById(R.id.listView);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);

        actionBar = (ActionBar) view.findViewById(R.id.actionBar);

        tabRl = (RelativeLayout) view.findViewById(R.id.tablay);
        view.findViewById(R.id.usualpersontab).setOnClickListener(this);
        view.findViewById(R.id.invoicetab).setOnClickListener(this);
        view.findViewById(R.id.usual_people_fragment_mail_address_layout_id).setOnClickListener(this);

        txtusualperson = (TextView) view.findViewById(R.id.txtusualperson);
        txtinvoice = (TextView) view.findViewById(R.id.txtinvoice);
        mailAddressTv = (TextView) view.findViewById(R.id.usual_people_fragment_mail_address_tv_id);

        layoutusualperson = (LinearLayout) view.findViewById(R.id.layoutusualperson);
        layoutinvoice = (LinearLayout) view.findViewById(R.id.layoutinvoice);

        addressMainLayout = (LinearLayout) view.findViewById(R.id.usual_people_fragment_mail_address_initor_layout_id);

        listView.setOnItemClickListener(this);

        // The footer is added with isSelectable false, so taps on it never reach onItemClick. Its
        // image is hidden and only the tip text shows. It is added before any adapter is set,
        // because older Android versions reject footers added after setAdapter.
        View footer = inflater.inflate(R.layout.footer_view, listView, false);
        ((TextView) footer.findViewById(R.id.lblTip)).setText(R.string.MSG_MYHTINNS_077);
        footer.findViewById(R.id.image).setVisibility(View.GONE);
        listView.addFooterView(footer, null, false);

        actionBar.setFragment(this);
        actionBar.setActionDrawable(R.drawable.icon_title_bar_add);
        // The add action opens the create screen for whichever tab is current. For contacts and
        // addresses it first sets the SelectionHolder entry to null, and onActivityResult later
        // checks that entry to see whether a record was actually created.
        actionBar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap in quick succession, so the create screen is not started
                // twice.
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }
                switch (switchType) {
                    case 1:
                        SelectionHolder.setPermanentPerson(null);
                        Intent intent = new Intent(activity, AddPeopleActivity.class);
                        intent.putExtra("prePageNumStr", pageNumStr);
                        intent.putExtra("fromType", 0);
                        startActivityForResult(intent, REQUEST_CODE_ADD_PEOPLE);
                        // Plays a slide-up animation for the new screen and no exit animation for
                        // this one. It only applies to the contacts screen.
                        activity.overridePendingTransition(R.anim.slide_in_from_bottom_300, 0);
                        break;
                    case 2:
                        SelectionHolder.setInvoiceTitle(null);
                        startActivityForResult(new Intent(getActivity(), AddinvoiceActivity.class),
                                REQUEST_CODE_ADD_INVOICE_TITLE);
                        break;
                    case 3:
                        SelectionHolder.setMailAddress(null);
                        Intent mailIntent = new Intent(getActivity(), AddMailingAddrActivity.class);
                        mailIntent.putExtra("prePageNumStr",pageNumStr);
                        startActivityForResult(mailIntent, REQUEST_CODE_ADD_MAIL_ADDRESS);
                        break;
                }
            }
        });

        // A fixed tab from the bundle hides the tab bar and blanks the title, so the page shows
        // only that list. With 0, the tab bar stays and contacts are selected.
        if (switchType != 0) {
            if (switchType == USUALPEOPLE) {
                switchUsualBtn();//常用联系人切换
                tabRl.setVisibility(View.GONE);
                actionBar.setTitle("");
            } else if (switchType == MAIL_ADDRESS) {
                switchMailAddressBtn();
                tabRl.setVisibility(View.GONE);
                actionBar.setTitle("");
            } else if (switchType == INVOICETITLE) {
                switchInvoiceBtn();//发票抬头
                tabRl.setVisibility(View.GONE);
                actionBar.setTitle("");
            }
        } else {
            switchUsualBtn();//普通切换到常用联系人
        }
        return view;
    }

    /**
     * Runs after a fetch finishes, whether it succeeded or failed, and decides between the empty
     * view and the list. For example, with Personlist empty and a company member, the contacts
     * empty view uses the company-specific title. The invoice case shows the empty view only when
     * both Invoicelist and entityList are null or empty.
     */
    private void BindData(int type) {
        switch (type) {
            case USUALPEOPLE:

                if (Personlist == null || Personlist.size() == 0) {
                    emptyView.setImage(R.drawable.nohuman);
                    emptyView.setTitle(getResources().getString(R.string.MSG_MYHTINNS_070));
                    if (DisplayUtils.isCompanyMember()) {
                        emptyView.setTitle(getResources().getString(R.string.company_no_usual_people));
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    BindPersonData();
                }


                break;
            case INVOICETITLE:

                if ((Invoicelist == null || Invoicelist.size() == 0)
                        && (entityList == null || entityList.size() == 0)) {

                    emptyView.setImage(R.drawable.no_usual_invoice);
                    emptyView.setTitle(getResources().getString(R.string.no_usual_invoice_txt));
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    BindInvoiceData();
                }

                break;
            case MAIL_ADDRESS:

                if (mailAddressList == null || mailAddressList.size() == 0) {
                    emptyView.setImage(R.drawable.no_usual_address);
                    emptyView.setTitle(getResources().getString(R.string.str_074));
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    BindMailAddressData();
                }

                break;
        }
    }



    /**
     * Cache-first refresh. A non-empty cached list is rebound with no request. Otherwise a fetch
     * is sent and BindData runs later from the response. The invoice case checks only Invoicelist,
     * so a cache holding just private entries still triggers a fetch.
     */
    public void onRefresh(int type) {

        switch (type) {
            case USUALPEOPLE:
                if (Personlist != null && Personlist.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    BindPersonData();
                } else {
                    GetPermanentPeople();
                }
                break;
            case INVOICETITLE:
                if (Invoicelist != null && Invoicelist.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    BindInvoiceData();
                } else {
                    GetInvoiceTitles();
                }

                break;
            case MAIL_ADDRESS:
                if (mailAddressList != null && mailAddressList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    BindMailAddressData();
                } else {
                    GetMailAddresses();
                }

                break;
        }

    }

    //查询常用联系人信息
    private void GetPermanentPeople() {
        // Requests the contact list with getType "0". If building the JSON throws, the exception
        // is printed, no request is sent and the cached list stays unchanged.
        try {
            RequestInfo requestInfo = new RequestInfo(REQUEST_ID_QueryPermanentPeople,
                    "/local/Guest/GetUsualPassengerList/", new JSONObject().put("getType", "0"),
                    new PermanentPersonListResponse(), this, true);
            ApiClient.sendRequest(activity, requestInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取地址信息
    private void GetMailAddresses() {
        try {
            // The address list request has no body. The result comes back under
            // REQUEST_ID_GetMailAddress.
            RequestInfo requestInfo = new RequestInfo(REQUEST_ID_GetMailAddress, "/local/Guest/GetPostAddressList/", null, new MailAddressListResponse(), this, true);
            ApiClient.sendRequest(activity, requestInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询发票抬头信息
    private void GetInvoiceTitles() {
        try {
            // One response carries both the ordinary invoice titles and the private invoice
            // entries.
            RequestInfo requestInfo = new RequestInfo(REQUEST_ID_GetInvoice, "/local/guest/QueryMemberInvoiceInfos/", null, new InvoiceTitleResponse(), this, true);
            ApiClient.sendRequest(activity, requestInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each bind method acts only while switchType still matches its tab. A response that arrives
     * after the user has switched tabs is then cached by onResponseSuccess but does not replace
     * the visible adapter. The adapter is created once and reused, and setAdapter is called every
     * time because the three tabs share one ListView.
     */
    private void BindPersonData() {
        if (switchType == USUALPEOPLE) {
            if (Peopleadapter == null) {
                Peopleadapter = new UsualPeopleAdapter(this, this,this);
            }
            listView.setAdapter(Peopleadapter);
            Peopleadapter.setData(Personlist);
        }
    }

    private void BindInvoiceData() {
        if (switchType == INVOICETITLE) {
            if (Invoiceadapter == null) {
                Invoiceadapter = new UsualInvoiceAdapter(this, this, this);
            }
            listView.setAdapter(Invoiceadapter);
            // Passes both invoice lists, so the adapter's positions cover the ordinary titles and
            // the private entries together.
            Invoiceadapter.setData(Invoicelist, entityList);
        }
    }

    //地址列表
    private void BindMailAddressData() {
        if(switchType == MAIL_ADDRESS){

            if(mailAddressAdapter == null){
                mailAddressAdapter = new UsualMailAddressAdapter(this,this, this);
            }

            listView.setAdapter(mailAddressAdapter);
            mailAddressAdapter.setData(mailAddressList);

        }
    }



    /**
     * All six request IDs share one loading dialog. It is created on first use, reshown if it was
     * hidden, and dismissed in onFinishRequest.
     */
    @Override
    public boolean onBeforeRequest(int id) {
        switch (id) {
            case REQUEST_ID_QueryPermanentPeople:
            case REQUEST_ID_DeletePermanentPeople:
            case REQUEST_ID_GetInvoice:
            case REQUEST_ID_DeleteInvoiceTitleBytId:
            case REQUEST_ID_DeleteMailAddress:
            case REQUEST_ID_GetMailAddress:
                if (dialog == null)
                    dialog = DialogHelper.showLoadingText(getActivity(), getResources().getString(R.string.MSG_MYHTINNS_036));
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
            default:
                break;
        }
        return super.onBeforeRequest(id);
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int RequestID) {

        // isSuccess separates a server-side failure from a transport error, which goes to
        // onResponseError instead. Fetch results replace the cached list and then call BindData,
        // while delete results edit the cached list in place.
        if (response.isSuccess()) {
            switch (RequestID) {
                case REQUEST_ID_QueryPermanentPeople:

                    PermanentPersonListResponse permanentPersonListResponse = (PermanentPersonListResponse) response;
                    Personlist = permanentPersonListResponse.getPermanentPersons();

                    BindData(USUALPEOPLE);
                    break;

                case REQUEST_ID_GetInvoice:

                    // After a fetch, titles that are null or blank are stripped out before
                    // binding, so rows with nothing to show never reach the adapter.
                    InvoiceTitleResponse tr = (InvoiceTitleResponse) response;
                    Invoicelist = tr.getInvoiceTitleList();
                    entityList = tr.getPrivateInvoiceList();

                    //去掉抬头为空的数据
                    removeOrdinaryTitleNull();

                    BindData(INVOICETITLE);
                    break;
                case REQUEST_ID_GetMailAddress:
                    MailAddressListResponse maResponse = (MailAddressListResponse) response;
                    mailAddressList = maResponse.getMailAddressList();

                    BindData(MAIL_ADDRESS);
                    break;
                // Removes the person stored by deleteUsualPeople, so that field must not change
                // between the confirmation and this reply. When the list becomes empty, the same
                // empty view as BindData's contacts case is shown directly.
                case REQUEST_ID_DeletePermanentPeople:
                    DialogHelper.toast(activity, "");
                    if (Personlist != null) {
                        Personlist.remove(person);
                        Peopleadapter.setData(Personlist);
                        if (Personlist.size() == 0) {
                            emptyView.setImage(R.drawable.nohuman);
                            emptyView.setTitle(getResources().getString(R.string.MSG_MYHTINNS_070));
                            if (DisplayUtils.isCompanyMember())
                                emptyView.setTitle(getResources().getString(R.string.company_no_usual_people));
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                    break;
                // The deleted record returns as the response tag, set as the last sendRequest
                // argument in deleteInvoice. Its id is read from tId, with Tid as fallback, and it
                // is removed from whichever list holds it. The adapter is then refreshed, and
                // BindData shows the empty view once both lists are empty.
                case REQUEST_ID_DeleteInvoiceTitleBytId:
                    DialogHelper.toast(activity, "");
                    String temTid = null;
                    Object obj = response.getTag();
                    if (null != obj && obj instanceof PrivateInvoiceEntity) {
                        PrivateInvoiceEntity privateInvoiceEntity = (PrivateInvoiceEntity) obj;
                        temTid = privateInvoiceEntity.tId;
                        if (null == temTid) {
                            temTid = privateInvoiceEntity.Tid;
                        }
                        if (entityList.contains(privateInvoiceEntity)) {
                            entityList.remove(privateInvoiceEntity);
                        }
                    }
                    if (null != obj && obj instanceof InvoiceTitle) {
                        InvoiceTitle invoiceTitle = (InvoiceTitle) obj;
                        temTid = invoiceTitle.tId;
                        if (null == temTid) {
                            temTid = invoiceTitle.Tid;
                        }
                        if (Invoicelist.contains(invoiceTitle)) {
                            Invoicelist.remove(invoiceTitle);
                        }
                    }

                    Invoiceadapter.setData(Invoicelist, entityList);
                    if (CommonUtils.isEmpty(Invoicelist) && CommonUtils.isEmpty(entityList)) {
                        BindData(INVOICETITLE);
                    }
                    // If the ordinary title saved under "invoiceTitleOrdinary" has the same id as
                    // the deleted one, ignoring case, that preference is cleared. For example,
                    // stored tId "A1" and deleted "a1" match and the entry is cleared. A stored
                    // title with neither id set is left alone.
                    String invoice_ordinary = AppPreferences.getString2("invoiceTitleOrdinary",null);
                    if (!CommonUtils.isEmpty(invoice_ordinary)) {
                        InvoiceTitle invoiceTitle = (InvoiceTitle) JsonUtils.getGson().fromJson(invoice_ordinary, InvoiceTitle.class);
                        if (null != invoiceTitle) {
                            String tId = invoiceTitle.tId;
                            if (null == tId) {
                                tId = invoiceTitle.Tid;
                            }
                            if (null != tId) {
                                if (tId.equalsIgnoreCase(temTid)) {
                                    AppPreferences.putString2("invoiceTitleOrdinary", null);
                                }
                            }
                        }
                    }
                    break;
                // Removes the address stored by deleteMailAddress and shows the address empty view
                // once none remain.
                case REQUEST_ID_DeleteMailAddress:
                    DialogHelper.toast(activity, "");
                    if(mailAddressList != null){
                        mailAddressList.remove(mailAddress);
                        mailAddressAdapter.setData(mailAddressList);
                        if (mailAddressList.size() == 0) {
                            emptyView.setImage(R.drawable.no_usual_address);
                            emptyView.setTitle(getResources().getString(R.string.str_074));
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }



                        //删除地址与订单地址切换判断
                        if(DisplayUtils.matchesSelectedInvoice(invoiceTitle != null ? invoiceTitle.Title : null)){

                            AppPreferences.putString2("SelectInvoice", "");
                            AppPreferences.putBoolean2("IsSelectInvoice", false);
                        }
                    }
                    break;
            }
        } else {
            //错误码判断
            if (RequestID == REQUEST_ID_QueryPermanentPeople)
                BindData(USUALPEOPLE);
            else if (RequestID == REQUEST_ID_GetInvoice)
                BindData(INVOICETITLE);
            else if (RequestID == REQUEST_ID_GetMailAddress)
                BindData(MAIL_ADDRESS);

            DialogHelper.showMessage(activity, response.getMessage());
        }
        return super.onResponseSuccess(response, RequestID);
    }

    /**
     * A null or empty error message is replaced with "" before the toast. The base class still
     * receives the call.
     */
    @Override
    public boolean onResponseError(Throwable ex, String errorMessage, int RequestID) {
        if (TextUtils.isEmpty(errorMessage))
            errorMessage = "";
        ToastUtils.show(activity, errorMessage);
        return super.onResponseError(ex, errorMessage, RequestID);
    }

    /**
     * Runs after every request, successful or not, so the shared loading dialog is always
     * dismissed when one was showing.
     */
    @Override
    public boolean onFinishRequest(int RequestID) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        return super.onFinishRequest(RequestID);
    }

    /**
     * Each row's root is cast to LinearLayout and its second child, if it is a SlideView, decides
     * whether the tap counts. When it reports not clickable, the tap is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        View slideView = ((LinearLayout) v).getChildAt(1);
        if (slideView instanceof SlideView) {
            boolean clickable = ((SlideView) slideView).isItemClickable();
            if (!clickable) {
                return;
            }
        }
        if (position < 0) {
            return;
        }
        clickItem = position;
        switch (switchType) {
            case 1:
                if (CommonUtils.isEmpty(Personlist)) {
                    return;
                }
                // The footer sits at position Personlist.size(), so this bound keeps footer
                // positions out of get().
                if (position < Personlist.size()) {

                    // The chosen person goes to the edit screen through SelectionHolder, not
                    // through the intent, and onActivityResult refetches the list after a
                    // successful edit.
                    person = (PermanentPerson) Personlist.get(position);
                    SelectionHolder.setPermanentPerson(person);
                    Intent intent = new Intent(activity, AddPeopleActivity.class);
                    intent.putExtra("prePageNumStr", pageNumStr);
                    intent.putExtra("fromType", 0);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_PEOPLE);
                    activity.overridePendingTransition(R.anim.slide_in_from_bottom_300, 0);
                }
                break;
            case 2:
                Intent intent = new Intent(getActivity(), AddinvoiceActivity.class);
                if(Invoiceadapter == null){
                    return;
                }
                Bundle bd = new Bundle();

                // The adapter decides the row's type. Both fields are reset first, so exactly one
                // of them is set when a known type is found.
                Object object = (Object) Invoiceadapter.getItem(position);
                invoiceTitle = null;
                privateInvoiceEntity = null;
                if (object instanceof InvoiceTitle) {
                    invoiceTitle = (InvoiceTitle) object;
                }
                if (object instanceof PrivateInvoiceEntity) {
                    privateInvoiceEntity = (PrivateInvoiceEntity) object;
                    invoiceTitle = null;
                }
                // The record travels inside the "value" bundle together with the
                // "isPtivateInvoice" flag that tells the edit screen which type it holds.
                // "isModify" marks this as an edit rather than a create.
                if (invoiceTitle != null) {
                    bd.putSerializable("invoiceTitle",invoiceTitle);
                    bd.putBoolean("isPtivateInvoice", false);
                } else {
                    if (privateInvoiceEntity != null) {
                        bd.putSerializable("privateInvoiceEntity", privateInvoiceEntity);
                        bd.putBoolean("isPtivateInvoice", true);
                    }
                }
                bd.putBoolean("isModify",true);

                intent.putExtra("value",bd);

                bd.putBoolean("usualPeopleFragment",true);
                intent.putExtra("prePageNumStr",pageNumStr);

                startActivityForResult(intent, REQUEST_CODE_EDIT_INVOICE_TITLE);
                // The invoice header layout is hidden once the edit screen starts.
                layoutinvoice.setVisibility(View.GONE);

                break;
            case 3:
                if(CommonUtils.isEmpty(mailAddressList)){
                    return;
                }
                // Addresses are edited through SelectionHolder, with "isUpdate" telling the screen
                // to update rather than create.
                if(position <= mailAddressList.size()){
                   Intent modifyIntent = new Intent(getActivity(),AddMailingAddrActivity.class);
                    modifyIntent.putExtra("isUpdate",true);

                    mailAddress = mailAddressList.get(position);
                    SelectionHolder.setMailAddress(mailAddress);

                    startActivityForResult(modifyIntent,REQUEST_CODE_EDIT_MAIL_ADDRESS);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * When the fragment becomes visible again, the list takes focus and the contacts or invoice
     * adapter redraws its rows from the data it already holds. No request is sent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            listView.requestFocus();
            if (switchType == 1 && Peopleadapter != null) {
                Peopleadapter.notifyDataSetChanged();
            } else if (switchType == 2 && Invoiceadapter != null) {
                Invoiceadapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSlide(View view, int status, int i) {
        // Any other row that is still open is shrunk as soon as a different row starts sliding.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: slide view opened
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onDelete(int position) {
        switch (switchType) {
            case 1:
                deleteUsualPeople(position);
                break;
            case 2:
                deleteInvoice(position);
                break;
            case 3:
                deleteMailAddress(position);
                break;
        }

    }

    //删除地址
    private void deleteMailAddress(int position){
        // The address is stored in a field before the dialog opens, because both the confirm click
        // and the success branch in onResponseSuccess use it. Nothing happens until the user
        // confirms.
        if(mailAddressAdapter != null){

            mailAddress = (MailAddress) mailAddressAdapter.getItem(position);

            com.almenex.common.dialog.DialogHelper.getInstance().showTwoTextButtons(activity, null,
                    null, activity
                            .getResources().getString(R.string.str_019), ""
                    , null, "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                            try {
                                ApiClient.sendRequest(activity, new RequestInfo(REQUEST_ID_DeleteMailAddress,
                                        "/local/Guest/DeletePostAddress/", new JSONObject().put("", mailAddress.Id)
                                        , new BaseResponse(), UsualPeopleFragment.this, true));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
        }
    }

    /**
     * Ordinary titles use tId, private entries use Tid, and any other row type sends "". Both tId
     * and the record are final so the dialog listener can capture them. The record is also passed
     * as the request tag, which onResponseSuccess reads back to know what to remove.
     */
    private void deleteInvoice(int position) {
        final Object object = Invoiceadapter.getItem(position);
        final String tId;
        if (object instanceof InvoiceTitle && !(object instanceof PrivateInvoiceEntity)) {
            invoiceTitle = (InvoiceTitle) object;
            tId = ((InvoiceTitle) object).tId;
        } else if (object instanceof PrivateInvoiceEntity) {
            privateInvoiceEntity = (PrivateInvoiceEntity) object;
            tId = ((PrivateInvoiceEntity) object).Tid;
        } else {
            tId = "";
        }

        com.almenex.common.dialog.DialogHelper.getInstance().showTwoTextButtons(activity, null,
                null, activity
                        .getResources().getString(R.string.MSG_delect_invoice), ""
                , null, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        try {
                            ApiClient.sendRequest(activity, new RequestInfo(REQUEST_ID_DeleteInvoiceTitleBytId,
                                    "/local/guest/DeleteMemberInvoiceInfo/", new JSONObject().put("", tId)
                                    , new BaseResponse(), UsualPeopleFragment.this, true), null, object);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();

    }

    /**
     * The person is stored in a field before confirmation. The delete request sends both Id and
     * CRMID, and the success branch removes the stored object from Personlist.
     */
    private void deleteUsualPeople(int position) {
        person = (PermanentPerson) Peopleadapter.getItem(position);
        com.almenex.common.dialog.DialogHelper.getInstance().showTwoTextButtons(activity, null,
                null, activity
                        .getResources().getString(R.string.MSG_MYHTINNS_023), ""
                , null, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        person = person;
                        try {
                            ApiClient.sendRequest(activity, new RequestInfo(REQUEST_ID_DeletePermanentPeople,
                                    "/local/Guest/DeleteUsualPassenger/", new JSONObject().put("", person.Id).put("CRMID", person.CRMID)
                                    , new BaseResponse(), UsualPeopleFragment.this, true));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();

    }



    /**
     * switchType is set before onRefresh so that BindPersonData's tab guard passes. Company
     * members lose the add action on this tab. The other two switch methods turn the action back
     * on.
     */
    private void switchUsualBtn() {
        switchType = 1;
        onRefresh(switchType);
        if(DisplayUtils.isCompanyMember()){
            actionBar.setShowAction(false);
        }
        layoutusualperson.setVisibility(View.VISIBLE);
        addressMainLayout.setVisibility(View.GONE);
        layoutinvoice.setVisibility(View.GONE);

        txtusualperson.setTextColor(getResources().getColor(R.color.color_common_purple));
        mailAddressTv.setTextColor(getResources().getColor(R.color.color_333333));
        txtinvoice.setTextColor(getResources().getColor(R.color.color_333333));
    }

    /**
     * Shows the address header, selects the address tab and refreshes through onRefresh, fetching
     * only when no addresses are cached.
     */
    private void switchMailAddressBtn() {
        switchType = 3;
        onRefresh(switchType);
        actionBar.setShowAction(true);

        addressMainLayout.setVisibility(View.VISIBLE);
        layoutusualperson.setVisibility(View.GONE);
        layoutinvoice.setVisibility(View.GONE);

        txtusualperson.setTextColor(getResources().getColor(R.color.color_333333));
        mailAddressTv.setTextColor(getResources().getColor(R.color.color_common_purple));
        txtinvoice.setTextColor(getResources().getColor(R.color.color_333333));

    }

    /**
     * Same sequence for invoice titles, with the invoice header made visible and redrawn.
     */
    private void switchInvoiceBtn() {
        switchType = 2;
        onRefresh(switchType);
        actionBar.setShowAction(true);
        layoutinvoice.setVisibility(View.VISIBLE);
        layoutinvoice.invalidate();

        addressMainLayout.setVisibility(View.GONE);
        layoutusualperson.setVisibility(View.GONE);

        txtusualperson.setTextColor(getResources().getColor(R.color.color_333333));
        mailAddressTv.setTextColor(getResources().getColor(R.color.color_333333));
        txtinvoice.setTextColor(getResources().getColor(R.color.color_common_purple));
    }

    @Override
    public void onClick(View v) {
        // Each of the three tabs has a click handler, and each one switches the tab, refreshes its
        // list and recolors the tab labels.
        switch (v.getId()) {
            case R.id.usualpersontab:
                switchUsualBtn();
                break;

            case R.id.usual_people_fragment_mail_address_layout_id:
                switchMailAddressBtn();
                break;
            case R.id.invoicetab:
                switchInvoiceBtn();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed screens change nothing, so only RESULT_OK triggers a reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_ADD_INVOICE_TITLE:
                // Clearing both invoice lists makes the cache empty. A later onRefresh then
                // fetches instead of rebinding old data, and the fetch below replaces both lists.
                if (null != entityList) {
                    entityList.clear();
                }
                if (null != Invoicelist) {
                    Invoicelist.clear();
                }
                GetInvoiceTitles();
                break;
            case REQUEST_CODE_ADD_PEOPLE:

                // A null selection means no contact was created, so nothing is reloaded. Otherwise
                // the list is created or emptied and then refetched, so the next onRefresh cannot
                // rebind stale entries.
                if(SelectionHolder.getPermanentPerson() == null){
                    return;
                }

                if(Personlist == null){
                    Personlist = new ArrayList<PermanentPerson>();
                }

                if (CommonUtils.isEmpty(Personlist)) {
                    GetPermanentPeople();
                } else {
                    Personlist.clear();
                    GetPermanentPeople();
                }

                break;
            case REQUEST_CODE_ADD_MAIL_ADDRESS:

                // Same rule for addresses: reload only when the create screen left an address in
                // SelectionHolder.
                if(SelectionHolder.getMailAddress() == null ){
                    return;
                }

                if(mailAddressList == null){
                    mailAddressList = new ArrayList<MailAddress>();
                }
                if (CommonUtils.isEmpty(mailAddressList)) {
                    GetMailAddresses();
                } else {
                    mailAddressList.clear();
                    GetMailAddresses();
                }

                break;
            // Edits refetch without clearing first, so the old entries stay visible until the new
            // list arrives.
            case REQUEST_CODE_EDIT_PEOPLE:
                GetPermanentPeople();

                break;
            case REQUEST_CODE_EDIT_INVOICE_TITLE:
                if (null != entityList) {
                    entityList.clear();
                }
                if (null != Invoicelist) {
                    Invoicelist.clear();
                }

                GetInvoiceTitles();
                break;

            case REQUEST_CODE_EDIT_MAIL_ADDRESS:

                GetMailAddresses();

                break;

        }
    }

    /**
     * Collects titles whose Title is null or "" and removes them in a second pass, because
     * removing during the for-each would throw ConcurrentModificationException. For example,
     * titles "A", "" and null leave only "A". A null Invoicelist yields an empty removeList, so
     * the second loop never touches it.
     */
    private void removeOrdinaryTitleNull() {
        ArrayList<InvoiceTitle> removeList = new ArrayList<>();
        if (null != Invoicelist) {
            for (InvoiceTitle invoiceTitle : Invoicelist) {
                if (null == invoiceTitle.Title || invoiceTitle.Title.equals("")) {
                    removeList.add(invoiceTitle);
                }
            }
        }
        for (int i = removeList.size()-1; i >= 0; i--) {
            InvoiceTitle  invoiceTitle= removeList.get(i);
            Invoicelist.remove(invoiceTitle);
        }
    }

}
