/*
 * Binds a list of AddCard entries to list rows that show a bank icon, the bank short name and a
 * masked card number. The fragment passed to the constructor supplies the inflater's activity and
 * also serves as slide listener and delete listener. getItem gives a card the SlideView stored for
 * its position in convertViews, but only while the card has none.
 */
package com.gallalia.UI.fragment.My;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AddCard;
import com.gallalia.widget.SlideView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardAdapter extends BaseAdapter
{
  private SlideView.OnSlideListener onSlideListener;
  private DeleteListener onDeleteListener;
  /**
   * Keyed by list position; getItem reads it to fill a card's slideView.
   */
  private Map<Integer, SlideView> convertViews = new HashMap();
  private MyBankCardFragment context;
  private LayoutInflater inflater;
  /**
   * Used as given and not copied, and must not be null because getCount calls size on it directly.
   */
  public List<AddCard> list = null;

  public BankCardAdapter(List<AddCard> list, MyBankCardFragment fragment)
  {
    this.list = list;
    // The fragment must already be attached to an activity, since the inflater is built from
    // getActivity().
    this.inflater = LayoutInflater.from(fragment.getActivity());
    // The fragment must implement both SlideView.OnSlideListener and DeleteListener for these
    // assignments to compile.
    this.onSlideListener = fragment;
    this.context = fragment;
    this.onDeleteListener = fragment;
  }

  public int getCount()
  {
    return this.list.size();
  }

  public Object getItem(int position)
  {
    AddCard card = (AddCard)this.list.get(position);
    // An existing slideView is kept, and if the map has nothing for this position the field stays
    // null.
    if (card.slideView == null)
      card.slideView = ((SlideView)this.convertViews.get(Integer.valueOf(position)));
    return card;
  }

  public long getItemId(int position)
  {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0L;
  }

  public View getView(int position, View view, ViewGroup parent)
  {
    BankCardViewHolder holder;
    if (view == null)
    {
      holder = new BankCardViewHolder();
      view = this.inflater.inflate(R.layout.card_item_details, null);
      holder.icon = ((ImageView)view.findViewById(R.id.imgBankIcon));
      holder.cardName = ((TextView)view.findViewById(R.id.tvBankCardName));
      holder.cardNum = ((TextView)view.findViewById(R.id.tvCardNum));
      view.setTag(holder);
    }
    else
    {
      holder = (BankCardViewHolder)view.getTag();
    }
    AddCard card = (AddCard)this.list.get(position);
    // A null entry leaves a recycled row showing its previous card.
    if (card != null)
    {
      holder.icon.setImageResource(DisplayUtils.getBankIconRes(card.BankShortName));
      TextView nameView = holder.cardName;
      String bankName = card.BankShortName;
      // A null bank name is shown as empty text.
      Object nameText = "";
      if (bankName != null)
        nameText = card.BankShortName;
      nameView.setText((CharSequence)nameText);
      String maskedNumber = AlmenexUtils.maskString(5, card.AccountCardNumber);
      holder.cardNum.setText(maskedNumber);
    }
    return view;
  }

  public static interface DeleteListener
  {
  }

  public class BankCardViewHolder
  {
    public ImageView icon;
    private TextView cardName;
    private TextView cardNum;

    public BankCardViewHolder()
    {
    }
  }
}
