/*
 * Full-screen popup for choosing a product category and then its details, in two stages.
 * updatePopTop shows a list of YKFproduct; tapping a row only reports it through
 * onProductSelected, so the caller must call updatePopBottom to switch to the detail stage. That
 * stage shows an optional count stepper and a free-text field, and confirm packs the choice into a
 * YKFCustomerNeed for onCustomNeedConfirmed. The stages share selectedYKF, selectedNum, the
 * stepper bounds, and the list copy that the adapter reads. Tapping the root view outside the
 * panels closes the popup.
 */
package com.vellavan.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellavan.model.YKFCustomerNeed;
import com.netease.nim.uikit.model.YKFproduct;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class CreateCustomNeedPopWindow extends PopupWindow {

    private  View rootView;
    private ListView selectItemLV;
    private ImageView customNeedCloseListIV;

    private LayoutInflater inflater;
    private SelectedListener selectedCustomNeedListener;

    private ActionBar actionBar;

    private TextView customNeedTitle;
    private RelativeLayout selectNumRL;
    private TextView customNeedNumTip;
    private ImageView customNeedAddIV;
    private TextView customNeedCountTV;
    private ImageView customNeedReduceIV;
    private TextView cancelBtnTV;
    private TextView confirmBtnTV;
    
    private Context ctx;
    private LinearLayout selectListItemLL;
    private LinearLayout selectItemNumLL;
    /**
     * True while the list stage is shown and false in the detail stage.
     */
    private boolean isListMode = false;
    private EditText otherET;
    /**
     * Count sent on confirm: reset to 1 when the stepper is shown, and -1 when no count is asked
     * for.
     */
    private int selectedNum = 1;
    private YKFproduct selectedYKF = null;
    /**
     * Stepper bounds; updatePopBottom overwrites both whenever it shows the count row.
     */
    private int maxCount = 1;
    private int minCount = 5;


    /**
     * Stored by updatePopTop and passed back unchanged to onProductSelected, so the caller knows
     * whether to ask for a count next.
     */
    private boolean isSelectCount;

    /**
     * Private copy of the caller's list, replaced in place so the adapter keeps the same
     * reference.
     */
    private List<YKFproduct> ykFproducts = new ArrayList<>();


    public CreateCustomNeedPopWindow(Context context, SelectedListener selectedListener) {
        super(context);
        this.ctx = context;
        inflater = LayoutInflater.from(context);
        this.selectedCustomNeedListener = selectedListener;

        initView();
    }


    public void initView() {
        rootView = inflater.from(ctx).inflate(R.layout.customneed_popwindow, null);
        // A root click closes the popup. selectItemNumLL gets its own no-op listener so taps
        // inside the detail panel are consumed and do not reach the root.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        selectListItemLL = (LinearLayout) rootView.findViewById(R.id.selectListItemLL);
        selectItemLV = (ListView) rootView.findViewById(R.id.selectItemLV);
        customNeedCloseListIV = (ImageView) rootView.findViewById(R.id.customNeedCloseListIV);

        selectItemNumLL = (LinearLayout) rootView.findViewById(R.id.selectItemNumLL);
        customNeedTitle = (TextView) rootView.findViewById(R.id.customNeedTitle);//选择的title
        selectNumRL = (RelativeLayout) rootView.findViewById(R.id.selectNumRL);
        customNeedNumTip = (TextView) rootView.findViewById(R.id.customNeedNumTip);//标签的提示，例如 人数：
        customNeedAddIV = (ImageView) rootView.findViewById(R.id.customNeedAddIV);
        customNeedCountTV = (TextView) rootView.findViewById(R.id.customNeedCountTV);//数量
        customNeedReduceIV = (ImageView) rootView.findViewById(R.id.customNeedReduceIV);
        otherET = (EditText) rootView.findViewById(R.id.otherET);
        cancelBtnTV = (TextView) rootView.findViewById(R.id.cancelBtnTV);
        confirmBtnTV = (TextView) rootView.findViewById(R.id.confirmBtnTV);

        // clickListener is a field initializer, so it is already set when the constructor calls
        // initView.
        customNeedAddIV.setOnClickListener(clickListener);
        customNeedReduceIV.setOnClickListener(clickListener);
        cancelBtnTV.setOnClickListener(clickListener);
        confirmBtnTV.setOnClickListener(clickListener);
        customNeedCloseListIV.setOnClickListener(clickListener);
        selectItemNumLL.setOnClickListener(clickListener);

        adapter = new ProductAdapter(ctx);
        selectItemLV.setAdapter(adapter);

        selectItemLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The product comes from the keyed tag set in getView, not from the position. The
                // stage does not change here; the listener decides what happens next.
                selectedYKF = (YKFproduct) view.getTag(R.id.cnTitleTV);
                selectedCustomNeedListener.onProductSelected(selectedYKF, isSelectCount);

            }
        });

        //popupwindow 的填充规则
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Resizing for the soft keyboard keeps otherET visible while typing.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable, together with outside-touchable and focusable, lets outside
        // touches and the back key dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);

    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API levels above 23 this override shows nothing, which is why updatePopTop uses
        // showAtLocation there instead.
        if (android.os.Build.VERSION.SDK_INT <= 23) {
            super.showAsDropDown(anchor);
        }
    }

    public void updatePopTop(final List<YKFproduct> ykFproducts, View parent, boolean isSelectCount) {

        // A null or empty list returns before any state changes or the popup is shown.
        if (CommonUtils.isEmpty(ykFproducts)) return;

        this.isSelectCount = isSelectCount;

        isListMode = true;
        otherET.setText("");
        // Clearing the selection makes a confirm before a new choice fail the null check and do
        // nothing.
        selectedYKF = null;

        this.ykFproducts.clear();
        this.ykFproducts.addAll(ykFproducts);
        adapter.notifyDataSetChanged();

        selectItemNumLL.setVisibility(View.GONE);//下边 数量选择
        selectListItemLL.setVisibility(View.VISIBLE); //上边 标签选择

        // The popup is placed just below the anchor. For example, an anchor whose top is at screen
        // y=200 and whose height is 100 puts the popup at y=300.
        if (android.os.Build.VERSION.SDK_INT > 23){//如果API大于23（7.0及以上）
            int[] location = new int[2] ;
            parent.getLocationOnScreen(location);
            int y = location[1];
            showAtLocation(rootView, Gravity.NO_GRAVITY, 0, y+parent.getHeight());
        } else{
            showAsDropDown(parent);
        }

    }

    public void updatePopBottom(YKFproduct ykFproduct, View parent, boolean isSelectCount) {
        // A null product leaves the popup unchanged and hidden.
        if (ykFproduct != null) {
            selectItemNumLL.setVisibility(View.VISIBLE);//下边 数量选择
            if (isSelectCount) {
                selectNumRL.setVisibility(View.VISIBLE);//下边 数量选择

                selectedNum = 1;
                customNeedCountTV.setText("" + selectedNum);

                // Defaults are 1 to 5; the product's own range is used only when Min is at least 0
                // and below Max. Min=2, Max=10 gives 2 to 10, while Min=3, Max=3 keeps 1 to 5.
                minCount = 1;
                maxCount = 5;
                if (ykFproduct.Min > -1 && ykFproduct.Min < ykFproduct.Max) {
                    minCount = ykFproduct.Min;
                    maxCount = ykFproduct.Max;
                }

            } else {
                selectNumRL.setVisibility(View.GONE);//下边 数量选择
                selectedNum = -1;
            }

            selectListItemLL.setVisibility(View.GONE); //上边 标签选择
            selectedYKF = ykFproduct;
            isListMode = false;
            otherET.setText("");
            customNeedTitle.setText(ykFproduct.CataName);
            customNeedNumTip.setText(ctx.getString(R.string.str_331) + ":");

            // Shown at the top-left corner; with MATCH_PARENT width and height it covers the whole
            // window.
            showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        dismiss();
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.customNeedAddIV: {
                    // Both buttons clamp to the bounds. With bounds 1 to 5 and the count at 5, add
                    // does nothing.
                    if (selectedNum < maxCount) {
                        selectedNum++;
                        customNeedCountTV.setText(selectedNum + "");
                    }
                }
                break;
                case R.id.customNeedReduceIV: {
                    if (selectedNum > minCount) {
                        selectedNum--;
                        customNeedCountTV.setText(selectedNum + "");
                    }
                }
                break;
                case R.id.cancelBtnTV: {
                    dismiss();
                }
                break;
                case R.id.confirmBtnTV: {
                    // Confirm does not dismiss the popup, so the listener must close it. With no
                    // product selected the tap is ignored.
                    if (selectedCustomNeedListener != null && selectedYKF != null) {

                        YKFCustomerNeed ykfCustomerNeed = new YKFCustomerNeed();
                        ykfCustomerNeed.categoryId = selectedYKF.CataId;
                        ykfCustomerNeed.CateName = selectedYKF.CataName;
                        ykfCustomerNeed.CataUnit = selectedYKF.CataUnit;
                        // The free text may be an empty string, because both update methods clear
                        // the field.
                        ykfCustomerNeed.contentStr = otherET.getText().toString();
                        ykfCustomerNeed.num = selectedNum;
                        selectedCustomNeedListener.onCustomNeedConfirmed(ykfCustomerNeed);

                    }

                }
                break;
                case R.id.customNeedCloseListIV:{
                    dismiss();
                }
                break;
                case R.id.selectItemNumLL:{
                    //这里不做处理，目的是：阻止点击到rootView
                }
                break;
            }

        }
    };

    private class ViewHolder {
        public TextView titleTV;
        public View bottomLine;
        public View bottomLinePadding;
    }

    private ProductAdapter adapter;

    /**
     * The constructor assigns this class's own inflater field, which shadows the popup's field of
     * the same name.
     */
    private class ProductAdapter extends BaseAdapter {

        public ProductAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        public LayoutInflater inflater;

        @Override
        public int getCount() {
            return ykFproducts.size();
        }

        @Override
        public Object getItem(int i) {
            return ykFproducts.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder ;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.customneed_selectitem, null);
                holder.titleTV = (TextView) view.findViewById(R.id.cnTitleTV);
                holder.bottomLine = (View) view.findViewById(R.id.bottomLine);
                holder.bottomLinePadding = (View) view.findViewById(R.id.bottomLinePadding);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.titleTV.setText(ykFproducts.get(position).CataName);
            // The product is stored under a key, separate from the holder tag, so the item click
            // can read it back from the row view.
            view.setTag(R.id.cnTitleTV, ykFproducts.get(position));
            // Only the last row shows bottomLine; every other row shows bottomLinePadding instead.
            if (position == ykFproducts.size() - 1) {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.bottomLinePadding.setVisibility(View.GONE);
            } else {
                holder.bottomLinePadding.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
            }
            return view;
        }
    }


    public interface SelectedListener {
        public void onCustomNeedConfirmed(YKFCustomerNeed ykfCustomerNeed);

        public void onProductSelected(YKFproduct ykfProduct, boolean isSelectNum);
    }
}
