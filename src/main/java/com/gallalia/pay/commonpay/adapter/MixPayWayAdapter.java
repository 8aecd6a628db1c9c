/*
 * Drives a recycler view of payment-method rows, optionally followed by a trailing "more" row.
 * setBankList shows a list exactly as given. setBankListWithSelection trims a list to four
 * entries, records the first three as topBanks and marks the chosen entry. selectBank checks
 * whether a choice is already shown and, if it is not, rebuilds the list with the choice in front
 * of topBanks. findSelectedIndex keeps selectedIndex in step with displayBanks, and binding uses
 * that index to pick the checked or unchecked icon. Taps on bank rows go to payListener and taps
 * on the more row go to moreClickListener.
 */
package com.gallalia.pay.commonpay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.BankInfo;
import com.gallalia.pay.commonpay.adapter.holder.BankCardViewHolder;
import com.gallalia.pay.commonpay.adapter.holder.PayWayTextHolder;
import com.gallalia.pay.listener.BankPayListener;
import com.gallalia.pay.listener.PayStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 混合支持支付方式
 */

public class MixPayWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<BankInfo> displayBanks = new ArrayList<>();
    /**
     * Entries that selectBank places behind a newly chosen bank. They are refilled only when
     * setBankListWithSelection receives four or more entries.
     */
    private List<BankInfo> topBanks = new ArrayList<>();
    private final int TYPE_BANK = 0;
    private final int TYPE_MORE = 1;
    BankPayListener payListener;
    private PayStateListener moreClickListener;
    private boolean showMoreItem;
    private int selectedIndex = -1;
    int maxBankWidth = 0;
    int maxMoreWidth = 0;

    public MixPayWayAdapter(Context mContext,boolean showMoreItem) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
        displayBanks = new ArrayList<>();
        this.showMoreItem = showMoreItem;
        // Width left for the name text after the rest of the row: bank rows reserve 160 dp and
        // stored-value card rows (pay type 4) reserve 225 dp. On a screen narrower than that the
        // result is not positive, and no limit is applied.
        maxBankWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context.getResources(),160);
        maxMoreWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context.getResources(),225);
    }

    public void setPayListener(BankPayListener listener) {
        this.payListener = listener;
    }

    public void setBankList(List<BankInfo> dataList) {
        if (CommonUtils.isEmpty(dataList)) {
            // The given list is used as is, neither copied nor trimmed, and selectedIndex is left
            // unchanged.
            displayBanks = new ArrayList<>();
        } else {
            displayBanks = dataList;
        }
        notifyDataSetChanged();
    }

    /**
     * 普通=》选择
     */
    public void selectBank(BankInfo bankInfo) {
        // With no rows shown the call does nothing, so selectedIndex keeps its previous value.
        if (displayBanks == null || displayBanks.size() <= 0) {
            return;
        }
        // 是否显示当前列表中
        findSelectedIndex(displayBanks, bankInfo);

        // 调整列表
        if (-1 == selectedIndex) {
            // Example: topBanks A, B, C and a chosen D that is not on screen give D, A, B, C. That
            // is four entries, so D, A, B become the new topBanks and D is checked at index 0.
            // addAll copied topBanks into this new list, so clearing topBanks later does not
            // disturb it.
            displayBanks = new ArrayList<>();
            displayBanks.add(bankInfo);
            displayBanks.addAll(topBanks);
            setBankListWithSelection(displayBanks, bankInfo);

        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * At most four entries are shown. When there are four or more, the first three also replace
     * topBanks, which selectBank uses. For example, six entries give four rows and three top
     * banks.
     */
    public void setBankListWithSelection(List<BankInfo> dataList, BankInfo bankInfo) {
        displayBanks = new ArrayList<>();
        if (!CommonUtils.isEmpty(dataList)) {
            int maxCount = 0;
            if (dataList.size() > 4) {
                maxCount = 4;
            } else {
                maxCount = dataList.size();
            }
            if (maxCount == 4) {
                topBanks.clear();
            }
            for (int i = 0; i < maxCount; i++) {
                displayBanks.add(dataList.get(i));
                if (maxCount == 4 && i < 3) {
                    topBanks.add(dataList.get(i));
                }
            }
        }

        // 查找选中的位置
        findSelectedIndex(displayBanks, bankInfo);
        notifyDataSetChanged();
    }

    /**
     * 查找当前选中项在列表中的位置
     */
    private void findSelectedIndex(List<BankInfo> banks, BankInfo bankInfo) {
        // The index is reset first, so a null choice or an unmatched one leaves nothing checked.
        // The loop does not stop at a match, so if several rows match, the last one wins.
        selectedIndex = -1;
        if (bankInfo == null) {
            return;
        }

        for (int i = 0; i < banks.size(); i++) {
            switch (bankInfo.PayType) {
                case 0:
                case 2:
                case 3:
                case 8:
                case 9:
                case 11:
                case 15:
                    // For these pay types the type alone decides a match. Stored-value cards (4)
                    // must also agree on BindId, and any other type is never found.
                    if (banks.get(i).PayType == bankInfo.PayType) {
                        selectedIndex = i;
                    }
                    break;
                case 4:
                    if (banks.get(i).PayType == bankInfo.PayType
                            && banks.get(i).BindId == bankInfo.BindId) {
                        selectedIndex = i;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANK) {
            return new BankCardViewHolder(inflater.inflate(R.layout.thrid_pay_mixway_rv_item, null));
        } else {
            return new PayWayTextHolder(inflater.inflate(R.layout.thrid_pay_mixmoreway_item, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int idx) {
        if (getItemViewType(idx) == TYPE_BANK) {
            final BankCardViewHolder bankViewHolder = (BankCardViewHolder) viewHolder;
            final BankInfo bankInfo = displayBanks.get(idx);
            bankViewHolder.bind(context, bankInfo);

            // 调整选项宽度
            if(4 == bankInfo.PayType){
                if(maxMoreWidth > 0){
                    bankViewHolder.bankName.setMaxWidth(maxMoreWidth);
                }
            }else{
                if(maxBankWidth > 0){
                    bankViewHolder.bankName.setMaxWidth(maxBankWidth);
                }
            }

            // 选择图标
            if (selectedIndex == idx) {
                bankViewHolder.selectedIcon.setBackgroundResource(R.drawable.icon_pay_bankselected);
            } else {
                bankViewHolder.selectedIcon.setBackgroundResource(R.drawable.icon_pay_bankunchecked);
            }

            bankViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payListener != null) {
                        // The tapped bank is handed to payListener.onBankPayFailed; nothing
                        // happens while no listener is set.
                        payListener.onBankPayFailed(bankInfo);
                    }
                }
            });
        } else {
            final PayWayTextHolder holder = (PayWayTextHolder) viewHolder;
            holder.bind(context, "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (moreClickListener != null) {
                        moreClickListener.onPayState();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With the more row: no banks give 1 row, three banks give 4, and six banks give 5 (four
        // banks plus more). Without it, six banks give 5 bank rows and three banks give 3.
        if (showMoreItem) {
            if (displayBanks.size() == 0) {
                return 1;
            } else if (displayBanks.size() > 4) {
                return 5;
            } else {
                return displayBanks.size() + 1;
            }
        } else {
            return displayBanks.size() > 4 ? 5 : displayBanks.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the more row enabled, the last position is always the more row, whatever the number
        // of banks.
        if (showMoreItem && position >= getItemCount() - 1) {
            return TYPE_MORE;
        } else {
            return TYPE_BANK;
        }
    }

    public void setMoreClickListener(PayStateListener listener) {
        moreClickListener = listener;
    }
}
