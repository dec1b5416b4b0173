/*
 * Builds the main-screen header bar as an AppBarLayout, with the same steps as TitleBar but a
 * different layout and other fallback colors. A constructor fills the title and colors from XML
 * attributes, and init inflates view_main_title_bar into this view. init then binds the annotated
 * children through xUtils and applies the stored values once, and setTitleText changes the title
 * afterwards. Both bar classes assign themselves the id R.id.titlebar, so code that looks a bar up
 * by that id works with either one.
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

public class TitleBarMain extends AppBarLayout {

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
    public TitleBarMain(Context context) {
        super(context);
        init(context);
        Log.i("Testi","TitleBar context");
    }

    public TitleBarMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This reuses TitleBar's styleable. If the title attribute is absent, the field default stays.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (ta.hasValue(R.styleable.TitleBar_titleBarTitle)) titleStr = ta.getString(R.styleable.TitleBar_titleBarTitle);
        // These color fallbacks are used only when the matching attribute is missing from the XML,
        // and they differ from the ones TitleBar uses.
        titleColor = ta.getColor(R.styleable.TitleBar_titleBarTitleColor, getResources().getColor(R.color.com_color_font_black_27));
        bgColor = ta.getColor(R.styleable.TitleBar_titleBarBackground, getResources().getColor(R.color.com_color_background));
        ta.recycle();
        init(context);
        Log.i("Testi","TitleBar  AttributeSet");
    }

    private void init(Context context) {
        this.context = context;
        // The fixed id replaces any android:id read by the super constructor, because init runs
        // after the super constructor.
        setId(R.id.titlebar);
        LayoutInflater.from(context).inflate(R.layout.view_main_title_bar, this);
        // Injection must come after inflation, because the annotated ids only exist once
        // view_main_title_bar has been added as children.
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
        // This looks up the same id that rightBtn was bound to, so both calls act on one view.
        TextView rightButton=findViewById(R.id.view_title_bar_right_btn);
        rightButton.setText("dfdfdfdfd");
        rightButton.setVisibility(VISIBLE);
        setTitleText("dfsfsdf");
    }

    public void setTitleText(String text) {
        // The field is updated so that titleStr keeps matching the text the title view shows.
        titleStr=text;
        title.setText(titleStr);
        postInvalidate();
        invalidate();
        title.invalidate();
        title.postInvalidate();
    }

}
