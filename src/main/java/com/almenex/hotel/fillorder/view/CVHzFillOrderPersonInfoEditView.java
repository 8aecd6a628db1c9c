/*
 * A form block on the hotel order page that collects guest name, phone, room count, arrival time
 * and a remark, and shows the room type and gift text. The host sets the listener, then calls
 * initData, which supplies the FragmentManager for the room picker and the anchor view for the
 * guest popup. Room count is a two-step exchange: setRoomNum only asks the listener, and the
 * stored count and label change only when the host calls setRealRoom. Picking a guest runs
 * PassengerListLoader, whose result arrives in onGetPermanentPeoples, opens
 * SelectPersonPopupwindow, and fills the name and phone through updateSelectedPerson.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.fillorder.model.GiftPack;
import com.almenex.hotel.order.createorder.popupwindow.SelectPersonPopupwindow;
import com.almenex.profile.passenger.PassengerListLoader;
import com.almenex.utils.AppConstants;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.contacts.logic.ContactItem;
import com.gallalia.entity.ArrivalTime;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.PermanentPerson;

import java.util.ArrayList;
import java.util.List;

public class CVHzFillOrderPersonInfoEditView extends LinearLayout implements PassengerListLoader.OnPermanentPeoplesListener {
    /**
     * Anchor for the guest popup, set only by initData; init inflates into its own local of the
     * same name, so this stays null until initData runs and the popup is not shown before then.
     */
    private View rootView;
    private TextView roomTypeTv;
    private TextView giftsInfoTv;
    private EditText personNameEt, phoneNumEt, markInfoEt;
    private ImageView personNameSelectIv;
    private View phoneNumSelectIv;
    private TextView hotelRoomNumTv, arriveHotelTimeSelectedTv, oneSelfNameTv;
    private TextView markTextNumTv;
    /**
     * Null until the setter runs; every callback call below checks it first, so events before that
     * are dropped.
     */
    private FillOrderPersonInfoEditViewListener fillOrderPersonInfoEditViewListenre;
    /**
     * Confirmed room count, starting at 1 and changed only by setRealRoom; passed to the picker as
     * the current value.
     */
    private int roomNum = 1;
    private int lastRoomNum;
    /**
     * Upper bound for the room picker, 10 until setMaxCanBookingRoomNum replaces it.
     */
    private int maxCanBookingRoomNum = 10;
    /**
     * When true, the name appears as fixed text instead of the EditText and the person picker is
     * refused with a toast.
     */
    private boolean isOneSelf = false;
    FragmentManager fragmentManager;
    /**
     * Guest last chosen in the popup or built from the typed fields; the popup shows it as the
     * current selection.
     */
    private PermanentPerson selectedPerson;

    private Context mContext;
    /**
     * Built on the first non-empty passenger list and reused afterwards, together with its
     * listener.
     */
    private SelectPersonPopupwindow selectPersonPopupwindow;
    /**
     * Created on the first tap of the name picker and reused for later loads.
     */
    private PassengerListLoader selectUsualPeoplePresenter;
    private ArrivalTime arrivalTime;
    private GiftPack giftPack;
    private ImageView giftArrowIv;
    private View giftView;
    private String pageNumStr;

    public CVHzFillOrderPersonInfoEditView(Context context) {
        super(context);
        init(context);
    }

    public CVHzFillOrderPersonInfoEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHzFillOrderPersonInfoEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setFillOrderPersonInfoEditViewListenre(FillOrderPersonInfoEditViewListener fillOrderPersonInfoEditViewListenre) {
        this.fillOrderPersonInfoEditViewListenre = fillOrderPersonInfoEditViewListenre;
    }

    /**
     * Called by every constructor: inflates the layout into this view, looks up the children, and
     * attaches listeners.
     */
    private void init(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.cv_hz_fill_order_person_edit_infos, this);
        roomTypeTv = rootView.findViewById(R.id.cvHZFillOrderPersonEditRoomNameTv);
        giftsInfoTv = rootView.findViewById(R.id.cvHZFillOrderPersonEditGiftsTv);
        personNameEt = rootView.findViewById(R.id.cvHZFillOrderPersonEditPersonNameEt);
        personNameSelectIv = rootView.findViewById(R.id.cvHZFillOrderPersonSelectPersonNameIv);
        phoneNumEt = rootView.findViewById(R.id.cvHZFillOrderPersonEditPhoneEt);
        phoneNumSelectIv = rootView.findViewById(R.id.cvHZFillOrderPersonSelectedPhoneIv);
        hotelRoomNumTv = rootView.findViewById(R.id.cvHZFillOrderPersonSelectedRoomNumTv);
        arriveHotelTimeSelectedTv = rootView.findViewById(R.id.cvHZFillOrderPersonSelectedArriveTimeTv);
        markInfoEt = rootView.findViewById(R.id.cvHZFillOrderPersonMarkEt);
        markTextNumTv = rootView.findViewById(R.id.cvHzFillOrderPersonEditPersonMarkTextNumTv);
        oneSelfNameTv = rootView.findViewById(R.id.cvHZFillOrderPersonOneSelfTv);
        giftArrowIv = rootView.findViewById(R.id.cvHZFillOrderPersonEditGiftArrowIv);
        giftView = rootView.findViewById(R.id.cvHZFillOrderPersonEditGiftView);

        // All clickable children share one listener that dispatches on the view id.
        oneSelfNameTv.setOnClickListener(onClickListener);
        personNameSelectIv.setOnClickListener(onClickListener);
        phoneNumSelectIv.setOnClickListener(onClickListener);
        hotelRoomNumTv.setOnClickListener(onClickListener);
        arriveHotelTimeSelectedTv.setOnClickListener(onClickListener);
        markInfoEt.addTextChangedListener(getWatcher());
        personNameEt.addTextChangedListener(getPersonNameWatcher());

        personNameEt.setOnFocusChangeListener(getEditTextFocusChange());
        phoneNumEt.setOnFocusChangeListener(getEditTextFocusChange());

        // Once laid out, collapse an overflowing gift text to one line and make it open the full text on click
        giftsInfoTv.post(new Runnable() {
            @Override
            public void run() {
                // getLineCount reflects the text present when this posted runnable runs. The gift
                // row gets a click listener only in the multi-line case, so a one-line gift text
                // cannot be tapped.
                if (giftsInfoTv.getLineCount() > 1) {
                    giftsInfoTv.setSingleLine(true);
                    giftsInfoTv.setMaxLines(1);
                    giftsInfoTv.setEllipsize(TextUtils.TruncateAt.END);
                    giftArrowIv.setVisibility(VISIBLE);
                    giftView.setOnClickListener(onClickListener);
                } else {
                    giftArrowIv.setVisibility(GONE);
                    giftView.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * Trimmed name captured before each edit, so afterTextChanged can report old and new values
     * together.
     */
    String beforeName = "";

    @NonNull
    private TextWatcher getPersonNameWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeName = personNameEt.getText().toString() == null ? "" : personNameEt.getText().toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including setText from initData and updatePersonName, so
                // the listener also sees names filled in by code.
                if (fillOrderPersonInfoEditViewListenre != null)
                    fillOrderPersonInfoEditViewListenre.onPersonNameChanged(beforeName, s.toString() == null ? "" : s.toString().trim());
            }
        };
    }

    @NonNull
    private View.OnFocusChangeListener getEditTextFocusChange() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                switch (v.getId()) {
                    default:
                        break;
                }
            }
        };
    }

    @NonNull
    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the remark at 30 characters. Pasting 35 characters shows a toast, cuts the
                // text to 30 and calls setText, which re-enters this method with 30 characters, so
                // the counter ends at "30/30". The counter counts untrimmed characters.
                String content = editable.toString();
                if (!CommonUtils.isEmpty(content) && content.length() > 30) {
                    ToastUtils.show(mContext, "最多输入30个字符!");
                    content = content.substring(0, 30);
                    markInfoEt.setText(content);
                    markInfoEt.setSelection(content.length());
                }
                if (CommonUtils.isEmpty(content)) {
                    markTextNumTv.setText("0/30");
                } else {
                    markTextNumTv.setText(String.format("%d/30", content.length()));
                    // Keeps the caret at the end after the programmatic setText.
                    markInfoEt.setSelection(content.length());
                }
            }
        };
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the fixed one-self name only shows the msg_169 toast.
                case R.id.cvHZFillOrderPersonOneSelfTv:
                    ToastUtils.showRes(mContext.getApplicationContext(), R.string.msg_169);
                    break;
                case R.id.cvHZFillOrderPersonSelectedPhoneIv:
                    if (fillOrderPersonInfoEditViewListenre != null)
                        fillOrderPersonInfoEditViewListenre.onPhoneSelect();
                    break;
                case R.id.cvHZFillOrderPersonSelectedArriveTimeTv:
                    if (fillOrderPersonInfoEditViewListenre != null)
                        fillOrderPersonInfoEditViewListenre.onArriveTimeSelect();
                    break;
                case R.id.cvHZFillOrderPersonSelectedRoomNumTv:
                    // The chosen count goes to setRoomNum, which only notifies the listener.
                    selecteRoomNum();
                    break;
                case R.id.cvHZFillOrderPersonSelectPersonNameIv:
                    // A one-self booking cannot switch guests, so the toast is shown and loading
                    // is skipped.
                    if (isOneSelf) {
                        ToastUtils.showRes(mContext.getApplicationContext(), R.string.msg_169);
                        return;
                    }
                    if (selectUsualPeoplePresenter == null)
                        selectUsualPeoplePresenter = new PassengerListLoader(mContext, CVHzFillOrderPersonInfoEditView.this, null);
                    // The list does not return here; it comes back through onGetPermanentPeoples.
                    selectUsualPeoplePresenter.loadPassengers();
                    break;
                case R.id.cvHZFillOrderPersonEditGiftView:
                    // Reachable only when the gift text overflowed. The dialog shows the gift's
                    // full title and message, left-aligned.
                    if (giftPack != null && !CommonUtils.isEmpty(giftPack.getMsg())) {
                        DialogHelper.getInstance().showTitledDialogWithColor(mContext, null, giftPack.getTitle(), giftPack.getMsg(), Gravity.LEFT, Gravity.LEFT, "#666666").show();
                    }
                    break;
            }
        }
    };

    void selecteRoomNum() {
        // A new picker is built on each tap from the current limits and counts. Nothing is shown
        // if initData has not supplied a FragmentManager.
        CVHzFillOrderSelectRoomNum cvHzFillOrderSelectRoomNum = new CVHzFillOrderSelectRoomNum(maxCanBookingRoomNum, isOneSelf, roomNum, lastRoomNum);
        cvHzFillOrderSelectRoomNum.setSelectListener(new CVHzFillOrderSelectRoomNum.RoomNumSelectListener() {
            @Override
            public void onRoomNumSelected(int roomNum) {
                setRoomNum(roomNum);
            }
        });
        if (fragmentManager != null) {
            cvHzFillOrderSelectRoomNum.show(fragmentManager.beginTransaction(), null);
        }
    }

    /**
     * Stores the host objects and flags and fills the fixed labels. setRoomNum(1) asks the
     * listener for one room, so the listener should be set first. A null arrivalTime is stored but
     * leaves the arrival label unchanged.
     */
    public void initData(FragmentManager fragmentManager, View rootView, String roomName, ArrivalTime arrivalTime, GiftPack giftPack,
                         boolean isOneSelf, boolean isShowMarkHintLayout, String pageNumStr) {
        this.pageNumStr = pageNumStr;
        this.arrivalTime = arrivalTime;
        this.isOneSelf = isOneSelf;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
        this.giftPack = giftPack;
        roomTypeTv.setText(roomName);
        // Visitors who are not logged in get name and phone prefilled from the GuestInfo
        // singleton, and the same name in the fixed one-self label.
        if (!DisplayUtils.isLoggedIn() && GuestInfo.GetInstance() != null) {
            personNameEt.setText(GuestInfo.GetInstance().Name);
            phoneNumEt.setText(GuestInfo.GetInstance().Mobile);
            oneSelfNameTv.setText(GuestInfo.GetInstance().Name);
        }
        // Only the true case switches views; false leaves the current visibility, so a later call
        // with false does not bring the EditText back.
        if (isOneSelf) {
            oneSelfNameTv.setVisibility(VISIBLE);
            personNameEt.setVisibility(GONE);
        }
        setRoomNum(1);
        setArriveTime(arrivalTime);
        if (giftPack != null && !CommonUtils.isEmpty(giftPack.getMsg())) {
            // The gift message replaces the ${content} placeholder in the str_503 template.
            giftsInfoTv.setText(mContext.getResources().getString(R.string.str_503).replace("${content}", giftPack.getMsg()));
        }
        if (isShowMarkHintLayout) {
            markInfoEt.setHint(R.string.str_523);
        }
    }

    public int getRoomNum() {
        return roomNum;
    }

    /**
     * Does not store the value or update the label; the host is expected to answer with
     * setRealRoom once it accepts the count.
     */
    public void setRoomNum(int roomNum) {
        if (fillOrderPersonInfoEditViewListenre != null)
            fillOrderPersonInfoEditViewListenre.onRoomNumChanged(roomNum);
    }

    /**
     * Stores the count and fills the ${roomNum} placeholder of str_498. For example, 3 replaces
     * the placeholder with "3". It then reports the accepted count through onRealRoomNumChanged.
     */
    public void setRealRoom(int roomNum) {
        this.roomNum = roomNum;
        hotelRoomNumTv.setText(getResources().getString(R.string.str_498).replace("${roomNum}", "" + roomNum));
        if (fillOrderPersonInfoEditViewListenre != null)
            fillOrderPersonInfoEditViewListenre.onRealRoomNumChanged(roomNum);
    }

    public void setArriveTime(ArrivalTime arrivalTime) {
        // A null time is ignored, so the previous time and label stay.
        if (arrivalTime != null) {
            this.arrivalTime = arrivalTime;
            arriveHotelTimeSelectedTv.setText(getResources().getString(R.string.str_500).replace("${time}", arrivalTime.Title));
        }
    }

    private void selectPerson(List<PermanentPerson> list) {
        // An empty or null list shows a toast and no popup.
        if (CommonUtils.isEmpty(list)) {
            ToastUtils.show(mContext, "暂无可选入住人");
        } else {
            if (selectPersonPopupwindow == null) {
                selectPersonPopupwindow = new SelectPersonPopupwindow(mContext, false, null, AppConstants.DEFAULT_TYPE);
                selectPersonPopupwindow.SetSelectPersonPopupwindowListener(new SelectPersonPopupwindow.SelectPersonListener() {
                    @Override
                    public void onAddPeople() {
                    }

                    @Override
                    public void onEditPeople(PermanentPerson person) {
                        if (fillOrderPersonInfoEditViewListenre != null)
                            fillOrderPersonInfoEditViewListenre.onEditPeople2(person);
                    }

                    @Override
                    public void onSelectPerson(List<PermanentPerson> persons, List<PermanentPerson> otherPersons) {
                        AppLogger.logDebug("tag", persons.toString());
                        PermanentPerson person = null;
                        // Only the first picked person is used; an empty pick gives null, which
                        // updateSelectedPerson ignores.
                        if (persons != null && persons.size() > 0) {
                            person = persons.get(0);
                        }
                        updateSelectedPerson(person);
                    }
                });
            }
            // If nothing was picked yet, the typed name and phone become the preselected entry.
            // After that the value stays as built, even if the fields are edited, until a popup
            // pick replaces it.
            if (selectedPerson == null
                    && personNameEt.getText().toString() != null) {
                selectedPerson = new PermanentPerson(personNameEt.getText().toString().trim());
                if (phoneNumEt.getText().toString() != null)
                    selectedPerson.Mobile = phoneNumEt.getText().toString().trim();
            }
            List<PermanentPerson> selectedPersons = new ArrayList<>();
            selectedPersons.add(selectedPerson);
            selectPersonPopupwindow.setData(list, selectedPersons, 1);
            // Without an anchor from initData, the popup is prepared but not shown.
            if (rootView != null)
                selectPersonPopupwindow.show(rootView);
        }
    }

    @Override
    public void onGetPermanentPeoples(List<PermanentPerson> permanentPeoples) {
        selectPerson(permanentPeoples);
    }

    /**
     * A null person changes nothing. Otherwise the person becomes the selection and both fields
     * are overwritten, with phone emptied when Mobile is null.
     */
    void updateSelectedPerson(PermanentPerson person) {
        if (person != null) {
            selectedPerson = person;
            String guestName = person.Name;
            // With no Name, the English parts are joined as last/first. For example, LastNameEn
            // "Smith" and FirstNameEn "Anna" give "Smith/Anna", only "Anna" gives "Anna", and
            // neither gives an empty name.
            if (CommonUtils.isEmpty(guestName)) {
                StringBuilder stringBuilder = new StringBuilder();
                if (!CommonUtils.isEmpty(person.LastNameEn))
                    stringBuilder.append(person.LastNameEn);
                if (!CommonUtils.isEmpty(person.FirstNameEn)) {
                    if (!CommonUtils.isEmpty(stringBuilder.toString())) {
                        stringBuilder.append("/");
                        stringBuilder.append(person.FirstNameEn);
                    } else {
                        stringBuilder.append(person.FirstNameEn);
                    }
                }
                guestName = stringBuilder.toString();
            }
            // This setText runs the name watcher, so the listener receives onPersonNameChanged.
            updatePersonName(guestName);
            phoneNumEt.setText(person.Mobile);
        }
    }


    /**
     * A contact with a non-empty name replaces the current selection and fills both fields;
     * otherwise the call is ignored.
     */
    public void setContactPerson(ContactItem contactItem) {
        if (contactItem != null && !CommonUtils.isEmpty(contactItem.getName())) {
            PermanentPerson permanentPerson = new PermanentPerson();
            permanentPerson.Name = contactItem.getName();
            permanentPerson.Mobile = contactItem.getNumber();
            updateSelectedPerson(permanentPerson);
        }
    }

    public void updatePhoneNum(String phone) {
        // A null phone leaves the field unchanged; an empty string clears it.
        if (phone != null) {
            phoneNumEt.setText(phone);
        }
    }

    public void refreshUsualPersonList(boolean isOverseasPerson) {
        // Has no effect until the popup has been created by a first selection.
        if (selectPersonPopupwindow != null)
            selectPersonPopupwindow.updatePersonItem(isOverseasPerson);
    }

    /**
     * The new limits take effect the next time the room picker opens.
     */
    public void setMaxCanBookingRoomNum(int maxCanBookingRoomNum, int lastRoomNum) {
        this.maxCanBookingRoomNum = maxCanBookingRoomNum;
        this.lastRoomNum = lastRoomNum;
    }

    /**
     * Trimmed current field text; getPersonName and getRemarkStr below work the same way.
     */
    public String getPhoneNum() {
        return phoneNumEt.getText().toString() != null ? phoneNumEt.getText().toString().trim() : null;
    }

    public String getPersonName() {
        return personNameEt.getText().toString() != null ? personNameEt.getText().toString().trim() : null;
    }

    public String getRemarkStr() {
        return markInfoEt.getText().toString() != null ? markInfoEt.getText().toString().trim() : null;
    }

    /**
     * The value from initData, replaced by each non-null setArriveTime.
     */
    public ArrivalTime getArrivalTime() {
        return arrivalTime;
    }

    public void updatePersonName(String finalStr) {
        personNameEt.setText(finalStr);
    }


    /**
     * Events raised toward the host page: picker requests, name edits, popup edits through
     * onEditPeople2, and the request-and-confirm pair for room counts.
     */
    public interface FillOrderPersonInfoEditViewListener {
        void onRoomNumChanged(int roomNum);

        void onPhoneSelect();

        void onArriveTimeSelect();

        void onEditPeople2(PermanentPerson person);

        void onPersonNameChanged(String beforeName, String afterName);

        void onRealRoomNumChanged(int roomNum);
    }
}
