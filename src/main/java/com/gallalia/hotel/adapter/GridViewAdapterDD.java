/*
 * Feeds a grid of hotel images, where each cell shows the image name, a rounded frame and a
 * thumbnail, and tapping a cell opens the photo viewer. Cells reuse recycled views through a
 * ViewHolder kept in the view's tag. The grid draws from data, while the viewer is handed
 * imgAllList with the tapped position, so the two lists are passed separately.
 */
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

public class GridViewAdapterDD extends BaseAdapter
{
  Context ctx = null;
  List<HotelImage> data;
  String hotelID;
  List<HotelImage> imgAllList;
  String pageNum;

  /**
   * images is the list shown in the grid, allImages is the full list handed to the viewer,
   * and pageNumStr goes to pageNum.
   */
  public GridViewAdapterDD(List<HotelImage> images, List<HotelImage> allImages, Context context, String pageNumStr)
  {
    this.data = images;
    this.ctx = context;
    this.imgAllList = allImages;
    this.pageNum = pageNumStr;
  }

  @Override
  public int getCount()
  {
    return this.data.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.data.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  /**
   * The holder is created and tagged only for a new view, and recycled views fetch it back from
   * the tag. Every bind resets the text, radius, image and click listener, so nothing from the
   * previous position remains.
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    GridViewAdapterDD.ViewHolder holder;
    if (convertView == null)
    {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(this.ctx).inflate(R.layout.hoteldetailbg_griditem, null);
      holder.image = ((HotelDetailImageView)convertView.findViewById(R.id.img));
      holder.text = ((TextView)convertView.findViewById(R.id.text));
      holder.frame = ((QMUIFrameLayout)convertView.findViewById(R.id.gallery_qmuiframe));
      convertView.setTag(holder);
    }
    else
    {
      holder = (GridViewAdapterDD.ViewHolder)convertView.getTag();
    }
    holder.text.setText(this.data.get(position).ImageName);
    holder.frame.setRadius(DisplayUtils.dip2px(this.ctx.getResources(), 4));
    holder.image.setEnabled(false);
    String url = this.data.get(position).ImageURL;
    // Sized variants are requested only for URLs that AppEntity reports as in its domain list, and
    // other URLs load unchanged. For example, density 2.0 is neither at least 3.0 nor at most 1.5,
    // so the URL gets the .320-250.jpg suffix, while density 1.5 gets .150-128.jpg.
    if ((AppEntity.GetInstance() != null) && (AppEntity.GetInstance().isPhoteInDomainList(url)))
    {
      // Pick a thumbnail size that matches the screen density
      float density = DisplayUtils.getDensity(this.ctx);
      if (density >= 3.0F)
        url = this.data.get(position).ImageURL + ".540-468.jpg";
      else if (density <= 1.5D)
        url = this.data.get(position).ImageURL + ".150-128.jpg";
      else
        url = this.data.get(position).ImageURL + ".320-250.jpg";
    }
    holder.image.setGalleryImageView(url);
    // The listener captures the final position, so it is replaced on each bind to match the cell's
    // current item.
    convertView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent(GridViewAdapterDD.this.ctx, HotelDetailViewPhotosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imglist", (Serializable)GridViewAdapterDD.this.imgAllList);
        bundle.putInt("imgNumber", position);
        bundle.putString("hotelID", GridViewAdapterDD.this.hotelID);
        intent.putExtras(bundle);
        GridViewAdapterDD.this.ctx.startActivity(intent);
        // overridePendingTransition exists only on Activity, so the fade is skipped when the
        // adapter holds another Context.
        if ((GridViewAdapterDD.this.ctx instanceof Activity))
          ((Activity)GridViewAdapterDD.this.ctx).overridePendingTransition(R.anim.alpha_show, R.anim.alpha_hide);
      }
    });
    return convertView;
  }

  /**
   * Only swaps the list reference read by getCount, getItem and getView.
   */
  public void setData(List<HotelImage> images)
  {
    this.data = images;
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
