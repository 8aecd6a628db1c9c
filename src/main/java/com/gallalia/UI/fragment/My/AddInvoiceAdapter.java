/*
 * Shows invoice titles in a ListView as one editable form per row, and highlights the company name
 * wherever it contains the search key given to setData. getView fills each row from an
 * InvoiceTitle and keeps the taxpayer number and the unified social credit code mutually
 * exclusive, using editTextClearFucus, text watchers and confirmation dialogs. On submit it copies
 * the edited text back into that same InvoiceTitle and passes it to the AddInvoiceListener.
 * Clearing a row blanks the title's fields and hands the whole list back through onTitlesChanged,
 * so the listener decides how to refresh. Recycled rows keep their views in an InvoiceViewHolder
 * stored as the view tag.
 */
package com.gallalia.UI.fragment.My;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.entity.InvoiceTitle;

import java.util.List;

/**
 * 添加发票 相关的 ListView Adapter class
 */
public class AddInvoiceAdapter extends BaseAdapter  {

    private Context context;
    LayoutInflater inflater;
    /**
     * Backing data. It stays null until setData receives a non-null list, and getCount reports 0
     * until then.
     */
    private List<InvoiceTitle> list;
    private AddInvoiceListener listener;
    private String pageNum;
    /**
     * Set together with list in setData. A null or empty value means hightLightKeyWord adds no
     * markup.
     */
    private String keyStr;//匹配发票抬头的字符串

