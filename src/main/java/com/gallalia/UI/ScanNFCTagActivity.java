/*
 * Shows the room number. Then, whenever an intent carrying an NFC tag arrives, it swaps in
 * NFCScanResultFragment stamped with the current time. onCreate feeds its own launch intent
 * through onNewIntent, so a tag in the launching intent is handled the same as one delivered
 * later.
 */
package com.gallalia.UI;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.widget.TextView;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.UI.fragment.NFCScanResultFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * NFC door card of the room ("roomNumber"): waits for the door tag, then shows when it was read.
 */
public class ScanNFCTagActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_nfc);
        ((TextView) findViewById(R.id.scan_nfc_room)).setText(getIntent().getStringExtra("roomNumber"));
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) != null) {
            NFCScanResultFragment fragment = new NFCScanResultFragment();
            // The read time is formatted down to the minute, year first, with the China locale.
            fragment.setScanResult(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            fm.beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
