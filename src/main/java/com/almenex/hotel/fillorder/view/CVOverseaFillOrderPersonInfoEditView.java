/*
 * A booking-form panel for a guest's details: the name fields, phone, email, room count, arrival
 * time, gift note and a limited-length remark. initData must run first, because it stores the
 * booking form, fragment manager, anchor view and gift, which later clicks and popups read. It
 * then decides between one name field and a last/first pair, and it may lock the name fields. Name
 * changes from typing, from passenger lists or from phone contacts are passed to the host through
 * FillOrderPersonInfoEditListener. The host reads the final values back through the getters.
 */
package com.almenex.hotel.fillorder.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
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

import com.almenex.common.EnglishInputFilter;
import com.almenex.common.UsernameInputFilter;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.fillorder.model.GiftPack;
import com.almenex.hotel.order.createorder.model.BookingFormDto;
import com.almenex.hotel.order.createorder.popupwindow.SelectPersonPopupwindow;
import com.almenex.profile.passenger.PassengerListLoader;
import com.almenex.utils.AppConstants;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.contacts.logic.ContactItem;
import com.gallalia.contacts.logic.PinyinUtils;
import com.gallalia.entity.ArrivalTime;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.PermanentPerson;

import java.util.ArrayList;
import java.util.List;

/**
 * Passenger lists load asynchronously and come back through onGetPermanentPeoples, so the view
 * registers itself as the loader's callback.
 */
public class CVOverseaFillOrderPersonInfoEditView extends LinearLayout implements PassengerListLoader.OnPermanentPeoplesListener{
    private Context mContext;
    private BookingFormDto bookingFormDto;
    /**
     * The last passenger picked from the popup. It is passed back to the popup as the preselection
     * the next time the list opens, and it is null until a pick happens.
     */
    private PermanentPerson selectedPerson;
    /**
     * Stored by initData and not read anywhere in this class.
     */
    private String pageNumStr;
    /**
     * Needed to show the room-count dialog; selecteRoomNum silently does nothing while this is
     * null.
     */
    FragmentManager fragmentManager;

    private Dialog nameRemindDialog;
    private View nameRemindContentView;
    private TextView nameInfoRemindTv;//姓名提醒dialog
    private TextView roomTypeTv,giftsInfoTv;
    private EditText personFirstNameEt,personLastNameEt, phoneNumEt;
    private View emailLine,personNameDividerEmptyDivider, arriveTimeEmptySpace, arriveTimeEmptyDivider;//防止空点；分割线
    private EditText emailEt, markInfoEt;
    private TextView hotelRoomNumTv,arriveHotelTimeSelectedTv;
    private ImageView personNameSelectIv,personRemindIv,giftArrowIv;
    private View phoneNumSelectIv;
    private View personNameEmptySpace,giftView;//防止点在输入框
    private TextView markTextNumTv;

    /**
     * Defaults: up to 10 rooms, 1 room selected, and a 30-character remark limit. initData raises
     * the remark limit to 60 on English-only forms. lastRoomNum is only forwarded to the
     * room-count dialog.
     */
    private int maxCanBookingRoomNum =10,roomNum = 1,maxRemarkNum = 30,lastRoomNum;
    /**
     * True when the name must stay fixed (the IsOneSelf case outside agent mode). It locks the
     * name fields and blocks passenger selection.
     */
    private boolean isOnlyAllow = false;
    /**
     * Anchor for the passenger popup, set only by initData. The local variable of the same name in
     * init is the inflated layout, not this field.
     */
    private View rootView;
    /**
     * The trimmed last-name text captured just before each edit, reported to the listener as the
     * old name.
     */
    String beforeLastName = "";
    private GiftPack giftPack;
    private ArrivalTime arrivalTime;
    private SelectPersonPopupwindow selectPersonPopupwindow;
    private PassengerListLoader selectUsualPeoplePresenter;//要选的人
    private FillOrderPersonInfoEditListener viewListenre;

    public CVOverseaFillOrderPersonInfoEditView(Context context) {
        super(context);
        init(context);
    }

    public CVOverseaFillOrderPersonInfoEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVOverseaFillOrderPersonInfoEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Should be set before initData: setRoomNum(1) and the name prefill inside initData notify the
     * listener only if it is already present.
     */
    public void setFillOrderPersonInfoEditViewListenre(FillOrderPersonInfoEditListener listenre){
        this.viewListenre = listenre;
    }

    @Override
    public void onGetPermanentPeoples(List<PermanentPerson> data) {
        selectPerson(data);
    }

    public interface FillOrderPersonInfoEditListener{
        void onRoomNumChanged(int roomNum);//房间数量改变了

        void onEditPerson(PermanentPerson p); // 编辑某个入住人信息

        void onSelectPhoneContact();//选择手机联系人信息

        void onArriveTimeSelect();//选择到店时间

        /**
         * Receives the previous last-name text and the new name. The new name is either raw text
         * from updatePersonLastName or the "last,first," string built by the name watcher.
         */
        void onPersonNameChanged(String oldName, String newName);
    }

    /**
     * Shared by all three constructors: inflates the layout into this LinearLayout, binds the
     * child views and attaches the click, remark and focus listeners. The name-field watchers and
     * the gift click are attached later in initData, because they depend on the booking form.
     */
    private void init(Context context) {//初始化

        this.mContext = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.cv_oversea_fill_order_person_edit_infos, this);
        roomTypeTv = rootView.findViewById(R.id.cvHZFillOrderPersonEditRoomNameTv);
        giftsInfoTv = rootView.findViewById(R.id.cvHZFillOrderPersonEditGiftsTv);
        personLastNameEt = rootView.findViewById(R.id.cvHZFillOrderPersonEditPersonLastNameEt);
        personFirstNameEt = rootView.findViewById(R.id.cvHZFillOrderPersonEditFirstNameEt);
        personRemindIv = rootView.findViewById(R.id.cvHZFillOrderPersonSelectPersonNameRemindIv);
        personNameEmptySpace = rootView.findViewById(R.id.cvOverseaFillOrderPersonEditNameSpace);
        personNameSelectIv = rootView.findViewById(R.id.cvHZFillOrderPersonSelectPersonNameIv);
        phoneNumEt = rootView.findViewById(R.id.cvHZFillOrderPersonEditPhoneEt);
        phoneNumSelectIv = rootView.findViewById(R.id.cvHZFillOrderPersonSelectedPhoneIv);
        hotelRoomNumTv = rootView.findViewById(R.id.cvHZFillOrderPersonSelectedRoomNumTv);
        arriveHotelTimeSelectedTv = rootView.findViewById(R.id.cvHZFillOrderPersonSelectedArriveTimeTv);
        markInfoEt = rootView.findViewById(R.id.cvHZFillOrderPersonMarkEt);
        markTextNumTv = rootView.findViewById(R.id.cvHzFillOrderPersonEditPersonMarkTextNumTv);
        giftArrowIv = rootView.findViewById(R.id.cvHZFillOrderPersonEditGiftArrowIv);
        giftView = rootView.findViewById(R.id.cvHZFillOrderPersonEditGiftView);
        emailEt = rootView.findViewById(R.id.cvHZFillOrderPersonEmainEt);
        personNameDividerEmptyDivider = rootView.findViewById(R.id.cvOverseaFillOrderPersonNameDividerEmptySpace);
        arriveTimeEmptySpace = rootView.findViewById(R.id.cvHZFillOrderPersonArriveTimeEmptySpace);
        arriveTimeEmptyDivider = rootView.findViewById(R.id.cvHZFillOrderPersonArriveTimeEmptyDivider);
        emailLine = rootView.findViewById(R.id.cvHZFillOrderPersonEmainline);

