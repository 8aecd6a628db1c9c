/*
 * Shows a hotel's guest reviews in a paged list, with an optional header holding an animated score
 * ring and clickable review tags that filter the list. Every request goes through loadComments,
 * which tags it with a status code: 1 for the first load or a retry, 2 for pull-up paging and 3
 * for a tag filter. The request callbacks switch on that code to choose between the full-screen
 * loading view, a modal dialog and the list footer. The fields pageIndex, pageRecordCount,
 * comments and selectedPropId are shared by these paths. onCreate must read the detail argument
 * before onCreateView builds the views and starts the first load.
 */
package com.gallalia.hotel.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.hotel.model.HotelCommentDetail;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.HotelCommentResponse;
import com.gallalia.entity.HotelComment;
import com.gallalia.entity.HotelCommentResult;
import com.gallalia.entity.HotelReviewTag;
import com.gallalia.widget.LoadingRetryListener;
import com.gallalia.widget.LoadingView;
import com.gallalia.widget.OnLoadMoreListener;
import com.gallalia.widget.RoundProgressBar;
import com.gallalia.widget.XListView;
import com.gallalia.widget.flow.FlowLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店详情评论
 *
 */

public class HotelCommentFragment extends BaseFragment implements
		OnLoadMoreListener {

	private HotelCommentDetail detail;
	/**
	 * Next page to request, starting at 1. It is reset to 1 for a first or filtered load and
	 * advanced by one after each successful response, so onLoadMore simply asks for the following
	 * page.
	 */
	private int pageIndex;
	/**
	 * Total record count from the last successful response; the loaded list size is compared
	 * against it to decide whether pull-up loading stays on.
	 */
	private int pageRecordCount;
	private final int pageSize = 20;
	/**
	 * Rows read directly by the adapter; a first or filtered load replaces this list with the
	 * response's list, and paging appends to it.
	 */
	private List<HotelComment> comments;
	/**
	 * Property id of the tag used as filter. -1 means no tag is selected, so no mapProID is sent
	 * and the header may be built.
	 */
	private int selectedPropId = -1;

	protected XListView xListView;
	private CommentsAdapter adapter;
	private RelativeLayout contentLayout;
	private RelativeLayout emptyLayout;

	private View headView;
	private LinearLayout tagsContainer;
	private FlowLayout tagsLayout;
	private RelativeLayout scoreLayout;
	LoadingView loadingView;

	/**
	 * Cleared when a long comment is expanded, and then applied to that TextView's single-line
	 * setting.
	 */
	private boolean singleLine = true;
	/**
	 * Line count at or above which a comment row shows its more-tip link.
	 */
	private final int ellipsizeLines = 5;

	public static HotelCommentFragment newInstance(
			HotelCommentDetail hotelDetail, String prePageNumStr) {
		HotelCommentFragment fragment = new HotelCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("detailInfo", hotelDetail);
		bundle.putString("prePageNumStr", prePageNumStr);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already in place when the base class's
		// onCreate runs.
		this.pageNumStr = "118";
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments, detail stays null, while initViews and loadComments read it
		// unguarded; the fragment therefore relies on being built through newInstance.
		if (bundle != null)
			this.detail = ((HotelCommentDetail) bundle
					.getSerializable("detailInfo"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.view = inflater
				.inflate(R.layout.hotel_comment_fragment, null);
		initViews();
		// Views are built before the first request, so the loading view exists when
		// onBeforeRequest starts it.
		loadFirstPage();
		return this.view;
	}

	/**
	 * Status 1 sends the response to the full-screen loading view and replaces the list. The retry
	 * handler also calls this, and a retry keeps any selected tag filter because selectedPropId is
	 * not reset.
	 */
	private void loadFirstPage() {
		this.pageIndex = 1;
		loadComments(1);
	}

	/**
	 * The statusCode given here is passed back to the request callbacks, which is how one response
	 * handler tells first load, paging and tag filter apart.
	 */
	private void loadComments(int statusCode) {
		try {
			JSONObject params = new JSONObject();
			params.put("hotelID", this.detail.getHotelID());
			params.put("pageIndex", this.pageIndex);
			params.put("pageSize", this.pageSize);

			// The tag filter is added only when a tag is selected; otherwise the request covers
			// all comments.
			if (this.selectedPropId != -1) {
				params.put("mapProID", this.selectedPropId);
			}

			RequestInfo requestInfo = new RequestInfo(statusCode,
					"/local/hotel/CommentList/", params,
					new HotelCommentResponse(), this);
			ApiClient.sendRequest(this.activity, requestInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		this.actionBar = ((ActionBar) this.view.findViewById(R.id.actionBar));
		this.actionBar
				.setTitle(this.detail.getCommentCount() + "条评价");
		this.loadingView = ((LoadingView) this.view.findViewById(R.id.loadView));
		this.loadingView.setOnHandlerListener(new LoadingRetryListener() {
			@Override
			public void onRetry() {
				HotelCommentFragment.this.loadFirstPage();
			}
		});
		this.contentLayout = ((RelativeLayout) this.view
				.findViewById(R.id.contentView));
		this.emptyLayout = ((RelativeLayout) this.view
				.findViewById(R.id.emptyLay));
		this.view.findViewById(R.id.empty_view_txt_2_iv_id).setVisibility(View.GONE);
		this.xListView = (XListView) this.view.findViewById(R.id.list_view);
		// Pull-up paging is on from the start; onResponseSuccess turns it off once every record is
		// loaded.
		this.xListView.setPullLoadEnable(this);
		// The adapter is attached to the list only in showResult, after the header may have been
		// added.
		this.adapter = new CommentsAdapter();
	}

	/**
	 * Called from showResult just before setAdapter, and only for an unfiltered load.
	 */
	private void initHeader() {
		this.headView = this.mInflater
				.inflate(R.layout.hotel_evaluation_head, null);

		this.tagsContainer = ((LinearLayout) this.headView
				.findViewById(R.id.commentTagLL));
		this.tagsLayout = (FlowLayout) this.headView
				.findViewById(R.id.hotel_evaluation_head_tags_layout);

		this.scoreLayout = ((RelativeLayout) this.headView
				.findViewById(R.id.commentScoreRl));
		RoundProgressBar roundProgressBar = (RoundProgressBar) this.headView
				.findViewById(R.id.roundProgressBar);

		// The score is turned into text and parsed back: a score of 4.5 gives 45.0, which is cast
		// to 45 for the ring.
		double score = parseScore("" + this.detail.getCommentScore());
		animateProgress(roundProgressBar, (int) score);
		xListView.addHeaderView(this.headView);

		initTags();
	}

	private void initTags() {

			// The tag area is shown only when the detail has a non-empty tag list; otherwise the
			// container is hidden.
			if ((this.detail != null)
					&& (this.detail.getHotelReviewTagList() != null)
					&& (this.detail.getHotelReviewTagList().size() != 0)) {
				List<HotelReviewTag> tags = this.detail
						.getHotelReviewTagList();
				// Each tag gets 8 dp margins on the left, right and bottom,
				// and none on top.
				ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				int margin = CommonUtils.dp2pxWithContext(this.getActivity(), 8.0F);
				layoutParams.setMargins(margin, 0, margin, margin);

				CommonUtils.dp2pxWithContext(this.getActivity(), 10.0F);
				CommonUtils.dp2pxWithContext(this.getActivity(), 5.0F);

				// Clears earlier tag views so that a repeated header build does not duplicate
				// tags.
				this.tagsLayout.removeAllViews();
				this.tagsContainer.setVisibility(View.VISIBLE);

				for (HotelReviewTag tag : tags) {
					TextView tagView = new TextView(this.getActivity());
					// A positive SegCount is appended, so a tag named Clean with count 12 reads
					// Clean(12). A zero or negative count shows only the name.
					if (tag.SegCount > 0)
						tagView.setText(tag.MapName + "("
								+ tag.SegCount + ")");
					else {
						tagView.setText(tag.MapName);
					}
					tagView
							.setBackgroundResource(R.drawable.selector_hotelcomment_tagbg);
					tagView.setTextColor(this.getResources().getColor(
							R.color.color_333333));
					tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
					tagView.setGravity(Gravity.CENTER);
					// The tag object is stored on the view so the shared click listener can read
					// its MapNewPropID.
					tagView.setTag(tag);
					tagView.setOnClickListener(this.tagClickListener);
					this.tagsLayout.addView(tagView, layoutParams);
				}
			} else {
				this.tagsContainer.setVisibility(View.GONE);
			}

	}

	/**
	 * Returns the parsed value times ten, e.g. "3.8" gives 38.0, or 0.0 when the text is empty or
	 * cannot be parsed.
	 */
	private double parseScore(String text) {
		double score = 0.0D;
		if (!TextUtils.isEmpty(text))
			try {
				score = Double.parseDouble(text) * 10.0D;
			} catch (Exception e) {
				e.printStackTrace();
			}
		return score;
	}

	/**
	 * The ring's maximum; a 5.0 score, scaled to 50, fills it.
	 */
	private final int maxProgress = 50;
	/**
	 * Shared across calls, so a later animation continues from the value an earlier one reached
	 * rather than from zero.
	 */
	private int progress = 0;

	private void animateProgress(final RoundProgressBar roundProgressBar,
			int score) {
		if (roundProgressBar != null) {
			// Caps the target at the ring's maximum, so a scaled score of 62 stops at 50.
			if (score > maxProgress) {
				score = maxProgress;
			}
			roundProgressBar.setMax(maxProgress);
			final int targetScore = score;
			// Raises the progress by one every 50 ms until it reaches the target; a target of 45
			// takes about 2.25 seconds.
			new Thread() {
				@Override
				public void run() {
					while (progress < targetScore) {
						progress++;
						roundProgressBar.setProgress(progress);
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}

	@Override
	public void onLoadMore() {
		// Status 2 requests pageIndex, already advanced by the previous success, and its response
		// is appended.
		loadComments(2);
	}

	public class CommentsAdapter extends BaseAdapter {

		public CommentsAdapter() {

		}

		@Override
		public int getCount() {
			// Reads the fragment's current comments field, so replacing that list and calling
			// notifyDataSetChanged updates the row count.
			return comments == null ? 0 : comments.size();
		}

		@Override
		public HotelComment getItem(int position) {
			if (comments != null && comments.size() > position) {
				return comments.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new row is inflated on every call instead of reusing convertView, so no visibility
		 * state from an earlier item carries over.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CommentViewHolder holder = new CommentViewHolder();
			final View view = mInflater.inflate(R.layout.hotel_comment_item,
					null);

			holder.replyLayout = (LinearLayout) view
					.findViewById(R.id.hotelReplyLL);
			holder.contentText = (TextView) view
					.findViewById(R.id.txtContent);
			holder.replyText = (TextView) view
					.findViewById(R.id.hotelReplyTXT);
			holder.nameText = (TextView) view
					.findViewById(R.id.txtName);
			holder.dateText = (TextView) view
					.findViewById(R.id.txtDate);
			holder.moreTipText = (TextView) view
					.findViewById(R.id.tvMoreTip);
			holder.goodText = (TextView) view
					.findViewById(R.id.comment_good_tv);

			view.setTag(holder);
			// Indexes comments directly; getCount keeps position within the list size.
			HotelComment comment = comments.get(position);

			holder.contentText.setText(comment.postsContent);

			textViewIsEllipsize(holder.contentText, holder.moreTipText);

			if (!CommonUtils.isEmpty(comment.CommentSource)) {
				holder.nameText.setText(comment.CommentSource);
				holder.nameText.setVisibility(View.VISIBLE);
			} else {
				holder.nameText.setVisibility(View.GONE);
			}

			// Keeps the first ten characters of the posting time, so postsTime needs at least ten
			// characters.
			holder.dateText
					.setText(comment.postsTime.substring(0, 10));

			if (!StringUtils.isBlank(comment.HotelReply)) {
				holder.replyLayout.setVisibility(View.VISIBLE);
				holder.replyText.setText(comment.HotelReply);
			} else {
				holder.replyLayout.setVisibility(View.GONE);
			}

			if (comment.IsHighQuality) {
				holder.goodText.setVisibility(View.VISIBLE);
			} else {
				holder.goodText.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Posts the check so that it runs after the TextView has been laid out and getLineCount
		 * reflects the wrapped text. With five or more lines, the tip appears and gets its expand
		 * handler.
		 */
		private void textViewIsEllipsize(final TextView contentView, final TextView moreTipView) {
			if (contentView != null) {
				contentView.post(new Runnable() {
					@Override
					public void run() {
						if (contentView.getLineCount() >= ellipsizeLines) {
							moreTipView.setVisibility(View.VISIBLE);
							setViewEllipsize(contentView, moreTipView);
						}
					}
				});
			}
		}

		private void tvMoreTipOnClick(final TextView contentView, final TextView tvMoreTip) {
			tvMoreTip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setViewEllipsize(contentView, tvMoreTip);
				}
			});
		}

		/**
		 * 设置TextView无省略号
		 * @param contentView
		 * @param tvMoreTip
		 */
		private void setViewEllipsize(final TextView contentView, final TextView tvMoreTip) {
			// Does not change the text itself; it only registers the click that removes the
			// ellipsis, turns off single-line mode and hides the tip.
			tvMoreTip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					singleLine = false;
					contentView.setEllipsize(null);
					contentView.setSingleLine(singleLine);
					tvMoreTip.setVisibility(View.GONE);
				}
			});
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null)
				super.unregisterDataSetObserver(observer);
		}

		public class CommentViewHolder {
			private TextView contentText;
			private LinearLayout replyLayout;
			private TextView replyText;
			private TextView nameText;
			private TextView dateText;
			private TextView moreTipText;
			private TextView goodText;
		}
	}

	/**
	 * Clicking the tag that is already selected does nothing. A new tag takes over the selected
	 * state, restarts at page 1 and sends a status 3 request with its id as mapProID.
	 */
	private View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HotelReviewTag tag = (HotelReviewTag) v.getTag();
			if (HotelCommentFragment.this.selectedPropId != tag.MapNewPropID) {
				TextView tagView = (TextView) v;
				HotelCommentFragment.this.selectedPropId = tag.MapNewPropID;
				if (HotelCommentFragment.this.selectedTagView != null) {
					HotelCommentFragment.this.selectedTagView
							.setSelected(false);
					HotelCommentFragment.this.selectedTagView
							.setTextColor(HotelCommentFragment.this
									.getResources().getColor(
											R.color.color_333333));
					HotelCommentFragment.this.selectedTagView.invalidate();
				}
				HotelCommentFragment.this.selectedTagView = tagView;
				tagView.setSelected(true);
				tagView
						.setTextColor(HotelCommentFragment.this.getResources()
								.getColor(R.color.color_333333));
				tagView.invalidate();
				HotelCommentFragment.this.pageIndex = 1;
				HotelCommentFragment.this
						.loadComments(3);
			}
		}
	};

	/**
	 * Tag view now marked selected, or null before any tag has been clicked.
	 */
	TextView selectedTagView = null;

	@Override
	public boolean onBeforeRequest(int statusCode) {
		// Status 1 uses the full-screen loading view, and status 3 uses a modal dialog that is
		// created once and then reused; paging shows neither.
		switch (statusCode) {
		case 1:
			loadingView.startLoading();
			break;
		case 3:

			if (dialog == null) {
				dialog = DialogHelper.showLoadingRes(activity, R.string.MSG_003);
			}
			// The dialog is shown only while the activity is not finishing.
			if (!DialogHelper.isActivityFinishing(activity)) {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
			break;
		}
		return super.onBeforeRequest(statusCode);
	}

	/**
	 * An empty or missing list switches to the empty layout and leaves comments unchanged.
	 * Otherwise the list is replaced, and the header is built only for an unfiltered load of a
	 * hotel with at least ten comments.
	 */
	private void showResult(HotelCommentResult result) {
		if ((result.list == null)
				|| (result.list.size() == 0))
			showEmpty();
		else {
			showContent();
			this.comments = result.list;
			if ((detail.getCommentCount() >= 10)
					&& (this.selectedPropId == -1))
				initHeader();
			this.xListView.setAdapter(this.adapter);
			this.adapter.notifyDataSetChanged();
		}
	}

	private void showEmpty() {
		this.contentLayout.setVisibility(View.GONE);
		this.emptyLayout.setVisibility(View.VISIBLE);
	}

	private void showContent() {
		this.contentLayout.setVisibility(View.VISIBLE);
		this.emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int statusCode) {
		HotelCommentResult hotelCommentResult = ((HotelCommentResponse) response)
				.getHotelComment();
		if ((response.isSuccess()) && (hotelCommentResult != null)) {
			this.pageRecordCount = hotelCommentResult.pageRecordCount;
			// Advanced on every successful response, so after the first page pageIndex is 2 and
			// the next onLoadMore asks for page 2.
			this.pageIndex += 1;
			switch (statusCode) {
			case 1:
				loadingView.finished();
				showResult(hotelCommentResult);
				break;
			case 2:
				// Paging appends to the list that an earlier first or filtered load put in place.
				if (hotelCommentResult.list != null) {
					this.comments.addAll(hotelCommentResult.list);
				}
				this.adapter.notifyDataSetChanged();
				break;
			case 3:
				showResult(hotelCommentResult);
				break;
			}
			// Pull-up loading stops once the loaded count reaches pageRecordCount. A first or
			// filtered load below that count turns it on again, since an earlier tag may have
			// stopped it.
			if ((this.comments != null)
					&& (this.comments.size() >= this.pageRecordCount)) {
				// With pageRecordCount 45 and 20 rows per page, sizes of 20 and 40 keep paging on,
				// and 45 turns it off.
				this.xListView.disablePullLoad();
			} else if (statusCode != 2) {
				this.xListView.setPullLoadEnable(this);
			}

		} else if ((statusCode == 1)
				|| (statusCode == 3)) {
			this.loadingView.showFaildView();
		} else {
			UserSession.showMessage(this.activity, response.getMessage());
		}

		return super.onResponseSuccess(response, statusCode);
	}

	@Override
	public boolean onResponseError(Throwable ex, String errMsg,
			int statusCode) {
		// Only a failed first load shows the retry view; paging and tag-filter errors change no
		// view here.
		switch (statusCode) {
		case 1:
			this.loadingView.showFaildView();
		}
		return false;
	}

	@Override
	public boolean onFinishRequest(int statusCode) {

		// Dismisses the status 3 dialog whether the request succeeded or failed.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}

		switch (statusCode) {
		case 2:
			// Ends the list footer's loading state after each paging request, whatever its
			// outcome.
			this.xListView.stopLoadMore();
			break;
		}
		return true;
	}
}
