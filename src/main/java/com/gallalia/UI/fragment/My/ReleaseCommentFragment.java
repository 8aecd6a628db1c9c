/*
 * Form for posting a hotel comment, with four rating rows of five image buttons each and a text
 * field. newInstance or restore supplies the comment and the requester to notify. onCreateView
 * wires the 20 buttons, records their ids in a 4×5 table, starts every rating at 4, and routes the
 * action bar click to submitComment. A button click sets that row's rating to the button's column
 * and repaints the row through highlightRating. submitComment validates the text and sends it with
 * the four ratings. onResponseSuccess either shows the server message or notifies the requester
 * and leaves the screen.
 */
package com.gallalia.UI.fragment.My;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.HoteListComment;

import org.json.JSONObject;

public class ReleaseCommentFragment extends BaseFragment implements OnClickListener {

	private TextView hotelNameView, checkInDateView;
	private HoteListComment comment;
	private EditText contentEdit;
	private String dateFormat;
	private CommentFormRequester requester;
	/**
	 * The table is indexed [row][column]. Rows 0 to 3 are sanitation, service, facility and
	 * dining, and the column 0 to 4 is the rating index a button sets.
	 */
	private int[][] buttonIds;
	/**
	 * Each holds a 0-based rating that is submitted as rating + 1.
	 */
	private RatingItem sanitationRating, serviceRating, facilityRating, diningRating;
	private View rootView;

	public static interface CommentFormRequester {

		void onCommentPosted();
	}

	/**
	 * 评分类
	 * 
	 */
	private class RatingItem {

		public RatingItem(int rating, String label) {
			this.rating = rating;
			this.label = label;
		}

		/**
		 * The range is 0 to 4. The constructor default of 4 is sent as 5 unless a button changes
		 * it.
		 */
		int rating;
		String label;
		boolean selected = true;
	}

	/**
	 * comment and requester live only in fields, not in the fragment arguments. An instance
	 * created any other way has both null until restore is called.
	 */
	public static ReleaseCommentFragment newInstance(HoteListComment comment,
			CommentFormRequester requester) {
		ReleaseCommentFragment f = new ReleaseCommentFragment();
		f.comment = comment;
		f.requester = requester;
		return f;
	}

	/**
	 * Gives a form that the system restored its comment and requester again, which newInstance
	 * keeps only in fields.
	 */
	public void restore(HoteListComment comment, CommentFormRequester requester) {
		this.comment = comment;
		this.requester = requester;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.releasecomment_fargment, container, false);

		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		actionBar.setFragment(this);
		// Format string applied to comment.bdate for the check-in date line.
		dateFormat = getActivity().getResources().getString(R.string.MSG_BOOKING_0125);

		hotelNameView = (TextView) view.findViewById(R.id.txtHotelName);
		checkInDateView = (TextView) view.findViewById(R.id.txtCheckInDate);
		view.findViewById(R.id.btn1_1).setOnClickListener(this);
		view.findViewById(R.id.btn1_2).setOnClickListener(this);
		view.findViewById(R.id.btn1_3).setOnClickListener(this);
		view.findViewById(R.id.btn1_4).setOnClickListener(this);
		view.findViewById(R.id.btn1_5).setOnClickListener(this);

		view.findViewById(R.id.btn2_1).setOnClickListener(this);
		view.findViewById(R.id.btn2_2).setOnClickListener(this);
		view.findViewById(R.id.btn2_3).setOnClickListener(this);
		view.findViewById(R.id.btn2_4).setOnClickListener(this);
		view.findViewById(R.id.btn2_5).setOnClickListener(this);

		view.findViewById(R.id.btn3_1).setOnClickListener(this);
		view.findViewById(R.id.btn3_2).setOnClickListener(this);
		view.findViewById(R.id.btn3_3).setOnClickListener(this);
		view.findViewById(R.id.btn3_4).setOnClickListener(this);
		view.findViewById(R.id.btn3_5).setOnClickListener(this);

		view.findViewById(R.id.btn4_1).setOnClickListener(this);
		view.findViewById(R.id.btn4_2).setOnClickListener(this);
		view.findViewById(R.id.btn4_3).setOnClickListener(this);
		view.findViewById(R.id.btn4_4).setOnClickListener(this);
		view.findViewById(R.id.btn4_5).setOnClickListener(this);

		// onClick finds the row and rating only through this table, so a rating button needs both
		// a listener above and an entry here.
		buttonIds = new int[4][5];
		buttonIds[0][0] = R.id.btn1_1;
		buttonIds[0][1] = R.id.btn1_2;
		buttonIds[0][2] = R.id.btn1_3;
		buttonIds[0][3] = R.id.btn1_4;
		buttonIds[0][4] = R.id.btn1_5;

		buttonIds[1][0] = R.id.btn2_1;
		buttonIds[1][1] = R.id.btn2_2;
		buttonIds[1][2] = R.id.btn2_3;
		buttonIds[1][3] = R.id.btn2_4;
		buttonIds[1][4] = R.id.btn2_5;

		buttonIds[2][0] = R.id.btn3_1;
		buttonIds[2][1] = R.id.btn3_2;
		buttonIds[2][2] = R.id.btn3_3;
		buttonIds[2][3] = R.id.btn3_4;
		buttonIds[2][4] = R.id.btn3_5;

		buttonIds[3][0] = R.id.btn4_1;
		buttonIds[3][1] = R.id.btn4_2;
		buttonIds[3][2] = R.id.btn4_3;
		buttonIds[3][3] = R.id.btn4_4;
		buttonIds[3][4] = R.id.btn4_5;

