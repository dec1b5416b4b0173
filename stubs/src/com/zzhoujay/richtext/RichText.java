// Stand-in for zzhoujay RichText (not served by any registry): renders HTML into a TextView with
// Html.fromHtml; <img> sources are loaded with Glide and sized by size(w, h), where Integer.MAX_VALUE
// means the TextView's width and Integer.MIN_VALUE the picture's own size (height then keeps the ratio);
// a tap on a picture reaches the OnImageClickListener with all picture urls and its index.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

public class RichText {

    private final String html;
    private int width = Integer.MIN_VALUE;
    private int height = Integer.MIN_VALUE;
    private OnImageClickListener imageClickListener;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    /** Kept for the caller's chain: pictures are tied to the TextView's lifecycle through Glide. */
    public RichText bind(Object tag) {
        // The tag is ignored in this stub, unlike RichText, where bind keeps the instance under
        // the tag so RichText.clear(tag) can release it later.
        return this;
    }

    public RichText size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RichText imageClick(OnImageClickListener listener) {
        imageClickListener = listener;
        return this;
    }

    public void into(final TextView textView) {
        final List<String> urls = new ArrayList<>();
        Html.ImageGetter getter = source -> {
            urls.add(source);
            UrlDrawable drawable = new UrlDrawable();
            load(textView, source, drawable);
            return drawable;
        };
        SpannableStringBuilder text = new SpannableStringBuilder(
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, getter, null));
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan image : images) {
            final int position = urls.indexOf(image.getSource());
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (imageClickListener != null) {
                        imageClickListener.imageClicked(urls, position);
                    }
                }
            }, text.getSpanStart(image), text.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (images.length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }

    private void load(final TextView textView, String source, final UrlDrawable drawable) {
        Glide.with(textView).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                if (width == Integer.MAX_VALUE) {
                    w = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    if (w <= 0) {
                        w = textView.getResources().getDisplayMetrics().widthPixels;
                    }
                } else if (width != Integer.MIN_VALUE) {
                    w = width;
                }
                if (height == Integer.MIN_VALUE || height == Integer.MAX_VALUE) {
                    h = bitmap.getWidth() == 0 ? 0 : bitmap.getHeight() * w / bitmap.getWidth();
                } else {
                    h = height;
                }
                drawable.inner = new BitmapDrawable(textView.getResources(), bitmap);
                drawable.inner.setBounds(0, 0, w, h);
                drawable.setBounds(0, 0, w, h);
                // Setting the text again makes the layout take the picture's new size.
                textView.setText(textView.getText());
            }
        });
    }

    /** Placeholder drawable that draws the loaded picture once it is there. */
    private static class UrlDrawable extends Drawable {
        Drawable inner;

        @Override
        public void draw(Canvas canvas) {
            if (inner != null) {
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
