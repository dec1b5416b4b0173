/*
 * Shows an AlertDialog where the user picks a sku of a GoodsBean and sets a purchase count, backed
 * by the ShoppingCartManagerGoodsDetails singleton. showCustomizeDialog stores the bean, fills the
 * view, builds sku check boxes through addItems and wires plus, minus and OK; the count on
 * goodsBean.purchaseNum is changed in place. Opening with a count of 0 sets it to 1 and adds the
 * bean to this cart at once; plus and minus then keep the cart in step, and OK only records the
 * chosen sku and forwards the click. showCustomizeDialog must run first, since the other methods
 * use the views and bean it sets.
 */
package com.dalbevex.member.activitys.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.bean.GoodsBean;
import com.dalbevex.member.manager.ShoppingCartManagerGoodsDetails;
import com.dalbevex.member.ui.WarpLinearLayout;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.Toasty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 类目选择
 */

public class GoodsCategoryDialogGoodsDetails {

    private TextView mTitle;
    private TextView mPrice;
    private TextView mButtonOk;
    WarpLinearLayout mItemLayout;
    /**
     * Bean of the open dialog, set by showCustomizeDialog and read by isHasAttrs, add and the
     * click handlers.
     */
    GoodsBean goodsBean;
    private View attrLayout;
    /**
     * Stays null if showCustomizeDialog returns early, which dismiss checks for.
     */
    AlertDialog alertDialog;

    private TextView numberTv;
    private ImageView addIv;
    private ImageView lessIv;

    int number = 1;

    public Activity sContext;

    float density = 2.0f;
    /**
     * Check boxes in getSkus order, each tagged with its SkusBean; the checked one gives the sku
     * id.
     */
    ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();

    public GoodsCategoryDialogGoodsDetails(Activity context) {
        this.sContext = context;
    }

    /**
     * State is 1 after a plus press and -1 after a minus press; OK does not call it here.
     */
    public interface OnNumberChange {
        void onNumberChange(int number,int state);
    }

    /**
     * Lets one listener take both the OK click and the count changes.
     */
    public abstract static class OnGoodsCategoryDialogChange implements View.OnClickListener,OnNumberChange {

    }

