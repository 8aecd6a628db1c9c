/*
 * Binds a list of filter choices in which areaType decides how selection is drawn. For "JG", "SC"
 * and "YHYX", rows are compared against stored search codes; any other type highlights only the
 * row at selected_index. Rows can be CityArea, AirportStation, keywordBrand,
 * ServiceAndSelectChilder or plain strings, and getView picks the label for each type, adding
 * section headers for CityArea rows. Callers supply data, selection codes and the position-0 flag
 * through the setters. Taps go back out as positions through ItemClickListener; no selection state
 * changes here on click.
 */
package com.gallalia.hotel.hotellist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.base.ServiceAndSelectChilder;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.AirportStation;
import com.gallalia.entity.CityArea;
import com.gallalia.entity.keywordBrand;

import java.util.ArrayList;
import java.util.List;

public class FilterListChildAdapter
  extends BaseAdapter
{
  private Context context;
  private ItemClickListener adapterClickListener;
  private LayoutInflater mInflater;
  /**
   * Raw list of mixed item types; in the JG, SC and YHYX modes the items must be
   * ServiceAndSelectChilder, because checkSelectList casts them.
   */
  private List areaList = new ArrayList();
  private int selected_index = -1;
  /**
   * A value of 1, 2 or 3 forces row 0 to show as selected in the JG, SC or YHYX mode respectively;
   * any other value forces nothing.
   */
  private int isPosition0 = 0;
  private List<Integer> selectJGS = new ArrayList<Integer>();
  private List<Integer> selectS = new ArrayList<Integer>();
  private List<Integer> serviceS = new ArrayList<Integer>();
  /**
   * These hold search codes that are compared against each row's SearchCode to decide its
   * selection.
   */
  private List<String> selectOldJGS = new ArrayList<String>();
  private List<String> selectOldS = new ArrayList<String>();
  private List<String> serviceOldS = new ArrayList<String>();
  private String areaType;
  
  public FilterListChildAdapter(Context context, ItemClickListener listener, String areaType)
  {
    this.mInflater = LayoutInflater.from(context);
    this.adapterClickListener = listener;
    this.context = context;
    this.areaType = areaType;
  }
  
  public void setPosition0(int isPosition0)
  {
    this.isPosition0 = isPosition0;
  }
  
  public void setData(List list, String areaType)
  {
    // No refresh is triggered here, so the caller has to call notifyDataSetChanged. areaType must
    // not be null, since the mode checks call equals on it.
    this.areaList = list;
    this.areaType = areaType;
  }
  
  public void setSelected_index(int index)
  {
    this.selected_index = index;
    // In service mode serviceS holds at most one position: it is cleared and the index is added
    // only if positive. For example, setSelected_index(3) gives [3] and highlights row 3, while 0
    // or -1 leaves it empty.
    if (isServiceList())
    {
      this.serviceS.clear();
      if (index <= 0) {
        this.serviceS.clear();
      } else if (index > 0) {
        this.serviceS.add(Integer.valueOf(index));
      }
    }
    notifyDataSetChanged();
  }
  
  public void setSelectJGS(List<String> list)
  {
    // Entries are copied into the adapter's own list, so later changes to the caller's list have
    // no effect; a null or empty argument just clears the selection.
    this.selectOldJGS.clear();
    if (!CommonUtils.isEmpty(list)) {
      this.selectOldJGS.addAll(list);
    }
    notifyDataSetChanged();
  }
  
  public void setSelectS(List<String> list)
  {
    this.selectOldS.clear();
    if (!CommonUtils.isEmpty(list)) {
      this.selectOldS.addAll(list);
    }
    notifyDataSetChanged();
  }
  
  public void setServiceS(List<String> list)
  {
    this.serviceOldS.clear();
    if (!CommonUtils.isEmpty(list)) {
      this.serviceOldS.addAll(list);
    }
    notifyDataSetChanged();
  }
  
  public void clearServiceOld()
  {
    // Unlike the setters, these clear methods do not redraw the list.
    if (this.serviceOldS.size() > 0) {
      this.serviceOldS.clear();
    }
  }
  
  public void clearSelectOld()
  {
    if (this.selectOldS.size() > 0) {
      this.selectOldS.clear();
    }
  }
  
  public void clearSelectOldJG()
  {
    if (this.selectOldJGS.size() > 0) {
      this.selectOldJGS.clear();
    }
  }
  
  @Override
  public int getCount()
  {
    return this.areaList == null ? 0 : this.areaList.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    // Returns null past the end, e.g. with 3 items, position 3 gives null.
    return (this.areaList == null) || (this.areaList.size() < position + 1) ? null : this.areaList.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(final int position, View view, ViewGroup parent)
  {
    ItemViewHolder holder;
    if (view == null)
    {
      view = this.mInflater.inflate(R.layout.cityarea_second_listitem, null);
      holder = new ItemViewHolder();
      holder.sectionLayout = ((LinearLayout)view.findViewById(R.id.section_group_lay));
      holder.textView = ((TextView)view.findViewById(R.id.textview));
      holder.selectFlagImage = ((ImageView)view.findViewById(R.id.select_img_flag));
      view.setTag(holder);
    }
    else
    {
      holder = (ItemViewHolder)view.getTag();
    }
    // The header is hidden first because rows are recycled; it is turned back on below only for
    // rows that need it.
    holder.sectionLayout.setVisibility(View.GONE);
    if (isJGSelectList())
    {
      if ((position == 0) && (this.isPosition0 == 1))
      {
        holder.textView.setSelected(true);
        holder.selectFlagImage.setSelected(true);
      }
      else if ((this.selectJGS.size() > 0) || (this.selectOldJGS.size() > 0))
      {
        // The row ends up selected if any stored code matches its SearchCode: each miss marks it
        // unselected and the first hit stops the loop.
        for (int i = 0; i < this.selectOldJGS.size(); i++) {
          if (checkSelectList(this.areaList.get(position), this.selectOldJGS.get(i)))
          {
            holder.textView.setSelected(true);
            holder.selectFlagImage.setSelected(true);
            break;
          }
          holder.textView.setSelected(false);
          holder.selectFlagImage.setSelected(false);
        }
      }
      else
      {
        holder.textView.setSelected(false);
        holder.selectFlagImage.setSelected(false);
      }
    }
    else if (isSelectList())
    {
      if ((position == 0) && (this.isPosition0 == 2))
      {
        holder.textView.setSelected(true);
        holder.selectFlagImage.setSelected(true);
      }
      else if ((this.selectS.size() > 0) || (this.selectOldS.size() > 0))
      {
        for (int i = 0; i < this.selectOldS.size(); i++) {
          if (checkSelectList(this.areaList.get(position), this.selectOldS.get(i)))
          {
            holder.textView.setSelected(true);
            holder.selectFlagImage.setSelected(true);
            break;
          }
          holder.textView.setSelected(false);
          holder.selectFlagImage.setSelected(false);
        }
      }
      else
      {
        holder.textView.setSelected(false);
        holder.selectFlagImage.setSelected(false);
      }
    }
    else if (isServiceList())
    {
      if ((position == 0) && (this.isPosition0 == 3))
      {
        holder.textView.setSelected(true);
        holder.selectFlagImage.setSelected(true);
      }
      else if ((this.serviceS.size() > 0) || (this.serviceOldS.size() > 0))
      {
        // Only the first entry of each list counts: the row is selected when its position equals
        // serviceS[0] or its SearchCode equals the first old code.
        if (((this.serviceS.size() > 0) && (position == this.serviceS.get(0).intValue())) || ((this.serviceOldS.size() > 0) && (checkSelectList(this.areaList.get(position), this.serviceOldS.get(0)))))
        {
          holder.textView.setSelected(true);
          holder.selectFlagImage.setSelected(true);
        }
        else
        {
          holder.textView.setSelected(false);
          holder.selectFlagImage.setSelected(false);
        }
      }
      else
      {
        holder.textView.setSelected(false);
        holder.selectFlagImage.setSelected(false);
      }
    }
    else
    {
      // Single selection for all other modes; selected_index -1 highlights nothing.
      holder.textView.setSelected(position == this.selected_index);
      holder.selectFlagImage.setSelected(position == this.selected_index);
    }
    // The first row gets no divider.
    if (position != 0)
    {
      ((LinearLayout)view.findViewById(R.id.seperate_line)).setVisibility(View.VISIBLE);
    }
    else
    {
      ((LinearLayout)view.findViewById(R.id.seperate_line)).setVisibility(View.GONE);
    }
    Object item = this.areaList.get(position);
    if ((item instanceof CityArea))
    {
      CityArea cityArea = (CityArea)item;
      try
      {
        String previousIsHot = "";
        if ((cityArea != null) && (!TextUtils.isEmpty(cityArea.areaType)) && (cityArea.areaType.equals("SQ")))
        {
          if (position > 0) {
            // Assumes the previous item is also a CityArea; a cast failure lands in the catch
            // below.
            previousIsHot = ((CityArea)this.areaList.get(position - 1)).isHot;
          }
          // a section header is shown where the hot flag changes from the previous item
          if ((!TextUtils.isEmpty(cityArea.isHot)) && (!cityArea.isHot.equals(previousIsHot)) && (position != 0))
          {
            // With isHot values "True", "True", "False", only position 2 gets a header, with the
            // label for non-"True" values; position 0 never gets one from this rule, and the
            // divider is hidden wherever a header is shown.
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionNameView = ((TextView)view.findViewById(R.id.section_name));
            String sectionName = "";
            if ((cityArea == null) || (TextUtils.isEmpty(cityArea.isHot))) {
              sectionName = "";
            } else if (cityArea.isHot.equals("True")) {
              sectionName = "热门商圈";
            } else {
              sectionName = "所有商圈";
            }
            holder.sectionNameView.setText(sectionName);
            ((LinearLayout)view.findViewById(R.id.seperate_line)).setVisibility(View.GONE);
          }
          else if (position != 0)
          {
            ((LinearLayout)view.findViewById(R.id.seperate_line)).setVisibility(View.VISIBLE);
          }
          else
          {
            ((LinearLayout)view.findViewById(R.id.seperate_line)).setVisibility(View.GONE);
          }
        }
        // When isHot holds one of these two fixed labels, that text itself becomes the header, at
        // any position, replacing any header set above.
        if ((cityArea != null) && (("行政区域".equals(cityArea.isHot)) || ("地铁沿线".equals(cityArea.isHot))))
        {
          holder.sectionLayout.setVisibility(View.VISIBLE);
          holder.sectionNameView = ((TextView)view.findViewById(R.id.section_name));
          holder.sectionNameView.setText(cityArea.isHot);
          ((LinearLayout)view.findViewById(R.id.seperate_line)).setVisibility(View.GONE);
        }
        holder.textView.setText(cityArea.areaName);
      }
      catch (Exception e)
      {
        // Failures in this block are only logged, and setText is skipped when the exception comes
        // before it.
        e.printStackTrace();
      }
    }
    else if ((item instanceof AirportStation))
    {
      AirportStation station = (AirportStation)item;
      holder.textView.setText(station.PositionName);
    }
    else if ((item instanceof keywordBrand))
    {
      keywordBrand brand = (keywordBrand)item;
      holder.textView.setText(brand.Name);
    }
    else if ((item instanceof ServiceAndSelectChilder))
    {
      ServiceAndSelectChilder childer = (ServiceAndSelectChilder)item;
      holder.textView.setText(childer.DisplayName);
    }
    else
    {
      // Any other item is cast to String, so the list may hold nothing else.
      String text = (String)item;
      holder.textView.setText(text);
    }
    // A fresh listener on each bind captures the position this recycled view now shows.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        if (FilterListChildAdapter.this.adapterClickListener != null) {
          FilterListChildAdapter.this.adapterClickListener.onItemClick(position);
        }
      }
    });
    return view;
  }
  
  private boolean isJGSelectList()
  {
    return this.areaType.equals("JG");
  }
  
  private boolean isSelectList()
  {
    return this.areaType.equals("SC");
  }
  
  private boolean isServiceList()
  {
    return this.areaType.equals("YHYX");
  }
  
  private boolean checkSelectList(Object item, String code)
  {
    boolean res = false;
    // A null SearchCode never matches; otherwise the code must equal it exactly.
    String searchCode = ((ServiceAndSelectChilder)item).SearchCode;
    if (searchCode != null)
    {
      if (code.equals(searchCode)) {
        res = true;
      }
    }
    else {
      res = false;
    }
    return res;
  }
  
  private class ItemViewHolder
  {
    public TextView textView;
    public ImageView selectFlagImage;
    TextView sectionNameView;
    LinearLayout sectionLayout;
  }
  
  public static interface ItemClickListener
  {
    void onItemClick(int position);
  }
}
