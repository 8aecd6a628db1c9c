/*
 * Builds styled text segment by segment. newBuilder stores the first text, and setters record
 * pending styles. Each append or build call runs applySpans, which appends the stored text to a
 * shared SpannableStringBuilder, attaches a span for each pending style over just that range, and
 * clears the style. Styles therefore apply to the text given before them:
 * newBuilder("A").setForegroundColor(c).append("B").build() colors only "A". build should be the
 * last call, because each applySpans call appends the stored text again.
 */
package com.almenex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

public class SpanBuilders {

    public static SpanBuilder newBuilder(@NonNull CharSequence text) {
        return new SpanBuilder(text);
    }

    /**
     * Mutable, single-use state. applySpans resets each style's marker once that style has been
     * applied, so styles never carry over to the next segment.
     */
    public static class SpanBuilder {


        private CharSequence text;
        private Context context;
        // 标记颜色未设置的值
        private int defaultColor = 301989888;

        private boolean hasResImage;
        /**
         * Flags passed to setSpan for most styles. Quote and bullet spans use 0 and the absolute
         * size span uses 18 instead.
         */
        private int spanFlags;
        /**
         * The three colors start at defaultColor. A color set to exactly that value is treated as
         * unset and gets no span.
         */
        @ColorInt
        private int foregroundColor, backgroundColor, quoteColor;
        /**
         * Boolean markers for styles whose values have no unset marker of their own.
         */
        private boolean hasLeadingMargin, hasBullet, hasDrawable, hasUri, hasBitmap, hasBlur;
        private int leadingMarginFirst, leadingMarginRest;
        private int bulletGapWidth, bulletColor;
        /**
         * -1 marks relativeSize and scaleX as unset, just as it does for absoluteSize.
         */
        private float relativeSize, scaleX, blurRadius;
        private boolean strikethrough, underline, superscript, subscript, bold;
        private boolean italic, boldItalic;
        private int absoluteSize;
        private String fontFamily, url;
        private Layout.Alignment alignment;
        private Bitmap bitmap;
        private Uri uri;
        private Drawable drawable;
        @DrawableRes
        private int drawableRes;
        private BlurMaskFilter.Blur blurStyle;
        private ClickableSpan clickableSpan;
        /**
         * Accumulates every segment. build returns this same instance, not a copy.
         */
        private SpannableStringBuilder builder;

        /**
         * Starts with every value-based style unset, so only explicitly set styles produce spans.
         */
        private SpanBuilder(@NonNull CharSequence text) {
            this.spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = defaultColor;
            this.backgroundColor = defaultColor;
            this.quoteColor = defaultColor;
            this.relativeSize = -1.0F;
            this.scaleX = -1.0F;
            this.absoluteSize = -1;
            this.text = text;
            this.builder = new SpannableStringBuilder();
        }

        /**
         * Same defaults as the other constructor, but leaves text unset.
         */
        private SpanBuilder() {
            this.spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = defaultColor;
            this.backgroundColor = defaultColor;
            this.quoteColor = defaultColor;
            this.relativeSize = -1.0F;
            this.scaleX = -1.0F;
            this.absoluteSize = -1;
            this.builder = new SpannableStringBuilder();
        }

        public SpanBuilder setForegroundColor(@ColorInt int color) {
            this.foregroundColor = color;
            return this;
        }

        /**
         * Finishes the current segment with its pending styles, then makes text the next segment.
         * Styles set after this call apply to the new text.
         */
        public SpanBuilder append(@NonNull CharSequence text) {
            applySpans();
            this.text = text;

            return this;
        }

        public SpannableStringBuilder build() {

            applySpans();

            return this.builder;
        }

