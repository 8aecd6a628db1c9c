/*
 * Locks the app behind the saved gesture password. verify compares the typed text with the stored
 * password. A match turns the app-state check off and closes the lock, and a miss clears the field
 * and shows an error. Back only moves the task to the background.
 */
package com.almenex.profile.securitycenter;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.almenex.common.AppStateManager;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.R;

/**
 * App lock: asks for the member's gesture password before the app can be used again.
 */
public class SecurityVerifyActivity extends AbstractBaseActivity {

    private EditText passwordText;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_verify);
        passwordText = (EditText) findViewById(R.id.security_verify_password);
        messageText = (TextView) findViewById(R.id.security_verify_message);
        findViewById(R.id.security_verify_btn).setOnClickListener(v -> verify());
    }

    private void verify() {
        // The comparison is exact and untrimmed, and a null stored password never matches, so with
        // nothing saved the lock cannot be passed.
        String password = AppPreferences.getGuesterPassword();
        if (password != null && password.equals(passwordText.getText().toString())) {
            // Disables the app-state check before the lock closes.
            AppStateManager.setCheckEnabled(false);
            finish();
        } else {
            // A wrong entry clears the field and shows the error, leaving the lock on screen.
            passwordText.setText("");
            messageText.setText(R.string.security_verify_wrong);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of closing the lock, so the back key
        // cannot skip it.
        moveTaskToBack(true);
    }
}
