/*
 * Books the flight or flights passed in the oneBundleContent bundle for a single passenger.
 * onCreate collects up to three flights, closes when there are none, lists them, and starts a
 * usable-coupon query. onGetCoupon keeps the whole coupon response and marks its first coupon
 * checked. The submit tap checks the form, builds one traveler and a contact, and sends the
 * OrderRequestBuilder JSON to the order presenter. onGetFlightOrder shows either the new order id
 * or the error.
 */
package com.almenex.traval.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.FlightCoupon;
import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.entity.FlightOrderInfo;
import com.almenex.traval.entity.QueryFlightCouponResponseBody;
import com.almenex.traval.order.OrderRequestBuilder;
import com.almenex.traval.presenter.CouponQuery;
import com.almenex.traval.presenter.CreateOrderPresenter;
import com.almenex.traval.request.entity.FlightBookInfo;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.contacts.logic.ContactItem;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.PermanentPerson;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking form for the flight(s) in the "oneBundleContent" extra: one passenger, the contact,
 * usable coupons, then /Order/CreateOrder/.
 */
public class FlyOrderEditActivity extends AbstractBaseActivity implements View.OnClickListener,
        CouponQuery.CouponListener, CreateOrderPresenter.OrderListener {

    /**
     * Flights are kept in the order one, trip, back. Nulls are skipped, so the list holds 0 to 3
     * flights.
     */
    private final List<FlightInfo> flightInfos = new ArrayList<FlightInfo>();
    private EditText passengerNameEdit;
    private EditText passengerCardEdit;
    private EditText contactNameEdit;
    private EditText contactPhoneEdit;
    private TextView couponText;
    private TextView resultText;
    private QueryFlightCouponResponseBody couponResult;
    private CreateOrderPresenter createOrderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fly_order_edit_activity);
        Bundle bundle = getIntent().getBundleExtra("oneBundleContent");
        // A missing bundle leaves the list empty, which closes the screen below.
        if (bundle != null) {
            addFlight((FlightInfo) bundle.getSerializable("oneFlightInfo"));
            addFlight((FlightInfo) bundle.getSerializable("tripFlightInfo"));
            addFlight((FlightInfo) bundle.getSerializable("backFlightInfo"));
        }
        if (flightInfos.isEmpty()) {
            // finish does not stop onCreate, so the return is what keeps the rest from running
            // with no flights.
            finish();
            return;
        }
        StringBuilder desc = new StringBuilder();
        for (FlightInfo info : flightInfos) {
            // Each line is departure city, " - ", arrival city, two spaces, carrier name directly
            // followed by flight number, two spaces, then the formatted departure time. trim drops
            // the final newline.
            desc.append(info.DeptCityName).append(" - ").append(info.ArrvCityName).append("  ")
                    .append(info.CarrierName).append(info.FlightNumber).append("  ")
                    .append(FlightUtils.formatTime(info.DeptDateTime)).append("\n");
        }
        ((TextView) findViewById(R.id.fly_order_flight_desc)).setText(desc.toString().trim());
        passengerNameEdit = (EditText) findViewById(R.id.fly_order_passenger_name);
        passengerCardEdit = (EditText) findViewById(R.id.fly_order_passenger_card);
        contactNameEdit = (EditText) findViewById(R.id.fly_order_contact_name);
        contactPhoneEdit = (EditText) findViewById(R.id.fly_order_contact_phone);
        couponText = (TextView) findViewById(R.id.fly_order_coupon);
        resultText = (TextView) findViewById(R.id.fly_order_result);
        findViewById(R.id.fly_order_submit).setOnClickListener(this);

        createOrderPresenter = new CreateOrderPresenter(this, null, true);
        createOrderPresenter.setListener(this);
        CouponQuery couponQuery = new CouponQuery(this, null, false);
        couponQuery.setListener(this);
        // Coupons are requested at once. Until onGetCoupon runs, couponResult stays null and is
        // passed to the builder as null.
        couponQuery.queryUsableCoupon();
    }

    private void addFlight(FlightInfo info) {
        if (info != null) {
            flightInfos.add(info);
        }
    }

    @Override
    public void onGetCoupon(QueryFlightCouponResponseBody body) {
        couponResult = body;
        // Only the first coupon is marked checked and shown. couponResult keeps the whole
        // response, so the builder receives it with that flag set.
        if (body != null && body.FlightCouponList != null && !body.FlightCouponList.isEmpty()) {
            FlightCoupon coupon = body.FlightCouponList.get(0);
            coupon.isCheck = true;
            // Shows the coupon name, a space, a minus sign and its par value.
            couponText.setText(coupon.CouponName + " -" + coupon.ParValue);
        }
    }

    @Override
    public void onClick(View v) {
        String name = passengerNameEdit.getText().toString().trim();
        String card = passengerCardEdit.getText().toString().trim();
        String contactName = contactNameEdit.getText().toString().trim();
        String phone = contactPhoneEdit.getText().toString().trim();
        // Passenger name, card and phone are required, while the contact name may be left blank.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card) || TextUtils.isEmpty(phone)) {
            DialogHelper.showMessage(this, getString(R.string.fly_order_fill_passenger));
            return;
        }
        PermanentPerson person = new PermanentPerson(name);
        person.CardNo = card;
        // Every passenger gets card type "0".
        person.CardType = "0";
        List<PermanentPerson> travelers = new ArrayList<PermanentPerson>();
        travelers.add(person);
        // A blank contact name falls back to the passenger name. For example, an empty contact
        // field sends the passenger's name with the typed phone.
        OrderRequestBuilder builder = new OrderRequestBuilder(flightInfos, null, travelers,
                new ContactItem(TextUtils.isEmpty(contactName) ? name : contactName, phone),
                GuestInfo.GetInstance(), false, false, couponResult, false, false, 0, null);
        createOrderPresenter.createOrder(builder.toJson());
    }

    @Override
    public void onGetFlightOrder(FlightOrderInfo info, String errorMsg) {
        // Success requires a non-empty MainOrderId. The id is shown and RESULT_OK is set, but the
        // screen stays open.
        if (info != null && !TextUtils.isEmpty(info.MainOrderId)) {
            resultText.setText(info.MainOrderId);
            setResult(RESULT_OK);
        } else {
            // Shows the error message exactly as received.
            resultText.setText(errorMsg);
        }
    }

    /**
     * Left empty because this screen reacts only to onGetFlightOrder.
     */
    @Override
    public void onGetBookOrder(FlightBookInfo info) {
    }
}
