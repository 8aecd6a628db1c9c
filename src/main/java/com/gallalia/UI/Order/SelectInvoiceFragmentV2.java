/*
 * Lets a guest switch an invoice on or off, pick an invoice title and a watermark print setting,
 * and then either hand the choice back through InvoiceSelectListener or, for a booking-print
 * order, also submit it to the server. A newInstance factory seeds the title list, a preset
 * invoice and booking data; onCreateView builds the views and runs initPersonData to choose the
 * current title, and onActivityCreated fills the texts with initData, derives the print date and
 * calls onRefresh to fetch the member's saved titles. The fetch response rebuilds list and reruns
 * the same two steps. A new title arrives from SelectInvoiceTitleFragment through
 * onSelectInvoiceTitle, and saveAction stores "MemberID,Title" in preferences, which
 * LastSelectInvoice reads on the next visit. Several methods change list and currentInvoice in
 * place.
 */
package com.gallalia.UI.Order;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.InvoiceTitleResponse;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.widget.SwitchButton;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改后的发票选择使用说明页
 */
public class SelectInvoiceFragmentV2 extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SelectInvoiceTitleFragment.InvoiceTitleListener
{
    /**
     * Receives the result of saveAction: the chosen InvoiceTitle, or null when the invoice switch
     * is off. On the booking-print path it is called right after the submit request is sent,
     * before the server replies.
     */
    public interface InvoiceSelectListener
    {
        /**
         * @param invoice invoice is selected by user, null if no invoice is needed
         */
        public void onInvoiceSelected(InvoiceTitle invoice);
    }

    /**
     * May be null, so every call on it is guarded.
     */
    private InvoiceSelectListener listener;

    private ActionBar actionBar;

    private SwitchButton switchInvoice;// 是否需要发票开关

    private TextView invoice_tip;// 提示标签

    private TextView txtinvoice_title;// 发票抬头

    private TextView txtinvoice_desc;// 发票内容描述

    private TextView txtinvoice_take;// 发票领取方式

    /**
     * The change-title row (btnchange); clicking it opens SelectInvoiceTitleFragment.
     */
    private View selectInvoiceTitle;

    /**
     * 是否打印水印
     */
    private RelativeLayout layoutWater;

    /**
     * Mirrors IsPrint through onCheckedChanged: checked gives 1, unchecked gives 2.
     */
    private SwitchButton cbWater;

    /**
     * These ids tell the two responses apart in onResponseSuccess.
     */
    public static final int REQUEST_ID_GetInvoice = 1;

    public static final int REQUEST_ID_SubmitInvoiceInfo = 2;

    /**
     * Titles offered to the user, handed to SelectInvoiceTitleFragment on btnchange; the
     * IsCurrentInvoice flags of its entries mark the selection.
     */
    private List<InvoiceTitle> list = new ArrayList<InvoiceTitle>();

    /**
     * 当前用户选择的发票条目
     */
    private InvoiceTitle currentInvoice;

    /**
     * 如果不为null，则选中，打开页面时，初始状态就是选中状态
     */
    private InvoiceTitle resaveInvoice;

    // 预约打印发票
    private String OrderId;

    /**
     * Set only by the first factory and sent only by SubmitInvoice.
     */
    private String RoomNo, HotelID;

    private String CheckOutDate;// 离店时间

    private String CheckInDate;

    /**
     * Checkout date reformatted for display in onActivityCreated; it stays null when booking print
     * is off or parsing fails.
     */
    private String YuyueDate;// 打印时间

    /**
     * Chooses the tip and pickup texts and the watermark row in initData, and allows IsYuYue; the
     * third factory leaves it false.
     */
    private boolean SupportBookingPrintInvoice;

    /**
     * True only when booking print is supported and a checkout date was given; together with
     * !IsFromCreateOrder it makes saveAction submit to the server.
     */
    private boolean IsYuYue = false;

