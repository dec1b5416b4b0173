/*
 * Builds a header bar as an AppBarLayout. A constructor first copies the title, the title color
 * and the background color into fields, taking them from XML attributes when it is given them.
 * init then inflates the bar layout into this view, has xUtils bind the annotated child views, and
 * copies the stored values into those views once. Later title changes go through setTitleText. The
 * annotated view fields stay null until init has run.
 */
package com.dalbevex.member.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TitleBar extends AppBarLayout {

    private Context context;
    private String titleStr="健康设备";
    private int titleColor;
    private int bgColor;
    @ViewInject(R.id.view_title_bar_title)
    public TextView title;
    @ViewInject(R.id.view_title_bar_back)
    public View leftBtn;
    @ViewInject(R.id.view_title_bar_right_image)
    public ImageView rightImage;
    @ViewInject(R.id.view_title_bar_right_first_image)
    public ImageView rightFirstImage;
    @ViewInject(R.id.view_title_bar_right_btn)
    public TextView rightBtn;
    private int rightRes;
    private String rightText;

    /**
     * Without attributes, titleColor and bgColor keep their int default of 0, and the title keeps
     * the field's initial string.
     */
    public TitleBar(Context context) {
        super(context);
        init(context);
        Log.i("Testi","TitleBar context");
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleStr = ta.getString(R.styleable.TitleBar_titleBarTitle);
        titleColor = ta.getColor(R.styleable.TitleBar_titleBarTitleColor, getResources().getColor(R.color.colorBlack));
        bgColor = ta.getColor(R.styleable.TitleBar_titleBarBackground, getResources().getColor(R.color.colorWhite));
        // Recycling before init is fine because every value init needs has already been copied
        // into fields.
        ta.recycle();
        init(context);
        Log.i("Testi","TitleBar  AttributeSet");
    }

    private void init(Context context) {
        this.context = context;
        // Giving the bar a fixed id here replaces any android:id read by the super constructor, so
        // callers find it by R.id.titlebar.
        setId(R.id.titlebar);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        // Injection must come after inflation, because it resolves the annotated ids among the
        // children just added.
        x.view().inject(this);
        title.setText(titleStr);
        title.setTextColor(titleColor);
        setBackgroundColor(bgColor);
    }

    // Fills the bar with placeholder text for testing
    public void showPlaceholderText() {
        Log.i("Testi","TitleBar  ssssssssssssssssssssss");
        rightBtn.setVisibility(VISIBLE);
        rightBtn.setText("dfdfdfdfd");
        leftBtn.setVisibility(VISIBLE);
        // This looks up the same id that rightBtn was bound to during injection.
        TextView rightButton=findViewById(R.id.view_title_bar_right_btn);
        rightButton.setText("dfdfdfdfd");
        rightButton.setVisibility(VISIBLE);
        setTitleText("dfsfsdf");
    }

    public void setTitleText(String text) {
        // The field is updated too, so the stored title keeps matching what the view shows.
        titleStr=text;
        title.setText(titleStr);
        postInvalidate();
        invalidate();
        title.invalidate();
        title.postInvalidate();
    }

}
