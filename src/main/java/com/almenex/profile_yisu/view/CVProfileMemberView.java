/*
 * Binds member profile data into an inflated header layout: a greeting name and level badge, an
 * avatar, an optional notice strip, a circular progress toward the next level with an upgrade
 * hint, and a flow grid of member rights. setGuestDetailInfo and setMemberInfo both fill the name,
 * avatar and level. They share the two avatar fields, so each reloads the image only when its URL
 * changes and clears the other's field. setMemberRightInfo shows or hides the rights panel and
 * moves the circle block to match. setRightData waits for a global layout pass until the flow
 * width is known. Avatar and edit taps go to the ProfileActionListener given through setListener.
 */
package com.almenex.profile_yisu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.almenex.QMUI.layout.QMUIPriorityLinearLayout;
import com.almenex.profile.model.MemberProgressCenterInfo;
import com.almenex.profile.model.MemberRightEntity;
import com.almenex.profile.model.MemberRightInfo;
import com.almenex.profile_yisu.listener.ProfileActionListener;
import com.almenex.utils.WebPageLauncher;
import com.almenex.widget.iconfont.ICFontTextView;
import com.almenex.widget.memberRight.CVProfileMemberRightItemView;
import com.gallalia.R;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ImageCache;
import com.gallalia.Common.CommonUtils;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.widget.CircleProgressBar;
import com.gallalia.widget.flow.LineFlowLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener itself so that the avatar and edit views share one click handler that
 * switches on view id.
 */
public class CVProfileMemberView extends LinearLayout implements View.OnClickListener {
    private View view;
    private Context context;
    LineFlowLayout mFmYisuprofilememberRightview;
    ImageView mFmYisuprofilememberUserimg;
    TextView mFmYisuprofilememberUserNametv;
    ICFontTextView mFmYisuprofilememberUserLeveltv;
    View mFmYisuprofilememberUserEdit;
    FrameLayout mFmYisuprofilememberRightLayout;
    private RelativeLayout contentRl,mCircleRl;
    private View spaceView;
    QMUIPriorityLinearLayout mFmYisuprofilememberUserbarview;
    private LinearLayout noShowLin,memberll;
    private TextView noShowTxt;
    private ImageView noshowImg;
    /**
     * Last avatar URL loaded by setMemberInfo and by setGuestDetailInfo respectively. Each setter
     * nulls the other's field, so switching between the two sources always reloads the avatar.
     */
    private String proUserImgId,proUserImgId1;
    /**
     * Maps a name to the text size chosen for it after measuring (17 or 23 dp), so a repeated name
     * skips the layout check.
     */
    private Map<String,Integer> fontMap = new HashMap<String, Integer>();
    RelativeLayout.LayoutParams spaceLayoutParams;

    private CircleProgressBar mCircleProgressBar;
    private TextView mValidDateTxt;
    private TextView mUpgradeHintTxt;
    private TextView mUpgradeArrowImg;
    private ICFontTextView mUpgradeMemberTxt;
    /**
     * Zero means the flow width has not been resolved yet. setRightData uses this as its signal to
     * defer building items.
     */
    private int flowviewWidth;
    private int flowitemWidth;
    private ViewGroup.LayoutParams flowItemParams;
    private ProfileActionListener listener;
    /**
     * Edge in pixels of the progress icon, 33 dp. At density 3.0 this is 99 px. It is both the
     * Glide override size and the bitmap height given to the progress bar.
     */
    private int OtherHeight;
    /**
     * Off-screen ImageView used only as a Glide target. The loaded drawable is handed to the
     * progress bar as a bitmap in onResourceReady.
     */
    private  ImageView otherImage;
    public CVProfileMemberView(Context context) {
        super(context);
        init(context);
    }

    public CVProfileMemberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVProfileMemberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters: the layout must be inflated before initView looks up children, and
     * mCircleProgressBar must exist before it receives OtherHeight.
     */
    private void init(Context context){
        this.context = context;
        // With this view passed as root, the inflated children are attached here and the call
        // returns this, so view refers to this same layout.
        view = View.inflate(context, R.layout.fm_yisuprofilememberview,this);
        initView();
        initListener();
        OtherHeight = DisplayUtils.dpToPx(context.getResources(), 33);
        otherImage = new ImageView(context);
        otherImage.setLayoutParams(new ViewGroup.LayoutParams(OtherHeight,OtherHeight));
        mCircleProgressBar.setBitmapHeight(OtherHeight);
    }

    private void initListener(){
        mFmYisuprofilememberUserimg.setOnClickListener(this);
        mFmYisuprofilememberUserEdit.setOnClickListener(this);
    }