        private void applySpans() {
            // start and end bracket only the text appended now, so earlier segments keep their own
            // spans. For example, "A" then "BC" gives 1 to 3 for the second segment.
            int start = this.builder.length();
            this.builder.append(this.text);
            int end = this.builder.length();
            if (this.foregroundColor != this.defaultColor) {
                this.builder.setSpan(new ForegroundColorSpan(this.foregroundColor), start, end, this.spanFlags);
                this.foregroundColor = this.defaultColor;
            }

            if (this.backgroundColor != this.defaultColor) {
                this.builder.setSpan(new BackgroundColorSpan(this.backgroundColor), start, end, this.spanFlags);
                this.backgroundColor = this.defaultColor;
            }

            if (this.hasLeadingMargin) {
                this.builder.setSpan(new LeadingMarginSpan.Standard(this.leadingMarginFirst, this.leadingMarginRest), start, end, this.spanFlags);
                this.hasLeadingMargin = false;
            }

            if (this.quoteColor != this.defaultColor) {
                this.builder.setSpan(new QuoteSpan(this.quoteColor), start, end, 0);
                this.quoteColor = this.defaultColor;
            }

            if (this.hasBullet) {
                this.builder.setSpan(new BulletSpan(this.bulletGapWidth, this.bulletColor), start, end, 0);
                this.hasBullet = false;
            }

            if (this.relativeSize != -1.0F) {
                this.builder.setSpan(new RelativeSizeSpan(this.relativeSize), start, end, this.spanFlags);
                this.relativeSize = -1.0F;
            }

            if (this.absoluteSize != -1) {
                // The true argument makes absoluteSize a dip value rather than pixels.
                this.builder.setSpan(new AbsoluteSizeSpan(this.absoluteSize, true), start, end, 18);
                this.absoluteSize = -1;
            }

            if (this.scaleX != -1.0F) {
                this.builder.setSpan(new ScaleXSpan(this.scaleX), start, end, this.spanFlags);
                this.scaleX = -1.0F;
            }

            if (this.strikethrough) {
                this.builder.setSpan(new StrikethroughSpan(), start, end, this.spanFlags);
                this.strikethrough = false;
            }

            if (this.underline) {
                this.builder.setSpan(new UnderlineSpan(), start, end, this.spanFlags);
                this.underline = false;
            }

            if (this.superscript) {
                this.builder.setSpan(new SuperscriptSpan(), start, end, this.spanFlags);
                this.superscript = false;
            }

            if (this.subscript) {
                this.builder.setSpan(new SubscriptSpan(), start, end, this.spanFlags);
                this.subscript = false;
            }

            if (this.bold) {
                this.builder.setSpan(new StyleSpan(1), start, end, this.spanFlags);
                this.bold = false;
            }

            if (this.italic) {
                this.builder.setSpan(new StyleSpan(2), start, end, this.spanFlags);
                this.italic = false;
            }

            if (this.boldItalic) {
                this.builder.setSpan(new StyleSpan(3), start, end, this.spanFlags);
                this.boldItalic = false;
            }

            if (this.fontFamily != null) {
                this.builder.setSpan(new TypefaceSpan(this.fontFamily), start, end, this.spanFlags);
                this.fontFamily = null;
            }

            if (this.alignment != null) {
                this.builder.setSpan(new AlignmentSpan.Standard(this.alignment), start, end, this.spanFlags);
                this.alignment = null;
            }

            // At most one image span is added per segment. Bitmap wins over drawable, then Uri,
            // then resource. Any sources not chosen stay pending for the next segment.
            if (this.hasBitmap || this.hasDrawable || this.hasUri|| this.hasResImage) {
                if (this.hasBitmap) {
                    this.builder.setSpan(new ImageSpan(this.context, this.bitmap), start, end, this.spanFlags);
                    this.bitmap = null;
                    this.hasBitmap = false;
                } else if (this.hasDrawable) {
                    this.builder.setSpan(new ImageSpan(this.drawable), start, end, this.spanFlags);
                    this.drawable = null;
                    this.hasDrawable = false;
                } else if (this.hasUri) {
                    this.builder.setSpan(new ImageSpan(this.context, this.uri), start, end, this.spanFlags);
                    this.uri = null;
                    this.hasUri = false;
                } else {//res
                    this.builder.setSpan(new ImageSpan(this.context, this.drawableRes), start, end, this.spanFlags);
                    this.drawableRes = 0;
                    this.hasResImage = false;
                }
            }

            if (this.clickableSpan != null) {
                // The given ClickableSpan object itself is attached, not a copy.
                this.builder.setSpan(this.clickableSpan, start, end, this.spanFlags);
                this.clickableSpan = null;
            }

            if (this.url != null) {
                this.builder.setSpan(new URLSpan(this.url), start, end, this.spanFlags);
                this.url = null;
            }

            if (this.hasBlur) {
                // blurRadius and blurStyle are read only while hasBlur is set, and only hasBlur is
                // reset.
                this.builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(this.blurRadius, this.blurStyle)), start, end, this.spanFlags);
                this.hasBlur = false;
            }

            // The flag value is reset after each segment, so a value chosen for one segment does
            // not carry into the next.
            this.spanFlags = 33;
        }

    }
}