    public AddInvoiceAdapter(Context context, AddInvoiceListener listener, String pageNum) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.pageNum = pageNum;
    }

    /**
     * 更新数据
     *
     * @param list
     */
    public void setData(List<InvoiceTitle> list, String keyStr) {
        // A null list keeps the previous list and key, but observers are still notified below, so
        // the ListView redraws the old data.
        if (list != null) {
            this.list = list;
            this.keyStr = keyStr;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }


    /**
     * Returns null before any data is set. Past the end of the list, List.get throws
     * IndexOutOfBoundsException.
     */
    public InvoiceTitle getItem(int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }


    /**
     * The row position doubles as the id, so ids do not follow a title when setData reorders the
     * list.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final InvoiceViewHolder viewHolder;
        // A row is inflated only when the ListView offers no recycled view, so each findViewById
        // lookup happens once per inflated row.
        if (view == null) {
            viewHolder = new InvoiceViewHolder();
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // row's root XML element.
            view = inflater.inflate(R.layout.private_invoice_check_show_ll, null);
            viewHolder.companyNameEt = view.findViewById(R.id.invoice_company_name_et);
            viewHolder.recognitionEt = view.findViewById(R.id.invoice_recognition_et);
            viewHolder.addressEt = view.findViewById(R.id.invoice_address_et);
            viewHolder.telEt = view.findViewById(R.id.invoice_tel_et);
            viewHolder.bankEt = view.findViewById(R.id.invoice_bank_et);
            viewHolder.bankNameEt = view.findViewById(R.id.invoice_bank_name_et);
            viewHolder.socialCreditCodeEt = view.findViewById(R.id.invoice_unified_social_credit_code_et);
            viewHolder.titleNameEt = view.findViewById(R.id.invoice_title_name_et);
            viewHolder.saveTimesTv = view.findViewById(R.id.hotel_invoice_savetimes_tv);
            viewHolder.pageTv = view.findViewById(R.id.hotel_invoice_page_tv);
            viewHolder.pageClearTv = view.findViewById(R.id.hotel_invoice_page_clear_tv);
            viewHolder.submitBtn = view.findViewById(R.id.hotel_invoice_sava_submit);
            viewHolder.recognitionRl = (RelativeLayout) view.findViewById(R.id.invoice_recognition_rl);
            viewHolder.socialCreditCodeRl = (RelativeLayout) view.findViewById(R.id.invoice_unified_social_credit_code_rl);

            // The holder travels with the view through its tag, and the else branch recovers it on
            // reuse.
            view.setTag(viewHolder);
        } else {
            viewHolder = (InvoiceViewHolder) view.getTag();
        }
        /** * 确认选中的发票抬头 **/
        final InvoiceTitle title = list.get(position);
        if (title != null) {
            // For TaxpayerName "ABC公司" and keyStr "ABC", Html.fromHtml gets "<font
            // color=#5f274e>ABC</font>公司". A null name gives empty text.
            viewHolder.companyNameEt.setText(Html.fromHtml(hightLightKeyWord(title.TaxpayerName, keyStr) == null ? "" : hightLightKeyWord(title.TaxpayerName, keyStr)));
            viewHolder.recognitionEt.setText(title.TaxpayerNo);
            viewHolder.addressEt.setText(title.TaxpayerAddress);
            viewHolder.telEt.setText(title.TaxpayerTel);
            viewHolder.bankEt.setText(title.TaxpayerBank);
            viewHolder.bankNameEt.setText(title.TaxpayerAccount);
            viewHolder.socialCreditCodeEt.setText(title.UnifiedSocialCreditCode);
            // A SaveTimes of 3 shows "3人选用". Zero or less hides the label, and INVISIBLE still
            // keeps its space in the layout.
            if (title.SaveTimes > 0) {
                viewHolder.saveTimesTv.setText(title.SaveTimes + "人选用");
                viewHolder.saveTimesTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.saveTimesTv.setVisibility(View.INVISIBLE);
            }
            // The denominator is size minus one. With five titles, position 2 reads "2/4" and
            // position 0 reads "0/4". A single-title list, or a row whose name is empty, hides the
            // indicator.
            if (list.size() == 1) {
                viewHolder.pageTv.setVisibility(View.INVISIBLE);
            } else {
                if (!StringUtils.isEmptyText(title.TaxpayerName)) {
                    viewHolder.pageTv.setVisibility(View.VISIBLE);
                    viewHolder.pageTv.setText(position + "/" + (list.size() - 1));
                } else {
                    viewHolder.pageTv.setVisibility(View.INVISIBLE);
                }
            }

            // Sets enablement and backgrounds from this title's text before the watchers are
            // attached, so a recycled row does not keep the previous title's locked field.
            editTextClearFucus(viewHolder.recognitionEt, viewHolder.recognitionRl, viewHolder.socialCreditCodeRl, viewHolder.socialCreditCodeEt);
            // The watcher from the row's last bind is removed first, and the new one is stored in
            // the holder. Without this, a recycled row would gather one extra watcher per bind.
            viewHolder.recognitionEt.removeTextChangedListener(viewHolder.recognitionWatcher);
            viewHolder.recognitionEt.addTextChangedListener(viewHolder.recognitionWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Re-evaluates after each edit. Typing into one code field disables the other
                    // field and turns its background grey, and emptying it unlocks both.
                    editTextClearFucus(viewHolder.recognitionEt, viewHolder.recognitionRl, viewHolder.socialCreditCodeRl, viewHolder.socialCreditCodeEt);

                }
            });
            viewHolder.socialCreditCodeEt.removeTextChangedListener(viewHolder.socialCreditCodeWatcher);
            viewHolder.socialCreditCodeEt.addTextChangedListener(viewHolder.socialCreditCodeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    editTextClearFucus(viewHolder.recognitionEt, viewHolder.recognitionRl, viewHolder.socialCreditCodeRl, viewHolder.socialCreditCodeEt);

                }
            });

            /** * 纳税人识别号和统一社会信用代码 互斥 **/
            viewHolder.socialCreditCodeEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (viewHolder.recognitionEt.getText().toString().trim().length() > 0) {
                        DialogHelper.getInstance().showTwoTextButtons(context, null, null, "删除纳税人识别号后方可填写", "取消", null, "删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                viewHolder.recognitionEt.setText(null);
                            }
                        }).show();
                    }

                }
            });
            viewHolder.recognitionEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (viewHolder.socialCreditCodeEt.getText().toString().trim().length() > 0) {
                        DialogHelper.getInstance().showTwoTextButtons(context, null, null, "删除统一社会信用代码后方可填写", "取消", null, "删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                viewHolder.socialCreditCodeEt.setText(null);

                            }
                        }).show();
                    }

                }
            });

            viewHolder.recognitionRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (viewHolder.socialCreditCodeEt.getText().toString().trim().length() > 0) {
                        DialogHelper.getInstance().showTwoTextButtons(context, null, null, "删除统一社会信用代码后方可填写", "取消", null, "删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                viewHolder.socialCreditCodeEt.setText(null);

                            }
                        }).show();
                    }

                }
            });

            viewHolder.socialCreditCodeRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (viewHolder.recognitionEt.getText().toString().trim().length() > 0) {
                        DialogHelper.getInstance().showTwoTextButtons(context, null, null, "删除纳税人识别号后方可填写", "取消", null, "删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                viewHolder.recognitionEt.setText(null);
                            }
                        }).show();
                    }

                }
            });


            viewHolder.submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The name is read back with toString, which drops the highlight spans added
                    // in getView, so plain text reaches the title.
                    String nameStr = viewHolder.companyNameEt.getText().toString().trim();
                    String recognitionStr = viewHolder.recognitionEt.getText().toString().trim();
                    String addressStr = viewHolder.addressEt.getText().toString().trim();
                    String telStr = viewHolder.telEt.getText().toString().trim();
                    String bankStr = viewHolder.bankEt.getText().toString().trim();
                    String bankNameStr = viewHolder.bankNameEt.getText().toString().trim();
                    String socialCreditCodeStr = viewHolder.socialCreditCodeEt.getText().toString().trim();
                    // Writes into the InvoiceTitle held in list, so the edits stay in the
                    // adapter's data whatever the listener does with them.
                    title.TaxpayerName = nameStr;
                    title.TaxpayerAddress = addressStr;
                    title.TaxpayerTel = telStr;
                    title.TaxpayerBank = bankStr;
                    title.UnifiedSocialCreditCode = socialCreditCodeStr;
                    title.TaxpayerAccount = bankNameStr;
                    title.TaxpayerNo = recognitionStr;
                    if (!CommonUtils.isEmpty(nameStr)) {
                        //非空判断
                    }
                    if (!CommonUtils.isEmpty(recognitionStr)) {
                        //非空判断
                    }
                    if (!CommonUtils.isEmpty(socialCreditCodeStr)) {
                        //非空判断
                    }
                    if (!CommonUtils.isEmpty(addressStr)) {
                        //非空判断
                    }
                    if (!CommonUtils.isEmpty(telStr)) {
                        //非空判断
                    }
                    if (!CommonUtils.isEmpty(bankStr)) {
                        //非空判断
                    }
                    if (!CommonUtils.isEmpty(bankNameStr)) {
                        //非空判断
                    }
                    // The title is passed on with whatever text the fields hold, including empty
                    // strings.
                    listener.onTitleSelected(title);

                }
            });
            // 清空发票抬头
            viewHolder.pageClearTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Blanks this title in place instead of removing it. The row stays in the
                    // list, and once the list is redrawn its empty name also hides the page
                    // indicator.
                    title.TaxpayerName = "";
                    title.TaxpayerAddress = "";
                    title.TaxpayerTel = "";
                    title.TaxpayerBank = "";
                    title.UnifiedSocialCreditCode = "";
                    title.TaxpayerAccount = "";
                    title.TaxpayerNo = "";
                    // The adapter does not call notifyDataSetChanged here. The listener receives
                    // the whole list to store or rebind.
                    listener.onTitlesChanged(list);

                }
            });

        }
        return view;
    }


    /**
     * Caches a row's views and the two watchers currently attached to it, so getView can detach
     * those watchers when the row is reused.
     */
    public class InvoiceViewHolder {

        public EditText companyNameEt;
        public EditText recognitionEt;
        public EditText addressEt;
        public EditText telEt;
        public EditText bankEt;
        public EditText bankNameEt;
        public EditText socialCreditCodeEt;
        public EditText titleNameEt;//发票抬头
        public TextView saveTimesTv;
        public TextView pageTv;
        public TextView pageClearTv;
        public Button submitBtn;
        public RelativeLayout recognitionRl;
        public RelativeLayout socialCreditCodeRl;
        public TextWatcher recognitionWatcher;
        public TextWatcher socialCreditCodeWatcher;

    }

    /**
     * Implemented by the host screen. Both callbacks are made from click handlers, on the UI
     * thread.
     */
    public interface AddInvoiceListener {
        // 点击确定选中抬头监听器
        void onTitleSelected(InvoiceTitle selectedTitle);
        //点击清空之后回调监听器
        void onTitlesChanged(List<InvoiceTitle> selectedTitles);
    }

    /**
     * A null observer is ignored instead of being passed on to BaseAdapter.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (null != observer) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Decides which code field may be edited. Social credit code text takes precedence, then
     * taxpayer number text. The field that is locked out is disabled and turned grey
     * (color_eeeeee), while the other stays white and enabled. For example, taxpayer number "123"
     * with an empty credit code disables the credit code field. With both fields empty, both are
     * enabled and white.
     */
    private void editTextClearFucus(EditText recognitionEt, RelativeLayout recognitionRl, RelativeLayout socialCreditCodeRl, EditText socialCreditCodeEt) {
        if (socialCreditCodeEt.getText().toString().trim().length() > 0) {
            recognitionRl.setBackgroundColor(context.getResources().getColor(R.color.color_eeeeee));
            socialCreditCodeRl.setBackgroundColor(context.getResources().getColor(R.color.white));
            socialCreditCodeEt.setEnabled(true);
            recognitionEt.setEnabled(false);
        } else if (recognitionEt.getText().toString().trim().length() > 0) {
            socialCreditCodeRl.setBackgroundColor(context.getResources().getColor(R.color.color_eeeeee));
            recognitionRl.setBackgroundColor(context.getResources().getColor(R.color.white));
            recognitionEt.setEnabled(true);
            socialCreditCodeEt.setEnabled(false);
        }else if (recognitionEt.getText().toString().trim().length() == 0 && recognitionEt.getText().toString().trim().length() == 0) {
            socialCreditCodeRl.setBackgroundColor(context.getResources().getColor(R.color.white));
            recognitionRl.setBackgroundColor(context.getResources().getColor(R.color.white));
            recognitionEt.setEnabled(true);
            socialCreditCodeEt.setEnabled(true);
        }
    }

    /**
     * Plain, case-sensitive substring replacement on HTML-escaped text. Returns null when title is
     * null, and the caller shows "" for that. A null or empty key leaves the title unhighlighted.
     */
    private String hightLightKeyWord(String title, String keyStr) {
        if(null != title && null != keyStr && keyStr.length() > 0) {
            StringBuilder str = new StringBuilder();
            int from = 0;
            int idx;
            // Escapes the gap before each match, then wraps the escaped key. from moves past each
            // match, so matches do not overlap. For title "A&BA" with key "A", the result is
            // <font…>A</font>&amp;B<font…>A</font>.
            while ((idx = title.indexOf(keyStr, from)) >= 0) {
                str.append(TextUtils.htmlEncode(title.substring(from, idx)));
                str.append("<font color=#5f274e>").append(TextUtils.htmlEncode(keyStr)).append("</font>");
                from = idx + keyStr.length();
            }
            // Appends the escaped tail after the last match, which is the whole title when nothing
            // matched.
            str.append(TextUtils.htmlEncode(title.substring(from)));
            return str.toString();
        }else if (null != title) {
            return TextUtils.htmlEncode(title);
        }else {
            return null;
        }
    }


}
