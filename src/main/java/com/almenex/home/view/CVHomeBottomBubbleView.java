/*
 * Shows a floating bubble near the bottom of the home screen for the first usable entry of a
 * bubble list. A tap opens a link, a company screen or an activity check. setData hides the view
 * and starts the scan in getBubble, which sorts activity entries first and company entries next,
 * then stops at the first entry it can show. initView fills in the icon and title and pops the
 * bubble in. An activity without a cached eligibility answer pauses the scan on a request, and the
 * callbacks either show the saved entry or advance index and resume.
 */
package com.almenex.home.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.common.AppStateManager;
import com.almenex.home.entity.HomeActivityIconMembership;
import com.almenex.home.model.BottomBubbleConfig;
import com.almenex.home.model.BubbleListObj;
import com.almenex.loading.SchemeRouter;
import com.almenex.profile.mycompany.MyCompanyActivity;
import com.almenex.profile.mycompany.model.CheckCompanyInfo;
import com.almenex.profile.mycompany.model.CompanyEntity;
import com.almenex.profile.mycompany.model.UserCompanyDetailInfo;
import com.almenex.profile.mycompany.model.UserCompanyInfo;
import com.almenex.profile.mycompany.model.UserCompanyRightModel;
import com.almenex.profile.mycompany.ui.MyCompanyInactivatedActivity;
import com.almenex.utils.AlmenexUtils;
import com.almenex.utils.WebPageLauncher;
import com.almenex.widget.TriangleView.AdownTriangleView;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.LoginFragment;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is its own request callback; the request id passed to checkQualification tells the
 * callbacks whether a scan or a tap started the request.
 */
public class CVHomeBottomBubbleView extends LinearLayout implements RequestCallback2 {

    private LinearLayout home_bottom_bubble_ll;
    private ImageView home_bottom_bubble_iv;
    private TextView home_bottom_bubble_tv;
    private AdownTriangleView triangleView;
    /**
     * Direction of the current or last animation; the animator listeners read it on each frame and
     * at the end, so changing it reverses the running animation.
     */
    private boolean isShow;
    /**
     * Created on the first show call and reused by every later call.
     */
    private ValueAnimator floatAnim;
    private int type;//-1 无 0 打开链接 1 企业未激活 2 邀请好友 3 我的企业 4 活动
    private String activityID;//活动id
    /**
     * Title of the entry being examined, kept with showIcon so a later qualification response can
     * display the entry after getBubble has already returned.
     */
    private String showTitle;
    /**
     * Tap target for types 0, 2 and 4; cleared at the start of each scan pass.
     */
    private String urlString;
    private String showIcon;

    public CVHomeBottomBubbleView(Context context) {
        this(context,null);
    }

