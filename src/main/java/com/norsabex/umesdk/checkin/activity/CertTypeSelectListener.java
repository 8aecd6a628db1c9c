/*
 * Applies the ID type chosen in the check-in login picker. The index selects the type's code and
 * input hint from the activity's lists, and the option text becomes the name shown in both views.
 */
package com.norsabex.umesdk.checkin.activity;

import android.text.InputType;

import com.norsabex.ckisdk.view.OptionPicker;

/** Takes the chosen ID type: its code, name and input hint. */
class CertTypeSelectListener implements OptionPicker.OnOptionSelectedListener {
    private final CheckLoginActivity activity;

    CertTypeSelectListener(CheckLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int index, String option) {
        // An index past the end of codeList gives an empty code instead of throwing. For example,
        // index 3 with two codes gives "".
        activity.certType = index < activity.codeList.size() ? activity.codeList.get(index) : "";
        activity.certName = option;
        // If certTipList has no hint at that index, the previous hint is kept.
        if (index < activity.certTipList.size()) {
            activity.ticketHint = activity.certTipList.get(index);
        }
        activity.certTypeView.setText(option);
        activity.certNameView.setText(option);
        activity.ticketInput.setInputType(InputType.TYPE_CLASS_TEXT);
        activity.ticketInput.setHint(activity.ticketHint);
    }
}
