/*
 * Renders one large hotel-list row: setData fills the name, icons, price, score, tags, distance
 * and image carousel from a HotelInfo79, building page dots and a snap-paging RecyclerView on each
 * bind. A touch listener on the carousel starts tracking a leftward drag only when the last image
 * page is the sole visible item. onPageMoveAfterLastPage then pulls the image block left by a
 * capped negative margin and turns a guide icon, and onPageMoveUpAfterLastPage animates it back
 * and may report a click. The gesture fields are shared by the touch listener and these two
 * methods, and the public page-move methods use the layout manager that setData creates.
 */
package com.almenex.hotel.hotellistv3.list.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.common.HeaderFooterAdapter;
import com.almenex.hotel.hotellistv2.adapter.HotelPhotoAdapter;
import com.almenex.hotel.hotellistv3.list.model.HotelInfo79;
import com.almenex.hotel.hotellistv3.list.model.HotelInfoTagItem;
import com.almenex.hotel.view.HZLinearLayoutManager;
import com.almenex.hotel.view.HotelListImagesRecycleView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.widget.flow.OneLineFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A LinearLayout that inflates its own child layout; every constructor goes through init, so all
 * view references are set before setData is called.
 */
public class CVHotelListBigItem79
		extends LinearLayout
{

	private HotelListImagesRecycleView imagesRv;

	private TextView newFlagTv;

	private TextView priceTv;

	private OneLineFlowLayout serviceLayout;

	private TextView hotelNameTv;

	private TextView distanceAddressTv;
	private View addressDividerView;

	private ImageView fullFlagIv;

	private TextView marketPriceTv;

	private TextView activityNameTv;

	private View priceView;

	private TextView scoreTv;
	/**
	 * May be null; each callback path checks it before calling.
	 */
	private CVHotelListBigItem79.ItemListener itemV3Listener;

	private TextView hoteTagsTv;

	private TextView priceCurrencyCodeTv;

	private TextView priceQiTv;

	private TextView tradingAreaTv;

	private ImageView cleanFlagIv;

	private Context mContext;

	private TextView levelIconTv;

	private ImageView intelligentIconIv;

	private LinearLayout indicatorRootView;

	private HotelPhotoAdapter imageAdapter;
	private View imageRootView;
	private View imageContentRootView;

	private TextView slideToDetailTv;

	private ImageView slideIconIv;

	private View slideGuideView;

	private View diffentDivider;
	private TextView hotelDesTv;
	private ImageView brandIv;

	/**
	 * Replaced on every bind; the scroll and touch listeners read this field when an event
	 * arrives, so they use the current instance.
	 */
	HZLinearLayoutManager hLinearLayoutManager;

	/**
	 * Kept between binds so the previous snap helper and scroll listener can be detached before
	 * new ones are added, instead of stacking on the same RecyclerView.
	 */
	private PagerSnapHelper scrollHelper;
	private RecyclerView.OnScrollListener indicatorScrollListener;
	/**
	 * Replaced in init with the display density.
	 */
	private float density = 2;

	public CVHotelListBigItem79(Context context) {
		super(context);
		init(context);
	}

	public CVHotelListBigItem79(Context context,
			@android.support.annotation.Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CVHotelListBigItem79(Context context,
			@android.support.annotation.Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Holds the item from the latest setData call, including null.
	 */
	private HotelInfo79 hotelInfoData;

	public void setItemV3Listener(CVHotelListBigItem79.ItemListener itemV3Listener) {
		this.itemV3Listener = itemV3Listener;
	}

	/**
	 * Inflating with this as the root attaches the layout's views directly under this row, so the
	 * lookups below search this row's own children.
	 */
	private void init(Context context) {
		mContext = context;
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_list_big_item, this);
		imagesRv = (HotelListImagesRecycleView) rootView.findViewById(R.id.cvHotelListBigItemImagesRv);

		newFlagTv = (TextView) rootView.findViewById(R.id.hotelListLeftImgV3FlagTv);
		priceTv = (TextView) rootView.findViewById(R.id.hotelListLeftImgV3PriceTv);
		serviceLayout = (OneLineFlowLayout) rootView.findViewById(R.id.hotelListServiceTagLayout);
		hotelNameTv = (TextView) rootView.findViewById(R.id.hotelListLeftImgV3HoteNameTv);
		distanceAddressTv = (TextView) rootView.findViewById(R.id.hotelListLeftImgV3HoteAddressTv);
		fullFlagIv = (ImageView) rootView.findViewById(R.id.hotelListLeftImgV3FullFlagIv);
		marketPriceTv = (TextView) rootView.findViewById(R.id.hotelListLeftImgV3MarketPriceTv);
		activityNameTv = (TextView) rootView.findViewById(R.id.hotelListLeftImgV3ActivityNameTv);
		priceView = rootView.findViewById(R.id.hotelListLeftImgV3PriceView);
		scoreTv = (TextView) rootView.findViewById(R.id.hotelListLeftImgV3ScoreTv);
		hoteTagsTv = (TextView) rootView.findViewById(R.id.hotelListLeftImgV3HotelTagsTv);
		priceCurrencyCodeTv = (TextView) rootView.findViewById(R.id.hotelListLeftImgV3CurrencyCodeTv);
		priceQiTv = (TextView) rootView.findViewById(R.id.hotelListLeftImgV3QiTv);
		tradingAreaTv = (TextView) rootView.findViewById(R.id.hotelListLeftImgV3TradingAreaTv);
		cleanFlagIv = (ImageView) rootView.findViewById(R.id.hotelListLeftImgV3CleanFlagIv);
		addressDividerView = rootView.findViewById(R.id.hotelListLeftImgV3AddressDivider);
		levelIconTv = (TextView) rootView.findViewById(R.id.cvHotelListBigItemLevelIv);
		intelligentIconIv = (ImageView) rootView.findViewById(R.id.cvHotelListIntelligentIconIv);
		indicatorRootView = (LinearLayout) rootView.findViewById(R.id.cvHotelListBigItemImageIndicatorRg);

		imageRootView = rootView.findViewById(R.id.imageRootView);
		imageContentRootView = rootView.findViewById(R.id.imageContentRootView);
		slideToDetailTv = (TextView) rootView.findViewById(R.id.cvHotelListBigItemSlideToHotelDetail);
		slideIconIv = (ImageView) rootView.findViewById(R.id.cvHotelListBigItemSlideIcon);
		diffentDivider = rootView.findViewById(R.id.cvHotelListBigItemDifferentDivider);
		hotelDesTv = (TextView) rootView.findViewById(R.id.cvHotelListBigItemHotelDesTv);
		brandIv = (ImageView) rootView.findViewById(R.id.cvHotelListBigItemBrandIv);
		slideGuideView = rootView.findViewById(R.id.cvHotelListBigItemSlideGuide);

		density = DisplayUtils.getDensity(mContext);
		// The whole row reports a click through the listener.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemV3Listener != null) {
					itemV3Listener.onItemClick();
				}
			}
		});
	}

	/**
	 * isLast hides the bottom divider. With null data only the divider, image width and intercept
	 * flag are updated; every other view keeps what an earlier bind showed.
	 */
	public void setData(HotelInfo79 hotelInfoV3, boolean isLast) {
		diffentDivider.setVisibility(isLast ? GONE : VISIBLE);

		LinearLayout.LayoutParams imageContentRootLp = (LinearLayout.LayoutParams) imageContentRootView
				.getLayoutParams();
		// Image area width is the screen width minus 10dp on each side, e.g. a 1080px screen where
		// 10dp is 30px gives 1020px.
		imageContentRootLp.width = DisplayUtils.getScreenWidth(mContext) - CommonUtils.dp2pxWithContext(mContext, 10.0f) * 2;
		imageContentRootView.setLayoutParams(imageContentRootLp);


		// Clears intercepting so a reused row does not keep the state left by an unfinished drag.
		imagesRv.setIntercept(false);
		this.hotelInfoData = hotelInfoV3;
		if (hotelInfoV3 != null) {
			if (!CommonUtils.isEmpty(hotelInfoV3.getHotelShortInfo())) {
				hotelDesTv.setVisibility(View.VISIBLE);
				hotelDesTv.setText(hotelInfoV3.getHotelShortInfo());
			} else {
				hotelDesTv.setVisibility(View.GONE);
			}

			// The smart-hotel icon wins over the grade text, so at most one of the two is visible.
			// The icon view is shown even when the Glide load is skipped because the activity is
			// not usable.
			if (!CommonUtils.isEmpty(hotelInfoV3.getSmartHotelIcon())) {
				if (DialogHelper.isActivityUsable(mContext)) {
					Glide.with(mContext)
							.load(hotelInfoV3.getSmartHotelIcon())
							.centerCrop()
							.centerCrop()
							.into(intelligentIconIv);
				}

				intelligentIconIv.setVisibility(View.VISIBLE);
				levelIconTv.setVisibility(View.GONE);
			} else {
				if (hotelInfoV3.getHotelGrade() != null && !CommonUtils.isEmpty(hotelInfoV3.getHotelGrade())) {
					intelligentIconIv.setVisibility(View.GONE);
					levelIconTv.setVisibility(View.VISIBLE);
					levelIconTv.setText(hotelInfoV3.getHotelGrade());
				} else {
					intelligentIconIv.setVisibility(View.GONE);
					levelIconTv.setVisibility(View.GONE);
				}
			}

			if (!CommonUtils.isEmpty(hotelInfoV3.getHotelBrandLogo())) {
				brandIv.setVisibility(View.VISIBLE);
				if (DialogHelper.isActivityUsable(mContext)) {
					Glide.with(mContext)
							.load(hotelInfoV3.getHotelBrandLogo())
							.centerCrop()
							.crossFade()
							.into(brandIv);
				}
			} else {
				brandIv.setVisibility(View.GONE);
			}

			// Dots from the previous bind are removed before new ones are built.
			indicatorRootView.removeAllViews();
			// Without images a single placeholder entry is shown
			if (CommonUtils.isEmpty(hotelInfoV3.getBigImages())) {
				// This changes the passed model, so the one-element list stays in it and later
				// binds of the same object reuse it; the last-page check in the touch listener
				// then sees index 0 as the last page.
				hotelInfoV3.setBigImages(new ArrayList<String>());
				hotelInfoV3.getBigImages().add("empty");
			}
			if (!CommonUtils.isEmpty(hotelInfoV3.getBigImages())) {
				// Dots are built only for two or more images, one per image with the first
				// selected.
				if (hotelInfoV3.getBigImages().size() > 1) {
					for (int i = 0; i < hotelInfoV3.getBigImages().size(); i++) {
						ImageView imageView = new ImageView(mContext);
						ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						if (i == 0) {
							imageView.setImageResource(R.drawable.hotel_list_imgs_indicator_select);
						} else {
							imageView.setImageResource(R.drawable.hotel_list_imgs_indicator_unselect);
						}
						indicatorRootView.addView(imageView, lp);
					}
				}
				// A new adapter per bind; taps on an image report the same item click as tapping
				// the row.
				imageAdapter = new HotelPhotoAdapter(mContext);
				imageAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int position, Object data) {
						if (itemV3Listener != null) {
							itemV3Listener.onItemClick();
						}
					}
				});

				imagesRv.setAdapter(imageAdapter);
				hLinearLayoutManager = new HZLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
				if (scrollHelper != null) {
					scrollHelper.attachToRecyclerView(null);
				}
				scrollHelper = new PagerSnapHelper();
				// SnapHelper refuses to attach while the RecyclerView already has an
				// OnFlingListener, so any leftover one is cleared first.
				imagesRv.setOnFlingListener(null);
				scrollHelper.attachToRecyclerView(imagesRv);
				imagesRv.setLayoutManager(hLinearLayoutManager);
				if (indicatorScrollListener != null) {
					imagesRv.removeOnScrollListener(indicatorScrollListener);
				}
				indicatorScrollListener = new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						super.onScrollStateChanged(recyclerView, newState);
						// Dots change only once scrolling is idle. A position outside the dot
						// count, such as a single image with no dots, leaves them unchanged.
						int firstCompletelyVisibleItem = hLinearLayoutManager.findFirstVisibleItemPosition();
						if (newState == RecyclerView.SCROLL_STATE_IDLE && firstCompletelyVisibleItem >= 0 && firstCompletelyVisibleItem < indicatorRootView.getChildCount()) {
							for (int i = 0; i < indicatorRootView.getChildCount(); i++) {
								ImageView imageView = (ImageView) indicatorRootView.getChildAt(i);
								if (i == firstCompletelyVisibleItem) {
									imageView.setImageResource(R.drawable.hotel_list_imgs_indicator_select);
								} else {
									imageView.setImageResource(R.drawable.hotel_list_imgs_indicator_unselect);
								}
							}
						}
					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);
					}
				};
				imagesRv.addOnScrollListener(indicatorScrollListener);

				{
					// Tracks a drag that continues past the last image page
					imagesRv.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent motionEvent) {
							switch (motionEvent.getAction()) {
								case MotionEvent.ACTION_DOWN:
								case MotionEvent.ACTION_MOVE:
									// DOWN and MOVE share this path, so tracking can also start on
									// the first MOVE if DOWN was not delivered here.
									int firstCompletelyVisibleItem = hLinearLayoutManager.findFirstVisibleItemPosition();
									int lastCompletelyVisibleItem = hLinearLayoutManager.findLastVisibleItemPosition();
									if (isFirstTouch) {
										isFirstTouch = false;
										fitstTouchPointX = 0;
										afterLastPageMoveDistance = 0;
										// The start x is recorded only if the last page is the
										// only visible item, e.g. with 3 images both first and
										// last visible positions must be 2. A start at raw x 0
										// reads as not tracking.
										if (firstCompletelyVisibleItem == hotelInfoV3.getBigImages().size() - 1 && firstCompletelyVisibleItem == lastCompletelyVisibleItem) {
											fitstTouchPointX = motionEvent.getRawX();
										}
									}
									if (fitstTouchPointX > 0) {
										float moveX = motionEvent.getRawX();
										// Positive when the finger moves left, e.g. start 900 and
										// now 760 gives 140.
										afterLastPageMoveDistance = fitstTouchPointX - moveX;
									}
									if (afterLastPageMoveDistance > 0) {
										onPageMoveAfterLastPage(afterLastPageMoveDistance);
										// Consuming the event keeps the RecyclerView from
										// scrolling while the image block is being pulled.
										return true;
									}
									break;
								case MotionEvent.ACTION_UP:
								case MotionEvent.ACTION_CANCEL:
									// Runs on every up or cancel, even with distance 0, which
									// restores the margin and scrolling; the state is then reset
									// for the next gesture.
									onPageMoveUpAfterLastPage(afterLastPageMoveDistance);
									isFirstTouch = true;
									fitstTouchPointX = 0;
									afterLastPageMoveDistance = 0;
									break;
								default:
									break;
							}
							return false;
						}
					});
				}
				imageAdapter.setData(hotelInfoV3.getBigImages());
			}

			// Hidden by default and shown only when a special grade is present; the activity name
			// is always hidden here.
			newFlagTv.setVisibility(GONE);
			if (!CommonUtils.isEmpty(hotelInfoV3.getSpecialGrade())) {
				newFlagTv.setVisibility(VISIBLE);
				newFlagTv.setText(hotelInfoV3.getSpecialGrade());
			}
			activityNameTv.setVisibility(GONE);

			// Overbooked greys the currency, price and score; the tag colours are greyed through
			// the bookable flag passed below.
			if (hotelInfoV3.isOverBooked()) {
				fullFlagIv.setVisibility(VISIBLE);
				priceCurrencyCodeTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_a7a7a7, null));
				priceTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_a7a7a7, null));
				scoreTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_a7a7a7, null));
			} else {
				fullFlagIv.setVisibility(GONE);
				priceCurrencyCodeTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_common_organe_v2, null));
				priceTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_common_organe_v2, null));
				scoreTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_common_organe, null));
			}

			marketPriceTv.setVisibility(GONE);
			// An empty or unparsable price, or any value at or below zero, hides the price block.
			// For example, "299.6" is shown as 300.
			float lowPrice = 0;
			try {
				if (!CommonUtils.isEmpty(hotelInfoV3.getLowPrice())) {
					lowPrice = Float.parseFloat(hotelInfoV3.getLowPrice());
				}
			} catch (Exception exception) {
			}
			if (lowPrice > 0) {
				priceView.setVisibility(VISIBLE);
				// Falls back to a string resource when the item has no currency.
				priceCurrencyCodeTv.setText(CommonUtils.isEmpty(hotelInfoV3.getCurrency()) ? mContext.getResources().getString(R.string.str_rmb) : hotelInfoV3.getCurrency());
				priceTv.setText(String.valueOf(Math.round(lowPrice)));
			} else {
				priceView.setVisibility(GONE);
			}

			scoreTv.setVisibility(GONE);
			if (!CommonUtils.isEmpty(hotelInfoV3.getScore())) {
				scoreTv.setVisibility(VISIBLE);
				// The score is shown with a fixed suffix appended.
				scoreTv.setText(hotelInfoV3.getScore() + "分");
			}

			// Tags are drawn as bookable exactly when the hotel is not overbooked.
			setHotelLabel(hotelInfoV3.getTags(), serviceLayout, hotelInfoV3.isOverBooked() ? false : true);


			hotelNameTv.setText(hotelInfoV3.getName());
			setDistanceAndCommercialArea(hotelInfoV3);
			setHotelTags(hotelInfoV3);
			setCleanFlagIv(hotelInfoV3);
		}
	}

	/**
	 * Levels 1, 2 and 3 pick a drawable. Any other level leaves resource 0, which clears the
	 * image, while the view's visibility is left as it is.
	 */
	private void setCleanFlagIv(HotelInfo79 hotelInfoV3) {
		int flagRes = 0;
		if (hotelInfoV3.getCleanLevel() > 0) {
			if (hotelInfoV3.getCleanLevel() == 1) {
				flagRes = R.drawable.cleanlylevel1;
			} else if (hotelInfoV3.getCleanLevel() == 2) {
				flagRes = R.drawable.cleanlylevel2;
			} else if (hotelInfoV3.getCleanLevel() == 3) {
				flagRes = R.drawable.cleanlylevel3;
			}
		}
		cleanFlagIv.setImageResource(flagRes);
	}

	/**
	 * When a distance name is present and it does not match the str_464 string, the text becomes
	 * distance, str_432 and name, and the trading area is blanked. When it matches, the order is
	 * str_432, name, distance.
	 */
	private void setDistanceAndCommercialArea(HotelInfo79 hotelInfoV3) {
		boolean hideDistanceBlock = false;
		String tradingArea = "";
		String distanceStr = getDistance(hotelInfoV3);
		if (CommonUtils.isEmpty(distanceStr)) {
			distanceAddressTv.setVisibility(GONE);
		} else {
			StringBuffer buffer = new StringBuffer();
			// With no distance name the buffer holds the distance alone.
			if (!CommonUtils.isEmpty(hotelInfoV3.getDistanceName())) {

				if (getResources().getString(R.string.str_464).equalsIgnoreCase(hotelInfoV3.getDistanceName())) {
					buffer.append(String.format("%s%s%s", mContext.getResources().getString(R.string.str_432), hotelInfoV3.getDistanceName(), distanceStr));
				} else {
					buffer.append(String.format("%s%s%s", distanceStr, mContext.getResources().getString(R.string.str_432), hotelInfoV3.getDistanceName()));
					hideDistanceBlock = true;
				}
			} else {
				buffer.append(distanceStr);
			}
			distanceAddressTv.setVisibility(VISIBLE);
			distanceAddressTv.setText(buffer);
		}
		// The divider shows only when both a distance and areas are present. Areas are joined with
		// single spaces, e.g. ["A", "B"] gives "A B"; with no distance the areas show without a
		// divider.
		addressDividerView.setVisibility(GONE);
		if (hideDistanceBlock) {
			tradingAreaTv.setText("");
		} else {
			if (!CommonUtils.isEmpty(hotelInfoV3.getAreas())) {
				if (!CommonUtils.isEmpty(distanceStr)) {
					addressDividerView.setVisibility(VISIBLE);
				}
				for (int i = 0, len = hotelInfoV3.getAreas().size(); i < len; i++) {
					tradingArea += hotelInfoV3.getAreas().get(i);
					if (i != len - 1) {
						tradingArea += " ";
					}
				}
			}
			tradingAreaTv.setText(tradingArea);
		}
	}

	/**
	 * Builds "/amount text", e.g. amount "120" and text "Good" gives "/120 Good". With only text,
	 * the result starts with a space, and with neither it is empty.
	 */
	private void setHotelTags(HotelInfo79 hotelInfoV3) {
		String comment = "";
		if (!CommonUtils.isEmpty(hotelInfoV3.getCommentAmount())) {
			comment = "/" + hotelInfoV3.getCommentAmount();
		}
		if (!CommonUtils.isEmpty(hotelInfoV3.getCommentText())) {
			comment = comment + " " + hotelInfoV3.getCommentText();
		}
		hoteTagsTv.setText(comment);

	}

	/**
	 * Returns null for zero or negative distances, which hides the distance text. Values over 1000
	 * are shown in km with one decimal, e.g. 1530 gives "1.5km ", and values up to 1000 are
	 * truncated metres, e.g. 800.7 gives "800m ". Both results end with a space. Locale.CHINA
	 * fixes the decimal separator as a dot.
	 */
	private String getDistance(HotelInfo79 hotelInfoV3) {
		String distance = null;
		if (hotelInfoV3.getDistance() > 0) {
			if (hotelInfoV3.getDistance() > 1000) {
				distance = String.format(Locale.CHINA, "%.1fkm ", hotelInfoV3.getDistance() / 1000);
			} else {
				distance = (int) hotelInfoV3.getDistance() + "m ";
			}
		}
		return distance;
	}

	/**
	 * Clears the layout and adds one single-line, 10dp text view per tag. A colour that fails to
	 * parse falls back to a fixed default, and a non-bookable hotel forces grey text and
	 * background whatever the tag says.
	 */
	private void setHotelLabel(List<HotelInfoTagItem> lableList, OneLineFlowLayout layout, boolean canBooker) {
		layout.removeAllViews();
		if (lableList != null && lableList.size() > 0) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			for (int i = 0; i < lableList.size(); i++) {
				HotelInfoTagItem tag = lableList.get(i);
				TextView tv = new TextView(mContext);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				tv.setGravity(Gravity.CENTER);
				int tagColor;
				try {
					tagColor = Color.parseColor(tag.getColor());
				} catch (Exception e) {
					tagColor = Color.parseColor("#2196F3");
				}
				int tagBgColor;

				if (!canBooker) {
					tagColor = mContext.getResources().getColor(R.color.color_cccccc);
				}
				tv.setTextColor(tagColor);
				tv.setMaxLines(1);
				tv.setBackgroundResource(R.drawable.hotel_service_label_light_blue_bg);
				// mutate gives this view its own drawable state, so setting its colour does not
				// recolour other views using the same background resource.
				GradientDrawable background = (GradientDrawable) tv.getBackground().mutate();
				try {
					tagBgColor = Color.parseColor(tag.getBackcolor());
				} catch (Exception e) {
					tagBgColor = Color.parseColor("#0F2196F3");
				}
				if (!canBooker) {
					tagBgColor = Color.parseColor("#f0f0f0");
				}
				background.setColor(tagBgColor);
				tv.setText(tag.getText());

				if (i != 0) {
					lp.rightMargin = CommonUtils.dp2pxWithContext(mContext, 8);
				}
				lp.height = CommonUtils.dp2pxWithContext(mContext, 15);

				layout.addView(tv, lp);
			}
		}
	}

	/**
	 * A single rotation animator, created on first use and then reused by later calls.
	 */
	ValueAnimator valueAnimator;

	/**
	 * Does nothing while the animator runs or when the view already has the end rotation. The
	 * update listener is bound to the view from the first call, and later calls only change the
	 * value range. Here it takes the icon 0 to 180 past the threshold and 180 to 360 when pulled
	 * back.
	 */
	private void startRoteAnim(final View view, float start, float end) {
		if (valueAnimator == null || !valueAnimator.isRunning()) {
			if (view.getRotation() != end) {
				if (valueAnimator == null) {
					valueAnimator = new ValueAnimator();
					valueAnimator = ValueAnimator.ofFloat(start, end);
					valueAnimator.setDuration(300);
					valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float value = (float) animation.getAnimatedValue();
							view.setRotation(value);
						}
					});
				} else {
					valueAnimator.setFloatValues(start, end);
				}
				valueAnimator.start();
			}
		}
	}


	/**
	 * Gesture state shared by the touch listener and the page-move methods; a start x of 0 means
	 * no tracked drag.
	 */
	float afterLastPageMoveDistance = 0;
	boolean isFirstTouch = true;
	float fitstTouchPointX = 0f;

	/**
	 * For a positive distance it makes the carousel intercept, stops its scrolling and reports a
	 * drag. It then shifts the image block left by the distance, capped at 80dp, e.g. when 80dp is
	 * 240px, a 300px pull gives a margin of -240. Beyond 50dp the label switches and the icon
	 * turns.
	 */
	public void onPageMoveAfterLastPage(float moveDistance) {
		if (moveDistance <= 0) {
			return;
		}
		if (moveDistance > 0) {
			imagesRv.setIntercept(true);
			hLinearLayoutManager.setScrollEnabled(false);
			if (itemV3Listener != null) {
				itemV3Listener.onLastPageDrag(true);
			}
		}
		LinearLayout.LayoutParams imageRootLp = (LinearLayout.LayoutParams) imageRootView.getLayoutParams();
		int maxLayoutMovePux = CommonUtils.dp2pxWithContext(mContext, 80);
		int layoutPx = moveDistance > maxLayoutMovePux ? maxLayoutMovePux : (int) moveDistance;
		imageRootLp.setMargins(-layoutPx, 0, 0, 0);

		if (layoutPx > CommonUtils.dp2pxWithContext(mContext, 50)) {
			slideToDetailTv.setText(R.string.str_545);
			startRoteAnim(slideIconIv, 0, 180);
		} else {
			slideToDetailTv.setText(R.string.str_544);
			if (slideIconIv.getRotation() == 180f) {
				startRoteAnim(slideIconIv, 180, 360f);
			}
		}
		imageRootView.setLayoutParams(imageRootLp);
	}

	/**
	 * A release beyond 60dp counts as an item click. The spring-back takes 300ms per 70dp pulled,
	 * e.g. 35dp gives 150ms, and a zero duration resets the margin at once. Scrolling is
	 * re-enabled and release is reported on every call.
	 */
	public void onPageMoveUpAfterLastPage(float moveDistance) {
		if (moveDistance > CommonUtils.dp2pxWithContext(mContext, 60)) {
			if (itemV3Listener != null) {
				itemV3Listener.onItemClick();
			}
		}
		float speed = moveDistance * 300 / CommonUtils.dp2pxWithContext(mContext, 70);
		long time = (long) (speed);
		if (time <= 0) {
			LinearLayout.LayoutParams imageRootLp = (LinearLayout.LayoutParams) imageRootView.getLayoutParams();
			imageRootLp.setMargins(0, 0, 0, 0);
			imageRootView.setLayoutParams(imageRootLp);
		} else {

			ValueAnimator valueAnimator = ValueAnimator.ofFloat(moveDistance, 0);
			valueAnimator.setInterpolator(new LinearInterpolator());
			valueAnimator.setDuration(time);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					LinearLayout.LayoutParams imageRootLp;
					float value = (float) animation.getAnimatedValue();
					float test = value;
					// The animation starts from the raw distance, so the margin stays at the 80dp
					// cap until the value drops below it.
					if (test >= CommonUtils.dp2pxWithContext(mContext, 80)) {
						test = CommonUtils.dp2pxWithContext(mContext, 80);
					}
					float topMargin = -test;

					// The margin is kept at or below zero.
					if (topMargin > 0) {
						topMargin = 0f;
					}
					imageRootLp = (LinearLayout.LayoutParams) imageRootView.getLayoutParams();
					imageRootLp.setMargins((int) topMargin, 0, 0, 0);

					imageRootView.setLayoutParams(imageRootLp);
				}
			});
			valueAnimator.start();
		}


		imagesRv.setIntercept(false);
		hLinearLayoutManager.setScrollEnabled(true);
		if (itemV3Listener != null) {
			itemV3Listener.onLastPageRelease(true);
		}

	}

	/**
	 * Callbacks for the host: item clicks from the row, the images or a long pull, plus the start
	 * and end of a pull past the last page.
	 */
	public interface ItemListener {
		void onItemClick();

		/**
		 * Called with true on each drag step past the last page.
		 */
		void onLastPageDrag(boolean lastPage);

		/**
		 * Called with true on every carousel up or cancel, whether or not a drag was tracked.
		 */
		void onLastPageRelease(boolean lastPage);
	}

}
