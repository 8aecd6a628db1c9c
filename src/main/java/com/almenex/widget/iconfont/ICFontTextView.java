/*
 * Draws text in a font loaded from the app's assets, so icon glyph codes in the text show as
 * icons. Construction reads two styleable attributes: an enable flag, which defaults to on, and an
 * asset path, which falls back to iconfont/iconfont.ttf when blank. The setters later switch
 * between an asset font and the plain default typeface. iconFontEnable records the last choice,
 * and only isIconFontEnable reads it back.
 */
package com.almenex.widget.iconfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

/**
 * 阿里巴巴iconfont
 */
public class ICFontTextView extends AppCompatTextView {
    /**
     * Stays false for views built in code without attributes, because init only sets it when attrs
     * is non-null.
     */
    private boolean iconFontEnable = false;

    public ICFontTextView(Context context) {
        this(context, null);
    }

    public ICFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ICFontTextView);
            String assetsPath = null;
            if (typedArray != null) {
                // A missing attribute counts as enabled, so a view declared in XML uses the icon
                // font unless it turns the flag off.
                iconFontEnable = typedArray.getBoolean(R.styleable.ICFontTextView_iconfont_exist, true);
                if (iconFontEnable) {
                    assetsPath = typedArray.getString(R.styleable.ICFontTextView_icfont_path);
                    if (CommonUtils.isBlank(assetsPath)) {
                        assetsPath = "iconfont/iconfont.ttf";
                    }
                }
                // The path is copied out as a String before recycle, because the TypedArray must
                // not be read after it is returned.
                typedArray.recycle();
            }

            if (iconFontEnable) {
                setIcFontAssetsPath(assetsPath);
            }
        }
    }

    private Typeface getIconFontTypeFace(String assetsPath) {
        Typeface mIconFontTypeFace = null;
        // A null or empty path, or an asset that fails to load, yields null; the exception is
        // swallowed and callers keep the current typeface.
        if (!TextUtils.isEmpty(assetsPath)) {
            try {
                mIconFontTypeFace = Typeface.createFromAsset(getResources().getAssets(), assetsPath);
            } catch (Exception e) {
            }
        }
        return mIconFontTypeFace;
    }

    /**
     * 设置icFont assets路径
     */
    public void setIcFontAssetsPath(String assetsPath) {
        // The flag is set even when loading fails, so isIconFontEnable can report true while the
        // previous typeface is still shown.
        iconFontEnable = true;
        Typeface mIconFontTypeFace = getIconFontTypeFace(assetsPath);
        if (mIconFontTypeFace != null) {
            setTypeface(mIconFontTypeFace);
        }
    }

    /**
     * 是否启用iconFont字体
     */
    public boolean isIconFontEnable() {
        return iconFontEnable;
    }

    /**
     * 设置是否启用iconFont字体
     */
    public void setIconFontEnable(boolean iconFontEnable) {
        this.iconFontEnable = iconFontEnable;
        if (!iconFontEnable) {
            // Only disabling changes the typeface here; passing true sets the flag but loads no
            // font.
            setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }
    }

    public void setIconFontDefPathEnable(boolean iconFontEnable) {
        this.iconFontEnable = iconFontEnable;
        if (iconFontEnable) {
            // Always loads the default asset, ignoring any custom path given in XML.
            Typeface typeface = getIconFontTypeFace("iconfont/iconfont.ttf");
            if (typeface != null) {
                setTypeface(typeface);
            }
        } else {
            setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }
    }
}
