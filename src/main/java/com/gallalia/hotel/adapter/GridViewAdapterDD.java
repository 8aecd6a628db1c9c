package com.gallalia.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.QMUI.layout.QMUIFrameLayout;
import com.almenex.new_hotel.view.widget.HotelDetailImageView;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.HotelImage;
import com.gallalia.hotel.HotelDetailViewPhotosActivity;

import java.io.Serializable;
import java.util.List;

/**
 * This grid shows thumbnails from data. Tapping one opens the photo viewer with the full
 * imgAllList.
 */
public class GridViewAdapterDD extends BaseAdapter
{
  Context ctx = null;
  List<HotelImage> data;
  String hotelID;
  List<HotelImage> imgAllList;
  String pageNum;

  /**
   * paramList1 is the list shown in the grid, paramList2 is the full list handed to the viewer,
   * and paramString goes to pageNum.
   */
  public GridViewAdapterDD(List<HotelImage> paramList1, List<HotelImage> paramList2, Context paramContext, String paramString)
  {
    this.data = paramList1;
    this.ctx = paramContext;
    this.imgAllList = paramList2;
    this.pageNum = paramString;
  }

  @Override
  public int getCount()
  {
    return this.data.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.data.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // The holder is made and tagged only for a newly inflated row. Recycled rows reuse its
    // lookups.
    GridViewAdapterDD.ViewHolder localViewHolder;
    if (paramView == null)
    {
      localViewHolder = new ViewHolder();
      paramView = LayoutInflater.from(this.ctx).inflate(R.layout.hoteldetailbg_griditem, null);
      localViewHolder.image = ((HotelDetailImageView)paramView.findViewById(R.id.img));
      localViewHolder.text = ((TextView)paramView.findViewById(R.id.text));
      localViewHolder.frame = ((QMUIFrameLayout)paramView.findViewById(R.id.gallery_qmuiframe));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (GridViewAdapterDD.ViewHolder)paramView.getTag();
    }
    localViewHolder.text.setText(((HotelImage)this.data.get(paramInt)).ImageName);
    localViewHolder.frame.setRadius(DisplayUtils.dip2px(this.ctx.getResources(), 4));
    localViewHolder.image.setEnabled(false);
    String str = ((HotelImage)this.data.get(paramInt)).ImageURL;
    // The size suffix is added only for URLs in AppEntity's domain list. Other URLs load as given.
    if ((AppEntity.GetInstance() != null) && (AppEntity.GetInstance().isPhoteInDomainList(str)))
    {
      // Pick a thumbnail size that matches the screen density
      float f = DisplayUtils.getDensity(this.ctx);
      // Density 3.0 or more gets ".540-468.jpg" and 1.5 or less gets ".150-128.jpg". Density 2.0
      // gets ".320-250.jpg".
      if (f >= 3.0F)
        str = ((HotelImage)this.data.get(paramInt)).ImageURL + ".540-468.jpg";
      else if (f <= 1.5D)
        str = ((HotelImage)this.data.get(paramInt)).ImageURL + ".150-128.jpg";
      else
        str = ((HotelImage)this.data.get(paramInt)).ImageURL + ".320-250.jpg";
    }
    localViewHolder.image.setGalleryImageView(str);
    // Each bind sets a new listener that captures the current position, so a recycled row opens
    // the photo it now shows.
    paramView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        Intent localIntent = new Intent(GridViewAdapterDD.this.ctx, HotelDetailViewPhotosActivity.class);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("imglist", (Serializable)GridViewAdapterDD.this.imgAllList);
        // imgNumber is a position in data but travels with imgAllList. Both lists need the same
        // order for it to point at the tapped photo.
        localBundle.putInt("imgNumber", paramInt);
        localBundle.putString("hotelID", GridViewAdapterDD.this.hotelID);
        localIntent.putExtras(localBundle);
        GridViewAdapterDD.this.ctx.startActivity(localIntent);
        // overridePendingTransition exists only on Activity. Other contexts keep the default
        // transition.
        if ((GridViewAdapterDD.this.ctx instanceof Activity))
          ((Activity)GridViewAdapterDD.this.ctx).overridePendingTransition(R.anim.alpha_show, R.anim.alpha_hide);
      }
    });
    return paramView;
  }

  /**
   * This replaces the list without notifyDataSetChanged, so the caller has to notify.
   */
  public void setData(List<HotelImage> paramList)
  {
    this.data = paramList;
  }

  class ViewHolder
  {
    HotelDetailImageView image;
    public QMUIFrameLayout frame;
    TextView text;

    ViewHolder()
    {
    }
  }
}
