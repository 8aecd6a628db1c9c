/*
 * Shows a centered promotional dialog. Its picture is an already loaded Glide drawable, handed in
 * through newInstance together with an info record carrying the image and redirect URLs. setupView
 * sizes a rounded frame to 80% of the screen width at a 3:4 width-to-height shape. It then draws
 * the drawable as the image background, plays a GIF once, and wires a tap to open the redirect
 * page plus a close button. Missing input or any exception during setup dismisses the dialog.
 * Dismissal drops the drawable and clears the root view.
 */
package com.almenex.main.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.almenex.QMUI.layout.QMUIFrameLayout;
import com.almenex.common.TalkingDataTracker;
import com.almenex.main.model.RegisterAwakenInfo;
import com.almenex.utils.WebPageLauncher;
import com.almenex.widget.dialogfragment.BaseCenterDialogFragment;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class FirstRegirstDialogFragement extends BaseCenterDialogFragment {

    private ImageView imageView;
    private ImageView closeButton;

    private QMUIFrameLayout frameLayout;
    private int imageWidth;
    private int imageHeight;

    private RegisterAwakenInfo awakenInfo;
    /**
     * Set only through newInstance; setupView may swap it for a squaring wrapper, and it is
     * cleared on dismiss.
     */
    GlideDrawable callback;

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_advregister;
    }

    /**
     * Create the dialog with this factory: setupView needs a non-null info with a non-empty image
     * URL and a non-null drawable, or it dismisses at once.
     */
    public static FirstRegirstDialogFragement newInstance(RegisterAwakenInfo info, GlideDrawable callback){
        FirstRegirstDialogFragement dialogFragement = new FirstRegirstDialogFragement();
        dialogFragement.awakenInfo = info;
        dialogFragement.callback = callback;
        return dialogFragement;
    }

    @Override
    public void setupView(View content, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (awakenInfo == null || TextUtils.isEmpty(awakenInfo.getImageUrl()) || callback == null){
            dismiss();
            return;
        }
        try {
            // Clears the background of the inherited root view.
            rootView.setBackground(null);
            imageView = content.findViewById(R.id.dialog_advregister_img);
            closeButton = content.findViewById(R.id.dialog_advregister_close);
            frameLayout = content.findViewById(R.id.dialog_advregister_frame);
            // Example: a 1080-pixel-wide screen gives a width of 864 and a height of 4 * 864 / 3 =
            // 1152; integer division drops any remainder.
            imageWidth = (int) (0.8F * DisplayUtils.getScreenWidth(context));
            imageHeight = 4 * imageWidth / 3;
            // A corner radius of 4 dp, converted to pixels for the current display.
            frameLayout.setRadius(DisplayUtils.dpToPx(context.getResources(), 4));
            // The cast needs the frame's parent to be a LinearLayout; otherwise the catch below
            // dismisses the dialog.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageHeight;
            frameLayout.setLayoutParams(lp);
            if(callback instanceof GifDrawable){
                //视图与图片都接近正方形时,包装为正方形绘制
                if(!callback.isAnimated()){
                    float width = (float) content.getWidth() / content.getHeight();
                    float imgWidth = (float) callback.getIntrinsicWidth() / callback.getIntrinsicHeight();
                    // Example: content of 500 x 510 gives a ratio of about 0.98, within 0.05 of 1;
                    // if the image ratio is also that close, the drawable is wrapped to
                    // content.getWidth().
                    if (Math.abs(width - 1) <= 0.05f && Math.abs(imgWidth - 1) <= 0.05f) {
                        callback = new SquaringDrawable(callback, content.getWidth());
                    }
                }
                imageView.setBackground(callback);
                // The loop count is set before start, so the animation plays a single time.
                callback.setLoopCount(1);
                callback.start();
            }
            else {
                imageView.setBackground(callback);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a redirect URL, a tap does nothing and the dialog stays open.
                    if (awakenInfo != null && !TextUtils.isEmpty(awakenInfo.getRedirectUrl())){
                        WebPageLauncher.openPage(context, awakenInfo.redirectUrl);
                        // Logs the tap, labelled with the activity name, before closing.
                        TalkingDataTracker.trackEventWithLabel(context, "106", "025", awakenInfo.getActivityName());
                        dismiss();
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        catch (Exception e){
            // Any failure in the setup above ends in dismissal rather than a half-built dialog.
            dismiss();
        }
    }

    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    public float getWidthRatio() {
        // Matches the 0.8 factor used for imageWidth.
        return 0.8F;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the drawable and the inflated views once the dialog has closed.
        callback = null;
        rootView.removeAllViews();
    }
}
