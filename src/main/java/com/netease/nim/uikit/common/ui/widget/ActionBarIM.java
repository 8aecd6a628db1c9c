/*
 * Custom title bar view that inflates a layout with a left home area, a central title (text or
 * image), a right action area (text or image) and a bottom divider. The attribute constructor
 * reads styled attributes to set title, divider, visibility and action content, loads an icon font
 * onto the home button and forces a white background. Init records the screen width and adds
 * one-shot layout listeners to both side areas, so the title area gets whatever width they leave.
 * Touch on ACTION_UP hides the soft keyboard and runs the home listener or finishes the Activity,
 * or runs the action listener.
 */
package com.netease.nim.uikit.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class ActionBarIM extends RelativeLayout implements OnTouchListener
{
	private TextView txtTitle;
	private ImageView imgTitle;
	private TextView txtHome;
	private ImageView btnAction;
	
	private RelativeLayout btnHomeLay;
	private RelativeLayout btnActionLay;
	private RelativeLayout titleLay;
	private TextView btnHome;
	private TextView txtAction;
	private View bottomDivider;
	private Fragment fragment;
	/**
	 * Screen width in pixels from the default display; stays 0 if no display is returned.
	 */
	int width;
	/**
	 * Measured widths of the home and action areas, set by the layout listeners in Init and 0
	 * until that side has been laid out.
	 */
	int widthLeft;
	int widthRight;
	/**
	 * Read only by setHomeTitle to decide whether the icon button stays visible next to the home
	 * text; defaults to false.
	 */
	private boolean isShowHomeBtnTxt;

	
	private Context mContext;
	/**
	 * Code-only constructor: only Init runs, so no back icon, icon font or white background is
	 * applied.
	 */
	public ActionBarIM(Context context)
	{
		super(context);
		Init(context);
	}
	
	private OnClickListener homeClick;
	private OnClickListener actionClick;
	
	public ActionBarIM(Context context,
                       AttributeSet attrs)
	{
		super(context, attrs);
		// Must run before the attribute reads below, because every setter they call dereferences
		// views that Init looks up.
		Init(context);
		
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ActionBarIM); 
		
		
		String title = a.getString(R.styleable.ActionBarIM_Title1);
		if (!TextUtils.isEmpty(title))
		{
			setTitle(title);
		}
        // Default false keeps the divider visible unless the attribute asks to hide it.
        boolean hideBottomDivider = a.getBoolean(R.styleable.ActionBarIM_hideBottomDivider1, false);
        hideBottomDivider(hideBottomDivider);
		
		//初始化控件
		boolean showHome = a.getBoolean(R.styleable.ActionBarIM_showHome1, true);
		// Defaults to true; hiding uses INVISIBLE, so the area keeps its width in the title-width
		// calculation.
		setShowHome(showHome);
		
		// Defaults to true and gates both the action drawable and the action title attributes.
		boolean showActionDrawable= a.getBoolean(R.styleable.ActionBarIM_showActionDrawable1, true);
		boolean showAction = a.getBoolean(R.styleable.ActionBarIM_showAction1, false);
		setShowAction(showAction);
		//actionTitleColor
		if(a.getColor(R.styleable.ActionBarIM_actionTitleColor1,-1) != -1)
		{
			setActionTitleColor(a.getColor(R.styleable.ActionBarIM_actionTitleColor1, -1));
		}
		if(showActionDrawable)
		{
			int actionDrawable = a.getResourceId(R.styleable.ActionBarIM_ActionDrawable1,0);
			// 0 means the attribute was not given.
			if(actionDrawable!= 0)
			{
				setActionDrawable(actionDrawable);
			}
			
			String ActionTitle = a.getString(R.styleable.ActionBarIM_ActionTitle1);
			
			// Applied after the drawable, so if both are set the text wins and the image is
			// hidden.
			if (!TextUtils.isEmpty(ActionTitle))
				setActionTitle(ActionTitle);
		}
		
	    ///初始化Icon字体
		try
		{
	        // Any failure loading the font is swallowed and the home button keeps its default
	        // typeface.
	        Typeface font = Typeface.createFromAsset(getResources().getAssets(), "iconfont/iconfont.ttf");
	        if(font!= null)
	        {
	        	((TextView) btnHome).setTypeface(font);
	        }
	        
		}
		catch(Exception ex)
		{
			
		}
		// Visibility here comes from setShowHome above, so the back icon is set only when the home
		// area is shown.
		if(btnHomeLay.getVisibility()==View.VISIBLE)
		{
			setHomeBtnIcon(getResources().getString(R.string.icft_navbar_fanhui));
		}
		
        // Replaces any background the superclass applied from XML attributes.
        setBackgroundColor(context.getResources().getColor(R.color.white));
		// Releases the TypedArray after the last attribute read; no reads are allowed after this.
		a.recycle();
	}

    private void Init(Context ctx)
    {
        mContext = ctx;
        // Attaches the inflated layout to this view, which is why findViewById below finds the
        // child views.
        LayoutInflater.from(ctx).inflate(R.layout.actionbarim, this);

        btnHomeLay = (RelativeLayout) findViewById(R.id.btnHome_lay1);
        btnActionLay = (RelativeLayout) findViewById(R.id.btnAction_lay1);

        titleLay = (RelativeLayout) findViewById(R.id.title_lay1);

        txtTitle = (TextView) findViewById(R.id.txtTitle1);
        imgTitle = (ImageView) findViewById(R.id.imgTitle1);

        txtHome = (TextView) findViewById(R.id.txtHome1);
        btnHome = (TextView) findViewById(R.id.btnHome1);
        txtAction = (TextView) findViewById(R.id.txtAction1);
        btnAction = (ImageView) findViewById(R.id.btnAction1);
        bottomDivider = (View) findViewById(R.id.action_bar_bottom_divider_id1);

        btnHomeLay.setOnTouchListener(this);
        btnActionLay.setOnTouchListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager winMgr = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = winMgr.getDefaultDisplay();
        if (display != null)
        {
            display.getMetrics(dm);
            width = dm.widthPixels;
        }

        // Each listener records its side's width, then removes itself so it runs once; whichever
        // fires second sees both widths non-zero and sizes the title. If either side measures 0,
        // the title width is never changed.
        btnHomeLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout()
            {
                widthLeft = btnHomeLay.getWidth();
                if (widthRight != 0)
                {
                    changeTitleWidth();
                }

                // Before API 16 only the older, deprecated removal method exists.
                if (Build.VERSION.SDK_INT < 16)
                {
                    btnHomeLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                else
                {
                    btnHomeLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        btnActionLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout()
            {
                widthRight = btnActionLay.getWidth();
                if (widthLeft != 0)
                {
                    changeTitleWidth();
                }
                if (Build.VERSION.SDK_INT < 16)
                {
                    btnActionLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                else
                {
                    btnActionLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

	/**
	 * Gives the title the space between both side areas, e.g. width 1080, widthLeft 150,
	 * widthRight 120 gives 1080 − 150 − 120 = 810 pixels.
	 */
	private void changeTitleWidth() 
	{
		RelativeLayout.LayoutParams  lp = (RelativeLayout.LayoutParams) titleLay.getLayoutParams(); 
		lp.width = width - widthLeft - widthRight;
		titleLay.setLayoutParams(lp);
	}

    public void hideBottomDivider(boolean hide) {
        bottomDivider.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

	public void setOnClickHomeListener(OnClickListener click)
	{
		homeClick = click;
	}

	public void setOnClickActionListener(OnClickListener click)
	{
		actionClick = click;
	}

	/**
	 * A disabled view does not pass touches to its OnTouchListener, so disabling this area stops
	 * the action callback.
	 */
	public void EnabledAction(boolean enabled)
	{
		this.btnActionLay.setEnabled(enabled);
	}

    /**
     * INVISIBLE rather than GONE keeps the area's measured width, so the title width stays the
     * same.
     */
    public void setShowHome(boolean showHome)
    {
        btnHomeLay.setVisibility(showHome ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShowAction(boolean showAction)
    {
        btnActionLay.setVisibility(showAction ? View.VISIBLE : View.INVISIBLE);
    }

	/**
	 * Title text and title image are mutually exclusive; each setter shows one and hides the
	 * other.
	 */
	public void setTitle(String title)
	{
		imgTitle.setVisibility(View.GONE);
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(title);
	}

    public void setTitle(int titleId)
    {
        imgTitle.setVisibility(View.GONE);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(titleId);
    }

    public void setTitleDrawAble(int drawableId)
    {
        imgTitle.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.GONE);
        imgTitle.setImageResource(drawableId);
    }

    /**
     * Call setShowHomeBtnTxt first: the flag is read only at this point to decide whether the icon
     * stays next to the text.
     */
    public void setHomeTitle(String title)
    {
        if (isShowHomeBtnTxt)
        {
            btnHome.setVisibility(View.VISIBLE);
        }
        else {
            btnHome.setVisibility(View.GONE);
        }
        txtHome.setVisibility(View.VISIBLE);
        txtHome.setText(title);
    }

    public void setShowHomeBtnTxt(boolean isShowHomeBtnTxt){
        this.isShowHomeBtnTxt = isShowHomeBtnTxt;
    }

    /**
     * Reverses setHomeTitle: shows the icon text and hides the home title.
     */
    public void setHomeBtnIcon(String text)
    {
        txtHome.setVisibility(View.GONE);
        btnHome.setText(text);
        btnHome.setVisibility(View.VISIBLE);
    }

    public void setHomeBtnIconColor(int color)
    {
        btnHome.setTextColor(color);
    }

    public void setHomeBtnIconSize(int unit,float size)
    {
        btnHome.setTextSize(unit,size);
    }

	public void setHomeTitleColor(int color)
	{
		txtHome.setTextColor(color);
	}

    /**
     * Action text and action image are mutually exclusive; each setter hides the other.
     */
    public void setActionTitle(String title)
    {
        btnAction.setVisibility(View.GONE);
        txtAction.setVisibility(View.VISIBLE);
        txtAction.setText(title);
    }

    public void setActionTitleColor(int color)
    {
        txtAction.setTextColor(color);
    }

    public void setActionTitle(int titleId)
    {
        btnAction.setVisibility(View.GONE);
        txtAction.setVisibility(View.VISIBLE);
        txtAction.setText(titleId);
    }

    public void setActionDrawable(int DrawableId)
    {
        btnAction.setVisibility(View.VISIBLE);
        txtAction.setVisibility(View.GONE);
        btnAction.setImageResource(DrawableId);
    }

    public void setTitleFontSize(int unit,float size)
    {
        if (txtTitle != null)
        {
            txtTitle.setTextSize(unit,size);
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideSoftInput(Context context)
    {
        if (context instanceof Activity)
        {
            Activity a = (Activity) context;
            Window win = a.getWindow();
            if (win == null)
            {
                return;
            }

            View dView = win.peekDecorView();
            if (dView == null)
            {
                return;
            }

            // The input method service is looked up through the application context rather than
            // the Activity.
            Context appContext = context.getApplicationContext();

            InputMethodManager imgManager = (InputMethodManager) appContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imgManager != null)
            {
                imgManager.hideSoftInputFromWindow(dView.getWindowToken(), 0);
            }
        }
    }

	/**
	 * Acts only on ACTION_UP and always returns false, so the event is not marked consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			if(v == btnHomeLay)
			{
                // The keyboard is hidden before the home callback or finish runs.
                if (mContext != null)
                    hideSoftInput(mContext);

				if(homeClick!= null)
				{
					homeClick.onClick(v);
					
				}
				else 
				{
					// Default back behaviour: with no home listener, a hosting Activity is
					// finished.
					if(this.getContext() instanceof Activity)
					{
						((Activity)this.getContext()).finish();
					}
				}
				
			}
			else if(v == btnActionLay)
			{
                // With no action listener the touch has no effect.
                if(actionClick!= null)
                {
                    actionClick.onClick(v);
                }
			}
		} 
		return false;
	}

	public void setFragment(Fragment fragment)
	{
		this.fragment = fragment;
	}
}
