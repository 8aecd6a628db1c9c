/*
 * Shows a swipeable gallery of images in a JazzyViewPager with a page indicator below it. setData
 * works out how many pages to build: one per image up to maxCount, plus a trailing extra page when
 * there are more images than that. The adapter loads each image page with Glide and inflates a
 * fixed layout for the extra page. The indicator is either a row of dots or a current/total text,
 * and the page listener keeps it in step and sends the pager back to the last image when the extra
 * page is selected. Taps on pages go to OnImageClickListener.
 */
package com.gallalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.utils.LogUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.DownloadUrlProvider;

import java.util.List;

public class LinearImagesGroup extends RelativeLayout{
	private LayoutInflater mInflater;
	private Context context;
	private JazzyViewPager mJazzy;
	private LinearLayout pointLayout;
	private TextView pointTv;
	private View[] buttons;
	private List<DownloadUrlProvider> imageList;
	private OnImageClickListener listener;
	/**
	 * Indicator size; it never counts the extra page.
	 */
	private int pointCount;
	/**
	 * Pages below this index show images; a page at this index or above is the extra page.
	 */
	private int showMaxSize;
	/**
	 * Number of pages the adapter reports.
	 */
	private int pageCount;
	/**
	 * Picks the text indicator over dots; only the three-argument setData sets it, and it stays
	 * set for later two-argument calls.
	 */
	private boolean isNewBottom;
	
	//个性化图片展示每个item的样式
	private boolean isRound = false;

	public void setOnItemClickListener(OnImageClickListener listener) {
		this.listener = listener;
	}

	public LinearImagesGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Inflated with this view as root, so jazzy_pager and the indicator views can be found by
		// inits.
		mInflater.inflate(R.layout.cycle_images, this, true);
		inits();
		
