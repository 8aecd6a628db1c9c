/*
 * Renders one hotel room goods item in one of two layouts: a full-width row when type is 2, or a
 * card about 1/2.2 of the screen wide otherwise. The constructors inflate nothing, so
 * init(context, type) must run before any other call. Next come setListener, setInfo and
 * setPointNum, and then setGoods, or setMoreItem for a trailing "more" card. The plus, minus and
 * add-one buttons ask the listener for the current intercept type. They only change the count when
 * that type is NONE, and otherwise show a toast. Every count change goes through refreshNum, which
 * writes the count into the goods model and reports it to the listener through onNumChanged.
 */
package com.almenex.hotel.goods.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.goods.dialogfragment.HotelGoodsNoticeDialogFragment;
import com.almenex.hotel.goods.model.GoodsInterceptEnum;
import com.almenex.hotel.goods.model.HotelGoodsInfo;
import com.almenex.hotel.goods.model.HotelGoodsModel;
import com.almenex.model.PriceTextViewInfo;
import com.almenex.widget.iconfont.ICFontTextView;
import com.almenex.widget.imageview.SmallCommonRoundImageView;
import com.almenex.widget.textview.ColorClickSpan;
import com.almenex.widget.textview.ExpandBottomTextView;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.pay.view.widget.PriceTextView;

public class HotelGoodsView extends LinearLayout implements View.OnClickListener{
    private Context context;
    private View view;
    private GoodsActionListener listener;

    private ICFontTextView  addImg,subImg,addOneImg;
    private SmallCommonRoundImageView imageView;
    private TextView mNumTv,mOriginPriceTv,mTagTv,mExchangeNumTv,mRemainnumTv,mOriginPriceMsgTv,mAddOneTv;
    private PriceTextView mPriceTv;
    private ExpandBottomTextView mNameTv;
    private TextView mPointTv;
    private LinearLayout numLin,cardLin;
    private View leftEmptyView;
    private View rightEmptyView;
    /**
     * Set once by init. The value 2 (line_type) selects the row layout and its extra stock and
     * exchange views. Any other value selects the card layout, which has a tag view, empty spacer
     * views and a text add-one button.
     */
    private int type=0;
    private int num=0;
    /**
     * Upper bound for num. refreshMoney and the plus button clamp to this value. setGoods replaces
     * it with the model's maxNum before it applies the model's count.
     */
    private int maxNum=1;
    private final int line_type=2;
    private HotelGoodsModel goods;
    private int roomPrice=0;
    private double goodsTotalMoney=0;
    private double goodsMoney;
    private int pointNum;
    private HotelGoodsInfo goodsInfo;
    private String pageNumStr;
    private SpannableString spannableString;
    /**
     * Callbacks to the host. onAddGoods fires when the user asks to add one item, and onNumChanged
     * fires after every count update through refreshNum. getInterceptType is queried on each
     * button press to decide whether the press is allowed. onMoreClick fires from the card's
     * add-one text when the item is the "more" entry.
     */
    public interface GoodsActionListener{
        void onAddGoods(HotelGoodsModel goods);
        void onNumChanged(HotelGoodsModel goods);
        GoodsInterceptEnum getInterceptType();
        void onMoreClick();
    }

    public HotelGoodsView(Context context) {
        this(context,null);
    }

