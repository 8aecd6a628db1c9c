/*
 * Backs a list view of saved people, either guests or contacts, and tracks which of them the user
 * has picked. A caller builds it with a context, single- or multi-select mode, a listener and a
 * source type, then calls setData with the people, the CRMIDs to preselect and a cap. Taps on a
 * row or its sub-layouts all reach one shared click listener. That listener reads the row position
 * from a view tag and either toggles the selection through checkSelected or hands the person to
 * the listener for editing. getView renders each row and shows it checked when its CRMID matches a
 * selected person.
 */
package com.almenex.hotel.order.createorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.utils.AppConstants;
import com.almenex.utils.TextMaskUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.entity.PermanentPerson;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择入住人列表，联系人列表
 */

public class SelectContactAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater inflater;
    /**
     * Rows shown, in order. setData copies references into this list, so later adds or removes on
     * the caller's list do not change the rows, though the person objects themselves are shared.
     */
    private List<PermanentPerson> data = new ArrayList<PermanentPerson>();
    /**
     * The people currently chosen. getSelectPermanentPersons returns this same list, so callers
     * see every later change the adapter makes to it.
     */
    private List<PermanentPerson> selectPermanentPersons = new ArrayList<PermanentPerson>();
    private int maxNum; //最大可选人数
    /**
     * One of the AppConstants.SELECT_FROM_* values. It picks the row text and the over-limit tip,
     * and in the new-guest source it lets people without isCanSelected still be chosen.
     */
    private int fromType;

    /**
     * True for multi-select with checkboxes, false for single select with a radio mark.
     */
    private boolean isCheckBox;
    private SelectListener listener;

    public SelectContactAdapter(Context context, boolean isCheckBox, SelectListener selectListener, int type) {
        ctx = context;
        inflater = LayoutInflater.from(context);
        this.isCheckBox = isCheckBox;
        this.listener = selectListener;
        this.fromType = type;
    }

    /**
     * Replaces the rows and rebuilds the selection. A person is preselected when its CRMID equals
     * one of selectCrmIds, and outside the new-guest source only if isCanSelected is also set. An
     * empty mdata leaves the adapter with no rows, and null ids are skipped.
     */
    public void setData(List<PermanentPerson> mdata, List<String> selectCrmIds, int maxNum) {
        this.maxNum = maxNum;
        data.clear();
        selectPermanentPersons.clear();
        if (!CommonUtils.isEmpty(mdata)) {
            data.addAll(mdata);
            if (!CommonUtils.isEmpty(selectCrmIds)) {
                for (PermanentPerson p : mdata) {
                    for (String id : selectCrmIds) {
                        if (id != null && id.equals(p.CRMID)) {
                            if(fromType == AppConstants.SELECT_FROM_NEW_GUEST){
                                p.selectState = true;
                                selectPermanentPersons.add(p);
                            }else{
                                if(p.isCanSelected){
                                    p.selectState = true;
                                    selectPermanentPersons.add(p);
                                }
                            }

                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectedSize(){
        if(selectPermanentPersons != null){
            return selectPermanentPersons.size();
        }
        return 0;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<PermanentPerson> getSelectPermanentPersons() {
        return selectPermanentPersons;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every row. Each clickable view carries its row position under the
     * contact_item_checkbox_ll tag key, so one listener can serve all rows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Untagged views are ignored.
            if (v.getTag(R.id.contact_item_checkbox_ll) == null) {
                return;
            }
            int position = (int) v.getTag(R.id.contact_item_checkbox_ll);
            PermanentPerson p = data.get(position);
            // Checkbox area: a person who cannot be selected goes to the listener for editing,
            // except in the new-guest source, where anyone can be toggled.
            if (v.getId() == R.id.contact_item_checkbox_ll) {
                //点击可选区域
                if(!p.isCanSelected && fromType != AppConstants.SELECT_FROM_NEW_GUEST){//不能选择
                    if(listener != null){
                        listener.onEditClick(position, p);
                    }
                }else {
                    checkSelected(p, position);
                }
            } else if (v.getId() == R.id.contact_item_edit_ll) {
                //点击编辑按钮
                if(listener != null){
                    listener.onEditClick(position, p);
                }
            } else {
                // Rest of the row: selectable people are toggled and the others are sent to
                // editing, with no new-guest exception here.
                if(p.isCanSelected){
                    checkSelected(p, position);
                }else{
                    if(listener != null){
                        listener.onEditClick(position, p);
                    }
                }
            }
        }
    };

    /**
     * Applies a tap to the selection, then redraws so updateChecked can refresh the marks.
     */
    private void checkSelected(PermanentPerson p, int position){
        if (!isCheckBox) {
            // 单选
            selectPermanentPersons.clear();
            selectPermanentPersons.add(p);
            if(listener != null){
                listener.onSingleSelect();
            }
        } else {
            boolean wasSelected = selectPermanentPersons.contains(p);
            // A maxNum of zero or less means no cap. With maxNum 2 and two people chosen, tapping
            // a third shows the tip and changes nothing, while tapping one of the two still
            // deselects it.
            if(maxNum > 0 && !wasSelected && getSelectedSize() >= maxNum){
                //超过最大人数
                ToastUtils.show(ctx, getTips());
                return;
            }
            // The list decides the new state, so p is never listed twice when its selectState and
            // the list disagree.
            if (wasSelected) {
                selectPermanentPersons.remove(p);
            }
            p.selectState = !wasSelected;
            if (p.selectState) {
                selectPermanentPersons.add(p);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Picks the over-limit message for the source type and fills in maxNum; any type other than
     * contact or new guest falls back to select_passengerlist_limit.
     */
    private String getTips(){
        if(fromType == AppConstants.SELECT_FROM_CONTACT){
            return ctx.getString(R.string.select_peoplelist_limit, maxNum);
        }else if(fromType == AppConstants.SELECT_FROM_NEW_GUEST){
            return ctx.getString(R.string.select_peoplelist_newlimit, maxNum);
        }
        return ctx.getString(R.string.select_passengerlist_limit, maxNum);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The row layout is inflated once and its views are cached in a ViewHolder stored as the
        // view's plain tag, which recycled rows reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_contact_item, null);
            viewHolder.checkboxLayout = (LinearLayout) convertView.findViewById(R.id.contact_item_checkbox_ll);
            viewHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.contact_item_edit_ll);
            viewHolder.checkboxImage = (ImageView) convertView.findViewById(R.id.contact_item_checkbox_iv);
            viewHolder.editImage = (ImageView) convertView.findViewById(R.id.contact_item_edit_iv);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.contact_item_name_tv);
            viewHolder.cardIdText = (TextView) convertView.findViewById(R.id.contact_item_cardId_tv);
            viewHolder.bottomLine = convertView.findViewById(R.id.contact_item_bottom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PermanentPerson p = data.get(position);
        bindView(viewHolder, p);
        updateChecked(p, viewHolder);

        // The last row hides its bottom divider.
        if (getCount() > 0 && position == getCount() - 1) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        // Which sub-layout gets the listener depends on isCanSelected, while the whole row always
        // gets it.
        if(!p.isCanSelected){
            viewHolder.checkboxLayout.setOnClickListener(clickListener);
        }else {
            viewHolder.editLayout.setOnClickListener(clickListener);
        }
        // Position tags are set again on every bind because recycled views move to other
        // positions.
        viewHolder.checkboxLayout.setTag(R.id.contact_item_checkbox_ll, position);
        viewHolder.editLayout.setTag(R.id.contact_item_checkbox_ll, position);
        convertView.setTag(R.id.contact_item_checkbox_ll, position);
        convertView.setOnClickListener(clickListener);

        return convertView;
    }

    private void bindView(ViewHolder viewHolder, PermanentPerson p) {
        // English name as Last/First, used only when both parts are non-empty; for example, Smith
        // and John give Smith/John.
        String enname = "";
        if (!CommonUtils.isEmpty(p.LastNameEn) && !CommonUtils.isEmpty(p.FirstNameEn)) {
            enname = p.LastNameEn + "/" + p.FirstNameEn;
        }

        // Contact source: shows the masked mobile number and hides that line when the mobile is
        // blank.
        if (fromType == AppConstants.SELECT_FROM_CONTACT) {
            String name = enname;
            if (!StringUtils.isEmptyText(p.Name)) {
                name = p.Name;
            } else {
                name = enname;
            }
            viewHolder.nameText.setText(TextMaskUtils.maskString(1, name)); //显示姓名

            String mobileStr = TextMaskUtils.maskString(2, p.Mobile);
            viewHolder.cardIdText.setText(mobileStr); //显示手机号
            if (CommonUtils.isBlank(p.Mobile)) {
                viewHolder.cardIdText.setVisibility(View.GONE);
            } else {
                viewHolder.cardIdText.setVisibility(View.VISIBLE);
            }
        } else {
            // Name falls back to the English form only when Name is empty.
            String name = enname;
            if (!StringUtils.isEmptyText(p.Name)) {
                name = p.Name;
            } else {
                name = enname;
            }
            viewHolder.nameText.setText(TextMaskUtils.maskString(1, name)); //选择入住人/联系人

            String cardStr = "";
            // A warning message takes the place of the card line. Otherwise, outside the new-guest
            // source, the card type name and two spaces come before the masked card number.
            if(!CommonUtils.isBlank(p.warningMsgStr)){
                cardStr = p.warningMsgStr;
            }else if (!CommonUtils.isBlank(p.CardNo)) {
                if (fromType != AppConstants.SELECT_FROM_NEW_GUEST && !CommonUtils.isBlank(p.CardTypeName)) { //如果不是新增连住人
                    cardStr = p.CardTypeName + "  ";
                }
                cardStr += TextMaskUtils.maskString(3, p.CardNo);
            }
            viewHolder.cardIdText.setText(cardStr); //证件号

            if (CommonUtils.isBlank(cardStr)) {
                viewHolder.cardIdText.setVisibility(View.GONE);
            } else {
                viewHolder.cardIdText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Marks the row as checked when any selected person has the same non-blank CRMID. The match is
     * by id, not by object, and a blank CRMID is never checked.
     */
    private void updateChecked(PermanentPerson p, ViewHolder vh) {
        boolean isChecked = false;
        for (PermanentPerson item : selectPermanentPersons) {
            if(item == null) continue;
            if (!CommonUtils.isBlank(p.CRMID) && p.CRMID.equals(item.CRMID)) {
                isChecked = true;
                break;
            }
        }

        // Checkbox mode always shows the box with a checked or unchecked icon; radio mode shows
        // its mark only on the checked row.
        if (isCheckBox) {
            vh.checkboxImage.setVisibility(View.VISIBLE);
            vh.checkboxImage.setImageResource(isChecked ? R.drawable.icon_search_select_cb : R.drawable.icon_contact_item_unchecked);
        } else {
            vh.checkboxImage.setImageResource(R.drawable.icon_search_select_rb);
            vh.checkboxImage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * onSingleSelect fires after a pick in single mode; onEditClick fires on the edit area and on
     * taps on people who cannot be selected.
     */
    public interface SelectListener {
        void onSingleSelect();
        void onEditClick(int position, PermanentPerson bean);
    }

    private final class ViewHolder {
        LinearLayout checkboxLayout;
        LinearLayout editLayout;
        ImageView checkboxImage;
        ImageView editImage;
        TextView nameText, cardIdText;
        View bottomLine;
    }
}