    /**
     * 1 when the watermark switch is on, 2 when it is off; copied into the invoice by saveAction.
     */
    private int IsPrint;

    /**
     * 是否从创建订单查看和选择发票信息加入，区别于，默认是从订单中心申请发票加入
     */
    private boolean IsFromCreateOrder = false;

    /**
     * create fragment with the current invoice
     * 
     * @param list
     * @param l
     * @return
     */
    public static SelectInvoiceFragmentV2 newInstance(List<InvoiceTitle> list, InvoiceSelectListener l, InvoiceTitle currentInvoice, String checkInDate, String ChechOutDate, String RoomNo, String OrderId, String HotelID, boolean SupportBookingPrintInvoice)
    {
        // The entries are copied into this fragment's own list, so the later clear and add calls
        // leave the caller's list alone, although the InvoiceTitle objects themselves are shared.
        SelectInvoiceFragmentV2 fragment = new SelectInvoiceFragmentV2();
        fragment.list.clear();
        if (!CommonUtils.isEmpty(list))
        {
            fragment.list.addAll(list);
        }
        // A preset currentInvoice turns the switch on, and IsFromCreateOrder stays false, so a
        // booking-print save goes to SubmitInvoice.
        fragment.currentInvoice = currentInvoice;
        fragment.listener = l;
        fragment.CheckInDate = checkInDate;
        fragment.CheckOutDate = ChechOutDate;
        fragment.RoomNo = RoomNo;
        fragment.OrderId = OrderId;
        fragment.HotelID = HotelID;
        fragment.SupportBookingPrintInvoice = SupportBookingPrintInvoice;
        return fragment;
    }

    /**
     * create fragment with resaveInvoice
     * 
     * @param list
     * @param l
     * @param resaveInvoice if resaveInvoice != null invoice is selected
     * @return
     */
    public static SelectInvoiceFragmentV2 newInstance(List<InvoiceTitle> list, InvoiceSelectListener l, InvoiceTitle resaveInvoice, boolean SupportBookingPrintInvoice, String ChechOutDate, boolean IsFromCreateOrder)
    {
        // Sets resaveInvoice rather than currentInvoice and no order, hotel or room, so
        // currentInvoice is chosen later by initPersonData.
        SelectInvoiceFragmentV2 fragment = new SelectInvoiceFragmentV2();
        fragment.list.clear();
        if (!CommonUtils.isEmpty(list))
        {
            fragment.list.addAll(list);
        }
        // Serves as the baseline that IschangeData compares against and turns the switch on when
        // present.
        fragment.resaveInvoice = resaveInvoice;
        fragment.listener = l;
        fragment.SupportBookingPrintInvoice = SupportBookingPrintInvoice;
        fragment.CheckOutDate = ChechOutDate;
        fragment.IsFromCreateOrder = IsFromCreateOrder;
        return fragment;
    }

