/*
 * Supplies fixed option lists for a picker dialog, each option being a CardType with a code and a
 * display name. selectType 1 gives nine identity document types, 2 gives four passenger types
 * (adult, student, child, infant), 3 gives two gender options, and any other value leaves the list
 * empty. setSelection records the chosen option, and getView highlights the row whose code matches
 * it by showing an icon and changing the text color.
 */
package com.gallalia.UI.fragment.My;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.R;
import com.gallalia.entity.CardType;

import java.util.ArrayList;
import java.util.List;

public class CardTypeAdapter extends BaseAdapter
{
  /**
   * Stays null until setSelection is called, and while it is null no row is highlighted.
   */
  CardType selectCardType;
  int selectType;
  private Context mContext;
  private LayoutInflater inflater;
  private List<CardType> list = new ArrayList();

  public CardTypeAdapter(Context context, int selectType, int extra)
  {
    this.mContext = context;
    this.inflater = LayoutInflater.from(context);
    this.selectType = selectType;
    // Created before the switch and used as the first entry in cases 1 and 2. In case 3 and the
    // default case it is discarded.
    CardType cardType = new CardType();
    switch (selectType)
    {
    case 1:
    {
      // The order of the adds is the display order, so C02 and C07 come after C64.
      cardType.code = "C01";
      cardType.name = "居民身份证";
      this.list.add(cardType);
      CardType passport = new CardType();
      passport.code = "C06";
      passport.name = "护照";
      this.list.add(passport);
      CardType taiwanCompatriotPermit = new CardType();
      taiwanCompatriotPermit.code = "C55";
      taiwanCompatriotPermit.name = "台胞证";
      this.list.add(taiwanCompatriotPermit);
      CardType hkMacauPermit = new CardType();
      hkMacauPermit.code = "C60";
      hkMacauPermit.name = "港澳通行证";
      this.list.add(hkMacauPermit);
      CardType homeReturnPermit = new CardType();
      homeReturnPermit.code = "C62";
      homeReturnPermit.name = "回乡证";
      this.list.add(homeReturnPermit);
      CardType militaryId = new CardType();
      militaryId.code = "C63";
      militaryId.name = "军人证";
      this.list.add(militaryId);
      CardType taiwanPermit = new CardType();
      taiwanPermit.code = "C64";
      taiwanPermit.name = "台湾通行证";
      this.list.add(taiwanPermit);
      CardType householdRegister = new CardType();
      householdRegister.code = "C02";
      householdRegister.name = "户口薄";
      this.list.add(householdRegister);
      CardType other = new CardType();
      other.code = "C07";
      other.name = "其他";
      this.list.add(other);
      break;
    }
    case 2:
    {
      cardType.code = "P01";
      cardType.name = "成人";
      this.list.add(cardType);
      CardType student = new CardType();
      student.code = "P02";
      student.name = "学生";
      this.list.add(student);
      CardType child = new CardType();
      child.code = "P03";
      child.name = "儿童（2-12岁）";
      this.list.add(child);
      CardType infant = new CardType();
      infant.code = "P04";
      infant.name = "婴儿（0-2岁）";
      this.list.add(infant);
      break;
    }
    case 3:
    {
      CardType male = new CardType();
      // The gender codes are strings and are matched with equals, just like the other codes.
      male.code = "0";
      male.name = "男";
      this.list.add(male);
      CardType female = new CardType();
      female.code = "1";
      female.name = "女";
      this.list.add(female);
      break;
    }
    default:
      break;
    }
  }

  public int getCount()
  {
    return this.list.size();
  }

  public CardType getItem(int position)
  {
    // An out-of-range position makes List.get throw.
    return (CardType)this.list.get(position);
  }

  public long getItemId(int position)
  {
    return 0L;
  }

  public View getView(int position, View view, ViewGroup parent)
  {
    CardTypeViewHolder holder;
    if (view == null)
    {
      view = this.inflater.inflate(R.layout.goto_hotel_time_item, null);
      holder = new CardTypeViewHolder();
      holder.nameView = ((TextView)view.findViewById(R.id.gotobottomdialog_nametv));
      holder.descView = ((TextView)view.findViewById(R.id.gotobottomdialog_destv));
      // The description is hidden once when the row is inflated. Nothing shows it again, so
      // recycled rows keep it hidden.
      holder.descView.setVisibility(View.GONE);
      holder.iconView = ((ICFontTextView)view.findViewById(R.id.gotobottomdialog_img));
      view.setTag(holder);
    }
    else
    {
      holder = (CardTypeViewHolder)view.getTag();
    }
    CardType item = getItem(position);
    holder.nameView.setText(item.name);
    // Matching uses the code alone, so a selection with code "C06" highlights the passport row
    // even if its name differs. An option or selection whose code is null never matches.
    if ((this.selectCardType != null) && (this.selectCardType.code != null) && (item.code != null) && (item.code.equals(this.selectCardType.code)))
    {
      holder.iconView.setVisibility(View.VISIBLE);
      holder.nameView.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_f5623d));
    }
    else
    {
      // Both branches set the color and the icon visibility, so a recycled row does not keep an
      // earlier highlight.
      holder.nameView.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_tran_56));
      // INVISIBLE keeps the icon's space, so names stay aligned whether or not their row is
      // selected.
      holder.iconView.setVisibility(View.INVISIBLE);
    }
    return view;
  }

  public void setSelection(CardType cardType)
  {
    // After any call, selectCardType is non-null. Rows already drawn do not change until the
    // adapter rebinds them.
    if (cardType == null)
      cardType = new CardType();
    this.selectCardType = cardType;
  }

  private class CardTypeViewHolder
  {
    TextView nameView;
    ICFontTextView iconView;
    TextView descView;

    private CardTypeViewHolder()
    {
    }
  }
}