        personNameSelectIv.setOnClickListener(onClickListener);
        phoneNumSelectIv.setOnClickListener(onClickListener);
        hotelRoomNumTv.setOnClickListener(onClickListener);
        arriveHotelTimeSelectedTv.setOnClickListener(onClickListener);
        personRemindIv.setOnClickListener(onClickListener);
        markInfoEt.addTextChangedListener(getRemarkWatcher());
        phoneNumEt.setOnFocusChangeListener(getEditTextFocusChange());
        emailEt.setOnFocusChangeListener(getEditTextFocusChange());
        markInfoEt.setOnFocusChangeListener(getEditTextFocusChange());
        // Posted so it runs after layout, when getLineCount is meaningful. If the gift text wraps,
        // it is forced to one line with a trailing ellipsis.
        giftsInfoTv.post(new Runnable() {
            @Override
            public void run() {

                if (giftsInfoTv.getLineCount()>1){
                    giftsInfoTv.setSingleLine(true);
                    giftsInfoTv.setMaxLines(1);
                    giftsInfoTv.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

    }

    /**
     * 姓名输入监听
     * @return
     */
    @NonNull
    private TextWatcher getNameEtTextWatcher() {
        // Attached to both name fields, but it reports a change only in single-name-field mode,
        // that is when the first-name field is hidden.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Runs before the edit is applied, so beforeLastName holds the old value when
                // afterTextChanged reports it.
                beforeLastName = personLastNameEt.getText().toString()==null?"":personLastNameEt.getText().toString().trim();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String lastNameStr = personLastNameEt.getText().toString();
                if(!CommonUtils.isEmpty(lastNameStr))
                    lastNameStr = lastNameStr.trim();
                String firstNameStr = personFirstNameEt.getText().toString();
                if(!CommonUtils.isEmpty(firstNameStr))
                    firstNameStr = firstNameStr.trim();
                if(viewListenre != null){

                    // Builds "last,first," with "@" standing in for an empty part. For example, a
                    // last name of "Li" with an empty first name gives "Li,@,", and two empty
                    // fields give "@,@,".
                    StringBuilder builder = new StringBuilder();
                    builder.append(CommonUtils.isEmpty(lastNameStr) ? "@" : lastNameStr).append(",");
                    builder.append(CommonUtils.isEmpty(firstNameStr) ? "@" : firstNameStr).append(",");

                    if(personFirstNameEt.getVisibility() != View.VISIBLE){//一个姓名框的情况下
                        viewListenre.onPersonNameChanged(beforeLastName,builder.toString());
                    }

                }

            }
        };
    }

    /**
     * 焦点监听
     * @return
     */
    @NonNull
    private View.OnFocusChangeListener getEditTextFocusChange() {
        // Currently a no-op listener; it is attached to the phone, email, remark and editable name
        // fields.
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        };
    }