		sanitationRating = new RatingItem(4, "sanitation");
		serviceRating = new RatingItem(4, "service");
		facilityRating = new RatingItem(4, "facility");
		diningRating = new RatingItem(4, "dining");
		contentEdit = (EditText) view.findViewById(R.id.editCommentContent);

		actionBar.setFragment(this);
		actionBar.setOnClickActionListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitComment();
			}
		});

		// Restores the hotel name, date and typed text. Ratings are not saved, so after recreation
		// they return to 4.
		if (savedInstanceState != null) {
			hotelNameView.setText(savedInstanceState.getString("hotelName"));
			checkInDateView.setText(savedInstanceState.getString("bdate"));
			contentEdit.setText(savedInstanceState.getString("postsContent"));
		}

		// When a comment is present, its hotel name and formatted date replace the restored texts.
		// The restored comment text is kept.
		if (comment != null) {
			hotelNameView.setText(comment.hotelName);
			checkInDateView.setText(String.format(dateFormat, comment.bdate));
		}

		// highlightRating looks its buttons up through rootView.
		rootView = view;

		return view;
	}

	/**
	 * On failure the server message is shown and the form stays open. On success the requester is
	 * told first, then a toast appears and the back stack is popped.
	 */
	@Override
	public boolean onResponseSuccess(BaseResponse response, int requestCode) {
		if (dialog != null)
			dialog.dismiss();
		if (!response.isSuccess()) {
			DialogHelper.showMessage(activity, response.getMessage());
		} else {
			if (requester != null) {
				requester.onCommentPosted();
			}
			DialogHelper.toast(activity, getResources().getString(R.string.MSG_MYHTINNS_057));
			getFragmentManager().popBackStack();
		}
		return super.onResponseSuccess(response, requestCode);
	}

	/**
	 * The text is trimmed before both checks. For example, "  nice  " becomes 4 characters and is
	 * rejected with MSG_MYHTINNS_048. comment is dereferenced here, so newInstance or restore must
	 * have set it.
	 */
	private void submitComment() {
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			DialogHelper.toastRes(getActivity(), R.string.MSG_MYHTINNS_047);
			return;
		} else if (content.length() < 10)// 评论内容最少10个字
		{
			DialogHelper.toastRes(getActivity(), R.string.MSG_MYHTINNS_048);
			return;
		}
		try {
			JSONObject ratingJson = new JSONObject();
			ratingJson.put("hotelid", comment.hotelID);
			ratingJson.put("bdate", comment.bdate);
			ratingJson.put("content", content);
			// The 0-based index becomes a 1 to 5 score. For example, clicking the third button in
			// a row gives rating 2, which is sent as 3.
			ratingJson.put("sanitation", sanitationRating.rating + 1);
			ratingJson.put("serve", serviceRating.rating + 1);
			ratingJson.put("facility", facilityRating.rating + 1);
			ratingJson.put("dining", diningRating.rating + 1);
			ApiClient.sendRequest(
					activity,
					new RequestInfo("/local/guest/NewTopic/", ratingJson,
							new BaseResponse(), this, true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("hotelName", hotelNameView.getText().toString());
		outState.putString("bdate", checkInDateView.getText().toString());
		outState.putString("postsContent", contentEdit.getText().toString());
	}

	/**
	 * The nested search finds the clicked id in buttonIds. For example, btn2_3 sits at [1][2], so
	 * serviceRating.rating becomes 2 and row 1 is repainted.
	 */
	@Override
	public void onClick(View v) {
		boolean buttonClicked = false;
		int currentId = v.getId();
		int row = 0;
		RatingItem ratingItem = null;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				if (currentId == buttonIds[i][j]) {
					row = i;
					buttonClicked = true;
					// 选项至0到4
					switch (i) {
					case 0:
						ratingItem = sanitationRating;
						break;
					case 1:
						ratingItem = serviceRating;
						break;
					case 2:
						ratingItem = facilityRating;
						break;
					case 3:
						ratingItem = diningRating;
						break;
					}
					// The column index becomes the rating, so a click sets the rating directly
					// rather than adjusting it.
					ratingItem.rating = j;
					if (ratingItem.selected)
						ratingItem.selected = false;
					else
						ratingItem.selected = true;
					break;
				}
			}

			// The inner break leaves only the column loop, and this flag stops the row loop once a
			// match is found.
			if (buttonClicked) {
				break;
			}
		}

		highlightRating(ratingItem, row);
	}

	/**
	 * Lights buttons 0..rating of the row with almenex_391 and dims the rest with almenex_389. For
	 * example, rating 2 lights three buttons and dims two. A 0 entry in either array means "not in
	 * this group", which relies on resource ids never being 0.
	 */
	public void highlightRating(RatingItem ratingItem, int row) {
		int[] idsPlus = { 0, 0, 0, 0, 0 };
		int[] idsMinus = { 0, 0, 0, 0, 0 };
		int i = 0;
		for (; i < 5; i++) {
			// The two arrays partition the row at the rating index.
			int id = buttonIds[row][i];
			if (i <= ratingItem.rating) {
				idsPlus[i] = buttonIds[row][i];
			} else {
				idsMinus[i] = buttonIds[row][i];
			}
		}

		for (i = 0; i < idsPlus.length; i++) {
			if (idsPlus[i] != 0) {
				ImageView layoutPlus = (ImageView) rootView.findViewById(idsPlus[i]);
				layoutPlus.setImageResource(R.drawable.almenex_391);
			}
		}

		for (i = 0; i < idsMinus.length; i++) {
			if (idsMinus[i] != 0) {
				ImageView layoutMinus = (ImageView) rootView.findViewById(idsMinus[i]);
				layoutMinus.setImageResource(R.drawable.almenex_389);
			}
		}

	}
}
