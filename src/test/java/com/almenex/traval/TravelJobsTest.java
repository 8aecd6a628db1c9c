/*
 * Walks the travel screens end to end under Robolectric against the Backend store. It covers the
 * flight and train forms, the city picker, the flight list, its filter rows, the cabin screen, the
 * order form, and the order list and detail with cancel, refund and invoice delivery. The helpers
 * chain together: openList hosts a query, openCabins taps into the fares, openOrderForm books from
 * there, and openDetail seeds an extra order and opens it through openOrders. Most tests check
 * both the screen text and the record the backend stored.
 */
package com.almenex.traval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.common.dialog.YisuDialog;
import com.almenex.traval.activity.FlyOrderDetailActivity;
import com.almenex.traval.activity.FlyOrderEditActivity;
import com.almenex.traval.activity.FlyOrderListActivity;
import com.almenex.traval.activity.FlyTravalActivity;
import com.almenex.traval.activity.FlyTravalListActivity;
import com.almenex.traval.entity.FilterGroup;
import com.almenex.traval.entity.FilterItem;
import com.almenex.traval.entity.FlightBase_CityAirport;
import com.almenex.traval.entity.FlyQueryData;
import com.almenex.traval.entity.UserInfo;
import com.almenex.traval.fragment.AirBerthCheckFragment;
import com.almenex.traval.fragment.AirTravalCityCheckFragment;
import com.almenex.traval.fragment.FlySelectFragment;
import com.almenex.traval.fragment.TrainSelectFragment;
import com.almenex.traval.presenter.UserInfoPresenter;
import com.almenex.traval.view.FilterViewLinearLayout;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.entity.AppEntity;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class TravelJobsTest extends AppTest {

    /**
     * Empty callbacks, so openOrders can run the travel user-info load without any screen
     * receiving the result.
     */
    static class NoUserInfo implements UserInfoPresenter.UserInfoListener {
        public void onGetUserInfo(UserInfo userInfo, String errorMsg) {
        }

        public void onGetUserInfo(UserInfo userInfo, String errorMsg, int sourceType) {
        }
    }

    /** Loads the start config as the launcher does: it points FlightHost at the backend. */
    @Before
    public void loadConfig() throws Exception {
        loadStartConfig();
        // The AppEntity singleton is set to null after the config load, so each test starts with
        // it unset.
        AppEntity.setInstance(null);
    }

    /**
     * Renders each row afresh with getView(i, null, list) and joins the rows' texts one per line;
     * a list with no adapter gives the empty string.
     */
    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            sb.append(texts(adapter.getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    /**
     * Returns the first fragment of the given type in the manager; if there is none, the
     * AssertionError names the missing type.
     */
    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Builds the query from the default departure and arrival airports, dated three days after
     * today so that the day searched lies in the future.
     */
    private static FlyQueryData shanghaiToBeijing() {
        FlyQueryData query = new FlyQueryData();
        query.goFlightBase_CityAirport = FlightBase_CityAirport.buildGoDefaultFlightCityAirport();
        query.toFlightBase_CityAitrport = FlightBase_CityAirport.buildToDefaultFlightCityAirport();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        query.goDate = day.getTime();
        return query;
    }

    private static FlyTravalActivity openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyTravalActivity.class)
                .putExtra("goCityName", "上海").putExtra("toCityName", "广州");
        FlyTravalActivity home = Robolectric.buildActivity(FlyTravalActivity.class, intent).setup().get();
        settle();
        return home;
    }

    private static FlyTravalListActivity openList() {
        return openList(shanghaiToBeijing());
    }

    private static FlyTravalListActivity openList(FlyQueryData query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyTravalListActivity.class)
                .putExtra("FlightQueryData", query);
        FlyTravalListActivity list = Robolectric.buildActivity(FlyTravalListActivity.class, intent).setup().get();
        settle();
        return list;
    }

    /** Job 5's path from the list: tap the first flight, then the economy tab. */
    private static AirBerthCheckFragment openCabins(FlyTravalListActivity list) {
        // Row 0, the first flight, is rendered through the adapter and its item area is clicked.
        ListView flights = list.travalListFragment.getView().findViewById(R.id.listView);
        flights.getAdapter().getView(0, null, flights).findViewById(R.id.flight_item_rl).performClick();
        // Idling the main looper runs the work the click posted before settle() and the cabin
        // fragment lookup.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        AirBerthCheckFragment berth = fragment(list.getSupportFragmentManager(), AirBerthCheckFragment.class);
        berth.getView().findViewById(R.id.internaltab).performClick();
        return berth;
    }

    @Test
    public void flightSearchFormOpensTheListForTheChosenCities() {
        FlyTravalActivity home = openHome();
        FlySelectFragment form = fragment(home.getSupportFragmentManager(), FlySelectFragment.class);
        assertEquals("上海", ((TextView) form.getView().findViewById(R.id.from_city_name_text)).getText().toString());

        // The submit passes a FlyQueryData as the FlightQueryData extra, whose departure code must
        // be SHA.
        form.getView().findViewById(R.id.search_submit).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FlyTravalListActivity.class.getName(), next.getComponent().getClassName());
        FlyQueryData query = (FlyQueryData) next.getSerializableExtra("FlightQueryData");
        assertEquals("SHA", query.goFlightBase_CityAirport.CityCode);
    }

    @Test
    public void trainSearchOpensTheStationListPageForTheDate() {
        FlyTravalActivity home = openHome();
        // The train tab brings up TrainSelectFragment, and its search opens a web page rather than
        // a native list.
        home.findViewById(R.id.fly_tab_train).performClick();
        TrainSelectFragment form = fragment(home.getSupportFragmentManager(), TrainSelectFragment.class);
        form.getView().findViewById(R.id.search_submit).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MemberCenterWebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("URL");
        // The URL is built on Backend.baseUrl(), so it follows whichever port the backend runs on.
        assertTrue(url, url.startsWith(Backend.baseUrl() + "/newair/home.html?page=J_trainListPage&from="));
        assertTrue(url, url.contains("&goOffTime=") && url.contains("&isQuick="));
    }

    @Test
    public void flightAndTrainFormsKeepTheCitiesAndDateTheHomeWasOpenedWith() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        // A date five days out is passed as goDataStr in yyyy-MM-dd form. The home must show it as
        // MM月dd日, and the train URL must carry it unchanged as goOffTime right after the from and
        // to names.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyTravalActivity.class)
                .putExtra("goCityName", "上海").putExtra("toCityName", "杭州").putExtra("goDataStr", date);
        FlyTravalActivity home = Robolectric.buildActivity(FlyTravalActivity.class, intent).setup().get();
        settle();
        assertEquals(new SimpleDateFormat("MM月dd日").format(day.getTime()),
                ((TextView) home.findViewById(R.id.fly_go_time)).getText().toString());
        home.findViewById(R.id.fly_tab_train).performClick();
        fragment(home.getSupportFragmentManager(), TrainSelectFragment.class).getView().findViewById(R.id.search_submit).performClick();

        String url = shadowOf(home).getNextStartedActivity().getStringExtra("URL");
        assertTrue(url, url.contains("from=上海&to=杭州&goOffTime=" + date + "&"));
    }

    @Test
    public void cityPickerListsTheServerCitiesAndReturnsTheTappedOne() {
        FlyTravalActivity home = openHome();
        FlySelectFragment form = fragment(home.getSupportFragmentManager(), FlySelectFragment.class);
        form.getView().findViewById(R.id.to_city_name_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        // The picker is a child of the flight form, so it is looked up in the form's child
        // fragment manager.
        AirTravalCityCheckFragment picker = fragment(form.getChildFragmentManager(), AirTravalCityCheckFragment.class);
        ListView cities = picker.getView().findViewById(R.id.listCity);
        String shown = rows(cities);
        assertTrue(shown, shown.contains("成都"));

        // The row index is the number of newlines before the city: for rows "A\nB\n成都\n", the
        // prefix "A\nB\n" splits with limit -1 into three pieces, giving 3 - 1 = 2. This holds
        // only while no row's own text spans lines.
        int chengdu = shown.substring(0, shown.indexOf("成都")).split("\n", -1).length - 1;
        // performItemClick with a null view fires the item listener for that position, which must
        // write the city back into the form.
        cities.performItemClick(null, chengdu, chengdu);
        assertEquals("成都", ((TextView) form.getView().findViewById(R.id.to_city_name_text)).getText().toString());
    }

    @Test
    public void aFilterRowRecycledFromTheNoteRowLeavesTheTapToTheOption() {
        // One filter group whose first option has only a tag, making it a note row, and whose
        // second option is a titled invoice choice.
        FilterViewLinearLayout filter = new FilterViewLinearLayout(RuntimeEnvironment.getApplication());
        FilterGroup invoice = new FilterGroup();
        invoice.options = new ArrayList<>();
        FilterItem note = new FilterItem();
        note.tag = "TAG";
        FilterItem fullInvoice = new FilterItem();
        fullInvoice.title = "全额发票";
        invoice.options.add(note);
        invoice.options.add(fullInvoice);
        filter.setData(Collections.singletonList(invoice), null, 1, "1");
        ListView options = filter.findViewById(R.id.flight_filter_right_lv);
        // Row 0's view is passed as convertView for row 1, as a recycling list would do; the
        // reused textview must then have no click listener, so the tap reaches the option.
        View row = options.getAdapter().getView(1, options.getAdapter().getView(0, null, options), options);
        assertFalse(row.findViewById(R.id.textview).hasOnClickListeners());
    }

    @Test
    public void flightListShowsTheRoutesFlightsWithLowestFares() {
        FlyTravalListActivity list = openList();
        String shown = rows((ListView) list.travalListFragment.getView().findViewById(R.id.listView));
        // MU5101 and CA1858 must be listed but MU5102 must not, and 760 must appear among the
        // fares.
        assertTrue(shown, shown.contains("MU5101") && shown.contains("CA1858") && !shown.contains("MU5102"));
        assertTrue(shown, shown.contains("760"));
    }

    @Test
    public void routeWithoutFlightsSaysNoResults() {
        FlyQueryData query = shanghaiToBeijing();
        // The arrival airport object was built fresh by shanghaiToBeijing, so setting its code to
        // CTU changes only this query.
        query.toFlightBase_CityAitrport.CityCode = "CTU";
        assertEquals("暂无搜索结果", ((TextView) openList(query).findViewById(R.id.fly_list_empty)).getText().toString());
    }

    @Test
    public void cabinScreenListsEconomyFaresAndBookingOpensTheOrderForm() {
        signIn("13800000001");
        FlyTravalListActivity list = openList();
        AirBerthCheckFragment berth = openCabins(list);
        ListView cabins = berth.getView().findViewById(R.id.listView);
        // rows(cabins) doubles as the failure message, so a failing run prints what the cabin list
        // showed.
        assertTrue(rows(cabins), rows(cabins).contains("1180"));

        cabins.getAdapter().getView(0, null, cabins).findViewById(R.id.flight_berth_booking).performClick();
        settle();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FlyOrderEditActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstAndBusinessTabListsThoseFares() {
        AirBerthCheckFragment berth = openCabins(openList());
        // The first/business tab is reached by its label; after the switch 4100 is listed and 1180
        // is gone.
        com.almenex.htrip.htripv2.FMHtripBaseV2Test.tap(berth.getView(), "头等/商务舱");
        String shown = rows((ListView) berth.getView().findViewById(R.id.listView));
        assertTrue(shown, shown.contains("4100") && !shown.contains("1180"));
    }

    /** Job 6's path: a signed-in guest books the first economy fare of the first flight. */
    private static FlyOrderEditActivity openOrderForm() {
        signIn("13800000001");
        FlyTravalListActivity list = openList();
        ListView cabins = openCabins(list).getView().findViewById(R.id.listView);
        cabins.getAdapter().getView(0, null, cabins).findViewById(R.id.flight_berth_booking).performClick();
        settle();
        // The form is built from the exact intent the list started.
        FlyOrderEditActivity form = Robolectric.buildActivity(FlyOrderEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        settle();
        return form;
    }

    @Test
    public void orderFormCreatesTheOrderWithTheCouponAndTakesTheSeat() {
        FlyOrderEditActivity form = openOrderForm();
        assertEquals("机票立减券 -30", ((TextView) form.findViewById(R.id.fly_order_coupon)).getText().toString());
        form.findViewById(R.id.fly_order_submit).performClick();
        // Submitting with no passenger or contact filled in must show a dialog asking for them.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写乘客和联系人信息"));

        ((EditText) form.findViewById(R.id.fly_order_passenger_name)).setText("张三");
        ((EditText) form.findViewById(R.id.fly_order_passenger_card)).setText("310101199001011234");
        ((EditText) form.findViewById(R.id.fly_order_contact_phone)).setText("13800000001");
        form.findViewById(R.id.fly_order_submit).performClick();
        settle();

        String orderId = ((TextView) form.findViewById(R.id.fly_order_result)).getText().toString();
        com.google.gson.JsonObject order = Backend.store().find("flightOrders", "MainOrderId", orderId);
        // Stored total worked through: fare 1180 plus 50 minus the coupon's 30 gives 1200.
        assertEquals(1180 + 50 - 30, order.get("HZTotalPrice").getAsInt());
        // The first MU5101 cabin must be left with 8 seats once the booking has taken its seat.
        assertEquals(8, Backend.store().find("flights", "FlightNumber", "MU5101").getAsJsonArray("cabins")
                .get(0).getAsJsonObject().get("SeatCount").getAsInt());
    }

    @Test
    public void orderIsRefusedWhenTheCabinSoldOutMeanwhile() {
        FlyOrderEditActivity form = openOrderForm();
        // The seat count is zeroed after the form has opened, so the sold-out state is met only at
        // submit.
        Backend.store().find("flights", "FlightNumber", "MU5101").getAsJsonArray("cabins").get(0).getAsJsonObject()
                .addProperty("SeatCount", 0);

        ((EditText) form.findViewById(R.id.fly_order_passenger_name)).setText("张三");
        ((EditText) form.findViewById(R.id.fly_order_passenger_card)).setText("310101199001011234");
        ((EditText) form.findViewById(R.id.fly_order_contact_phone)).setText("13800000001");
        form.findViewById(R.id.fly_order_submit).performClick();
        settle();
        assertEquals("舱位已售完", ((TextView) form.findViewById(R.id.fly_order_result)).getText().toString());
        // The flightOrders table must still hold a single order, so the refused submit stored
        // none.
        assertEquals(1, Backend.store().table("flightOrders").size());
    }

    private FlyOrderListActivity openOrders() throws Exception {
        signIn("13800000001");
        // The travel user info is loaded and settled before the list activity is built.
        UserInfoPresenter travelLogin = new UserInfoPresenter(RuntimeEnvironment.getApplication(), null, false);
        travelLogin.setListener(new NoUserInfo());
        travelLogin.loadUserInfo();
        settle();
        FlyOrderListActivity orders = Robolectric.buildActivity(FlyOrderListActivity.class).setup().get();
        settle();
        return orders;
    }

    /** Adds a copy of the seeded order with the given ticket order, then opens its detail from the list. */
    private FlyOrderDetailActivity openDetail(String ticketOrder) throws Exception {
        // deepCopy leaves the seeded order untouched, and the copy gets its own MainOrderId so
        // find() can reach it.
        com.google.gson.JsonObject copy = Backend.store().table("flightOrders").get(0).getAsJsonObject().deepCopy();
        copy.addProperty("MainOrderId", "F900002");
        // Gson's parseString reads leniently, so the single-quoted, bare-key ticket strings used
        // here parse.
        copy.getAsJsonArray("AirTicketOrderList").set(0, com.google.gson.JsonParser.parseString(ticketOrder));
        Backend.store().table("flightOrders").add(copy);
        FlyOrderListActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.fly_order_list);
        // Row 1 is the copy, appended after the seeded order at row 0.
        list.getAdapter().getView(1, null, list).findViewById(R.id.flight_oder_item_fl).performClick();
        FlyOrderDetailActivity detail = Robolectric.buildActivity(FlyOrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        settle();
        return detail;
    }

    /**
     * A ticket order in status 20 holding one ticket, shared by the refund, invoice and failure
     * tests.
     */
    private static final String TICKETED = "{AirTicketOrderId:'T900002',OrderStatus:20,UserOrderStatusDesc:'已出票',"
            + "AirTicketNoList:[{PassengerName:'张三',TicketNo:'999-2100000001',Status:10}]}";

    @Test
    public void orderDetailFromTheListCancelsAnUnpaidOrder() throws Exception {
        FlyOrderDetailActivity detail = openDetail("{AirTicketOrderId:'T900002',OrderStatus:10,UserOrderStatusDesc:'待支付'}");
        TextView status = detail.findViewById(R.id.fly_order_detail_status);
        assertEquals("待支付", status.getText().toString());

        detail.findViewById(R.id.fly_order_detail_cancel).performClick();
        // Cancelling asks for confirmation, and the positive button carries it out.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("已取消", status.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.fly_order_detail_cancel).getVisibility());
    }

    @Test
    public void refundOfTheChosenTicketChargesTheFareRuleFee() throws Exception {
        FlyOrderDetailActivity detail = openDetail(TICKETED);
        detail.findViewById(R.id.fly_order_detail_refund).performClick();
        settle();
        YisuDialog alert = (YisuDialog) ShadowDialog.getLatestDialog();
        // The fee of 76 per ticket is quoted before any ticket is chosen, and this first prompt is
        // dismissed.
        assertEquals("退票手续费¥76/张，确定要退票吗？", alert.titleView.getText().toString());
        alert.findViewById(R.id.custom_dialog_cancle_tv_id).performClick();

        ListView tickets = detail.findViewById(R.id.fly_order_detail_refund_tickets);
        // The single ticket row is then selected and the first cause chosen from the popup list
        // before submitting.
        tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.flight_name_content_ll).performClick();
        detail.findViewById(R.id.fly_order_detail_refund_cause).performClick();
        ListView causes = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.flight_return_travel_cause_lv);
        causes.performItemClick(null, 0, 0);
        detail.findViewById(R.id.fly_order_detail_refund_submit).performClick();
        settle();
        assertEquals("退票中", ((TextView) detail.findViewById(R.id.fly_order_detail_status)).getText().toString());
        com.google.gson.JsonObject order = Backend.store().find("flightOrders", "MainOrderId", "F900002");
        // The stored RefundFee must match the quoted 76, and RefundReason must be the first
        // cause's text.
        assertEquals(76, order.get("RefundFee").getAsInt());
        assertEquals("改变行程计划，我不想飞了", order.get("RefundReason").getAsString());
    }

    @Test
    public void invoiceDeliveryIsBilledWithPostageThenEdited() throws Exception {
        FlyOrderDetailActivity detail = openDetail(TICKETED);
        EditText title = detail.findViewById(R.id.fly_order_detail_invoice_title);
        title.setText("上海悦途科技有限公司");
        ((EditText) detail.findViewById(R.id.fly_order_detail_receiver)).setText("张三");
        ((EditText) detail.findViewById(R.id.fly_order_detail_address)).setText("上海市黄浦区西藏中路100号");
        detail.findViewById(R.id.fly_order_detail_deliver).performClick();
        settle();
        TextView delivery = detail.findViewById(R.id.fly_order_detail_delivery);
        // Delivery text joins title, receiver and address with two spaces.
        assertEquals("上海悦途科技有限公司  张三  上海市黄浦区西藏中路100号", delivery.getText().toString());

        title.setText("张三");
        // A second submit edits the same delivery. The stored total, read only after the edit,
        // must be 810 plus 10.
        detail.findViewById(R.id.fly_order_detail_deliver).performClick();
        settle();
        assertEquals("张三  张三  上海市黄浦区西藏中路100号", delivery.getText().toString());
        assertEquals(810 + 10, Backend.store().find("flightOrders", "MainOrderId", "F900002").get("HZTotalPrice").getAsInt());
    }

    @Test
    public void orderDetailTellsWhyARequestFailed() throws Exception {
        FlyOrderDetailActivity detail = openDetail(TICKETED);
        detail.findViewById(R.id.fly_order_detail_deliver).performClick();
        settle();
        // Delivery with the title and address empty is refused with a toast.
        assertEquals("请填写发票抬头和邮寄地址", ShadowToast.getTextOfLatestToast());

        int port = Integer.parseInt(Backend.baseUrl().replaceAll(".*:", ""));
        Backend.stop();
        try {
            detail.findViewById(R.id.fly_order_detail_refund).performClick();
            settle();
        } finally {
            Backend.start(port);
        }
        assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invoiceDeliveryWaitsForTheOrderThatDidNotLoad() throws Exception {
        // openOrders is called only for its sign-in and user-info load; its list is not used.
        openOrders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyOrderDetailActivity.class)
                .putExtra("MainOrderId", "F999999");
        FlyOrderDetailActivity detail = Robolectric.buildActivity(FlyOrderDetailActivity.class, intent).setup().get();
        settle();
        ((EditText) detail.findViewById(R.id.fly_order_detail_invoice_title)).setText("张三");
        detail.findViewById(R.id.fly_order_detail_deliver).performClick();
        settle();
        // With order F999999 not loaded, the delivery line must stay empty after the submit.
        assertEquals("", ((TextView) detail.findViewById(R.id.fly_order_detail_delivery)).getText().toString());
    }

    @Test
    public void orderListShowsMyFlightOrdersAndDeletesACancelledOne() throws Exception {
        FlyOrderListActivity orders = openOrders();
        ListView list = orders.findViewById(R.id.fly_order_list);
        assertTrue(rows(list), rows(list).contains("上海  —  北京") && rows(list).contains("已取消"));

        // Deleting row 0 must empty the list and show the empty view, so that order was the only
        // one listed.
        list.getAdapter().getView(0, null, list).findViewById(R.id.flight_action_delete_tv).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.fly_order_empty).getVisibility());
    }

    @Test
    public void travelHomeShowsTheServerAdvertAndItsTapOpensThePage() {
        FlyTravalActivity home = openHome();
        android.support.v7.widget.RecyclerView banner = home.findViewById(R.id.fly_banner);
        android.support.v7.widget.RecyclerView.Adapter adapter = banner.getAdapter();
        // A holder of view type 0 is created and bound to position 0 by hand, and then its item
        // view is clicked.
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(banner, 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(MemberCenterWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Backend.baseUrl() + "/h5/promotion", page.getStringExtra("URL"));
    }
}