    @SuppressLint("NewApi")
    public void showCustomizeDialog(final GoodsBean goodsBean,final OnGoodsCategoryDialogChange onGoodsCategoryDialogChange) {
        this.goodsBean = goodsBean;

        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(sContext);
        final View dialogView = LayoutInflater.from(sContext)
                .inflate(R.layout.dialog_goods_category_layout, null);
        mTitle = dialogView.findViewById(R.id.title);
        mItemLayout = dialogView.findViewById(R.id.item);
        mPrice = dialogView.findViewById(R.id.price);
        mButtonOk = dialogView.findViewById(R.id.butok);
        attrLayout= dialogView.findViewById(R.id.attr_layout);

        numberTv = dialogView.findViewById(R.id.number);
        addIv = dialogView.findViewById(R.id.add);
        lessIv = dialogView.findViewById(R.id.less);

        mTitle.setText(goodsBean.getNameX());
        // A shop price that is not a number shows it in an error toast and returns before the
        // count or the cart is touched, any listener is set or the dialog is shown.
        if(!StringUtil.isNumer(goodsBean.getShopPrice())){
            Toasty.error(sContext,""+goodsBean.getShopPrice()).show();
            return;
        }
        // A zero count becomes 1 and that one item goes into the cart immediately, so the cart
        // matches the count shown before any press.
        if (goodsBean.purchaseNum == 0) {
            goodsBean.purchaseNum = 1;
            ShoppingCartManagerGoodsDetails.getInstance().addGoods(goodsBean);
        }

        upDateLessIv(goodsBean.purchaseNum,lessIv);
        numberTv.setText(goodsBean.purchaseNum+"");

        // Opening price is count times shop price, e.g. 3 × "4.0" gives "12.0", computed in
        // decimal so no float digits stray in.
        mPrice.setText(""+ new BigDecimal(goodsBean.getShopPrice()).multiply(new BigDecimal(goodsBean.purchaseNum)).doubleValue());


        // Without attributes no boxes are built and getSkusBeanId returns -2, so no sku choice is
        // asked for.
        if (goodsBean.getAttrs().size() > 0) {
            attrLayout.setVisibility(View.VISIBLE);
            addItems(goodsBean);
        }else{
            attrLayout.setVisibility(View.GONE);
        }

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add(onGoodsCategoryDialogChange);
            }
        });

        lessIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 0; at 0 upDateLessIv hides the minus button until a plus press shows
                // it again.
                goodsBean.purchaseNum --;
                if(goodsBean.purchaseNum<0){
                    goodsBean.purchaseNum = 0;
                }
                upDateLessIv(goodsBean.purchaseNum,lessIv);
                numberTv.setText(goodsBean.purchaseNum+"");
                ShoppingCartManagerGoodsDetails.getInstance().lessGoods(goodsBean);
                // Shown price is taken from this cart's total after the removal.
                mPrice.setText(ShoppingCartManagerGoodsDetails.getInstance().getGoodsPrice());
                if(onGoodsCategoryDialogChange!=null){
                    onGoodsCategoryDialogChange.onNumberChange(goodsBean.purchaseNum,-1);
                }
            }
        });

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK changes neither the count nor the cart; it only resolves the sku, keeping -2
                // as sku 0, and stops with a toast when a sku is needed but none is checked.
                int skusBeanId = getSkusBeanId();
                if(skusBeanId==-1){
                    ToastUtil.showToast("请选择型号",sContext);
                    return;
                }else if (skusBeanId == -2){
                    skusBeanId = 0;
                }else{
                    goodsBean.curSkusBean = getSkusBean(goodsBean,skusBeanId);
                }
                goodsBean.curSku = skusBeanId;

                // onClick is forwarded only after the sku check passes, unlike a press with no box
                // checked.
                if(onGoodsCategoryDialogChange!=null){
                    onGoodsCategoryDialogChange.onClick(v);
                }
            }
        });

        customizeDialog.setView(dialogView);
        alertDialog = customizeDialog.show();

    }

    /**
     * Visible only for a count above 0, e.g. 2 shows it and 0 hides it.
     */
    public void upDateLessIv(int number,ImageView lessIv){
        if(number > 0 ){
            lessIv.setVisibility(View.VISIBLE);
        }else{
            lessIv.setVisibility(View.GONE);
        }
    }

    /**
     * Sku is checked before the count moves, so with no box checked nothing changes. curSku and
     * curSkusBean are set before addGoods so the bean passed to the cart carries the chosen sku.
     */
    public void add(OnGoodsCategoryDialogChange onGoodsCategoryDialogChange){
        int skusBeanId = getSkusBeanId();
        if(skusBeanId==-1){
            ToastUtil.showToast("请选择型号",sContext);
            return;
        }else if (skusBeanId == -2){
            skusBeanId = 0;
        }else{
            goodsBean.curSkusBean = getSkusBean(goodsBean,skusBeanId);
        }
        goodsBean.curSku = skusBeanId;
        goodsBean.purchaseNum++;
        upDateLessIv(goodsBean.purchaseNum,lessIv);
        numberTv.setText(goodsBean.purchaseNum+"");
        ShoppingCartManagerGoodsDetails.getInstance().addGoods(goodsBean);
        ToastUtil.logi("Testi:","curSku:"+goodsBean.curSku);
        mPrice.setText(ShoppingCartManagerGoodsDetails.getInstance().getGoodsPrice());
        if(onGoodsCategoryDialogChange!=null){
            onGoodsCategoryDialogChange.onNumberChange(goodsBean.purchaseNum,1);
        }
    }

    /**
     * Each box is labelled with its sku's first val, so every sku needs at least one. Clearing the
     * list and layout first keeps a reopened dialog free of old boxes.
     */
    public void addItems(GoodsBean goodsBean) {
        goodsBean.getAttrs();
        final List<GoodsBean.SkusBean> skus = goodsBean.getSkus();
        checkBoxList.clear();
        mItemLayout.removeAllViews();
        for (int index = 0; index < skus.size(); index++) {
            final GoodsBean.SkusBean skusBean = skus.get(index);
            View view = LayoutInflater.from(sContext).inflate(R.layout.dialog_goods_category_item, null);
            CheckBox mCheckBoxTitle = view.findViewById(R.id.title);
            mCheckBoxTitle.setText(skusBean.getVals().get(0).getVal());
            checkBoxList.add(mCheckBoxTitle);
            mCheckBoxTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Works as a radio group keyed on the label: equal labels are checked, others
                    // unchecked, and those unchecks come back with isChecked false and are
                    // skipped. The price shows this sku's own price string, not times the count.
                    if (isChecked) {
                        for (int i = 0; i < checkBoxList.size(); i++) {
                            if (checkBoxList.get(i).getText().toString().equals(buttonView.getText().toString())) {
                                checkBoxList.get(i).setChecked(true);

                                mPrice.setText(skusBean.getPrice());
                            } else {
                                checkBoxList.get(i).setChecked(false);
                            }
                        }
                    }
                }
            });

            mCheckBoxTitle.setTag(skusBean);
            mItemLayout.addView(view);
        }
    }


    /**
     * -2 when the goods have no attributes, the first checked box's sku id otherwise, or -1 when
     * no box is checked.
     */
    public int getSkusBeanId(){
        if(!isHasAttrs()){
            return -2;
        }
        for (int index = 0; index < checkBoxList.size(); index++) {
            CheckBox mCheckBoxTitle =checkBoxList.get(index);
            if(mCheckBoxTitle.isChecked()){
                GoodsBean.SkusBean skusBean = (GoodsBean.SkusBean) mCheckBoxTitle.getTag();
                return skusBean.getId();
            }
        }
        return -1;
    }

    /**
     * Linear scan that returns the last sku with the id, or null when none matches.
     */
    public GoodsBean.SkusBean getSkusBean(GoodsBean goodsBean,int id){
        GoodsBean.SkusBean skusBean = null;
        for (int index = 0; index < goodsBean.getSkus().size(); index++) {
            if(goodsBean.getSkus().get(index).getId() == id){
                skusBean = goodsBean.getSkus().get(index);
            }
        }
        return skusBean;
    }

    public boolean isHasAttrs(){
        return goodsBean.getAttrs().size() > 0;
    }

    public View.OnClickListener onClickListenerConfirmPay;

    /**
     * Closes the dialog only for a click on the OK button's id.
     */
    public View.OnClickListener onClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.butok){
                dismiss();
            }
        }
    };


    /**
     * Skips a dialog that was never shown or is already closed.
     */
    public void dismiss() {
        if(alertDialog!=null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }
}
