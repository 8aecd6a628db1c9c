/*
 * Shows typed characters in six separate boxes backed by a single EditText. Tapping the box
 * container focuses that EditText, moves its cursor to the end and opens the soft keyboard. Each
 * text change is trimmed and then spread across the six boxes by setNumText, which also highlights
 * the first empty box as the input position. getNumString returns the last text that was spread.
 */
package com.almenex.hotel.order.shareorder.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.R;

public class CVNumberInputView extends RelativeLayout {
    private EditText numberInputET;
    private View numberInputLL;
    private Context ctx;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private String lastString = "";

    public CVNumberInputView(Context context) {
        this(context, null);
    }

    public CVNumberInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVNumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CVNumberInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context ctx) {
        this.ctx = ctx;
        View view = View.inflate(ctx, R.layout.layout_number_input, this);
        numberInputET = (EditText) view.findViewById(R.id.numberInputET);
        numberInputLL = view.findViewById(R.id.numberInputLL);

        tv1 = (TextView) view.findViewById(R.id.tv1);
        // The first box starts highlighted because the text is empty at first.
        tv1.setSelected(true);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv6 = (TextView) view.findViewById(R.id.tv6);

        numberInputLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                numberInputET.setFocusable(true);
                numberInputET.setFocusableInTouchMode(true);
                numberInputET.requestFocus();
                // The cursor goes to the end so new keystrokes append instead of being inserted
                // mid-string.
                numberInputET.setSelection(numberInputET.getText().length());
                InputMethodManager imm = (InputMethodManager) CVNumberInputView.this.ctx.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.showSoftInput(numberInputET, 0);
            }
        });

        numberInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                // Text with leading or trailing whitespace is replaced by its trimmed form;
                // setText fires this listener again, and that second pass, now without the extra
                // whitespace, reaches setNumText.
                if(string.length()>string.trim().length()) {
                    String pureString = string.trim();
                    numberInputET.setText(pureString);
                    numberInputET.setSelection(pureString.length());
                }else{
                    setNumText(string);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Repeated calls with identical text are skipped. isNext stays true only while every earlier
     * box holds a character, so only the box at index string.length() is selected and all others
     * are cleared. Example: for "12", boxes 0 and 1 show the characters, box 2 shows a space and
     * is selected, and boxes 3 to 5 show spaces unselected; with six or more characters no box is
     * selected and only the first six are shown.
     */
    private void setNumText(String string) {
        if (string.equals(lastString)) {
            return;
        }
        lastString = string;
        boolean isNext=true;
        TextView tv;
        for (int i = 0; i < 6; i++) {
            tv=getTV(i);
            setTxt(tv, i < string.length() ? string.charAt(i) : ' ', isNext);
            isNext=isNext&&i<string.length();
        }
    }

    /**
     * Indices outside 0 to 5 yield null, which setTxt ignores.
     */
    private TextView getTV(int index) {
        TextView textView=null;
        switch (index) {
            case 0:
                textView=tv1;
                break;
            case 1:
                textView=tv2;
                break;
            case 2:
                textView=tv3;
                break;
            case 3:
                textView=tv4;
                break;
            case 4:
                textView=tv5;
                break;
            case 5:
                textView=tv6;
                break;
        }
        return textView;
    }

    private void setTxt(TextView view, char text,boolean isNext) {
        if(view!=null) {
            view.setText(String.valueOf(text));
            if(isNext&&text==' '){
                view.setSelected(true);
            }else if(view.isSelected()){
                view.setSelected(false);
            }
        }
    }

    /**
     * Returns the trimmed text last shown in the boxes, including any characters beyond the sixth;
     * it is empty until input arrives.
     */
    public String getNumString(){
        return lastString;
    }

}
