/*
 * Backs a list view of WalletItemEntity rows, one bonus record per row. The two format strings are
 * loaded once from resources in the constructor and reused by getView, which inflates a row only
 * when no recycled view is passed in and keeps the row's widgets in a BonusViewHolder stored as
 * the view's tag.
 */
package com.gallalia.UI.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.WalletItemEntity;

import java.util.List;

public class BonusListAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    private List<WalletItemEntity> list = null;
    /**
     * Both formats receive walletItem.Amount as their only argument; format is used for the green
     * amount and format1 for the red one.
     */
    private String format = null;
    private String format1 = null;

    public BonusListAdapter(List<WalletItemEntity> list, Context context) {
        this.context = context;
        format = context.getResources().getString(
                R.string.MSG_BonusChargePlus);
        format1 = context.getResources().getString(
                R.string.MSG_BonusChargeSub);
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter may be built before any data exists.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null || list.size() == 0 ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class BonusViewHolder {
        private TextView dateText;
        private TextView freezeText;
        private TextView nameText;
        private TextView amountText;
        private TextView typeText;
        private View timeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        BonusViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BonusViewHolder();
            convertView = inflater.inflate(R.layout.bonus_info_item, null);
            viewHolder.dateText = (TextView) convertView
                    .findViewById(R.id.txtDateBonus);
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.bonusName);
            viewHolder.typeText = (TextView) convertView
                    .findViewById(R.id.BonusType);
            viewHolder.freezeText = (TextView) convertView
                    .findViewById(R.id.bonus_info_item_txtfreeze);
            viewHolder.amountText = (TextView) convertView
                    .findViewById(R.id.txtChargeBonus);
            viewHolder.timeView = convertView
                    .findViewById(R.id.bonus_info_item_time_view_id);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BonusViewHolder) convertView.getTag();
        }
        // Every widget below is set on both branches, because a recycled row still shows the
        // previous item's state until it is overwritten.
        WalletItemEntity walletItem = list.get(position);
        // An empty DateTimeString hides the whole time block; dateText keeps whatever text it had,
        // which stays unseen while the block is hidden.
        if (CommonUtils.isEmpty(walletItem.DateTimeString))
        {
            viewHolder.timeView.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.dateText.setText(walletItem.DateTimeString);
        }

        viewHolder.nameText.setText(walletItem.CampaignName);
        viewHolder.typeText.setText(walletItem.OperateTypeName);
        // Only an exact match of OperateTypeName with this literal picks the plus format in green;
        // any other type falls to the minus format in red. OperateTypeName must be non-null here.
        if (walletItem.OperateTypeName.equals("充值"))
        {
            viewHolder.amountText.setText(String.format(format,
                    walletItem.Amount));
            viewHolder.amountText.setTextColor(context.getResources().getColor(
                    R.color.green));
        } else
        {
            viewHolder.amountText.setText(String.format(format1,
                    walletItem.Amount));
            viewHolder.amountText.setTextColor(context.getResources().getColor(
                    R.color.red));
        }
        // Status code 258 shows the freeze label; every other code hides it.
        if (walletItem.StatusCode == 258)
        {
            viewHolder.freezeText.setVisibility(View.VISIBLE);
        } else
        {
            viewHolder.freezeText.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // BaseAdapter's observable rejects a null observer with IllegalArgumentException, so a
        // null is ignored here instead of being passed on.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
