package com.gallalia.hotel;

import android.support.v4.view.ViewPager;


class HotelDetailViewPhotosActivity$1
 implements ViewPager.OnPageChangeListener
{
  final HotelDetailViewPhotosActivity this$0;

  HotelDetailViewPhotosActivity$1(HotelDetailViewPhotosActivity paramHotelDetailViewPhotosActivity)
  {
    this.this$0 = paramHotelDetailViewPhotosActivity;
  }

  @Override
  public void onPageScrollStateChanged(int paramInt)
  {
  }

  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public void onPageSelected(int paramInt)
  {
    // The enter and exit calls bracket the handler so the page change is traced as one event. They
    // must stay first and last.
    // A page without a name hides the caption (8 is GONE) rather than leaving the previous page's
    // text visible.
    if (this.this$0.imageList.get(paramInt).ImageName != null)
    {
      this.this$0.imageNameView.setText(this.this$0.imageList.get(paramInt).ImageName);
      this.this$0.imageNameView.setVisibility(0);
    }
    else
    {
      this.this$0.imageNameView.setVisibility(8);
    }
    // The shown index is 1-based: position 0 of 5 images reads "1/5".
    this.this$0.pageIndexView.setText(paramInt + 1 + "/" + this.this$0.imageList.size());
  }
}
