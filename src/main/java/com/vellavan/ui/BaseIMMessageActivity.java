/*
 * Abstract base for chat screens that host a MessageFragment. onCreate sets the subclass layout,
 * runs initViews, reads the account and an optional SessionCustomization from the intent, and then
 * creates the fragment and puts it in its container. Activity results are passed on to both the
 * fragment and the customization. initToolBar binds an ActionBarIM that setTitle then keeps in
 * sync, and back presses reset the fragment manager's saved-state flag before the default
 * handling.
 */
package com.vellavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.common.ui.widget.ActionBarIM;
import com.netease.nim.uikit.common.util.sys.ReflectionUtil;
import com.netease.nim.uikit.model.ToolBarOptions;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

public abstract class BaseIMMessageActivity extends AbstractBaseActivity {


    protected String account;
    private MessageFragment messageFragment;
    private ActionBarIM actionBar;
    private boolean destroyed = false;
    private SessionCustomization customization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());

        // initViews runs before initIntentData, so subclass view setup cannot yet read account or
        // customization. createMessageFragment runs after both, so it can.
        initViews();
        initIntentData();

        messageFragment = createMessageFragment();
        // The container comes from the fragment's getContainerId, so the layout from
        // getContentLayoutId must contain a view with that id.
        fm.beginTransaction().replace(messageFragment.getContainerId(), messageFragment).commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }

        // customization is null when the intent carried no such extra, so this forward is skipped.
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }

    }

    private void initIntentData() {
        account = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
    }


    /**
     * 初始化消息面板
     */
    protected abstract MessageFragment createMessageFragment();

    protected abstract int getContentLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * A left title wins over the main title and clears it; with neither set, the title is left as
     * it was. Until this runs, actionBar is null and setTitle only updates the window title.
     */
    public void initToolBar(int actionBarId, ToolBarOptions options) {
        actionBar = findView(actionBarId);
        if (!TextUtils.isEmpty(options.leftTitleString)) {
            actionBar.setHomeTitle(options.leftTitleString);
            actionBar.setTitle("");
        } else if (!TextUtils.isEmpty(options.titleString)) {
            actionBar.setTitle(options.titleString);
        }

        if (options.isNeedNavigate) {
            actionBar.setHomeBtnIcon(getResources().getString(R.string.icft_navbar_fanhui));
            actionBar.setOnClickHomeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (actionBar != null) {
            // The exact title "110000" is shown as a fixed display name; any other title is shown
            // as given.
            if ("110000".equals(title.toString())){
                actionBar.setTitle("华小二");
            }else {
                actionBar.setTitle(title.toString());
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }


    /**
     * The unchecked cast lets callers assign to any View subtype; a mismatch fails with
     * ClassCastException at the assignment site.
     */
    protected <T extends View> T findView(int resId) {
        return (T) (findViewById(resId));
    }



    /**
     * 还原状态丢失
     */
    @Override
    public void onBackPressed() {
        // The reset must happen before super.onBackPressed so the fragment pop that follows sees
        // the flag already cleared.
        fixStateLoss();
        super.onBackPressed();
    }

    private void fixStateLoss() {
        // 通过反射调用 FragmentManager 的 noteStateNotSaved 重置状态保存标记
        ReflectionUtil.invokeMethod(getSupportFragmentManager(), "noteStateNotSaved", null);
    }

}