    public HotelGoodsView  (Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No layout is inflated here, so every child view stays null until init is called.
     */
    public HotelGoodsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Which layout gets inflated depends on type, and initView and initListener then look up and
     * wire views that exist only in that layout.
     */
    public void init(Context context,int type) {
        this.context=context;
        this.type=type;
        if(type==line_type){
            view = View.inflate(context, R.layout.item_hotelgoodslinearview, this);
        }else{
            view = View.inflate(context, R.layout.item_hotelgoodscardview, this);
        }
        initView();
        initListener();
    }

    private void initView() {
        imageView= (SmallCommonRoundImageView) view.findViewById(R.id.item_hotelgoods_image);
        numLin= (LinearLayout) view.findViewById(R.id.item_hotelgoods_numlin);
        addImg=(ICFontTextView) view.findViewById(R.id.item_hotelgoods_add);
        subImg=(ICFontTextView) view.findViewById(R.id.item_hotelgoods_sub);
        mNameTv= (ExpandBottomTextView) view.findViewById(R.id.item_hotelgoods_name);
        mPointTv= (TextView) view.findViewById(R.id.item_hotelgoods_point);
        mOriginPriceTv= (TextView) view.findViewById(R.id.item_hotelgoods_originprice);
        mNumTv= (TextView) view.findViewById(R.id.item_hotelgoods_num);
        mPriceTv= (PriceTextView) view.findViewById(R.id.item_hotelgoods_price);
        // In the row layout the name text width is the screen width minus 123dp, which is passed
        // to the expandable name view so it can measure its text.
        if(type==line_type){
            addOneImg=(ICFontTextView) view.findViewById(R.id.item_hotelgoods_addoneimg);
            mExchangeNumTv= (TextView) view.findViewById(R.id.item_hotelgoods_exchangenum);
            mRemainnumTv= (TextView) view.findViewById(R.id.item_hotelgoods_remainnum);
            int width= DisplayUtils.getScreenWidth(context)-DisplayUtils.dpToPx(context.getResources(),123);
            mNameTv.initWidth(width);
        }else{
            mTagTv= (TextView) view.findViewById(R.id.item_hotelgoods_tag);
            mOriginPriceMsgTv=(TextView) view.findViewById(R.id.item_hotelgoods_originpricetxt);
            mAddOneTv=(TextView) view.findViewById(R.id.item_hotelgoods_addone);
            cardLin= (LinearLayout) view.findViewById(R.id.item_hotelgoods_cardLin);
            leftEmptyView=view.findViewById(R.id.item_hotelgoods_cardleftview);
            rightEmptyView=view.findViewById(R.id.item_hotelgoods_cardrightview);
            // Card width example: on a 1080 px screen, 1080 / 2.2 = 490.9, which becomes 490 px
            // after the cast.
            int cardLinWidth=(int)(DisplayUtils.getScreenWidth(context) / 2.2);
            LinearLayout.LayoutParams cardLlLayoutParams = (LinearLayout.LayoutParams) cardLin.getLayoutParams();
            cardLlLayoutParams.width = cardLinWidth;
            cardLin.setLayoutParams(cardLlLayoutParams);
            int width= cardLinWidth- DisplayUtils.dpToPx(context.getResources(),40);
            mNameTv.initWidth(width);
            // The image keeps an 11:8 width-to-height ratio against the card width. For example,
            // 490 * 8 / 11 = 356 px with integer division.
            int heigth=(cardLinWidth*8)/11;
            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            imageLayoutParams.height = heigth;
            imageView.setLayoutParams(imageLayoutParams);
        }
        // The original price is always drawn struck through. reFreshGoods decides whether it is
        // shown at all.
        mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void initListener() {
        addImg.setOnClickListener(this);
        subImg.setOnClickListener(this);
        if(type==line_type){
            addOneImg.setOnClickListener(this);
        }else{
            mAddOneTv.setOnClickListener(this);
        }
    }

    /**
     * Clamps the incoming count into 0..maxNum. For example, with maxNum 3, an input of 5 becomes
     * 3, and an input of -2 becomes 0 and hides the quantity controls. A count of zero shows the
     * add-one control instead: the icon in the row layout, or the refreshed text in the card
     * layout. Any positive count shows the plus/minus row and hides add-one.
     */
    public void refreshMoney(int num) {
        this.num=num;
        if(num<=0){
            this.num=0;
            numLin.setVisibility(View.GONE);
            if(type==line_type){
                addOneImg.setVisibility(View.VISIBLE);
            }else{
                refreshOneTv();
            }
        }else if(num>maxNum){
            this.num=maxNum;
            numLin.setVisibility(View.VISIBLE);
            if(type==line_type){
                addOneImg.setVisibility(View.GONE);
            }else{
                mAddOneTv.setVisibility(View.GONE);
            }
        }else{
            numLin.setVisibility(View.VISIBLE);
            if(type==line_type){
                addOneImg.setVisibility(View.GONE);
            }else{
                mAddOneTv.setVisibility(View.GONE);
            }
        }
        // The clamped value, not the raw argument, is passed on. This also fires onNumChanged when
        // a listener and goods are already set.
        refreshNum(this.num);
    }

    /**
     * Only the card layout has mAddOneTv. The "more" entry shows the title from goodsInfo when
     * that title is non-empty, and a fixed label otherwise. A regular item shows the add-one
     * label. With no goods set, the text is left unchanged but the view is still shown.
     */
    private void refreshOneTv() {
        if(mAddOneTv!=null){
            if(goods!=null){
                if(goods.isMore()){
                    if(goodsInfo!=null&&!TextUtils.isEmpty(goodsInfo.getMoreTitle())){
                        mAddOneTv.setText(goodsInfo.getMoreTitle());
                    }else{
                        mAddOneTv.setText("查看更多");
                    }
                }else{
                    mAddOneTv.setText("来一份");
                }
            }
            mAddOneTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With isAdd true, neither num nor the label changes here; the only effect is a call to
     * onAddGoods. With isAdd false, this behaves like refreshNum(num).
     */
    public void refreshNum(int num,boolean isAdd) {
        if(isAdd){
            if(listener!=null&&goods!=null){
                listener.onAddGoods(goods);
            }
        }else{
            refreshNum(num);
        }
    }

    /**
     * Stores the count and displays it. It writes the count into the goods model and notifies the
     * listener only when both are set, so a count set before setGoods or setListener stays local
     * to this view.
     */
    public void refreshNum(int num) {
        this.num=num;
        mNumTv.setText(String.valueOf(num));
        if(listener!=null&&goods!=null){
            goods.setNum(num);
            listener.onNumChanged(goods);
        }
    }

    public void setMaxNum(int maxNum) {
        this.maxNum=maxNum;
    }

    /**
     * Each branch asks the listener for the intercept type and acts only for NONE. The two other
     * known types show a toast, and without a listener a press does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_hotelgoods_add:
            case R.id.item_hotelgoods_addoneimg:
                if(listener!=null){
                    if(listener.getInterceptType()== GoodsInterceptEnum.NONE){
                        if(type==line_type){

                        }else{

                        }
                        // only the plus button is capped at the maximum count
                        if(v.getId()==R.id.item_hotelgoods_add&&num>=maxNum){
                            // Pressing plus at the cap shows a toast and does not call onAddGoods.
                            num=maxNum;
                            ToastUtils.show(context, "该客房商品服务可购买数量已达上限");
                        }else{
                            refreshNum(num, true);
                        }
                    }else if(listener.getInterceptType()==GoodsInterceptEnum.ALICREDIT){
                        ToastUtils.show(context, "小商品不可使用信用住");
                    }else if(listener.getInterceptType()==GoodsInterceptEnum.USEFREECOUPON){
                        ToastUtils.show(context, "使用免房券的订单不可购买客房商品服务");
                    }
                }
                break;
            case R.id.item_hotelgoods_sub:
                if(listener!=null){
                    if(listener.getInterceptType()== GoodsInterceptEnum.NONE){
                        if(type==line_type){

                        }else{

                        }
                        // The minus button lowers the local count first. When the count reaches
                        // zero, the quantity row is hidden and add-one is shown again before
                        // refreshNum reports the new count.
                        num--;
                        if(num<=0){
                            num=0;
                            numLin.setVisibility(View.GONE);
                            if(type==line_type){
                                addOneImg.setVisibility(View.VISIBLE);
                            }else{
                                refreshOneTv();
                            }
                        }
                        refreshNum(num);
                    }else if(listener.getInterceptType()==GoodsInterceptEnum.ALICREDIT){
                        ToastUtils.show(context, "小商品不可使用信用住");
                    }else if(listener.getInterceptType()==GoodsInterceptEnum.USEFREECOUPON){
                        ToastUtils.show(context, "使用免房券的订单不可购买客房商品服务");
                    }
                }
                break;
            // Only the card layout's add-one text reaches this case. It reads goods without a null
            // check, so setGoods or setMoreItem must have run first.
            case R.id.item_hotelgoods_addone:
                if(goods.isMore()){
                    if(listener!=null){
                        listener.onMoreClick();
                    }
                }else{
                    if(listener!=null){
                        if(listener.getInterceptType()== GoodsInterceptEnum.NONE){
                            refreshNum(num, true);
                        }else if(listener.getInterceptType()==GoodsInterceptEnum.ALICREDIT){
                            ToastUtils.show(context, "小商品不可使用信用住");
                        }else if(listener.getInterceptType()==GoodsInterceptEnum.USEFREECOUPON){
                            ToastUtils.show(context, "使用免房券的订单不可购买客房商品服务");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Turns the card into the trailing "more" entry. Price, count and tag views are hidden, a
     * fixed description and the more icon are shown, and the add-one text carries the goodsInfo
     * title when one is set. It uses mAddOneTv directly, so it relies on the card layout.
     */
    public void setMoreItem(HotelGoodsModel goods) {
        this.goods=goods;
        refreshVisible(false);
        if(goodsInfo!=null&&!TextUtils.isEmpty(goodsInfo.getMoreTitle())){
            mAddOneTv.setText(goodsInfo.getMoreTitle());
        }else{
            mAddOneTv.setText("查看更多");
        }
        mNameTv.setText("饮料、小零食、日用品，更多独享优惠...");
        mAddOneTv.setVisibility(View.VISIBLE);
        imageView.setEmptyImg(R.drawable.hotelgoods_moretopicon);
    }

    public void setListener(GoodsActionListener listener) {
        this.listener=listener;
    }

    /**
     * A null model is ignored and leaves the previous content in place. The order matters:
     * refreshVisible resets visibilities, maxNum has to be set before refreshMoney clamps against
     * it, and reFreshGoods then applies stock- and price-specific visibility on top.
     */
    public void setGoods(HotelGoodsModel goods) {
        if(goods!=null){
            this.goods=goods;
            goodsMoney=goods.getMoney();
            refreshVisible(true);
            setMaxNum(goods.getMaxNum());
            refreshMoney(goods.getNum());
            refreshText(goods.getName());
            reFreshGoods(goods);
        }
    }

    /**
     * Stock of 10 or fewer shows a remaining-count label, and larger stock makes that label
     * INVISIBLE so the row keeps its height. A sold count above zero shows an exchanged label, and
     * zero clears it.
     */
    private void reFreshGoods(HotelGoodsModel goodsModle) {
        if(mTagTv!=null){
            if(!TextUtils.isEmpty(goodsModle.getTagStr())){
                mTagTv.setVisibility(View.GONE);
                mTagTv.setText("");
            }else{
                mTagTv.setVisibility(View.GONE);
            }

        }
        if(mRemainnumTv!=null){
            if(goodsModle.getCurrentStock()<=10){
                mRemainnumTv.setText("仅剩"+goodsModle.getCurrentStock()+"件");
                mRemainnumTv.setVisibility(View.VISIBLE);
            }else{
                mRemainnumTv.setVisibility(View.INVISIBLE);
            }
        }
        if(mExchangeNumTv!=null){
            if(goodsModle.getAlreadySaled()>0){
                mExchangeNumTv.setText("已兑换"+goodsModle.getAlreadySaled()+"份");
            }else{
                mExchangeNumTv.setText("");
            }
        }
        // The struck-through original price appears only when it is strictly greater than the
        // current money. For example, an original price of 20 against money of 15 shows the
        // currency and 20, while 15 against 15 hides it along with the card's caption.
        if(goodsModle.getOriginalPrice()<=goodsModle.getMoney()){
            mOriginPriceTv.setVisibility(View.GONE);
            if(mOriginPriceMsgTv!=null){
                mOriginPriceMsgTv.setVisibility(View.GONE);
            }
        }else{
            mOriginPriceTv.setVisibility(View.VISIBLE);
            mOriginPriceTv.setText(goodsModle.getCurrency()+goodsModle.getOriginalPrice());
        }
        // The price is passed as a string, with the currency at size 12 and the amount at size 16
        // in a fixed color.
        PriceTextViewInfo priceInfo=new PriceTextViewInfo().setCurrecy(goodsModle.getCurrency()).setMoney(goodsModle.getMoney()+"").setMoneyColor(R.color.color_ff5722).setOriginSize(16).setCurrecySize(12);
        mPriceTv.setMoney(priceInfo);

        // The two layouts pass different shape arguments to the rounded image view. Without a
        // product image, each layout shows its own placeholder drawable.
        if(!TextUtils.isEmpty(goodsModle.getProductImage())){
            if(type==line_type){
                imageView.setImageView(goodsModle.getProductImage(),3,3,0,0);
            }else{
                imageView.setImageView(goodsModle.getProductImage(),3,0,3,0);
            }
        }else{
            if(type==line_type){
                imageView.setEmptyImg(R.drawable.hotelgoods_emptylin);
            }else{
                imageView.setEmptyImg(R.drawable.hotelgoods_emptycard);
            }
        }
    }

    private void refreshText(String content) {
        // The clickable suffix is built once and reused across later setGoods calls. It is an
        // icon-font string colored grey and made clickable over its full length.
        if(spannableString==null){
            spannableString=new SpannableString(getResources().getString(R.string.iconfont003));
           spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_999999)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ColorClickSpan colorClickSpan=new ColorClickSpan(getContext(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(DialogHelper.isContextValid(context)){
                        if(type==line_type){

                        }
                        // The click reads goods when it happens, so it always shows the detail of
                        // the goods most recently set. It casts context to AbstractBaseActivity to
                        // get a fragment manager.
                        HotelGoodsNoticeDialogFragment.newInstance(goods.getProductDetailImage(),goods.getProductDetailText()).show(((AbstractBaseActivity)context).getSupportFragmentManager().beginTransaction(), "HotelGoodsNoticeDialogFragment");
                    }
                }
            } ,R.color.color_999999);
           spannableString.setSpan(colorClickSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The info suffix is attached only when the goods have both a detail image and detail
        // text. Otherwise the expand text is the bare name.
        if(goods!=null&&!TextUtils.isEmpty(goods.getProductDetailImage())&&!TextUtils.isEmpty(goods.getProductDetailText())){
            mNameTv.setTEXT_EXPAND(spannableString);
        }
        mNameTv.setExpandText(content+" ");
    }

    /**
     * When isShow is false, most price views become INVISIBLE so the card keeps its size. The
     * points label appears only when isShow is true and pointNum is above zero. numLin is hidden
     * unconditionally, and refreshMoney shows it again when the count is positive.
     */
    private void refreshVisible(boolean isShow) {
        if(mPointTv!=null){
            mPointTv.setVisibility(isShow&&pointNum>0?View.VISIBLE:View.GONE);
        }
        if(mOriginPriceTv!=null){
            mOriginPriceTv.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
        }
        if(mNumTv!=null){
            mNumTv.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
        }
        if(mPriceTv!=null){
            mPriceTv.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
        }
        if(mTagTv!=null){
            mTagTv.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
        if(mOriginPriceMsgTv!=null){
            mOriginPriceMsgTv.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
        }
        numLin.setVisibility(View.GONE);
    }

    /**
     * These spacer views exist only in the card layout. In the row layout they are null and all
     * three methods do nothing.
     */
    public void showLeftView(){
        if(leftEmptyView!=null){
            leftEmptyView.setVisibility(View.VISIBLE);
        }
        if(rightEmptyView!=null){
            rightEmptyView.setVisibility(View.GONE);
        }
    }
    public void showRightView(){
        if(leftEmptyView!=null){
            leftEmptyView.setVisibility(View.GONE);
        }
        if(rightEmptyView!=null){
            rightEmptyView.setVisibility(View.VISIBLE);
        }
    }
    public void hideEmptyView(){
        if(leftEmptyView!=null){
            leftEmptyView.setVisibility(View.GONE);
        }
        if(rightEmptyView!=null){
            rightEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the text is set here. Visibility is decided in refreshVisible, so this must be called
     * before setGoods for the label to appear.
     */
    public void setPointNum(int pointNum) {
        this.pointNum=pointNum;
        mPointTv.setText(pointNum+"积分");
    }

    /**
     * The title held here is read by refreshOneTv and setMoreItem, so it must be set before those
     * calls for the custom title to appear.
     */
    public void setInfo(HotelGoodsInfo goodsInfo) {
        this.goodsInfo=goodsInfo;
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr=pageNumStr;
    }
}
