/*
 * Shows credit transaction records as rows with a date, a name, a colored amount, a frozen marker
 * and an optional invoice button. The amount text comes from one of two string resources, chosen
 * by transType and filled with the amount formatted to at most two decimals. An invoice button
 * click passes the row's record to the InvoiceListener given to the constructor. A null list
 * counts as empty.
 */
package com.gallalia.UI.fragment.My;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.hwallet.model.CreditDetailInfo;
import com.gallalia.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class CardCreditAdapter extends BaseAdapter
{
  /**
   * At most two decimals, trailing zeros dropped, and no grouping: 12.5 gives "12.5", 100.0 gives
   * "100" and 3.456 gives "3.46".
   */
  private DecimalFormat decimalFormat = new DecimalFormat("#########.##");
  private List<CreditDetailInfo> list = null;
  private Context context;
  private SimpleDateFormat dateFormat;
  private SimpleDateFormat dateFormat1;
  private InvoiceListener listener;
  private String format;
  private String format1;
  LayoutInflater inflater;

  public CardCreditAdapter(List<CreditDetailInfo> list, Context context, InvoiceListener listener)
  {
    this.context = context;
    this.dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    this.dateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
    // Each of the two resource strings is filled by String.format with one argument, the formatted
    // amount. format is used for credits and format1 for all other transaction types.
    this.format = context.getResources().getString(R.string.MSG_BOOKING_013);
    this.format1 = context.getResources().getString(R.string.MSG_BOOKING_015);
    this.list = list;
    this.listener = listener;
    this.inflater = LayoutInflater.from(context);
  }

  public int getCount()
  {
    return this.list == null ? 0 : this.list.size();
  }

  public Object getItem(int position)
  {
    // Returns null for a null or empty list, otherwise an out-of-range position makes List.get
    // throw.
    return (this.list != null) && (this.list.size() != 0) ? this.list.get(position) : null;
  }

  public long getItemId(int position)
  {
    return 0L;
  }

  public View getView(int position, View view, ViewGroup parent)
  {
    CardCreditViewHolder holder;
    if (view == null)
    {
      holder = new CardCreditViewHolder();
      view = this.inflater.inflate(R.layout.card_credit_item, null);
      holder.dateView = ((TextView)view.findViewById(R.id.txtDate));
      holder.nameView = ((TextView)view.findViewById(R.id.txtName));
      holder.chargeView = ((TextView)view.findViewById(R.id.txtCharge));
      holder.freezeView = ((TextView)view.findViewById(R.id.txtfreeze));
      holder.invoiceButton = ((TextView)view.findViewById(R.id.credit_invoice_btn));
      view.setTag(holder);
    }
    else
    {
      holder = (CardCreditViewHolder)view.getTag();
    }
    // No null check is needed here, since getView only runs while getCount is above zero, which
    // requires a non-null list.
    final CreditDetailInfo creditInfo = (CreditDetailInfo)this.list.get(position);
    holder.dateView.setText(creditInfo.depositTime);
    holder.nameView.setText(creditInfo.transName);
    // The marker is reset on every bind so a recycled row does not keep the previous record's
    // marker.
    holder.freezeView.setVisibility(View.GONE);
    // Only transType 1 gets format and green text. Any other value, such as 0 or 2, gets format1
    // and red text.
    if (creditInfo.transType == 1)
    {
      TextView chargeView = holder.chargeView;
      Object[] formatArgs = new Object[1];
      formatArgs[0] = this.decimalFormat.format(creditInfo.amount);
      chargeView.setText(String.format(this.format, formatArgs));
      holder.chargeView.setTextColor(this.context.getResources().getColor(R.color.green));
    }
    else
    {
      TextView chargeView = holder.chargeView;
      Object[] formatArgs = new Object[1];
      formatArgs[0] = this.decimalFormat.format(creditInfo.amount);
      chargeView.setText(String.format(this.format1, formatArgs));
      holder.chargeView.setTextColor(this.context.getResources().getColor(R.color.red));
    }
    // The comparison is strict, so a frozen amount of 0 or less keeps the marker hidden.
    if (creditInfo.freezedAmount > 0.0F)
      holder.freezeView.setVisibility(View.VISIBLE);
    if (creditInfo.invoiceFlag)
      holder.invoiceButton.setVisibility(View.VISIBLE);
    else
      holder.invoiceButton.setVisibility(View.GONE);
    // A new listener is set on every bind and captures this row's record, so a recycled button
    // reports the record it currently shows.
    holder.invoiceButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        // With no listener, the click does nothing.
        if (CardCreditAdapter.this.listener != null)
          CardCreditAdapter.this.listener.onInvoiceClick(creditInfo);
      }
    });
    return view;
  }

  public void unregisterDataSetObserver(DataSetObserver observer)
  {
    // A null observer is dropped here rather than passed to the base class.
    if (observer != null)
      super.unregisterDataSetObserver(observer);
  }

  public class CardCreditViewHolder
  {
    private TextView nameView;
    private TextView dateView;
    private TextView chargeView;
    private TextView freezeView;
    private TextView invoiceButton;

    public CardCreditViewHolder()
    {
    }
  }

  public static interface InvoiceListener
  {
    void onInvoiceClick(CreditDetailInfo creditInfo);
  }
}