		 // Styleable indexes: 0 is a position in the jazzy_effects array, whose entry must name a
		 // TransitionEffect constant; 1 is fade; 2 is outline; 3 is outline colour, white by
		 // default.
		 TypedArray a    = context.obtainStyledAttributes(attrs, R.styleable.JazzyViewPager);
	     int effect      = a.getInt(0, 0);
	     String[] effects = getResources().getStringArray(R.array.jazzy_effects);
	     mJazzy.setTransitionEffect(JazzyViewPager.TransitionEffect.valueOf(effects[effect]));
	     mJazzy.setFadeEnabled(a.getBoolean(1, false));
	     mJazzy.setOutlineEnabled(a.getBoolean(2, false));
	     mJazzy.setOutlineColor(a.getColor(3, Color.WHITE));
	     a.recycle();
	}

	private void inits() {
		mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		mJazzy.setPageMargin(0);
		mJazzy.setOnPageChangeListener(new GuidePageChangeListener());// 页面变化时的监听器
		pointLayout = (LinearLayout) findViewById(R.id.bottom_points);
		pointTv = (TextView) findViewById(R.id.bottom_points_tv);
	}
	
	public void setStyle(JazzyViewPager.TransitionEffect effect){
		mJazzy.setTransitionEffect(effect);
	}

	public void setData(List<DownloadUrlProvider> imageList, int maxCount) {
		// A null or empty list returns at once, keeping whatever adapter and indicator were set
		// before.
		if(imageList==null ||
				imageList.size()==0){
			return;
		}
		this.imageList = imageList;
		this.showMaxSize = maxCount;
		// Example with maxCount 3: one image gives 1 page and three images give 3. Five images
		// give 4 pages, the fourth being the extra page, and pointCount is 3.
		this.pageCount = imageList.size()==1?1:(imageList.size() <= maxCount ? imageList.size() : maxCount + 1);
		if (pageCount < maxCount) {
			pointCount = pageCount;
		} else {
			pointCount = maxCount;
		}
		// A fresh adapter is set on every call, so all pages are rebuilt from the new list.
		mJazzy.setAdapter(new ImageAdapter());
		if (pageCount > 1) { // 超过一页时显示页码指示
			pointLayout.setVisibility(View.VISIBLE);
			if(isNewBottom){
				initBottomViewNewStyle();
			}else{
				initBottomPoints();
			}
			mJazzy.setCurrentItem(0);
		} else {
			// A single page hides the whole indicator area.
			pointLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 增加新样式 新样式不展示点
	 * @param imageList
	 * @param maxCount
	 * @param newBottom
	 */
	public void setData(List<DownloadUrlProvider> imageList, int maxCount, boolean newBottom) {
		this.isNewBottom=newBottom;
		setData(imageList,maxCount);
	}
	
	/**
	 * 初始化底部 point，不足最大显示时按照实际数量显示
	 */
	private void initBottomPoints() {
		pointLayout.removeAllViews();
		// Kept so onPageSelected can enable only the current page's dot; dot 0 starts enabled.
		buttons = new View[pointCount];
		int size = context.getResources().getDimensionPixelSize(R.dimen.bottom_oval_size);
		int margin = context.getResources().getDimensionPixelSize(R.dimen.bottom_oval_margin);
		// All dots share one params object: a square of bottom_oval_size with bottom_oval_margin
		// on its left.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.leftMargin = margin;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new View(context);
			buttons[i].setBackgroundResource(R.drawable.point_back);
			buttons[i].setEnabled(false);
			pointLayout.addView(buttons[i], params);
		}
		if (buttons != null && buttons.length > 0) {
			buttons[0].setEnabled(true);
		}
	}
	
	/**
	 * 新样式展示，修改底部显示
	 */
	private void initBottomViewNewStyle(){
		// Dots from an earlier dot-style call are dropped, so page changes update the text.
		pointLayout.removeAllViews();
		buttons = null;
		if(pointTv!=null){
			// Starts at page 1, e.g. 1/3 for five images with maxCount 3.
			pointTv.setText("1/" + pointCount);
		}
	}
	
	/**
	 * 控制图片的高宽比，高度为屏幕宽度乘以 ratio
	 * @param ratio
	 */
	public void setHeight(float ratio){
		// The pager spans the screen width, and its height is that width times ratio, e.g. 1080 px
		// at ratio 0.5 gives 540 px.
		mJazzy.setLayoutParams(new LayoutParams(DisplayUtils.getScreenWidth(context), (int)(DisplayUtils.getScreenWidth(context) * ratio)));
	}

	/**
	 * 修改图片url属性，为其加上尺寸数据：wifi下为800-250；<br/>
	 * 否则设备分辨率不小于800*480时为640-200，小于时为320-100
	 * 
	 * @param url
	 *图片链接
	 * @return 处理后的图片链接
	 */
	private String changeImgUrl(String url) {
		if(DisplayUtils.isWifi(context)){
			return url + ".800-250.jpg";
		}else{
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
			.getDefaultDisplay().getMetrics(dm);
			if (dm.widthPixels * dm.heightPixels >= 800 * 480) {
				return url + ".640-200.jpg";
			} else {
				return url + ".320-100.jpg";
			}
		}
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList == null || imageList.size() == 0 ? 0 : pageCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = null;
			if(imageList==null ||
					imageList.size()==0){
				return view;
			}
			// Image pages show a grey background and placeholder until Glide replaces them with
			// the download, cached on disk with DiskCacheStrategy.ALL.
			if(position<showMaxSize){
				ImageView img;
				if(isRound){
					img = new RoundCornerImageView(context);
				}else{
					img = new ImageView(context);
				}
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setBackgroundColor(getResources().getColor(R.color.color_dedede));
				img.setImageResource(R.drawable.bg_yisu_homedefault);
				view = img;
				LogUtils.log("tester",imageList.get(position).getDownLoadUrl());
				Glide.with(context)
					.load(imageList.get(position).getDownLoadUrl())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(img);
			}else{
				// Inflated against the container for its layout params, but attached only by the
				// addView below.
				view = mInflater.inflate(R.layout.show_moreimage_view, container,
						false);
			}
			container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			view.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if (listener != null) {
						// A tap on the extra page reports the first image with position 0.
						int p = position>=showMaxSize?0:position;
						listener.onImageClick(imageList.get(p),p);
					}
				}

			});
			// The page is recorded under its position, and destroyItem looks it up by that same
			// position to remove it.
			mJazzy.setObjectForPosition(view, position);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mJazzy.findViewFromObject(position));

		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// A page wrapped in an OutlineContainer matches through the container's first child.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every existing page as stale when the data changes, so the pager
			// rebuilds them all.
			return POSITION_NONE;
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			// A single page has no indicator to update.
			if(pageCount<=1){
				return;
			}
			// The extra page's index equals pointCount; landing on it sends the pager back to the
			// last image page.
			if (pos == pointCount) {
				mJazzy.setCurrentItem(pointCount - 1);
			} else {
				// buttons is null in text style, and the 1-based page number is shown instead,
				// e.g. index 1 of 3 reads 2/3.
				if(buttons!=null){
					for (int i = 0; i < pointCount; i++) {
						if (pos == i) {
							buttons[i].setEnabled(true);
						} else {
							buttons[i].setEnabled(false);
						}
					}
				}else if(pointTv!=null){
					pointTv.setText(pos+1 + "/" + pointCount);
				}
			}
		}
	};

	
	public static interface OnImageClickListener {
		public void onImageClick(DownloadUrlProvider provider, int position);
	}

}
