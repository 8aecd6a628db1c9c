/*
 * Shows a promotion message in a full-window popup with one OK button. The constructor only keeps
 * the context and an inflater. init must run before show, because it inflates the layout, sets the
 * popup's content and size, and binds the message and listeners through initView. The popup closes
 * through closePopupWinodw, either from the OK button or from a back key press.
 */
package com.gallalia.hotel;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.R;

public class HotelPromationPoupWindow extends PopupWindow
  implements View.OnClickListener, View.OnKeyListener
{
  private Context context;
  private TextView custom_dialog_message_tv_id;
  private Button custom_dialog_ok_tv_id;
  private LayoutInflater inflater;
  private String promationStr;
  private View view;

  public HotelPromationPoupWindow(Context context)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * Needs view from init. The text is copied from promationStr once, so later changes to that
   * field are not shown.
   */
  private void initView()
  {
    this.custom_dialog_message_tv_id = ((TextView)this.view.findViewById(R.id.custom_dialog_message_tv_id));
    this.custom_dialog_ok_tv_id = ((Button)this.view.findViewById(R.id.custom_dialog_ok_tv_id));
    this.custom_dialog_ok_tv_id.setOnClickListener(this);
    this.view.setOnKeyListener(this);
    this.custom_dialog_message_tv_id.setText(this.promationStr);
  }

  /**
   * Dismisses only while showing, so repeated calls do nothing.
   */
  public void closePopupWinodw()
  {
    if ((this != null) && (isShowing()))
      dismiss();
  }

  public void init(String message)
  {
    this.view = this.inflater.inflate(R.layout.hotel_promation_ll, null);
    this.promationStr = message;
    setContentView(this.view);
    // Both sizes match the parent, so the popup covers the whole window.
    setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setBackgroundDrawable(null);
    setOutsideTouchable(false);
    // Focus lets the content view receive the key events that onKey handles.
    setFocusable(true);
    initView();
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.custom_dialog_ok_tv_id)
      closePopupWinodw();
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // The back press is consumed, so the release isn't handled again.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
    {
      closePopupWinodw();
      return true;
    }
    return false;
  }

  public void show(View parent)
  {
    // Anchored to the bottom of the window of the given view.
    showAtLocation(parent, Gravity.BOTTOM, 0, 0);
  }
}
