/*
 * Drives the profile tab fragment under Robolectric with the Backend store as its data. Each test
 * seeds or edits guest records, may sign in, and hosts the fragment through openProfileTab. It
 * then taps views and checks what the tab shows, which activities it starts and what it writes
 * back to the store. The fragment field lets tests reach the fragment's child fragment manager and
 * feed it permission and activity results directly. The guest record with MemberID 80000001 is
 * taken to be the signed-in member's record.
 */
package com.almenex.profile_yisu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almenex.htrip.htripv2.FMHtripBaseV2Test;
import com.almenex.hotel.CollectionListActivity;
import com.almenex.hwallet.coupon.AlmeNexCouponActivity;
import com.almenex.profile.edit.ACTEditPersonInfo;
import com.almenex.profile_yisu.dialog.MemberUpgradeDialogFragment;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The profile tab: login teaser, member page with the upgrade pop-up, a menu entry. */
public class FMProfileYisuFragmentTest extends AppTest {

    /**
     * Set by each openProfileTab call; a second call in the same test replaces it with the newly
     * hosted fragment.
     */
    private FMProfileYisuFragment fragment;

    /**
     * Hosts a fresh fragment in a plain FragmentActivity's content view and commits it
     * synchronously, then calls settle() before any view is read.
     */
    private FragmentActivity openProfileTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new FMProfileYisuFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return activity;
    }

    @Test
    public void loggedOutShowsTheLoginTeaser() {
        // No signIn here, so the tab opens logged out.
        FragmentActivity activity = openProfileTab();
        assertTrue(activity.findViewById(R.id.fm_yisuprofile_cvnologinprofileview).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.fm_yisuprofile_cvprofileview).getVisibility());
    }

    @Test
    public void memberPageShowsNameAndUpgradePopupOnce() {
        // Name and points are seeded before sign-in, so the tab has them when it opens.
        Backend.store().find("guests", "MemberID", "80000001").addProperty("Name", "张小三");
        Backend.store().find("guests", "MemberID", "80000001").addProperty("exPoint", 1530);
        signIn("13800000001");
        FragmentActivity activity = openProfileTab();
        assertEquals("张小三", ((TextView) activity.findViewById(R.id.fm_yisuprofile_commonbar_nametv)).getText().toString());
        assertTrue(texts(activity.findViewById(R.id.fm_yisuprofile_pointnumTv)).startsWith("1530|"));
        // Worked numbers: 1530 points with 470 still missing puts the gold threshold behind this
        // hint at 1530 + 470 = 2000.
        assertEquals("离金会员还差470积分", ((TextView) activity.findViewById(R.id.upgrade_hint_txt)).getText().toString());
        // The upgrade dialog is found in the child fragment manager under its simple class name,
        // which is its tag.
        MemberUpgradeDialogFragment dialog = (MemberUpgradeDialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(MemberUpgradeDialogFragment.class.getSimpleName());
        assertNotNull(dialog);
        assertNotNull(FMHtripBaseV2Test.find(dialog.getDialog().getWindow().getDecorView(), "恭喜升级为银卡会员"));
        // After the dialog appears, the guest record must carry upgradeLayerShown, the flag that
        // marks the pop-up as already shown.
        assertTrue(Backend.store().find("guests", "MemberID", "80000001").has("upgradeLayerShown"));
    }

    @Test
    public void levelCardShowsTheLevelAndTheOneAbove() {
        signIn("13800000001");
        FragmentActivity activity = openProfileTab();
        // With no MemberLevelID seeded, the card uses bg_member_a and names gold as the next level
        // between two icon-font glyphs.
        assertEquals(R.drawable.bg_member_a, shadowOf(activity.findViewById(R.id.fm_yisuprofile_background).getBackground()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.iconfont010) + "金会员" + activity.getString(R.string.iconfont009),
                ((TextView) activity.findViewById(R.id.upgrade_member_txt)).getText().toString());
        // After the record is raised to level B, a reopened tab uses bg_member_b, shows no next
        // level and leaves the hint empty.
        Backend.store().find("guests", "MemberID", "80000001").addProperty("MemberLevelID", "B");
        activity = openProfileTab();
        assertEquals(R.drawable.bg_member_b, shadowOf(activity.findViewById(R.id.fm_yisuprofile_background).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade_member_txt).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.upgrade_hint_txt)).getText().toString());
    }

    @Test
    public void menuEntriesOpenTheMembersPages() {
        signIn("13800000001");
        FragmentActivity activity = openProfileTab();
        // getNextStartedActivity returns started intents in order, so each check reads the
        // activity started by the tap just before it.
        activity.findViewById(R.id.fm_yisuprofile_cardnumTv).performClick();
        assertEquals(AlmeNexCouponActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        FMHtripBaseV2Test.tap(FMHtripBaseV2Test.layOut(activity), "我的收藏");
        assertEquals(CollectionListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personInfoChangesTheNameUntilItIsConfirmedByAnIdNumber() {
        signIn("13800000001");
        FragmentActivity profile = openProfileTab();
        profile.findViewById(R.id.fm_yisuprofilemember_useredit).performClick();
        // The edit page is started for a result, and its intent is replayed into a real
        // ACTEditPersonInfo so that the edit runs end to end.
        Intent next = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(ACTEditPersonInfo.class.getName(), next.getComponent().getClassName());
        ACTEditPersonInfo info = Robolectric.buildActivity(ACTEditPersonInfo.class, next).setup().get();
        info.findViewById(R.id.edit_person_name_tv_id).performClick();
        settle();
        ((EditText) info.findViewById(R.id.edtName)).setText("李四");
        info.findViewById(R.id.btnModifyName).performClick();
        settle();
        // The new name must reach both the stored guest record and the page's name row.
        assertEquals("李四", Backend.store().find("guests", "MemberID", "80000001").get("Name").getAsString());
        assertEquals("李四", ((TextView) info.findViewById(R.id.edit_person_name_tv_id)).getText().toString());

        // Once the record holds an ID number, the same name tap must give the refusal toast.
        Backend.store().find("guests", "MemberID", "80000001").addProperty("idCode", "310101199001011234");
        info.findViewById(R.id.edit_person_name_tv_id).performClick();
        settle();
        assertEquals("当前信息暂不能修改", toastText());
    }

    @Test
    public void inviteFriendsOffersTheMiniProgramToWeChatOnly() {
        signIn("13800000001");
        FragmentActivity activity = openProfileTab();
        FMHtripBaseV2Test.tap(FMHtripBaseV2Test.layOut(activity), "邀请好友");
        // The share sheet is a popup window whose pyq_btn is gone.
        View share = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, share.findViewById(R.id.pyq_btn).getVisibility());
        share.findViewById(R.id.weixin_btn).performClick();
        // The message is read from the showtosttext view of the app's custom toast layout.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.showtosttext);
        assertEquals("你还没有安装微信", toast.getText().toString());
    }

    @Test
    public void refusedStorageSaysWhichPermissionTheAlbumNeeds() {
        // DisplayUtils state is reset before the tab opens, as in the avatar upload test.
        DisplayUtils.resetState();
        signIn("13800000001");
        FragmentActivity activity = openProfileTab();
        activity.findViewById(R.id.fm_yisuprofilemember_userimg).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSelectPhoto).performClick();
        // The denial with request code 42 is passed to each child fragment, so whichever fragment
        // asked for storage receives it.
        for (android.support.v4.app.Fragment request : fragment.getChildFragmentManager().getFragments()) {
            request.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        }
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请在设置中开启存储权限"));
    }

    @Test
    public void newAvatarFromTheAlbumIsUploaded() throws Exception {
        DisplayUtils.resetState();
        signIn("13800000001");
        FragmentActivity activity = openProfileTab();
        // Storage is granted first, so choosing a photo must start the picker itself.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.fm_yisuprofilemember_userimg).performClick();
        PopupWindow picker = shadowOf(activity.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.btnSelectPhoto).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        File picked = new File(activity.getCacheDir(), "picked.png");
        // The pick result with request code 7 makes the fragment start a crop request, and the
        // cropped image is expected at that request's EXTRA_OUTPUT Uri.
        fragment.onActivityResult(7, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Uri cropped = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 8x8 PNG is written at that Uri's path, so the crop result (request code 2, no data)
        // finds an image to upload.
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        fragment.onActivityResult(2, Activity.RESULT_OK, null);
        settle();
        // The upload counts as done once the guest record has a MemberHead.
        assertTrue(Backend.store().find("guests", "MemberID", "80000001").has("MemberHead"));
    }
}
