/*
 * Scans QR codes from the camera preview and routes the decoded text. The camera is opened in
 * onResume and released in onPause. The preview surface may arrive before or after the camera, so
 * both startCamera and surfaceCreated attach it. Each frame goes through the zxing reader until
 * one decodes; the camera is then stopped and handleResult opens an app link or a web page, or
 * asks for a login first. pendingUrl keeps the link while the login screen is up.
 */
package com.gallalia.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.almenex.loading.SchemeRouter;
import com.almenex.main.LoginActivity;
import com.almenex.utils.WebPageLauncher;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scanner: decodes the camera's preview frames with zxing and opens what the code points at,
 * an app page (SchemeRouter) or a web page; a page named by the "needlogin" keywords asks a
 * logged-out user to log in first. Any other text is shown.
 */
public class CaptureActivity extends AbstractBaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Request code that onActivityResult matches to the login screen started from handleResult.
     */
    private static final int REQUEST_LOGIN = 1;

    Camera camera;
    private int previewWidth;
    private int previewHeight;
    private SurfaceHolder holder;
    private TextView resultView;
    /**
     * One reader is reused for every frame: onCreate limits it to QR codes, and onPreviewFrame
     * resets it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set while a login for a scanned link is outstanding and cleared in onActivityResult;
     * onResume skips starting the camera while it is set.
     */
    private String pendingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        resultView = (TextView) findViewById(R.id.capture_result);
        findViewById(R.id.capture_back).setOnClickListener(v -> finish());
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingUrl == null) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
    }

    private void startCamera() {
        try {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable, and
            // returns null when there is no back camera; both end in the no-camera message.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            resultView.setText(R.string.capture_no_camera);
            return;
        }
        // The preview size is read on each start, and onPreviewFrame builds its luminance source
        // from these dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        try {
            // When the surface does not exist yet, surfaceCreated attaches it later.
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            resultView.setText(R.string.capture_no_camera);
        }
        // The callback fires for every preview frame until stopCamera clears it.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void stopCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no further frames are delivered for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The crop is the whole frame (left 0, top 0, full width and height, e.g. 1280 by 720)
        // with no mirroring, and only the luminance bytes at the front of the data are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return;
        } finally {
            // Reset runs after every attempt, decoded or not, so no state from decodeWithState
            // carries into the next frame.
            reader.reset();
        }
        // The camera stops before routing, so no second result arrives while a page opens or the
        // login screen is up.
        stopCamera();
        handleResult(result.getText());
    }

    private void handleResult(String text) {
        // The raw text is shown first, and it stays the only outcome when the text is neither an
        // app link nor an http or https link.
        resultView.setText(text);
        String prePage = getIntent().getStringExtra("prePageNumStr");
        // SchemeRouter gets the first chance; the caller's "prePageNumStr" is passed to it and
        // later to the web page.
        if (new SchemeRouter(this, prePage).launchUrl(text)) {
            finish();
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            // The login step applies only when the user is logged out and the url matches one of
            // the "needlogin" keywords.
            if (!DisplayUtils.isLoggedIn() && containsAny(text, getIntent().getStringExtra("needlogin"))) {
                pendingUrl = text;
                startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            } else {
                WebPageLauncher.openPage(this, text, prePage);
                finish();
            }
        }
    }

    /**
     * Splits keywords on "|" and tests each one against the lowercased url; with "order|pay", a
     * url ending in /PAY/x matches on "pay". Null or empty keywords match nothing.
     */
    private static boolean containsAny(String url, String keywords) {
        if (keywords == null || keywords.isEmpty()) {
            return false;
        }
        for (String keyword : keywords.split("\\|")) {
            if (url.toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pendingUrl is cleared whatever the result; only RESULT_OK opens the page, and otherwise
        // the scan screen stays.
        if (requestCode == REQUEST_LOGIN && pendingUrl != null) {
            String url = pendingUrl;
            pendingUrl = null;
            if (resultCode == RESULT_OK) {
                WebPageLauncher.openPage(this, url, getIntent().getStringExtra("prePageNumStr"));
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder is kept for a later startCamera, and if the camera already runs it is
        // attached right away.
        holder = surfaceHolder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                resultView.setText(R.string.capture_no_camera);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that startCamera does not attach a destroyed surface.
        holder = null;
    }
}