    /**
     * 备注监听
     * @return
     */
    @NonNull
    private TextWatcher getRemarkWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Enforces maxRemarkNum and updates the counter. For example, with a limit of 30 and a
            // 35-character paste, a toast is shown, the text is cut to its first 30 characters and
            // the counter reads "30/30".
            @Override
            public void afterTextChanged(Editable editable) {

                String content = editable.toString();

                if(!CommonUtils.isEmpty(content) && content.length() > maxRemarkNum){

                    ToastUtils.show(mContext,String.format("最多输入%d个字符!", maxRemarkNum));
                    content = content.substring(0, maxRemarkNum);
                    // setText re-enters this watcher. That second pass sees text within the limit,
                    // so it only refreshes the counter and the cursor.
                    markInfoEt.setText(content);
                    markInfoEt.setSelection(content.length());

                }

                if(CommonUtils.isEmpty(content)){
                    markTextNumTv.setText(String.format("0/%d",maxRemarkNum));
                }else {

                    markTextNumTv.setText(String.format("%d/%d",content.length(),maxRemarkNum));
                    // Keeps the cursor at the end after the programmatic setText above.
                    markInfoEt.setSelection(content.length());
                }

            }
        };
    }

    /**
     * 点击监听
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                // Only reachable after initData attached this listener to giftView, which happens
                // only when the gift has a message.
                case R.id.cvHZFillOrderPersonEditGiftView: //赠品
                {
                    if(giftPack!=null && !CommonUtils.isEmpty(giftPack.getMsg())){
                        DialogHelper.getInstance().showTitledDialogWithColor(mContext , null,
                                giftPack.getTitle(), giftPack.getMsg(), Gravity.LEFT, Gravity.LEFT,"#666666").show();
                    }
                }
                break;
                case R.id.cvHZFillOrderPersonSelectPersonNameIv://选择入住人
                {
                    // Locked names can't be replaced by a passenger pick either.
                    if(isOnlyAllow){
                        ToastUtils.show(mContext,"本人本卡不能修改入住人姓名");
                        return;
                    }

                    // The loader is created lazily and reused. Its results come back
                    // asynchronously through onGetPermanentPeoples, then go to selectPerson.
                    if(selectUsualPeoplePresenter == null){
                        selectUsualPeoplePresenter = new PassengerListLoader(mContext, CVOverseaFillOrderPersonInfoEditView.this, null);
                    }
                    selectUsualPeoplePresenter.loadPassengers();

                }
                break;
                case R.id.cvHZFillOrderPersonSelectPersonNameRemindIv://提示框
                {
                    // Nothing is shown until initData has supplied a form with a non-empty
                    // nameNotice.
                    if(bookingFormDto==null || CommonUtils.isEmpty(bookingFormDto.nameNotice)) return;

                    // The content view is built once, and its text is taken from nameNotice at the
                    // first open only. Later opens reuse the same view and dialog.
                    if(nameRemindContentView == null){
                        nameRemindContentView = LayoutInflater.from(mContext).inflate(R.layout.cv_oversea_fill_order_name_info, null);
                        nameInfoRemindTv = nameRemindContentView.findViewById(R.id.cvOverseaFillOrderNameRemindTv);

                        if(nameRemindContentView!=null && nameInfoRemindTv!=null){
                            nameInfoRemindTv.setText(bookingFormDto.nameNotice);
                        }
                    }

                    if(nameRemindDialog == null){
                        nameRemindDialog = DialogHelper.getInstance().showTitledDialog(mContext,nameRemindContentView,
                                null,null, Gravity.CENTER, Gravity.LEFT);
                    }

                    if(nameRemindDialog!=null && !nameRemindDialog.isShowing()){
                        nameRemindDialog.show();
                    }
                }
                break;
                case R.id.cvHZFillOrderPersonSelectedPhoneIv://手机联系人
                {
                    if(viewListenre != null){
                        viewListenre.onSelectPhoneContact();
                    }
                }
                break;
                case R.id.cvHZFillOrderPersonSelectedRoomNumTv://选择房间数
                {
                    selecteRoomNum();
                }
                break;
                case R.id.cvHZFillOrderPersonSelectedArriveTimeTv: //选到店时间
                    if(viewListenre != null){
                        viewListenre.onArriveTimeSelect();
                     }
                    break;
            }
        }
    };

    /**
     * 选房间数
     */
    void selecteRoomNum() {
        // A limit of 0, for example from setMaxCanBookingRoomNum(0, …), is raised to 1 so the
        // picker always offers at least one room.
        if(maxCanBookingRoomNum == 0)
            maxCanBookingRoomNum = 1;

        final CVHzFillOrderSelectRoomNum selectRoomNum = new CVHzFillOrderSelectRoomNum(
                maxCanBookingRoomNum,isOnlyAllow,roomNum,lastRoomNum);
        selectRoomNum.setSelectListener(new CVHzFillOrderSelectRoomNum.RoomNumSelectListener() {
            @Override
            public void onRoomNumSelected(int num) {
                setRoomNum(num);
            }

        });

        if(fragmentManager != null)
            selectRoomNum.show(fragmentManager.beginTransaction(),null);

    }

    /**
     * 初始化数据
     * @param fragmentManager
     * @param rootView
     * @param isLocal
     * @param bookingFormDto
     * @param roomTypeName
     * @param gift
     */
    public void initData(FragmentManager fragmentManager, View rootView,
                         boolean isLocal, BookingFormDto bookingFormDto, String roomTypeName,ArrivalTime arrivalTime, GiftPack gift, String pageNumStr){

        this.bookingFormDto = bookingFormDto;
        this.pageNumStr = pageNumStr;
        this.arrivalTime = arrivalTime;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
        this.giftPack = gift;

        roomTypeTv.setText(CommonUtils.isEmpty(roomTypeName) ? "" : roomTypeName.trim());

        // One name field is used unless the form supports English and not Chinese. In that
        // English-only case, both fields get UsernameInputFilter instead.
        if(!bookingFormDto.IsSupportEnglish || bookingFormDto.IsSupportChinese){

            personLastNameEt.setHint(R.string.str_189);
            personFirstNameEt.setVisibility(View.GONE);
            personRemindIv.setVisibility(View.GONE);
            personNameEmptySpace.setVisibility(View.GONE);
            personNameDividerEmptyDivider.setVisibility(View.GONE);

        }else {
            personLastNameEt.setFilters(new InputFilter[]{new UsernameInputFilter()});
            personFirstNameEt.setFilters(new InputFilter[]{new UsernameInputFilter()});
        }

        // Agent mode never locks the name; otherwise the lock follows IsOneSelf.
        if(DisplayUtils.isAgentMode()){
            isOnlyAllow = false;
        }else {
            isOnlyAllow = bookingFormDto.IsOneSelf;
        }

        if(!isOnlyAllow){

            personLastNameEt.addTextChangedListener(getNameEtTextWatcher());
            personFirstNameEt.addTextChangedListener(getNameEtTextWatcher());
            personLastNameEt.setOnFocusChangeListener(getEditTextFocusChange());
            personFirstNameEt.setOnFocusChangeListener(getEditTextFocusChange());

        }else {

            // A locked name can't take focus. Taps still deliver click events, which explain the
            // lock with a toast.
            personLastNameEt.setFocusable(false);
            personLastNameEt.setFocusableInTouchMode(false);
            personFirstNameEt.setFocusable(false);
            personFirstNameEt.setFocusableInTouchMode(false);

            personFirstNameEt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.show(mContext,"本人本卡不能修改入住人姓名");
                }
            });
            personLastNameEt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.show(mContext,"本人本卡不能修改入住人姓名");
                }
            });

        }

        // Prefills from the signed-in guest outside agent mode. With Chinese support, the
        // last-name field is set first. Then, if the language is "en" or the form is English-only,
        // the name is converted to pinyin in the two fields; otherwise it is set into the
        // last-name field again.
        if(GuestInfo.GetInstance() != null &&
                !CommonUtils.isEmpty(GuestInfo.GetInstance().Name) && !DisplayUtils.isAgentMode()){

            String name = GuestInfo.GetInstance().Name;

            if(bookingFormDto.IsSupportChinese){
                updatePersonLastName(name);
            }

            if("en".equalsIgnoreCase(bookingFormDto.PrimaryLanguage) ||
                    (bookingFormDto.IsSupportEnglish && !bookingFormDto.IsSupportChinese)){
                setEnNameByChineseName(name);
            }else {
                updatePersonLastName(name);
            }

        }

        if(!CommonUtils.isEmpty(GuestInfo.GetInstance().Mobile) && !DisplayUtils.isAgentMode()){//电话

            phoneNumEt.setText(GuestInfo.GetInstance().Mobile);

        }

        if (!bookingFormDto.IsEmailRequired) {//邮箱
            emailEt.setVisibility(View.GONE);
            emailLine.setVisibility(View.GONE);
        }

        if(!CommonUtils.isEmpty(GuestInfo.GetInstance().Email))
            emailEt.setText(GuestInfo.GetInstance().Email);

        // Resets the count to 1 and notifies the listener. It runs after the name prefill, so the
        // room count is reported even when no name was set.
        setRoomNum(1);

        setArriveTime(this.arrivalTime);

        if(!bookingFormDto.showArrivalTime){
            arriveTimeEmptySpace.setVisibility(View.GONE);
            arriveTimeEmptyDivider.setVisibility(View.GONE);
            arriveHotelTimeSelectedTv.setVisibility(View.GONE);
        }

        if(gift!=null && !CommonUtils.isEmpty(gift.getMsg())){
            giftsInfoTv.setText(mContext.getResources().getString(R.string.str_503).replace("${content}",gift.getMsg()));
            giftArrowIv.setVisibility(View.VISIBLE);
            giftView.setOnClickListener(onClickListener);
        }else {
            giftArrowIv.setVisibility(View.GONE);
        }

        // English-only forms take 60 English-filtered characters; every other form takes 30. The
        // counter is reset to match.
        if(bookingFormDto.IsSupportEnglish && !bookingFormDto.IsSupportChinese){
            maxRemarkNum = 60;
            markInfoEt.setHint("请用英文填写备注信息");
            markInfoEt.setFilters(new InputFilter[]{new EnglishInputFilter()});
        }else {
            maxRemarkNum = 30;
        }

        markTextNumTv.setText(String.format("0/%d", maxRemarkNum));

    }

    /**
     * 中文名转英文
     * @param name
     */
    void setEnNameByChineseName(String name) {

        // Assumes name is non-empty; callers only pass names that CommonUtils.isEmpty has already
        // rejected when empty.
        String[] lastNamePinyin = PinyinUtils.toPinyinPair(name.substring(0, 1));
        if(!CommonUtils.isEmpty(lastNamePinyin) && !CommonUtils.isEmpty(lastNamePinyin[0])){
            String lastNameStr = lastNamePinyin[0];
            if(lastNameStr.length()>1){
                lastNameStr = lastNameStr.charAt(0) + lastNameStr.substring(1, lastNameStr.length()).toLowerCase();
            }
            personLastNameEt.setText(lastNameStr);
        }

        // A one-character name leaves the first-name field unchanged.
        if( name.length()>1){//如果中文名字超过1

            String[] temp = PinyinUtils.toPinyinPair(name.substring(1, name.length()));
            if(!CommonUtils.isEmpty(temp)){
                String temp1 = temp[0].toLowerCase();
                personFirstNameEt.setText(temp1);
            }
        }

    }

    public int getRoomNum() {
        return roomNum;
    }

    /**
     * 设置房间数
     * @param num
     */
    public void setRoomNum(int num){
        this.roomNum = num;
        hotelRoomNumTv.setText(getResources().getString(R.string.str_498).replace("${roomNum}", "" + num));

        if(viewListenre != null){
            viewListenre.onRoomNumChanged(num);
        }
    }

    /**
     * 设置到店时间
     * @param arrivalTime
     */
    public void setArriveTime(ArrivalTime arrivalTime){
        this.arrivalTime = arrivalTime;
        if(arrivalTime != null){
            // Assumes arrivalTime.Title is non-null, since String.replace rejects a null
            // replacement.
            arriveHotelTimeSelectedTv.setText(getResources().getString(R.string.str_500).replace("${time}", arrivalTime.Title));
        }
    }

    /**
     * 可编辑联系人
     * @param peopleList
     */
    private void selectPerson(List<PermanentPerson> peopleList) {

        if(CommonUtils.isEmpty(peopleList)){
            ToastUtils.show(mContext,"暂无可选入住人");
            return;
        }

        if (selectPersonPopupwindow == null){
            selectPersonPopupwindow = new SelectPersonPopupwindow(mContext,false,null, AppConstants.SELECT_PERSON_MODE);
            selectPersonPopupwindow.SetSelectPersonPopupwindowListener(new SelectPersonPopupwindow.SelectPersonListener() {
                @Override
                public void onSelectPerson(List<PermanentPerson> data, List<PermanentPerson> remarkList) {
                    // data is dereferenced here, before the null check below.
                    AppLogger.logDebug("tag",data.toString());
                    PermanentPerson person = null;
                    if(data != null && data.size() >0){
                        // Only the first picked passenger is used. An empty pick passes null,
                        // which updateSelectedPerson ignores.
                        person = data.get(0);

                    }
                    updateSelectedPerson(person);
                }

                @Override
                public void onAddPeople() {

                }

                @Override
                public void onEditPeople(PermanentPerson person) {
                    if(viewListenre != null)
                        viewListenre.onEditPerson(person);
                }

                });
        }

        // Wraps the current pick (possibly null before any pick) as the popup's preselection.
        List<PermanentPerson> seledtedPersons = new ArrayList<>();
        seledtedPersons.add(selectedPerson);

        selectPersonPopupwindow.setData(peopleList,seledtedPersons, 1);

        // Without the anchor from initData, the popup gets its data but isn't shown.
        if(rootView != null)
            selectPersonPopupwindow.show(rootView);
    }

    /**
     * 更新选择人的信息
     * @param selectPerson
     */
    void updateSelectedPerson(PermanentPerson selectPerson) {
        if(selectPerson!=null){
            selectedPerson = selectPerson;
            phoneNumEt.setText(selectPerson.Mobile);
            emailEt.setText(selectPerson.Email);
            // Assumes initData has set bookingFormDto.
            if("en".equalsIgnoreCase(bookingFormDto.PrimaryLanguage) ||
                    (bookingFormDto.IsSupportEnglish && !bookingFormDto.IsSupportChinese)){
                //设置英文名
                if(!CommonUtils.isEmpty(selectPerson.LastNameEn) && !CommonUtils.isEmpty(selectPerson.FirstNameEn)){

                    personLastNameEt.setText(selectPerson.LastNameEn);
                    personFirstNameEt.setText(selectPerson.FirstNameEn);

                }else if(!CommonUtils.isEmpty(selectPerson.Name))
                    setEnNameByChineseName(selectPerson.Name);

            }else {
                //中文模式
                updatePersonLastName(selectPerson.Name);
            }

        }
    }

    /**
     * Turns a phone contact into a PermanentPerson and sends it down the passenger path. Only Name
     * and Mobile are assigned, so the email field receives whatever Email the new object holds.
     */
    public void setContactPerson(ContactItem contactItem) {
        if(contactItem != null && !CommonUtils.isEmpty(contactItem.getName())){
            PermanentPerson permanentPerson = new PermanentPerson();
            permanentPerson.Name = contactItem.getName();
            permanentPerson.Mobile = contactItem.getNumber();
            updateSelectedPerson(permanentPerson);
        }
    }

    /**
     * 更新手机号
     * @param phoneNum
     */
    public void updatePhoneNum(String phoneNum){

        if(phoneNum != null)
            phoneNumEt.setText(phoneNum);

    }

    /**
     * Forwards to the popup only if selectPerson has already created it.
     */
    public void refreshUsualPersonList(boolean enable){
        if(selectPersonPopupwindow != null){
            selectPersonPopupwindow.updatePersonItem(enable);
        }
    }

    /**
     * Stores the booking limit and lastRoomNum. Both are read only when the room picker opens.
     */
    public void setMaxCanBookingRoomNum(int max,int last){
        this.maxCanBookingRoomNum = max;
        this.lastRoomNum = last;
    }


    // set ,get

    public String getPhoneNum(){
        // Each getter returns the field's trimmed text.
        return phoneNumEt.getText().toString() != null ? phoneNumEt.getText().toString().trim() : null;
    }

    public String getEmail(){
        return emailEt.getText().toString() != null ? emailEt.getText().toString().trim() : null;
    }

    public String getPersonLastName(){
        return personLastNameEt.getText().toString() != null ? personLastNameEt.getText().toString().trim() : null;
    }

    public String getPersonFirstName(){
        return personFirstNameEt.getText().toString() != null ? personFirstNameEt.getText().toString().trim() : null;
    }

    public String getRemarkStr(){
        return markInfoEt.getText().toString() != null ? markInfoEt.getText().toString().trim() : null;
    }

    public ArrivalTime getArrivalTime(){
        return arrivalTime;
    }

    /**
     * Notifies the listener with the trimmed current text before overwriting it, so the old value
     * is still available. If the name watchers are attached, the setText below also fires the
     * watcher's own notification.
     */
    public void updatePersonLastName(String content){

        if(viewListenre != null){
            viewListenre.onPersonNameChanged(personLastNameEt.getText() == null ? "" : personLastNameEt.getText().toString().trim(),content);
        }
        personLastNameEt.setText(content);

    }
}