    /**
     * create fragment with resaveInvoice
     * 
     * @param listener
     * @param resaveInvoice if resaveInvoice != null invoice is selected
     * @return
     */
    public static SelectInvoiceFragmentV2 newInstance(InvoiceSelectListener listener, InvoiceTitle resaveInvoice)
    {
        // list stays the empty field list and SupportBookingPrintInvoice stays false, so this page
        // never takes the booking-print path.
        SelectInvoiceFragmentV2 fragment = new SelectInvoiceFragmentV2();
        fragment.resaveInvoice = resaveInvoice;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        super.onCreateView(inflater, container, savedInstanceState);

        AppLogger.logError("h5", "离店时间：" + CheckOutDate);

        this.view = inflater.inflate(R.layout.select_invoice_fragment_v2, null);

        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        actionBar.setOnClickHomeListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Leaving with changes asks whether to discard them (closeCurrentPage) or save
                // them (saveAction); with no changes the page closes at once.
                if (IschangeData())
                {// 如果有数据改变触发提示
                    DialogHelper.getInstance().showTwoTextButtons(activity, null, null, getResources().getString(R.string.save_invoice_msg), "不保存", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            closeCurrentPage();
                        }
                    }, "保存", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            saveAction();
                        }
                    }).show();

                }
                else
                {
                    closeCurrentPage();
                }
            }
        });

        actionBar.setOnClickActionListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 保存事件
                saveAction();
            }
        });

        switchInvoice = (SwitchButton) view.findViewById(R.id.switchInvoice);
        // Checked only when an invoice is preset. The content views are then matched to the state
        // once the listener is attached.
        switchInvoice.setChecked(resaveInvoice != null || currentInvoice != null);
        switchInvoice.setOnCheckedChangeListener(this);
        onCheckedChanged(switchInvoice, switchInvoice.isChecked());

        selectInvoiceTitle = view.findViewById(R.id.btnchange);
        selectInvoiceTitle.setOnClickListener(this);

        layoutWater = (RelativeLayout) view.findViewById(R.id.layoutWater);
        txtinvoice_title = (TextView) view.findViewById(R.id.txtinvoice_title);
        txtinvoice_desc = (TextView) view.findViewById(R.id.txtinvoice_desc);
        txtinvoice_take = (TextView) view.findViewById(R.id.txtinvoice_take);
        invoice_tip = (TextView) view.findViewById(R.id.invoice_tip);

        cbWater = (SwitchButton) view.findViewById(R.id.switchWater);
        // IsPrint is set by hand because the listener is attached only afterwards; initData may
        // later change the switch from currentInvoice.IsPrint, and that change then goes through
        // the listener.
        cbWater.setChecked(true);
        IsPrint = 1;
        cbWater.setOnCheckedChangeListener(this);

        // Runs before initData so that currentInvoice is chosen before the title texts are filled
        // in.
        if (list != null)
            initPersonData();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // YuyueDate is still unset at this point; saveAction sets PrintDate again from YuyueDate
        // before submitting.
        if (list != null)
            initData();

        if (SupportBookingPrintInvoice && !TextUtils.isEmpty(CheckOutDate))
        {
            try
            {
                // Turns the checkout date from inputDateFormat into displayDateFormat; on a
                // ParseException YuyueDate keeps its old value while IsYuYue is still set to true
                // below.
                YuyueDate = DisplayUtils.displayDateFormat.format(DisplayUtils.inputDateFormat.parse(CheckOutDate));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            IsYuYue = true;
            // The action button shows the booking-finish label instead of a plain save.
            actionBar.setActionTitle(R.string.yuyuefinish);
        }
        else
        {
            IsYuYue = false;
        }

        // The title list is fetched on every creation, whatever list the factory was given.
        onRefresh();
    }

    /**
     * 判断是否有修改过数据
     * 
     * @return
     */
    private boolean IschangeData()
    {
        // True if a selection exists with no preset invoice, or if the switch is off while a
        // preset exists, or if the current title differs from the title stored in SelectInvoice.
        // currentInvoice is dereferenced in the last test.
        return (resaveInvoice == null && currentInvoice != null) || (!switchInvoice.isChecked() && resaveInvoice != null) || (!currentInvoice.Title.equals(AppPreferences.getString2("SelectInvoice", "").substring(AppPreferences.getString2("SelectInvoice", "").indexOf(",") + 1)));
    }

    /**
     * 保存
     */
    private void saveAction()
    {
        // With the switch on, the current invoice is checked, its print flag is fixed and the
        // title is remembered before the listener is told.
        if (switchInvoice.isChecked())
        {
            // A Type 1 title must have text; a Type 0 (personal) invoice passes even with an empty
            // title.
            if (currentInvoice.Type == 1 && TextUtils.isEmpty(currentInvoice.Title))
            {
                DialogUtils.toastRes(activity, R.string.no_invoice);
                return;
            }
            // When the watermark row is hidden (no booking print), IsPrint is forced to 2 whatever
            // cbWater shows.
            if (layoutWater.getVisibility() == View.GONE)
            {
                currentInvoice.IsPrint = 2;
            }
            else
            {
                currentInvoice.IsPrint = IsPrint;
            }
            // 保存最后选中值存放在本地
            if (GuestInfo.GetInstance() != null)
                AppPreferences.putString2("SelectInvoice", GuestInfo.GetInstance().MemberID + "," + currentInvoice.Title);
            // Booking path: the request is sent and the listener is told at once, but the page
            // stays open until the success dialog is confirmed in onResponseSuccess; on a failed
            // request it does not close.
            if (IsYuYue && !IsFromCreateOrder)
            { // 预约订单，提交后在请求成功时关闭页面
                currentInvoice.PrintDate = YuyueDate;
                SubmitInvoice(currentInvoice);
                if (listener != null)
                    listener.onInvoiceSelected(currentInvoice);
                return;
            }
            else
            { // 即将入住
                if (listener != null)
                    listener.onInvoiceSelected(currentInvoice);
            }
        }
        else
        {
            // 不需要开发票
            if (listener != null)
                listener.onInvoiceSelected(null);
        }
        // 关闭当前页面
        closeCurrentPage();
    }

    /**
     * 初始化发票列表数据和当前选中的条目
     * 当前选中条目按照如下优先级找 (an invoice already set with a title, passed in or chosen, is kept)
     * 1.获取列表数据中自带当前条目标识的
     * 2.获取本地存放的上次选择的发票信息
     * 3.当列表数据为空时，手动添加个人发票，并设置为当前条目
     */
    private void initPersonData()
    {
        // A current invoice that already has a title is kept; otherwise the last selection is
        // taken from the list flags or from preferences.
        if (currentInvoice == null || TextUtils.isEmpty(currentInvoice.Title))
            currentInvoice = LastSelectInvoice();
        if (currentInvoice != null)
        { // 优先从列表中读取，否则从本地读取上一次保存的值
            if (list != null && list.size() > 0)
            { // 保证列表中都切换最后一次获取到的值
                // Flags are re-marked by title only when the last selection appears in the list,
                // so exactly the entries whose Title equals currentInvoice.Title become current.
                if (IsIncludeLastInvoice())
                { // 列表中包含上次选择的发票
                    for (int i = 0; i < list.size(); i++)
                    {
                        if (list.get(i) != null && list.get(i).Title != null && list.get(i).Title.equals(currentInvoice.Title))
                        {
                            list.get(i).IsCurrentInvoice = true;
                        }
                        else
                        {
                            list.get(i).IsCurrentInvoice = false;
                        }
                    }
                }
                // A "个人" entry is appended when missing, without the current flag, so a non-empty
                // list always ends up offering a personal title.
                if (IsIncludePerson())
                {
                    // 列表已经存在个人的条目,不需要新添加个人条目
                }
                else
                {
                    // 列表中不包含个人信息,手动添加个人发票到列表
                    InvoiceTitle personInvoice = new InvoiceTitle();
                    personInvoice.Type = 0;
                    personInvoice.Title = "个人";
                    personInvoice.Message = "住宿费";
                    list.add(personInvoice);
                }
            }
            else
            {// 这里可能为空，需要显示个初始化
                // Empty list: the added personal entry is flagged current, even though
                // currentInvoice is a different, remembered title that is not added.
                if (list == null)
                {
                    list = new ArrayList<>();
                }
                InvoiceTitle personInvoice = new InvoiceTitle();
                personInvoice.Type = 0;
                personInvoice.Title = "个人";
                personInvoice.Message = "住宿费";
                personInvoice.IsCurrentInvoice = true;
                list.add(personInvoice);
            }
        }
        else
        {// 没有上次选中的条目，默认选中个人发票
            // No last selection: the personal title becomes current; when the list already holds a
            // "个人" entry, currentInvoice stays a separate object from that entry.
            currentInvoice = PersonInvoice();
            if (IsIncludePerson())
            {
                // 列表已经存在个人的条目,不需要新添加个人条目
            }
            else
            {
                list.add(currentInvoice);
            }
        }
    }

    /**
     * 列表是否包含个人的条目信息
     * 
     * @return
     */
    private boolean IsIncludePerson()
    {
        // Linear scan for an exact "个人" title; entries with an empty title are skipped.
        for (InvoiceTitle inv : list)
        {
            if (!TextUtils.isEmpty(inv.Title) && inv.Title.equals("个人"))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取个人信息
     * 
     * @return
     */
    private InvoiceTitle PersonInvoice()
    {
        InvoiceTitle personInvoice = new InvoiceTitle();
        personInvoice.Type = 0;
        personInvoice.Title = "个人";
        personInvoice.Message = "住宿费";
        // 一个条目切换选中的转态，其他所有条目的转态都要改变
        personInvoice.IsCurrentInvoice = true;
        // Clears the current flag on every titled entry other than "个人"; entries with a null Title
        // keep their flag.
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).Title != null && !list.get(i).Title.equals("个人"))
            {
                list.get(i).IsCurrentInvoice = false;
            }
        }
        return personInvoice;
    }

    /**
     * 初始化上次选中条目
     * 
     * @return (IsCurrentInvoice=true || AppPreferences)
     */
    private InvoiceTitle LastSelectInvoice()
    {
        // The first entry flagged IsCurrentInvoice wins over anything stored in preferences.
        if (list != null && list.size() > 0)
        {// 从列表中读取当前选择条目
            for (InvoiceTitle invoiceTitle : list)
            {
                if (invoiceTitle.IsCurrentInvoice)
                {
                    return invoiceTitle;
                }
            }
        }
        try
        { // 获取本地存放的上次选中的发票抬头
            // Needs a stored value and a logged-in member; any exception while reading it gives
            // null instead of failing the page. A title restored here is Type 1 and has no
            // Message.
            if (!TextUtils.isEmpty(AppPreferences.getString2("SelectInvoice", "")) && DisplayUtils.isMemberLoggedIn())
            {
                // The stored value has the form "MemberID,Title", so the title is everything after
                // the first comma. For example, "1024,Acme Ltd" gives "Acme Ltd". The value is used
                // only when its MemberID matches the logged-in member. A stored "个人" returns
                // null, so the caller falls back to PersonInvoice().
                if (GuestInfo.GetInstance() != null && AppPreferences.getString2("SelectInvoice", "").startsWith(GuestInfo.GetInstance().MemberID + ",") && !AppPreferences.getString2("SelectInvoice", "").substring(AppPreferences.getString2("SelectInvoice", "").indexOf(",") + 1, AppPreferences.getString2("SelectInvoice", "").length()).equals("个人"))
                {// 保存的不是个人发票时才返回
                    InvoiceTitle invoiceTitle = new InvoiceTitle();
                    invoiceTitle.Type = 1;
                    invoiceTitle.Title = AppPreferences.getString2("SelectInvoice", "").substring(AppPreferences.getString2("SelectInvoice", "").indexOf(",") + 1, AppPreferences.getString2("SelectInvoice", "").length());
                    invoiceTitle.IsCurrentInvoice = true;
                    return invoiceTitle;
                }
                else
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 列表是否包含上次选中的条目
     * 
     * @return =true，包含 =false，未包含
     */
    private boolean IsIncludeLastInvoice()
    {
        // LastSelectInvoice is evaluated again for each entry, so its list-flag-then-preferences
        // lookup runs repeatedly; when it returns a list entry, that entry matches itself.
        for (InvoiceTitle inv : list)
        {
            if (inv != null && LastSelectInvoice() != null && !TextUtils.isEmpty(inv.Title) && inv.Title.equals(LastSelectInvoice().Title))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the order id as Resvno; for the second and third factories OrderId is null, and
     * org.json drops a key whose value is null.
     */
    private void onRefresh()
    {
        try
        {
            JSONObject req = new JSONObject();
            req.put("Resvno", OrderId);

            RequestInfo requestInfo = new RequestInfo(REQUEST_ID_GetInvoice, "/local/guest/QueryMemberFrequenceyInvoiceTitles/", req, new InvoiceTitleResponse(), this, true);
            ApiClient.sendRequest(activity, requestInfo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the booking-print payload; the invoice type and print flag are sent as strings, and
     * the member fields only when a GuestInfo instance exists. Any exception is printed and
     * swallowed, so no request goes out and the page stays open.
     */
    private void SubmitInvoice(final InvoiceTitle invoice)
    {
        try
        {
            JSONObject req = new JSONObject();
            req.put("OrderId", OrderId);
            req.put("HotelID", HotelID);
            req.put("RoomNo", RoomNo);
            if (GuestInfo.GetInstance() != null)
            {
                req.put("MemberId", GuestInfo.GetInstance().MemberID);
                req.put("UserName", GuestInfo.GetInstance().Name);
            }
            req.put("Title", invoice.Title);
            req.put("InvoiceType", String.valueOf(invoice.Type));
            req.put("PrintTime", invoice.PrintDate);
            req.put("IsPrint", String.valueOf(invoice.IsPrint));

            RequestInfo requestInfo = new RequestInfo(REQUEST_ID_SubmitInvoiceInfo, "/local/Resv/SubmitInvoiceInfo/", req, new BaseResponse(), this, true);
            ApiClient.sendRequest(activity, requestInfo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The invoice switch only shows or hides the content block; the watermark switch only
        // updates IsPrint.
        if (buttonView == switchInvoice)
        {
            if (isChecked)
            {
                view.findViewById(R.id.contentLay).setVisibility(View.VISIBLE);

                view.findViewById(R.id.up_content).setVisibility(View.VISIBLE);
            }
            else
            {
                view.findViewById(R.id.contentLay).setVisibility(View.GONE);
                view.findViewById(R.id.up_content).setVisibility(View.GONE);
            }
        }
        else if (buttonView == cbWater)
        {
            if (isChecked)
            {
                IsPrint = 1;
            }
            else
            {
                IsPrint = 2;
            }
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Opens the title picker with the shared list and the current invoice; its choice
            // returns through onSelectInvoiceTitle.
            case R.id.btnchange:
                // 选择抬头数据
                DisplayUtils.showFragment(getFragmentManager(), SelectInvoiceFragmentV2.this, SelectInvoiceTitleFragment.newInstanceFlagged(list, SelectInvoiceFragmentV2.this, currentInvoice, false), true);
                break;
        }
    }

    @Override
    public boolean onBeforeRequest(int requestId)
    {

        // Each request shows a loading dialog, which onResponseSuccess and onFinishRequest
        // dismiss.
        dialog = DialogUtils.showLoadingText(activity, "");
        dialog.show();

        return super.onBeforeRequest(requestId);
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestId)
    {

        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }

        if (response.isSuccess())
        {

            if (requestId == REQUEST_ID_GetInvoice)
            {
                InvoiceTitleResponse headerListResponse = (InvoiceTitleResponse) response;
                // The old titles are dropped before the server's list is added, so entries added
                // earlier (such as a personal one) are rebuilt by initPersonData.
                list.clear();
                if (headerListResponse == null || CommonUtils.isEmpty(headerListResponse.getInvoiceTitleList()))
                {// 网络为空，则取本地保存的选择
                    // On an empty reply only the personal default is restored; initData is not
                    // rerun, so the texts on screen stay as they were.
                    initPersonData();
                }
                else
                {
                    // The server titles replace the list, then the current title is chosen again
                    // and the texts are refreshed.
                    list.addAll(headerListResponse.getInvoiceTitleList());
                    initPersonData();
                    initData();
                }
            }
            // After a successful submit the page closes only once the user confirms the dialog.
            if (requestId == REQUEST_ID_SubmitInvoiceInfo)
            {
                DialogHelper.showConfirm(activity, null, "发票打印预约成功，请至前台领取发票。", "知道了", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        closeCurrentPage();
                    }
                }).show();
            }
        }
        else
        {
            // Any non-success reply shows the server message and leaves the page open.
            DialogUtils.showMessage(activity, response.getMessage());
        }
        return super.onResponseSuccess(response, requestId);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // Booking print shows the print tip, pickup text and watermark row and copies YuyueDate
        // into the current invoice; otherwise these are replaced or hidden.
        if (SupportBookingPrintInvoice)
        {
            invoice_tip.setText(R.string.support_print_invoice);
            txtinvoice_take.setText(R.string.invoice_supportprint_take_desc);
            layoutWater.setVisibility(View.VISIBLE);
            view.findViewById(R.id.up_water).setVisibility(View.VISIBLE);
            if (currentInvoice != null)
                currentInvoice.PrintDate = YuyueDate;
        }
        else
        {
            invoice_tip.setText(R.string.invoice_tips);
            txtinvoice_take.setText(R.string.invoice_take_desc);
            layoutWater.setVisibility(View.GONE);
            view.findViewById(R.id.up_water).setVisibility(View.GONE);
        }
        if (currentInvoice != null)
        {// 说明已经选择了发票
            if (!TextUtils.isEmpty(currentInvoice.Title))
                txtinvoice_title.setText(currentInvoice.Title);
            if (!TextUtils.isEmpty(currentInvoice.Message))
                txtinvoice_desc.setText(currentInvoice.Message);
            // setChecked goes through onCheckedChanged, so IsPrint follows; any value other than 1
            // or 2, such as an unset 0, leaves the watermark on.
            if (currentInvoice.IsPrint == 1)
            {
                cbWater.setChecked(true);
            }
            else if (currentInvoice.IsPrint == 2)
            {
                cbWater.setChecked(false);
            }
            else
            {// 默认选中的
                cbWater.setChecked(true);
            }
        }
    }

    @Override
    public boolean onFinishRequest(int requestId)
    {

        dialog.dismiss();

        return super.onFinishRequest(requestId);
    }

    /**
     * A null selection is ignored. flagged marks a manually added title: all list flags are
     * cleared and the new title is appended, its own flag left as it arrived.
     */
    @Override
    public void onSelectInvoiceTitle(InvoiceTitle currentInvoice, boolean flagged)
    {

        if (currentInvoice != null)
        {// 选中的发票
            this.currentInvoice = currentInvoice;
            if (flagged)
            {// 手动添加抬头
             // 当列表中有选中属性时，要取消其他条目
                for (InvoiceTitle invoiceTitle : list)
                {
                    invoiceTitle.IsCurrentInvoice = false;
                }
                list.add(this.currentInvoice);
            }
            if (!TextUtils.isEmpty(this.currentInvoice.Title))
                txtinvoice_title.setText(this.currentInvoice.Title);
            else
                txtinvoice_title.setText("");
            // An empty Message leaves the previous description on screen, while an empty Title
            // clears the title text.
            if (!TextUtils.isEmpty(this.currentInvoice.Message))
                txtinvoice_desc.setText(this.currentInvoice.Message);
        }
    }

    private void closeCurrentPage()
    {

        // Inside a back stack only this fragment is popped; otherwise the host activity finishes
        // with RESULT_OK and the back animation.
        if (getFragmentManager().getBackStackEntryCount() > 0)
        {
            getFragmentManager().popBackStack();
        }
        else
        {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
    }
}
