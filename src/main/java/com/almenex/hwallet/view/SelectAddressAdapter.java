/*
 * Backs a selectable list of mailing addresses. Each row shows receiver name and mobile, an
 * address line built from city, district and street parts, a warning when any part is missing, and
 * a purple highlight with a check icon for the selected entry. The selection is set by address id
 * through setData or setSelectItem, or by address object through the other setData overload. Rows
 * are recycled through a ViewHolder kept in the view tag, and tapping a row's edit icon passes its
 * address to EditAddressListener.
 */
package com.almenex.hwallet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.MailAddress;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {
    /**
     * The adapter owns this list; setData copies the caller's entries into it, so later changes to
     * the caller's list do not affect the rows.
     */
    private List<MailAddress> mailAddresses = new ArrayList<>();
    /**
     * -1 matches no row unless an address carries that Id.
     */
    private int checkMailAddressId = -1;
    private MailAddress checkMailAddress;
    private Context context;
    private EditAddressListener listener;

    public SelectAddressAdapter(Context context, EditAddressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the rows and selects by id; the object-based selection keeps whatever value it had
     * before.
     */
    public void setData(List<MailAddress> data, int checkMailAddressId) {
        this.mailAddresses.clear();
        this.checkMailAddressId = checkMailAddressId;
        if (!CommonUtils.isEmpty(data)) {
            this.mailAddresses.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows and selects by object, compared with equals; the id-based selection is
     * left unchanged, so a row matching either one is highlighted.
     */
    public void setData(List<MailAddress> data, MailAddress checkMailAddress) {
        this.mailAddresses.clear();
        this.checkMailAddress = checkMailAddress;
        if (!CommonUtils.isEmpty(data)) {
            this.mailAddresses.addAll(data);
        }
        notifyDataSetChanged();
    }

    public interface EditAddressListener {
        void onEditAddress(MailAddress mailAddress);
    }

    /**
     * Changes only the id selection and rebinds every visible row.
     */
    public void setSelectItem(int checkMailAddressId) {
        this.checkMailAddressId = checkMailAddressId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mailAddresses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the cached holder
        // avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_contant_item, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.select_contant_item_name_tv_id);
            holder.selectIv = (ImageView) convertView.findViewById(R.id.select_contant_item_select_iv_id);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.select_contant_item_phone_num_tv_id);
            holder.editIv = (ImageView) convertView.findViewById(R.id.select_usual_address_edit_icon_iv_id);
            holder.warningTv = (TextView) convertView.findViewById(R.id.select_contant_item_waring_iv_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MailAddress mailAddress = mailAddresses.get(position);
        // Visibility and colours are reset on every bind because a recycled row still carries the
        // state of the address it showed before.
        holder.editIv.setVisibility(View.VISIBLE);
        holder.nameTv.setText(mailAddress.ReceiverName + "  " + mailAddress.Mobile);
        // The warning starts hidden, and each missing address part below turns it back on.
        holder.warningTv.setVisibility(View.GONE);
        String province = "";
        if (CommonUtils.isEmpty(mailAddress.ProvinceChs)) {
            needShowWarningTv(holder.warningTv);
        } else {
            if (!mailAddress.ProvinceChs.contains("") && !mailAddress.ProvinceChs.contains("") && !mailAddress.ProvinceChs.contains("") && !mailAddress.ProvinceChs.contains("")) {
                province += mailAddress.ProvinceChs;
            }
        }

        // The city is appended only when both its code and name are present; otherwise the warning
        // shows and the city is left out. For example, a row with no AreaCode still shows city and
        // street but shows the warning.
        if (CommonUtils.isEmpty(mailAddress.CityCode) || CommonUtils.isEmpty(mailAddress.CityChs)) {
            needShowWarningTv(holder.warningTv);
        } else {
            province += mailAddress.CityChs;
        }

        if (CommonUtils.isEmpty(mailAddress.AreaCode) || CommonUtils.isEmpty(mailAddress.AreaChs)) {
            needShowWarningTv(holder.warningTv);
        } else {
            province += mailAddress.AreaChs;
        }
        if (CommonUtils.isEmpty(mailAddress.Address)) {
            needShowWarningTv(holder.warningTv);
        } else {
            province += mailAddress.Address;
        }
        holder.phoneTv.setText(province);
        holder.phoneTv.setVisibility(View.VISIBLE);
        // Highlighted when the address matches the selected id or equals the selected object;
        // either match is enough.
        if (checkMailAddressId == mailAddress.Id || mailAddress.equals(checkMailAddress)) {
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_common_purple));
            holder.phoneTv.setTextColor(context.getResources().getColor(R.color.color_common_purple));
            holder.selectIv.setVisibility(View.VISIBLE);
        } else {
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.phoneTv.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.selectIv.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures the address bound now, so a recycled row
        // edits its current address and not an earlier one.
        holder.editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditAddress(mailAddress);
                }
            }
        });
        return convertView;
    }

    /**
     * Only ever shows the view, so several missing parts in one row leave it visible; hiding is
     * done solely by the reset in getView.
     */
    private void needShowWarningTv(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private class ViewHolder {
        TextView nameTv, phoneTv, warningTv;
        ImageView selectIv;
        ImageView editIv;
    }
}
