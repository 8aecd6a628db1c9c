/*
 * Each callback takes no arguments and returns nothing, so an implementer learns only which
 * profile item was tapped and never any data with it.
 */
package com.almenex.profile_yisu.listener;

/**
 * Taps on the profile page, handled by FMProfileYisuFragment.
 */
public interface ProfileActionListener {
    void onLoginClick();

    void onPersonInfoClick();

    void onAvatarClick();

    void onCouponClick();

    void onPointsClick();

    void onBalanceClick();

    void onRedBagClick();

    void onSettingsClick();

    void onCollectionClick();

    void onShareAppClick();

    void onUsualListClick();

    void onUsualPersonClick();

    void onFeedbackClick();

    void onMemberCommentClick();

    void onMemberPlanClick();

    void onRecentCheckInClick();

    void onRecentlyViewedClick();
}