    public CVHomeBottomBubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public CVHomeBottomBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API level 21.
     */
    public CVHomeBottomBubbleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context){
       // The layout is attached to this view; the children looked up below must exist in it with
       // these types for the casts to succeed.
       View view = LayoutInflater.from(context).inflate(R.layout.cv_home_bottom_bubble,this,true);
        home_bottom_bubble_ll = (LinearLayout) view.findViewById(R.id.home_bottom_bubble_ll);
        home_bottom_bubble_iv = (ImageView) view.findViewById(R.id.home_bottom_bubble_iv);
        home_bottom_bubble_tv = (TextView) view.findViewById(R.id.home_bottom_bubble_tv);
        triangleView = (AdownTriangleView) view.findViewById(R.id.home_bottom_bubble_arrow);
        // The whole view is the tap target, and the handler acts on whatever type and link the
        // last scan left behind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns before routing or hiding whenever DisplayUtils.isBusy() reports true.
                if(DisplayUtils.isBusy()) return;
                switch (type){
                    case 0:
                        if (!CommonUtils.isBlank(urlString)){
                            // Scheme routing is tried first; the web page opener is used only when
                            // launchUrl returns false.
                            SchemeRouter s = new SchemeRouter(context,"100");
                            if(!s.launchUrl(urlString)){
                                WebPageLauncher.openPage(context,urlString);
                            }
                        }
                        break;
                    case 1://企业未激活
                        Intent intent = new Intent(getContext(), MyCompanyInactivatedActivity.class);
                        intent.putExtra("company_commmonbussiess",true);
                        getContext().startActivity(intent);
                        break;
                    case 2://邀请好友
                        if (!CommonUtils.isBlank(urlString)) {
                            WebPageLauncher.startWebActivity(getContext(), 1, urlString, "邀请好友", "");
                        }
                        break;
                    case 3://企业
                        Intent intent2 = new Intent(getContext(), MyCompanyActivity.class);
                        getContext().startActivity(intent2);
                        break;
                    case 4://活动
                       // Eligibility is checked again at tap time rather than relying on what the
                       // scan found.
                       activityBigPopIconClick();
                        break;
                    case -1:
                        break;
                }
                // Every tap, including type -1 or a blank link, animates the bubble away.
                show(false);
            }
        });
    }

    /**
     * Nothing changes unless color parses. The text color is applied only in that case, and only
     * when textColor parses as well. The layout background must be a GradientDrawable, or the cast
     * throws ClassCastException.
     */
    public void updateColor(String color,String textColor){
        if(DisplayUtils.isColorString(color)) {
            GradientDrawable background = (GradientDrawable) home_bottom_bubble_ll.getBackground();
            if(background!=null) {
                int bubbleColor = Color.parseColor(color);
                background.setColor(bubbleColor);
                home_bottom_bubble_ll.setBackground(background);
                // The arrow gets the same color, so bubble and pointer read as one shape.
                triangleView.setColor(bubbleColor);
                if(DisplayUtils.isColorString(textColor)){
                    int cp = Color.parseColor(textColor);
                    home_bottom_bubble_tv.setTextColor(cp);
                }
            }
        }
    }

    /**
     * Scales the bubble between 0 and 1 over 500 ms: true grows it from nothing, false shrinks it
     * and then sets it GONE.
     */
    public void show(boolean isShow){
        this.isShow = isShow;
        // Made visible even when hiding, so the shrink animation can be seen.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        if (floatAnim == null) {
            floatAnim = ValueAnimator.ofFloat(0.0F,1.0F);
            floatAnim.setDuration(500);
            floatAnim.setInterpolator(new LinearInterpolator());
            floatAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float temp = (Float) animation.getAnimatedValue();
                    // A hide runs the same 0 to 1 value backwards; at 0.2 into a hide the scale is
                    // 0.8.
                    temp = CVHomeBottomBubbleView.this.isShow ? temp : 1 - temp;
                    setScaleX(temp);
                    setScaleY(temp);
                }

            });
            floatAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The field is read when the animation ends, so a hide followed by show(true)
                    // before it finishes leaves the view visible.
                    if (!CVHomeBottomBubbleView.this.isShow) {
                        setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Cancelling fires onAnimationEnd with the new isShow already set, and the restart jumps
        // the scale to the start of the new direction.
        if(floatAnim.isRunning()){
            floatAnim.cancel();
        }
        floatAnim.start();
    }

    /**
     * Position in the sorted list where the scan resumes after a scan-time qualification check is
     * refused or fails.
     */
    private int index;
    /**
     * Config of the running scan, reused when a request callback resumes it.
     */
    private BottomBubbleConfig bubbleConfig;
    /**
     * Starts a fresh scan from the first entry; the view stays hidden unless initView ends up
     * showing an entry at level 0.
     */
    public void setData(BottomBubbleConfig config){
        setVisibility(View.GONE);
        index = 0;
        getBubble(config);
    }

    /**
     * A null config or an empty list leaves the bubble hidden and all fields unchanged.
     */
    private void getBubble(BottomBubbleConfig config){
        if(config!=null&& !CommonUtils.isEmpty(config.BubbleList)) {
            // Both sorts are stable, so the second keeps the first one's order inside each group.
            // For [A(5), B(102), C(101), D(102)] the first sort gives B, D, A, C and the second
            // gives C, B, D, A. Re-sorting when the scan resumes leaves this already sorted list
            // unchanged, so index still points to the same entries.
            Collections.sort(config.BubbleList, compCompany);
            Collections.sort(config.BubbleList, compActivity);
            bubbleConfig = config;
            // Reset before each scan pass so a link or type from an earlier pass does not carry
            // into this one.
            urlString = null;
            type = -1;
            // Starts at index rather than 0, so a resumed scan skips the entries it has already
            // tried; the field itself advances so the callbacks know where the scan stopped.
            for (; index<config.BubbleList.size(); index++){
                BubbleListObj bubbleListObj = config.BubbleList.get(index);
                // Entries without a title are never shown.
                if (CommonUtils.isBlank(bubbleListObj.Title))
                    continue;
                // Saved before branching so an asynchronous response can still display this entry.
                showIcon = bubbleListObj.Icon;
                showTitle = bubbleListObj.Title;
                if(bubbleListObj.DataId == 101){//活动
                    // True means the entry was shown or a qualification request is pending; either
                    // way the scan stops here with index on this entry.
                    if (activityShow(config, bubbleListObj)) return;
                }else if(bubbleListObj.DataId == 102){//企业
                    // Company entries are considered only for a logged-in user whose config
                    // carries at least one of the two company objects.
                    if (DisplayUtils.isLoggedIn() && (config.Object1 != null || config.Object2 != null)) {
                        if (companyShow(bubbleListObj, config.Object1, config.Object2)) return;
                    }
                }
                else {
                    // Any other DataId is a plain link entry and needs a target URL; it is shown
                    // at once as type 0.
                    if (!CommonUtils.isBlank(bubbleListObj.TargetUrl)){
                        type = 0;
                        urlString = bubbleListObj.TargetUrl;
                        initView(bubbleListObj.Icon, bubbleListObj.Title);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Judges an activity entry by config.HomePopupActivity, with the entry itself supplying only
     * the icon and title. Returns true when the bubble was shown or a check was sent, and false
     * when there is no activity, no link or a cached refusal.
     */
    private boolean activityShow(BottomBubbleConfig config, BubbleListObj bubbleListObj){
        boolean isShow = false;
        if(config.HomePopupActivity!=null){
            activityID = config.HomePopupActivity.getHomePopupActivityId();
            urlString = config.HomePopupActivity.getLinkUrl();
            if (!CommonUtils.isBlank(urlString)) {
                type = 4;
                if(DisplayUtils.isLoggedIn()){
                    GuestInfo guestInfo = GuestInfo.GetInstance();
                    // Eligibility is cached per activity id and member id, so an earlier answer
                    // for this user decides without a request.
                    HomeActivityIconMembership membership = AppPreferences.getActivityMembership(config.HomePopupActivity.getHomePopupActivityId(), guestInfo.MemberID);
                    if(membership==null){
                        // With no cached answer, a check is requested and true is reported so the
                        // scan pauses; onResponseSuccess or onResponseError continues it.
                        checkQualification(config.HomePopupActivity.getHomePopupActivityId(),REQUEST_ID_CheckQualification);
                        isShow = true;
                    }else if(membership.isCanGet()){
                        initView(bubbleListObj.Icon, bubbleListObj.Title);
                        isShow = true;
                    }
                }else{
                    // A logged-out user sees the bubble without any check.
                    initView(bubbleListObj.Icon, bubbleListObj.Title);
                    isShow = true;
                }
            }
        }
        return isShow;
    }

    /**
     * Sends {"activityId": activityId} to the qualification endpoint with flag as the request id,
     * and asks for the data to be read as HomeActivityIconMembership. The answer arrives in
     * onResponseSuccess or onResponseError under that id.
     */
    public void checkQualification(String activityId, int flag) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activityId", activityId);
            RequestInfo ri = new RequestInfo(flag,"/local/RedEnvelope/CheckQualification/", jsonObject, new BaseResponse(), this, true);
            ApiClient.sendRequest(getContext(), ri, HomeActivityIconMembership.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tap handling for an activity bubble. A cached refusal is shown as a toast, using the server
     * message or a default text. Otherwise eligibility is requested again with the tap request id,
     * and the answer is passed to bigPopIconCheck.
     */
    private void activityBigPopIconClick(){
        GuestInfo guestInfo = GuestInfo.GetInstance();
        if(guestInfo!=null){
            HomeActivityIconMembership membership = AppPreferences.getActivityMembership(activityID, guestInfo.MemberID);
            if (membership != null && !membership.isCanGet()) {
                ToastUtils.show(getContext(), StringUtils.isBlank(membership.getMsg())? "不能参与该活动，因为活动参与资格不够": membership.getMsg());
                return;
            }
            checkQualification(activityID,REQUEST_ID_BigIconCheckQualification);
        }else{
            // Without a GuestInfo instance a login dialog opens; a successful login reruns this
            // method and a failure shows a toast. The cast requires the view to be hosted in an
            // AbstractBaseActivity.
            LoginFragment.newInstanceWithPrePage(1,
                    new PositionListener() {
                        @Override
                        public void onItemOpened(int position) {
                            activityBigPopIconClick();
                        }

                        @Override
                        public void onItemClosed(int position) {
                            ToastUtils.show(getContext(), "登录失败,请稍后重试！");
                        }
                    },null,
                    "").show(((AbstractBaseActivity)getContext()).getSupportFragmentManager(), null);
        }
    }

    /**
     * Maps the company state onto a bubble type. States 1, 4 and 11, when binding is to be shown,
     * give type 1. States 2 and 13 give type 2 when an invite link is available and shown, or type
     * 3 when expiry is to be shown. State 0, any other state, a null companyInfo, or a null
     * detailInfo for states 2 and 13 return false. Each shown case also caches the company data.
     */
    private boolean companyShow(BubbleListObj bubbleListObj, CheckCompanyInfo companyInfo, UserCompanyDetailInfo detailInfo){
        if (companyInfo != null) {
            if (companyInfo.getCompanyState() != 0) {
                if (companyInfo.getCompanyState() == 1 || companyInfo.getCompanyState() == 4 || companyInfo.getCompanyState()==11) {
                    //展示绑定信息
                    if (companyInfo.isShowBinding()) {
                        type = 1;
                        initView(bubbleListObj.Icon, bubbleListObj.Title);
                        saveCompanyInfo(companyInfo.getCompanyState(), companyInfo.getCompanyInfo(), companyInfo.getCurrRights(), companyInfo.getEmpoyeeCompanyEmail());
                        //保存当前企业绑定状态缓存数据
                        AppPreferences.putBoolean2("companySHOW", companyInfo.isShowCompany());
                        return true;
                    }
                } else if (companyInfo.getCompanyState() == 2 || companyInfo.getCompanyState() == 13) {
                    if (detailInfo != null) {
                        // All four conditions are needed for the invite; its link URL also becomes
                        // the tap target.
                        if (detailInfo.isShowUp() && detailInfo.isHasInvite() && detailInfo.getInviteInfo() != null && detailInfo.getInviteInfo().InvitatoryLinkUrl != null) {
                            type = 2;
                            urlString = detailInfo.getInviteInfo().InvitatoryLinkUrl;
                            initView(bubbleListObj.Icon, bubbleListObj.Title);
                            saveCompanyInfo(companyInfo.getCompanyState(), companyInfo.getCompanyInfo(), companyInfo.getCurrRights(), companyInfo.getEmpoyeeCompanyEmail());
                            //保存当前企业绑定状态缓存数据
                            AppPreferences.putBoolean2("companySHOW", companyInfo.isShowCompany());
                            return true;
                        } else if (detailInfo.isShowExpire()) {
                            type = 3;
                            initView(bubbleListObj.Icon, bubbleListObj.Title);
                            saveCompanyInfo(companyInfo.getCompanyState(), companyInfo.getCompanyInfo(), companyInfo.getCurrRights(), companyInfo.getEmpoyeeCompanyEmail());
                            //保存当前企业绑定状态缓存数据
                            AppPreferences.putBoolean2("companySHOW", companyInfo.isShowCompany());
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stores the state under "companyState" and a CompanyEntity as JSON under "companyInfo"; null
     * company info, empty rights and an empty email are left unset in the entity.
     */
    private void saveCompanyInfo(int companyState, UserCompanyInfo companyInfo, List<UserCompanyRightModel> currRights, String empoyeeCompanyEmail) {
        AppPreferences.putInt2("companyState", companyState);
        CompanyEntity mCompanyentity = new CompanyEntity();

        if(companyInfo != null) {
            mCompanyentity.setCompanyInfo(companyInfo);
        }
        if (currRights != null && currRights.size() > 0) {
            mCompanyentity.setCurrRights(currRights);
        }
        if (!TextUtils.isEmpty(empoyeeCompanyEmail)) {
            mCompanyentity.setEmpoyeeCompanyEmail(empoyeeCompanyEmail);
        }
        AppPreferences.putString2("companyInfo", JsonUtils.toGson(mCompanyentity));
    }

    /**
     * Fills in the bubble, and only when AlmenexUtils.getLevel() returns 0 records the show time
     * and pops it in; at any other level the content is set but the view stays hidden.
     */
    private void initView(String showIcon, String showTitle) {
        if(CommonUtils.isBlank(showIcon)){
            home_bottom_bubble_iv.setVisibility(View.GONE);
        }else{
            home_bottom_bubble_iv.setVisibility(View.VISIBLE);
            // The image load is skipped while the host activity is not usable, although the image
            // view is already visible.
            if (DialogHelper.isActivityUsable(getContext())) {
                Glide.with(getContext()).load(showIcon)
                        .centerCrop()
                        .crossFade()
                        .into(home_bottom_bubble_iv);
            }
        }
        if(CommonUtils.isBlank(showTitle)){
            home_bottom_bubble_tv.setVisibility(View.GONE);
        }else{
            home_bottom_bubble_tv.setVisibility(View.VISIBLE);
            home_bottom_bubble_tv.setText(showTitle);
        }
        if (AlmenexUtils.getLevel() == 0) {
            Date date = AppStateManager.getServerDate();
            // Stores the server time in milliseconds, or 0 when no server date is known.
            AppPreferences.putLong2("homeBottomBubbleShowTime", date==null?0:date.getTime());
            show(true);
        }
    }

    /**
     * Acts on the freshly cached answer. An eligible member with a link opens the activity page,
     * and the cached entry is removed so the next tap asks the server again. A missing answer, a
     * refusal or a blank link shows a toast instead.
     */
    private void bigPopIconCheck(String urlString, String activityID){
        GuestInfo guestInfo = GuestInfo.GetInstance();
        if(guestInfo!=null){
            HomeActivityIconMembership membership = AppPreferences.getActivityMembership(activityID, guestInfo.MemberID);
            if (!CommonUtils.isBlank(urlString) && membership!= null&& membership.isCanGet()) {
                WebPageLauncher.startWebActivity(getContext(), 1, urlString, "活动", "");
                AppPreferences.removeActivityMembership(membership.getActivityID(), membership.getMemberID());
            }else if(membership==null) {
                ToastUtils.show(getContext(),"暂无法参与该活动");
            }else{
                ToastUtils.show(getContext(), StringUtils.isBlank(membership.getMsg())? "不能参与该活动，因为活动参与资格不够": membership.getMsg());
            }
        }
    }

    /**
     * Request ids: 5 marks a check started by a tap, 6 a check started during the scan.
     */
    public final int REQUEST_ID_BigIconCheckQualification =5;
    public final int REQUEST_ID_CheckQualification = 6;

    @Override
    public boolean onBeforeRequest(int i) {
        return false;
    }

    /**
     * A parsed answer is stamped with the current activityID and member id and cached before
     * either path uses it. For the tap id, the cached answer goes to bigPopIconCheck. For any
     * other id, an eligible answer shows the saved icon and title, and a refusal resumes the scan.
     */
    @Override
    public boolean onResponseSuccess(BaseResponse response, int i) {
        if(response.isSuccess()&&response.getData()!=null&&response.getData() instanceof HomeActivityIconMembership){
            HomeActivityIconMembership membership = (HomeActivityIconMembership) response.getData();
            GuestInfo guestInfo = GuestInfo.GetInstance();
            boolean succeed = false;
            if(membership!=null&&guestInfo!=null) {
                membership.setActivityID(activityID);
                membership.setMemberID(guestInfo.MemberID);
                AppPreferences.saveActivityMembership(membership);
                succeed = true;
            }
            if(i == REQUEST_ID_BigIconCheckQualification) {
                if (!succeed) {
                    ToastUtils.show(getContext(), "暂无法参与该活动");
                    return false;
                }
                bigPopIconCheck(urlString, activityID);
            }else{
                if(membership!=null && membership.isCanGet()){
                    initView(showIcon, showTitle);
                }else{
                    // Stepping past the paused entry before rescanning keeps the scan from
                    // requesting the same activity again.
                    index ++;
                    getBubble(bubbleConfig);
                }
            }
        }else if(i ==REQUEST_ID_CheckQualification){
            index ++;
            getBubble(bubbleConfig);
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String s, int i) {
        // Only a scan-time failure resumes the scan; a tap-time failure shows nothing here.
        if(i == REQUEST_ID_CheckQualification){
            index ++;
            getBubble(bubbleConfig);
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int i) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int i) {
        return false;
    }

    /**
     * Puts DataId 102 entries before all others and treats every other pair as equal, so a stable
     * sort keeps their relative order.
     */
    private Comparator<BubbleListObj> compCompany = new Comparator(){
        @Override
        public int compare(Object o1, Object o2) {
            return compareCompanyFirst((BubbleListObj) o1, (BubbleListObj) o2);
        }
        public int compareCompanyFirst(BubbleListObj o1, BubbleListObj o2){
            if(o1.DataId==102){
                return o2.DataId==102 ? 0 : -1;
            }else if(o2.DataId==102){
                return 1;
            }else{
                return 0;
            }
        }
    };

    /**
     * Same rule for DataId 101; because it is applied second, it decides the final order.
     */
    private Comparator<BubbleListObj> compActivity = new Comparator(){
        @Override
        public int compare(Object o1, Object o2) {
            return compareActivityFirst((BubbleListObj) o1, (BubbleListObj) o2);
        }
        public int compareActivityFirst(BubbleListObj o1, BubbleListObj o2){
            if(o1.DataId==101){
                return o2.DataId==101 ? 0 : -1;
            }else if(o2.DataId==101){
                return 1;
            }else{
                return 0;
            }
        }
    };
}
