/*
 * Hosts a CVShareOrderEditView and connects it to the activity layer. The static factory fills the
 * fields, and onCreateView hands them to the view once and installs a listener. The listener's
 * contact pick returns through onActivityResult as request code 1, and the chosen phone number is
 * pushed into the view. onRefreshBack reports RESULT_OK and closes the host activity, and
 * onDestroyView tells the view to release itself before the fragment view is torn down.
 */
package com.almenex.hotel.order.shareorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.almenex.hotel.order.shareorder.view.CVShareOrderEditView;
import com.gallalia.Common.BaseFragment;
import com.gallalia.R;
import com.gallalia.contacts.ContactListActivity;
import com.gallalia.contacts.logic.ContactItem;

public class FMShareOrderEditPager extends BaseFragment {
    private OrderShareModel orderShareModel;
    private String orderId;
    private String checkInDate = null, checkOutDate = null;
    private boolean editMode;
    private int maxShareCount;
    private final int requestCode = 1;
    private CVShareOrderEditView editView;

    /**
     * Copies each value straight into the fields that onCreateView later passes to the edit view.
     */
    public static FMShareOrderEditPager newInstance(String orderId, OrderShareModel model, boolean editMode, String checkInDate, String checkOutDate, int maxShareCount) {
        FMShareOrderEditPager pager = new FMShareOrderEditPager();
        pager.orderId = orderId;
        pager.orderShareModel = model;
        pager.editMode = editMode;
        pager.checkInDate = checkInDate;
        pager.checkOutDate = checkOutDate;
        pager.maxShareCount = maxShareCount;
        return pager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageNumStr = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated tree is kept in the inherited view field, so a later call returns the same
        // view, data and listener instead of setting them up again.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fm_share_order_edit_pager, null);
            editView = (CVShareOrderEditView) this.view.findViewById(R.id.shareOrderEditView);
            // The two null arguments are parameters this pager leaves unset; the rest come from
            // the factory and the page string.
            editView.setData(pageNumStr, orderShareModel, orderId, checkInDate, checkOutDate, editMode, null, null, maxShareCount);
            editView.setListener(createListener());
        }
        return view;
    }

    private CVShareOrderEditView.ShareOrderEditListener createListener() {
        return new CVShareOrderEditView.ShareOrderEditListener() {
            @Override
            public void onSelectContact() {
                // Passes the field value 1, the same code onActivityResult matches to read the
                // chosen contact.
                startContactList(requestCode);
            }

            @Override
            public void onRefreshBack() {
                // Guards against the fragment no longer having an activity when the view reports
                // back.
                if (FMShareOrderEditPager.this.activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        };

    }

    public void startContactList(int requestCode) {
        Intent intent = new Intent(activity, ContactListActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // The contacts screen returns its pick as the serializable "entity" extra;
                        // a missing intent or extra leaves the current selection untouched.
                        ContactItem item = (ContactItem) data.getSerializableExtra("entity");
                        if (item != null) {
                            editView.setSelectedContact(item.getNumber());
                        }
                    }
                    break;
                // Code 15 is not started from this class; when such a result arrives as OK, the
                // view reloads its share result list.
                case 15:
                    editView.getShareOrderResultList();
                    break;
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Releases the custom view's own resources before the base class drops the fragment view.
        if (editView != null) {
            editView.onDestroy();
        }
        super.onDestroyView();
    }
}
