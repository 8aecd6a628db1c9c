/*
 * Shows the profile screen's empty state: each constructor inflates fm_yisuprofileemptyview into
 * this layout. The view holds no data and no listeners, and it has no public methods besides its
 * constructors.
 */
package com.almenex.profile_yisu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gallalia.R;

public class CVProfileEmptyView extends LinearLayout
{

	private View view;
	private Context context;

	public CVProfileEmptyView(Context context)
	{
		super(context);
		init(context);
	}

	public CVProfileEmptyView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public CVProfileEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context)
	{
		this.context = context;
		// The inflated children are attached to this layout, and view holds the layout itself,
		// because inflate returns the root it is given.
		this.view = View.inflate(context, R.layout.fm_yisuprofileemptyview, this);
	}

}
