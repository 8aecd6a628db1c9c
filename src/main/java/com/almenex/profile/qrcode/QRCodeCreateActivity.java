/*
 * Shows the invoiceTitle extra as a caption and, below it, a square QR bitmap encoded from the
 * QRCodeText extra.
 */
package com.almenex.profile.qrcode;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

/**
 * 发票抬头二维码：extras QRCodeText、invoiceTitle
 */
public class QRCodeCreateActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qrcode_create);
        findViewById(R.id.qrcode_back_id).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.qrcode_title_tv_id)).setText(getIntent().getStringExtra("invoiceTitle"));
        // The square's side is two thirds of the screen width in integer pixels. For example, a
        // 1080-pixel-wide screen gives 1080 * 2 / 3 = 720, and the same value is used for width
        // and height.
        int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        ((ImageView) findViewById(R.id.qrcode_image_id)).setImageBitmap(
                new QrCodeEncoder().encodeBitmap(getIntent().getStringExtra("QRCodeText"), size, size));
    }
}
