/*
 * Shows one brand checkbox per row for a brand filter, backed by a caller-supplied list of
 * keywordBrand entries. Each getView call inflates a fresh row and hands it to brandCBViewWithId,
 * which fills in a checkbox with the brand name (or a fixed label at position 0) and a checked or
 * unchecked image loaded through Glide. Taps change nothing here: the row passes its position and
 * checked state to the BrandCheckListener. isCheck is only read, so a redraw after setData or
 * notifyBrandsStatesChanged shows whatever flags the list holds at that moment.
 */
package com.gallalia.hotel.hotellist.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.almenex.home.entity.QuickFilterTag;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.keywordBrand;
import com.gallalia.widget.checkbox.DrawableLeftCheckbox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterBrandListAdapter
  extends BaseAdapter
{
  private LayoutInflater layoutInflater;
  private BrandCheckListener onFilterBrandListAdapterListener;
  private List<keywordBrand> brandList = new ArrayList<keywordBrand>();
  private String[] sortedBrand = { "XIYUE", "MANXIN", "MEIJU", "QUANJI", "XINGCHENG", "HANTING", "HANTING2", "YILAI", "IBIS", "KEZHAN", "JINXUAN", "IBISS", "SFT", "BRM", "NOVOTEL", "MEIJUE" };
  private int itemWidth = 0;
  private Context context;
  
  public FilterBrandListAdapter(Context context, BrandCheckListener listener)
  {
    this.layoutInflater = LayoutInflater.from(context);
    this.context = context;
    // Half of the screen width left after taking off 100dp, e.g. a 1080 px screen where 100dp
    // converts to 300 px gives (1080 - 300) / 2 = 390.
    this.itemWidth = ((DisplayUtils.getScreenWidth(context) - CommonUtils.dp2pxWithContext(context, 100.0F)) / 2);
    this.onFilterBrandListAdapterListener = listener;
  }
  
  public void setData(List<keywordBrand> list)
  {
    // The list is kept by reference, not copied, and must not be null because getCount calls size
    // on it.
    this.brandList = list;
    notifyBrandsStatesChanged(list);
  }
  
  public void notifyBrandsStatesChanged(List<keywordBrand> list)
  {
    this.brandList = list;
    notifyDataSetChanged();
  }
  
  @Override
  public int getCount()
  {
    // One row more than there are brands; brandCBViewWithId returns early for that last position,
    // so it renders as an empty root layout.
    return this.brandList.size() + 1;
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.brandList.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // Every row reports the same id, 0.
    return 0L;
  }
  
  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    // convertView is ignored, so each call inflates a new row and builds a new holder.
    BrandViewHolder holder = new BrandViewHolder();
    View itemView = this.layoutInflater.inflate(R.layout.filter_brand_list_item, null);
    holder.rootLayout = (LinearLayout)itemView.findViewById(R.id.filter_brand_list_item_rootview_layout_id);
    brandCBViewWithId(position, holder);
    return itemView;
  }
  
  private void brandCBViewWithId(final int position, BrandViewHolder holder)
  {
    if (position >= this.brandList.size()) {
      return;
    }
    // Width 0 with weight 1 shares the row width equally.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.weight = 1.0F;
    params.gravity = Gravity.CENTER;
    // reuse the child already added for this position, if any
    View itemView = null;
    int i = 0;
    // Looks for a child whose id equals the position, which is the id given to added children
    // further down.
    while (i < holder.rootLayout.getChildCount())
    {
      View child = holder.rootLayout.getChildAt(i);
      if (child.getId() == position)
      {
        itemView = child;
        break;
      }
      i++;
    }
    boolean isAdd = false;
    if (itemView == null)
    {
      itemView = this.layoutInflater.inflate(R.layout.cv_check_image_text, null);
      isAdd = true;
    }
    final DrawableLeftCheckbox checkBox = (DrawableLeftCheckbox)itemView.findViewById(R.id.cv_check_image_text_id);
    ImageView imageView = (ImageView)itemView.findViewById(R.id.image);
    keywordBrand brand = this.brandList.get(position);
    // Text, click listener and id are set only when the child was just inflated; checked state and
    // image below are refreshed on every bind.
    if (isAdd)
    {
      // Row 0 shows a fixed label in place of a brand name, but its checked flag and images still
      // come from brandList.get(0).
      if (position == 0) {
        checkBox.setText("不限");
      } else {
        checkBox.setText(brand.Name);
      }
      checkBox.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // The state is read at the moment of the click and passed on with the row position.
          Boolean isChecked = Boolean.valueOf(checkBox.isChecked());
          if (FilterBrandListAdapter.this.onFilterBrandListAdapterListener != null) {
            FilterBrandListAdapter.this.onFilterBrandListAdapterListener.onBrandChecked(position, isChecked);
          }
        }
      });
      // Tagging the child with its position lets the lookup above find it on a later bind.
      itemView.setId(position);
      holder.rootLayout.addView(itemView);
    }
    checkBox.setChecked(brand.isCheck);
    // Glide loads are skipped once the activity is finishing.
    if (!DialogHelper.isActivityFinishing(this.context)) {
      if (brand.isCheck)
      {
        Glide.with(this.context).load(brand.ImgChecked2x).centerCrop().centerCrop().fitCenter().into(imageView);
      }
      else
      {
        Glide.with(this.context).load(brand.ImgUnchecked2x).centerCrop().centerCrop().fitCenter().into(imageView);
      }
    }
    itemView.setLayoutParams(params);
  }
  
  /**
   * Linear search returning the first brand whose BrandCode equals the tag's TagValue; null when
   * the tag is null or nothing matches.
   */
  public keywordBrand getItemByTag(QuickFilterTag tag)
  {
    if (tag != null)
    {
      Iterator<keywordBrand> iterator = this.brandList.iterator();
      while (iterator.hasNext())
      {
        keywordBrand brand = iterator.next();
        if (tag.TagValue.equals(brand.BrandCode)) {
          return brand;
        }
      }
    }
    return null;
  }
  
  private class BrandViewHolder
  {
    LinearLayout rootLayout;
  }
  
  public static interface BrandCheckListener
  {
    void onBrandChecked(int position, Boolean isChecked);
  }
}