    private void initView(){
        mFmYisuprofilememberRightview = (LineFlowLayout) view.findViewById(R.id.fm_yisuprofilemember_rightview);
        mFmYisuprofilememberUserimg = (ImageView) view.findViewById(R.id.fm_yisuprofilemember_userimg);
        mFmYisuprofilememberUserNametv = (TextView) view.findViewById(R.id.fm_yisuprofilemember_usernametv);
        mFmYisuprofilememberUserLeveltv = (ICFontTextView) view.findViewById(R.id.fm_yisuprofilemember_userleveltv);
        mFmYisuprofilememberUserEdit = view.findViewById(R.id.fm_yisuprofilemember_useredit);
        mFmYisuprofilememberUserbarview = (QMUIPriorityLinearLayout) view.findViewById(R.id.fm_yisuprofilemember_userbarview);
        mFmYisuprofilememberRightLayout = (FrameLayout) view.findViewById(R.id.fm_yisuprofilemember_rightlayout);
        spaceView = view.findViewById(R.id.fm_yisuprofilemember_space);
        noShowLin = (LinearLayout) view.findViewById(R.id.fm_yisuprofilemember_noshowlin);
        noShowTxt = (TextView) view.findViewById(R.id.fm_yisuprofilemember_noshowtxt);
        noshowImg = (ImageView) view.findViewById(R.id.fm_yisuprofilemember_noshowimg);
        mCircleProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_progress_bar);
        mValidDateTxt = (TextView) view.findViewById(R.id.valid_date_txt);
        mUpgradeHintTxt = (TextView) view.findViewById(R.id.upgrade_hint_txt);
        mUpgradeArrowImg = (TextView) view.findViewById(R.id.upgrade_arrow_txt);
        contentRl = (RelativeLayout) view.findViewById(R.id.fm_yisuprofilemember_rl);
        mCircleRl = (RelativeLayout) view.findViewById(R.id.fm_yisuprofilemember_circleview);
        mUpgradeMemberTxt = (ICFontTextView) view.findViewById(R.id.upgrade_member_txt);
        memberll = (LinearLayout) view.findViewById(R.id.upgrademember_ll);
        // Installed once at lookup so that every later progress animation uses the empty-text
        // formatter.
        mCircleProgressBar.setOnAnimationListener(getAnimationListener());
        spaceLayoutParams = (RelativeLayout.LayoutParams) spaceView.getLayoutParams();
    }

    /**
     * A non-empty rights list shows the panel, builds the items, and anchors the circle block
     * below the user bar. Otherwise the panel is hidden and the circle block is centred in its
     * parent. Both branches must clear the other's rule, because the same LayoutParams object
     * persists between calls.
     */
    public void setMemberRightInfo(MemberRightInfo memberRightInfo){
        if(memberRightInfo!=null&&memberRightInfo.getRights()!=null&&memberRightInfo.getRights().size()>0){
            mFmYisuprofilememberRightLayout.setVisibility(VISIBLE);
            setRightData(memberRightInfo);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCircleRl.getLayoutParams();
            // addRule with 0 removes CENTER_IN_PARENT, which an earlier empty-list call may have
            // set; otherwise it would conflict with BELOW.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layoutParams.addRule(RelativeLayout.BELOW,R.id.fm_yisuprofilemember_userbarview);
            mCircleRl.setLayoutParams(layoutParams);
        }else{
            mFmYisuprofilememberRightLayout.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCircleRl.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mCircleRl.setLayoutParams(layoutParams);
        }
    }

    /**
     * Guest-detail variant of the header binding. It writes "default" back into the caller's info
     * when MemberHead is empty, which mutates that object.
     */
    public void setGuestDetailInfo(GuestDetailInfo info){
        if(info!=null){
            mFmYisuprofilememberUserNametv.setText("尊敬的"+info.Name);
            initMemberNameFontSize(info.Name);
            // The placeholder keeps the cache field non-empty, so repeated calls with no head
            // image do not reload the avatar each time. A failed load shows default_head through
            // error().
            if(TextUtils.isEmpty(info.MemberHead)){
                info.MemberHead="default";
            }
            // Loads only when the URL differs from the last one this method loaded. Nulling
            // proUserImgId forces setMemberInfo to reload on its next call.
            if(TextUtils.isEmpty(proUserImgId1) || !(proUserImgId1.equals(info.MemberHead))){
                proUserImgId1=info.MemberHead;
                proUserImgId=null;
                Glide.with(context).load(proUserImgId1).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.default_head).into(mFmYisuprofilememberUserimg);
            }
            if(context!=null){
                // The level text sits between two icon-font glyph strings from resources. The null
                // context check skips only this text; the Glide calls above still use context.
                mFmYisuprofilememberUserLeveltv.setText(context.getString(R.string.iconfont010)+
                        info.MmemberLevelDesc+context.getString(R.string.iconfont009));
            }
        }
    }
    /**
     * Picks a text size for the name and level views. A cached size for the name is applied
     * directly. Otherwise it sets 23 dp, waits for the next layout, and drops to 17 dp if the name
     * view's second line is ellipsized. Either result is cached. Any exception is swallowed,
     * leaving the current size.
     */
    private void initMemberNameFontSize(final String name){
        try{
            if(!CommonUtils.isBlank(name)){
                if(fontMap==null){
                    fontMap = new HashMap<String, Integer>();
                }
                // Crude size bound: once more than 10 names are cached, the whole map is replaced
                // on the next call rather than evicting single entries.
                if(fontMap.size()>10){
                    fontMap = new HashMap<String, Integer>();
                }
                //缓存每个名字的字号：名字被省略时为17，否则为23
                if(fontMap.get(name)!=null&&(fontMap.get(name)==17||fontMap.get(name)==23)){
                    mFmYisuprofilememberUserNametv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontMap.get(name));
                    mFmYisuprofilememberUserLeveltv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontMap.get(name));
                }else{
                    mFmYisuprofilememberUserNametv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,23);
                    mFmYisuprofilememberUserLeveltv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,23);
                    mFmYisuprofilememberUserNametv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener unregisters itself first, so it runs once per
                            // measurement. The setTextSize calls below trigger another layout
                            // pass, which would otherwise re-enter it.
                            mFmYisuprofilememberUserNametv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            try{
                                if(mFmYisuprofilememberUserNametv.getLayout()!=null){
                                    // Line index 1 is the second displayed line. If that line has
                                    // elided characters, the name did not fit at 23 dp. If
                                    // getLayout is null, nothing is cached and the size stays at
                                    // 23 dp.
                                    if(mFmYisuprofilememberUserNametv.getLayout().getEllipsisCount(1)>0) {
                                        fontMap.put(name, 17);
                                        mFmYisuprofilememberUserNametv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
                                        mFmYisuprofilememberUserLeveltv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
                                    }else{
                                        fontMap.put(name,23);
                                        mFmYisuprofilememberUserNametv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,23);
                                        mFmYisuprofilememberUserLeveltv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,23);
                                    }
                                }
                            }catch (Exception e){
                            }

                        }
                    });
                }
            }
        }catch (Exception e){
        }
    }

    public void setOffset(final int offset) {
    }

    public void setListener(ProfileActionListener listener) {
        this.listener = listener;
    }

    /**
     * Routes taps to the listener by view id. Without a listener, taps are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fm_yisuprofilemember_userimg:
                if(listener!=null){
                    listener.onAvatarClick();
                }
                break;
            case R.id.fm_yisuprofilemember_useredit:
                if(listener!=null){
                    listener.onPersonInfoClick();
                }
                break;
        }
    }

    /**
     * Main header binding. The avatar logic mirrors setGuestDetailInfo with the fields swapped. It
     * then fills the notice strip, progress icon, progress value, date, upgrade hint and
     * next-level badge. The click handlers created here capture this info, so each call replaces
     * them with ones that open the newest links.
     */
    public void setMemberInfo(final MemberProgressCenterInfo info){
        if(info!=null){
            mFmYisuprofilememberUserNametv.setText("尊敬的"+info.getMemberName());
            initMemberNameFontSize(info.getMemberName());
            if(TextUtils.isEmpty(info.getHeadImageUrl())){
                info.setHeadImageUrl("default");
            }
            if(TextUtils.isEmpty(proUserImgId) || !(proUserImgId.equals(info.getHeadImageUrl()))){
                proUserImgId=info.getHeadImageUrl();
                proUserImgId1=null;
                Glide.with(context).load(proUserImgId).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.default_head).into(mFmYisuprofilememberUserimg);
            }
            if(context!=null){
                mFmYisuprofilememberUserLeveltv.setText(context.getString(R.string.iconfont010)+
                        info.getMemberLevel()+context.getString(R.string.iconfont009));
            }

            // The notice strip appears only for non-empty text. Tapping it opens the notice link,
            // and a failed icon load shows icon_profilenotice.
            if(!TextUtils.isEmpty(info.getNoticeText())){
                noShowLin.setVisibility(VISIBLE);
                noShowTxt.setText(info.getNoticeText());
                Glide.with(context).load(info.getNoticeIcon()).diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.drawable.icon_profilenotice).into(noshowImg);
                noShowLin.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebPageLauncher.openPage(context,info.getNoticeLink());
                    }
                });
            }else{
                noShowLin.setVisibility(GONE);
            }
            // Loads the progress icon at OtherHeight × OtherHeight into the off-screen image. Both
            // callbacks return false, so Glide still delivers the drawable (or the error drawable)
            // to otherImage. Only a successful load reaches onResourceReady, so on failure the
            // progress bar keeps its previous image.
            Glide.with(context).load(info.getProgressBarIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).
                    override(OtherHeight,OtherHeight).error(R.drawable.icon_default_circleprogress)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (resource != null) {
                                Bitmap bitmap =  ImageCache.drawableToBitmap(resource);
                                mCircleProgressBar.setProgressImage(bitmap);
                            }
                            return false;
                        }
                    }).into(otherImage);

            // Clamps to the range 0–100. For example, 130 becomes 100, -5 becomes 0, and 42.5 is
            // kept as is.
            float progress = 0;
            if(info.getProgressBar()>100){
                progress = 100;
            }else if(info.getProgressBar()<=0){
                progress = 0;
            }else{
                 progress = info.getProgressBar();
            }

            // A null or malformed colour string makes parseColor throw. The exception is
            // swallowed, leaving the bar's previous colour.
            try{
                mCircleProgressBar.setProgressColor(Color.parseColor(info.getProgressBarColor()));
            }catch (Exception e){
            }
            mCircleProgressBar.setProgressNum(progress, 800);
            // Fixed ARGB colour whose alpha byte 0x80 gives about half opacity.
            mValidDateTxt.setTextColor(Color.parseColor("#80F0D09F"));
            mValidDateTxt.setText(info.getDateInfo());

            try{
                // The upgrade text is a template with "##" marking where the number goes, and the
                // number's span is sized by its length. Example: "Need ##pts" with number "1200"
                // gives "Need 1200pts". The span runs from 5 to indexOf("pts") = 9 and uses 21 dp,
                // because "1200" has more than 3 characters; "500" would get 33 dp. A template
                // ending in "##" splits into one part, because trailing empty strings are dropped,
                // so the hint keeps its old text. A null template throws, and the hint is cleared.
                String[] upgradeTexts = info.getUpgradeText().split("##");
                if (upgradeTexts.length == 2) {
                    String upText = upgradeTexts[0]+info.getUpgradeNumber()+upgradeTexts[1];
                    Spannable upgradeSpane = new SpannableStringBuilder(upText);
                    if(!TextUtils.isEmpty(info.getUpgradeNumber())&&info.getUpgradeNumber().length()>3){
                        upgradeSpane.setSpan(new AbsoluteSizeSpan(21,true),
                                upgradeTexts[0].length(), upText.indexOf(upgradeTexts[1]), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }else{
                        upgradeSpane.setSpan(new AbsoluteSizeSpan(33,true),
                                upgradeTexts[0].length(), upText.indexOf(upgradeTexts[1]), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    mUpgradeHintTxt.setText(upgradeSpane);
                }
            }catch (Exception e){
                mUpgradeHintTxt.setText("");
            }
            // The next-level badge shows only when there is a level text, and uses the same glyph
            // wrapping as the current level.
            if(context!=null&&!TextUtils.isEmpty(info.getUpgradeLevel())){
                mUpgradeMemberTxt.setVisibility(VISIBLE);
                mUpgradeMemberTxt.setText(context.getString(R.string.iconfont010)+
                        info.getUpgradeLevel()+context.getString(R.string.iconfont009));
            }else{
                mUpgradeMemberTxt.setVisibility(GONE);
            }
            // Asks the upgrade row to re-measure after the badge visibility and text sizes above
            // changed.
            memberll.requestLayout();


            // The hint, arrow and badge all open the same policy entrance link.
            mUpgradeHintTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebPageLauncher.openPage(context,info.getPolicyEntranceLink());
                }
            });

            mUpgradeArrowImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebPageLauncher.openPage(context,info.getPolicyEntranceLink());
                }
            });

            mUpgradeMemberTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebPageLauncher.openPage(context,info.getPolicyEntranceLink());
                }
            });
        }
    }

    /**
     * Returns an empty label so that no number is drawn inside the circle.
     */
    private CircleProgressBar.OnAnimationListener getAnimationListener() {
        return new CircleProgressBar.OnAnimationListener() {
            //不显示进度文字
            @Override
            public String formatProgressText(float runValue, float minValue, float maxValue) {
                return "";
            }
        };
    }

    /**
     * Builds the rights grid. Callers must pass non-null info with a non-null rights list, as
     * setMemberRightInfo ensures. While the width is 0, it registers a one-shot layout listener
     * instead and calls itself once the width is known. For fewer than 4 rights it uses 3 columns.
     * For 4 to 7 it uses 4 columns. For more than 7 it shows the first 7 plus a "more" item, so at
     * most 8 items appear.
     */
    public void setRightData(final MemberRightInfo memberRightInfo){
        if(flowviewWidth==0){
            mFmYisuprofilememberRightview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mFmYisuprofilememberRightview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Width fallbacks in order: laid-out width, then measured width, then the
                    // screen width minus 2×12 dp and 2×15 dp. At 1080 px and density 3.0 the last
                    // is 1080 − 72 − 90 = 918 px.
                    flowviewWidth = mFmYisuprofilememberRightview.getWidth();
                    if(flowviewWidth==0){
                        flowviewWidth = mFmYisuprofilememberRightview.getMeasuredWidth();
                        if(flowviewWidth ==0){
                            flowviewWidth = DisplayUtils.getScreenWidth(context)-
                                    DisplayUtils.dpToPx(context.getResources(),12)*2-DisplayUtils.dpToPx(context.getResources(),15)*2;
                        }
                    }
                    if(flowviewWidth>0){
                        setRightData(memberRightInfo);
                    }
                }
            });
        }else{
            // Clears earlier items so that repeated calls replace the grid instead of appending to
            // it.
            mFmYisuprofilememberRightview.removeAllViews();
            if(memberRightInfo.getRights().size()<4){
                // Integer division gives the item width; for example, 918 / 3 = 306 px. The
                // remainder is left unused.
                flowitemWidth = flowviewWidth/3;
                // LayoutParams here resolves to the inherited LinearLayout.LayoutParams: fixed
                // width, wrap-content height.
                flowItemParams = new LayoutParams(flowitemWidth, LayoutParams.WRAP_CONTENT);
                for(int i=0;i<memberRightInfo.getRights().size();i++){
                    CVProfileMemberRightItemView rightItemView = new CVProfileMemberRightItemView(context);
                    // Each element must be a MemberRightEntity; anything else throws
                    // ClassCastException here.
                    rightItemView.setData((MemberRightEntity) memberRightInfo.getRights().get(i));
                    mFmYisuprofilememberRightview.addView(rightItemView, flowItemParams);
                }
            }else if(memberRightInfo.getRights().size()<=7){
                // Four columns: 918 / 4 = 229 px, with 2 px left over.
                flowitemWidth = flowviewWidth/4;
                flowItemParams = new LayoutParams(flowitemWidth, LayoutParams.WRAP_CONTENT);
                for(int i=0;i<memberRightInfo.getRights().size();i++){
                    CVProfileMemberRightItemView rightItemView = new CVProfileMemberRightItemView(context);
                    rightItemView.setData((MemberRightEntity) memberRightInfo.getRights().get(i));
                    mFmYisuprofilememberRightview.addView(rightItemView, flowItemParams);
                }
            }else{
                flowitemWidth = flowviewWidth/4;
                flowItemParams = new LayoutParams(flowitemWidth, LayoutParams.WRAP_CONTENT);
                for(int i=0;i<7;i++){
                    CVProfileMemberRightItemView rightItemView = new CVProfileMemberRightItemView(context);
                    rightItemView.setData((MemberRightEntity) memberRightInfo.getRights().get(i));
                    mFmYisuprofilememberRightview.addView(rightItemView, flowItemParams);
                }
                // The eighth slot is a "more" item that carries the more-rights link in place of a
                // right.
                CVProfileMemberRightItemView rightItemView = new CVProfileMemberRightItemView(context);
                rightItemView.setMoreIcon(memberRightInfo.getMoreRightsLink());
                mFmYisuprofilememberRightview.addView(rightItemView, flowItemParams);
            }
            mFmYisuprofilememberRightview.requestLayout();
        }
    }

    /**
     * Returns the content container's top padding, which setPaddingOffset controls, not this
     * view's own padding.
     */
    public int getPaddingTopoffset() {
        return contentRl.getPaddingTop();
    }

    /**
     * Pads the inner content container, leaving this LinearLayout's own padding untouched.
     */
    public void setPaddingOffset(int left, int top, int right, int bottom) {
        contentRl.setPadding(left, top, right, bottom);
    }
}
