/*
 * A title bar that inflates flight_actionbar into itself and holds two title texts, a sub-title, a
 * title image, a home button and a right-hand action area. The attribute constructor sets the
 * initial texts from the ActionBar styleable, and the setters change texts, sizes and the home
 * icon later. Touches on the two button areas act on ACTION_UP. The action area only calls its
 * registered listener. The home area calls its own listener if one is set; otherwise it goes back
 * on its own, either finishing the host activity or popping the fragment back stack, depending on
 * atOnceBack and the back-stack count.
 */
package com.almenex.traval.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.traval.fragment.BaseQueryCityFragment;
import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.util.List;

public class Flight_ActionBar extends RelativeLayout implements View.OnTouchListener {
    /**
     * When true, a home press with no listener finishes the activity straight away, without
     * looking at the fragment back stack.
     */
    private boolean atOnceBack;//是否点击后直接关闭当前界面

    private TextView txtTitleOne, txtTitleTwe, childer_txtTitle, txtAction;
    private ImageView txtTitleImageContent;

    private ICFontTextView btnHome;//返回
    private RelativeLayout btnHome_lay, btnAction_lay;

    private Context context;

    public Flight_ActionBar(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    /**
     * The background is set to white whatever the attributes say. getIndexCount visits only the
     * attributes present in the XML, so the "机票" default applies only when txtTitleOneText is
     * given but empty; when it is absent, the layout's own text stays. recycle hands the
     * TypedArray back after reading.
     */
    public Flight_ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ActionBar);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int id = ta.getIndex(i);
            switch (id) {
                case R.styleable.ActionBar_txtAction:
                    setActionText(ta.getString(id));
                    break;
                case R.styleable.ActionBar_txtTitleOneText:
                    setTxtTitleOneText(StringUtils.isEmptyText(ta.getString(id))
                            ? "机票" : ta.getString(id));
                    break;
                case R.styleable.ActionBar_txtTitleTwe:
                    setTxtTitleTweText(ta.getString(id));
                    break;
                case R.styleable.ActionBar_childer_txtTitle:
                    setChilder_txtTitleText(ta.getString(id));
                    break;
                default:
                    break;
            }
        }
        ta.recycle();
    }

    /**
     * Inflating with this as the root makes the layout's views children of this bar, which is why
     * findViewById works directly on this. Both button areas send their touches to onTouch.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.flight_actionbar, this);
        btnHome_lay = (RelativeLayout) findViewById(R.id.btnHome_lay);
        btnAction_lay = (RelativeLayout) findViewById(R.id.btnAction_lay);
        txtTitleOne = (TextView) findViewById(R.id.txtTitleOne);
        txtTitleTwe = (TextView) findViewById(R.id.txtTitleTwe);
        childer_txtTitle = (TextView) findViewById(R.id.childer_txtTitle);
        txtAction = (TextView) findViewById(R.id.txtAction);
        txtTitleImageContent = (ImageView) findViewById(R.id.txtTitleImageContent);
        btnHome = (ICFontTextView) findViewById(R.id.btnHome);
        txtAction = (TextView) findViewById(R.id.txtAction);
        btnHome_lay.setOnTouchListener(this);
        btnAction_lay.setOnTouchListener(this);

    }

    public void initData() {

    }

    /**
     * TextView.setTextSize(float) reads the value as sp, and both title lines get the same size.
     */
    public void setTilteSize(int sp) {
        txtTitleOne.setTextSize(sp);
        txtTitleTwe.setTextSize(sp);
    }

    public void setTxtTitleOneText(String oneName) {
        txtTitleOne.setText(oneName);
    }

    public void setTxtTitleTweText(String twoName) {
        txtTitleTwe.setText(twoName);
    }

    /**
     * Makes the sub-title visible before setting its text; nothing here hides it again.
     */
    public void setChilder_txtTitleText(String name) {
        childer_txtTitle.setVisibility(View.VISIBLE);
        childer_txtTitle.setText(name);
    }

    /**
     * Like the sub-title, the image is made visible whenever a source is set.
     */
    public void setTxtTitleImageContentImageSrc(int id) {
        txtTitleImageContent.setVisibility(View.VISIBLE);
        txtTitleImageContent.setImageResource(id);
    }

    public void setHomeBtnIcon(String text) {
        btnHome.setText(text);
        btnHome.setVisibility(View.VISIBLE);
    }

    /**
     * The argument is applied as the home icon's text colour.
     */
    public void setHomeBtnIconColor(int padding) {
        btnHome.setTextColor(padding);
    }

    /**
     * The first argument goes to TextView.setTextSize as the unit constant and the second as the
     * size in that unit.
     */
    public void setHomeBtnIconSize(int padding, float sizeResid) {
        btnHome.setTextSize(padding, sizeResid);
    }

    public void setActionText(String positionID) {
        txtAction.setText(positionID);
    }

    /**
     * Acts only on ACTION_UP and always returns false, so the touch is never consumed and the
     * views' own touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v == btnHome_lay) {
                if (onHomeClick != null)
                    onHomeClick.onClick(v);
                else {
                    // Built-in back navigation, used only when no home listener is set and the
                    // context is an Activity.
                    if (getContext() != null && getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        if (atOnceBack) {
                            activity.finish();
                            activity.overridePendingTransition(R.anim.activity_back_in,
                                    R.anim.activity_back_out);
                        } else if (activity instanceof AbstractBaseActivity) {
                            //获得子界面管理
                            FragmentManager fragmentManager = (((AbstractBaseActivity) activity)
                                    .getSupportFragmentManager());
                            // With exactly one back-stack entry the activity finishes instead of
                            // popping. For example, a count of 1 finishes the activity, while a
                            // count of 3 with four fragments pops the top entry. With a count of 0
                            // nothing happens.
                            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() == 1) {
                                activity.finish();
                                activity.overridePendingTransition(R.anim.activity_back_in,
                                        R.anim.activity_back_out);
                            } else if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                                // With more than one entry, the last fragment in getFragments is
                                // popped through its own manager. If the list is null, holds only
                                // one fragment, or ends in null, the activity finishes instead.
                                final List<Fragment> fragmentList = fragmentManager.getFragments();
                                if (fragmentList != null && fragmentList.size() > 1) {
                                    Fragment fragment = fragmentList.get(fragmentList
                                            .size() - 1);
                                    if (fragment != null)
                                        fragment.getFragmentManager().popBackStack();
                                    else {
                                        activity.finish();
                                        activity.overridePendingTransition(R.anim.activity_back_in,
                                                R.anim.activity_back_out);
                                    }
                                } else {
                                    activity.finish();
                                    activity.overridePendingTransition(R.anim.activity_back_in,
                                            R.anim.activity_back_out);
                                }
                            }

                        }
                    } else if (fragment != null
                            && fragment instanceof BaseQueryCityFragment) {
                        ((BaseQueryCityFragment) fragment).dismiss();
                    }
                }
            } else if (v == btnAction_lay) {
                // The action area does nothing unless a listener has been registered.
                if (onAtionClick != null)
                    onAtionClick.onClick(v);
            }
        }
        return false;
    }

    /**
     * Used only when the context is not an Activity: if it is a BaseQueryCityFragment, a home
     * press dismisses it.
     */
    private Fragment fragment;//用来处理返回的,查询城市的返回

    /**
     * Setting a home listener replaces the built-in back navigation completely.
     */
    public void setOnHomeClick(View.OnClickListener onHomeClick) {
        this.onHomeClick = onHomeClick;
    }

    public void setOnAtionClick(View.OnClickListener onAtionClick) {
        this.onAtionClick = onAtionClick;
    }

    /**
     * 回退按钮监听
     **/
    private View.OnClickListener onHomeClick;

    /**
     * 右侧操作按钮监听
     **/
    private View.OnClickListener onAtionClick;

}
