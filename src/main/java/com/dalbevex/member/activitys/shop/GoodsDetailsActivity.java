/*
 * Shows one goods item and starts either its purchase or a share. initDatas fires a goods-detail
 * request (interface 1) and a shop-detail request (interface 10), and netCallback routes each
 * reply by that number. The goods reply fills the banner, prices, text and detail image, and the
 * shop reply is kept for ordering. The buy button opens the category dialog, whose confirm posts
 * the cart JSON as interface 2; that reply opens order confirmation. The share icon loads
 * thumbnail bytes on a new thread and opens a bottom dialog whose two icons share a web page
 * through WXShare.
 */
package com.dalbevex.member.activitys.shop;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.GoodsBean;
import com.dalbevex.member.bean.GoodsDetailsBean;
import com.dalbevex.member.bean.MapListItemBean;
import com.dalbevex.member.bean.NetOrderChooseBean;
import com.dalbevex.member.bean.NetShopsBean;
import com.dalbevex.member.manager.ShoppingCartManagerGoodsDetails;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.ui.ButtomDialogView;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.GlideImageLoader;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.OnResponseListener;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.Toasty;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;
import com.dalbevex.member.utils.WXShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_goods_details)
public class GoodsDetailsActivity extends NewBaseActivity implements OnBannerListener {
    /**
     * Intent extra keys read as strings in initViews; a missing extra leaves the id null, and
     * string concatenation puts "null" into the request URL.
     */
    public static final String TYPE_INTENT_GOODS = "type_intent_goods";
    public static final String TYPE_INTENT_SHOPID = "type_intent_shopId";

    @ViewInject(R.id.image)
    SubsamplingScaleImageView mGoodsImage;
    @ViewInject(R.id.name)
    TextView mGoodsName;
    @ViewInject(R.id.desc)
    TextView mDescTv;
    @ViewInject(R.id.price)
    TextView mPrice;
    @ViewInject(R.id.bottom_pri)
    TextView mPayPrice;
    @ViewInject(R.id.pay_but)
    Button mPayBut;
    @ViewInject(R.id.banner)
    Banner banner;

    /**
     * Stays null until the interface 1 reply arrives; the buy and share taps both check it before
     * doing anything.
     */
    GoodsDetailsBean goodsDetailsBean;
    GoodsCategoryDialogGoodsDetails goodsCategoryDialog;
    RequestManager mRequestManager;
    /**
     * Shared singleton holding the chosen goods; onDestroy clears it so the next details screen
     * starts with an empty cart.
     */
    ShoppingCartManagerGoodsDetails shoppingCartManager;
    private String goodsId;
    private String shopsId;
    GoodsBean goodsBean;
    MapListItemBean.ShopsBean shopsBean;
    NetOrderChooseBean netOrderChooseBean;

    /**
     * Banner URLs and titles, appended to by initBanner on each goods reply and never cleared
     * here.
     */
    private ArrayList<String> list_path = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();
    public IWXAPI api;
    WXShare wxShare;
    ButtomDialogView buttomDialogView;
    View diaLogView;
    Drawable shareDrawable;
    /**
     * Thumbnail bytes written by the thread the share tap starts and read by the share icons at
     * the moment they are tapped.
     */
    byte[] bytes;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shoppingCartManager = ShoppingCartManagerGoodsDetails.getInstance();
        goodsCategoryDialog = new GoodsCategoryDialogGoodsDetails(this);
        // The WeChat API object is created and registered once here, before WXSshareWebpage can
        // call sendReq on it.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(activity, "商品详情");
        goodsId = getIntent().getStringExtra(TYPE_INTENT_GOODS);
        shopsId = getIntent().getStringExtra(TYPE_INTENT_SHOPID);
        mRequestManager = Glide.with(activity);
        // Zoom stays off, so the detail image keeps the scale set when it loads.
        mGoodsImage.setZoomEnabled(false);
        mPayBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsDetailsBean == null) return;
                goodsCategoryDialog.showCustomizeDialog(goodsBean, new GoodsCategoryDialogGoodsDetails.OnGoodsCategoryDialogChange() {
                    @Override
                    public void onClick(View view) {
                        // Confirming in the dialog moves on to the order request, which has its
                        // own shop, cart and login checks.
                        requestOrderChooseOver();
                    }
                    @Override
                    public void onNumberChange(int num, int statut) {
                    }
                });
            }
        });
        //分享
        ImageView mImgTitleRight = findViewById(R.id.img_title_right);
        mImgTitleRight.setImageResource(R.drawable.ic_gd);
        mImgTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with the buy button, taps before the goods detail response (interface 1)
                // arrives are ignored: there is nothing to share yet.
                if (goodsDetailsBean == null) return;
                // The thread policy logs disk and network use on the calling thread, and the VM
                // policy ends the process on a leaked SQLite object; the image download then runs
                // on a separate thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
                StrictMode.setThreadPolicy(policy);
                StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
                StrictMode.setVmPolicy(vmpolicy);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bytes = WXShare.getHtmlByteArray(goodsDetailsBean.getGoods().getImg());
                    }
                }).start();
                // The dialog opens at once, without waiting for the download thread.
                buttomDialogView.show();
            }
        });

        diaLogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bottom_share_layout, null);
        diaLogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttomDialogView.dismiss();
            }
        });
        diaLogView.findViewById(R.id.icon_p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: goods id 42 with logged-in user 7 gives "...index.html?id=42&userid=7";
                // logged out it is "...?id=42".
                String id = "";
                if (UserManager.getInstance().loginUser() != null){
                    id = "&userid="+UserManager.getInstance().loginUser().getId();
                }
                String url = "https://api.shop.example/download/index.html?id=" + goodsBean.getId()+id;
                if (shareDrawable == null) {
                    shareDrawable = getResources().getDrawable(R.drawable.xunzhangzhanwei);
                }
                // Identical to the other icon's handler except for the type argument, 1 here and 0
                // there.
                wxShare.WXSshareWebpage(url, goodsBean.getNameX(), goodsBean.getDescription(), 1, bytes);
            }
        });
        diaLogView.findViewById(R.id.icon_w).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = "";
                if (UserManager.getInstance().loginUser() != null){
                    id = "&userid="+UserManager.getInstance().loginUser().getId();
                }
                String url = "https://api.shop.example/download/index.html?id=" + goodsBean.getId()+id;
                if (shareDrawable == null) {
                    shareDrawable = getResources().getDrawable(R.drawable.xunzhangzhanwei);
                }
                wxShare.WXSshareWebpage(url, goodsBean.getNameX(), goodsBean.getDescription(), 0,bytes);
            }
        });
        // The dialog wraps diaLogView after its three listeners are attached; the share tap shows
        // this instance.
        buttomDialogView = new ButtomDialogView(this, diaLogView, true, true);
        wxShare = new WXShare(this);
        // All three callbacks are empty, so no result of a share is shown.
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        wxShare.register();
    }

    @Override
    protected void onDestroy() {
        wxShare.unregister();
        shoppingCartManager.clearShoppingCart();
        super.onDestroy();
    }


    @Override
    protected void initDatas() {
        // The two requests are independent and either reply can arrive first; ordering needs the
        // shop reply and buying needs the goods reply.
        request();
       requestShopDetails();
    }

    @SuppressLint("HandlerLeak")
    public void initBanner(GoodsDetailsBean goodsDetailsBean) {
        // Each image URL is paired with the goods name as its title, so both lists grow by one per
        // image.
        for (String path : goodsDetailsBean.getGoods().getImgGroup()) {
            this.list_path.add(path);
            this.list_title.add(goodsDetailsBean.getGoods().getNameX());
        }
        // GlideImageLoader loads each URL; clicks go to OnBannerClick, and the 5000 ms delay and
        // centred indicator are set after start.
        banner.setImages(this.list_path)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start()
                .setDelayTime(5000)
                .setIndicatorGravity(BannerConfig.CENTER);
    }

    @Override
    public void netCallback(int inerFace, BaseBean baseBean) {
        super.netCallback(inerFace, baseBean);
        // Interface 1, the goods detail.
        if (inerFace == 1) {
            goodsDetailsBean = (GoodsDetailsBean) baseBean;
            goodsBean = goodsDetailsBean.getGoods();
            // The purchase count is reset to 0 before the bean is handed to the category dialog.
            goodsBean.purchaseNum = 0;
            initBanner(goodsDetailsBean);
            mPayPrice.setText("¥:" + goodsDetailsBean.getGoods().getShopPrice());
            mPrice.setText("¥:" + goodsDetailsBean.getGoods().getShopPrice());
            // A price that StringUtil.isNumer rejects only swaps the button background; the click
            // listener is unchanged.
            if (!StringUtil.isNumer(goodsBean.getShopPrice())) {
                mPayBut.setBackgroundResource(R.drawable.com_btn_c6);
            }
            mGoodsName.setText(goodsDetailsBean.getGoods().getNameX());
            mDescTv.setText(goodsDetailsBean.getGoods().getDescription());

            // The image is loaded as a file so the subsampling view can decode it from its path,
            // at the scale ImageUtils computes, anchored at (0, 0) with orientation 0.
            mRequestManager.asFile()            //以原始文件形式载入
                    .load(goodsDetailsBean.getGoods().getDetailImg())//可以是URL地址也可以是SDcard中的路径
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            float initScale = ImageUtils.getImageScale(activity, resource.getAbsolutePath());
                            mGoodsImage.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(initScale, new PointF(0, 0), 0));
                        }
                    });
        }
        // Interface 10, the shop detail, kept for requestOrderChooseOver.
        if (inerFace == 10) {
            shopsBean = ((NetShopsBean) baseBean).getShop();
        }
        // Interface 2, the order choice; its bean goes to confirmation with the stored shop and
        // goodsId.
        if (inerFace == 2) {
            netOrderChooseBean = (NetOrderChooseBean) baseBean;
            ActivityStackTrace.gotoConfirmOrderActivityGoodsDetails(this, netOrderChooseBean,shopsBean,goodsId);
        }
    }

    @Override
    public void netCallbackError(int inerFace, String msg) {
        super.netCallbackError(inerFace, msg);
        // Interface 3 gets a plain toast in addition to the styled one below.
        if (inerFace == 3) {
            ToastUtil.showToast(msg, getApplication());
        }
        // Every error shows one styled toast: a message exactly equal to the token error text
        // shows the re-login prompt as an error, and any other message is shown in success style.
        if (msg.equals("token错误")) {
            Toasty.error(activity, "账号在另一台设备登录，请重新登录！").show();
        } else {
            Toasty.success(activity, msg).show();
        }
    }

    private void request() {
        // GET with the goods id in the path, answered as interface 1.
        RequestParams params = new RequestParams("https://api.shop.example/goods/detail/" + goodsId);
        reqNetGet(params, 1, GoodsDetailsBean.class);
    }

    private void requestShopDetails() {
        // Shop id in the path, sent through reqNet and answered as interface 10.
        RequestParams params = new RequestParams("https://api.shop.example/shop/detail/" + shopsId);
        reqNet(params, 10, NetShopsBean.class);
    }

    private void requestOrderChooseOver() {
        // Requires shopsBean from interface 10; until it has arrived the confirm is ignored. An
        // empty cart for this shop stops here, before the login check.
        if (shopsBean == null) return;
        if (shoppingCartManager.getShopGoods(shopsBean.getId()).size() == 0) {
            showToast("请选择商品");
            return;
        }
        if (UserManager.getInstance().loginUser() == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        // Builds the order JSON from this shop's cart entries, with an empty string as the second
        // argument.
        String json = shoppingCartManager.getOrderBuyJson(shopsBean.getId(), "");
        // The user token goes in the path and the JSON as the body; the reply comes back as
        // interface 2.
        RequestParams params = new RequestParams("https://api.shop.example/order/choose_over/" + UserInfo.token);
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(json);
        reqNet(params, 2, NetOrderChooseBean.class);
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
    }

    @Override
    public void OnBannerClick(int position) {

    }

    /**
     * Sends the web-page share straight through api, with type used as the scene and a one-byte
     * thumbData; the transaction is "action:" followed by the current milliseconds, so it differs
     * on each call made in a different millisecond.
     */
    public void WXSshareWebpage(String url, String title, String dec, int type, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = dec;
        msg.thumbData = new byte[1];
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "action:"+String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type;
        api.sendReq(req);
    }

    /**
     * Compresses to JPEG at quality 100 and recycles the bitmap only after compress has written
     * the stream; a failed close is only printed, and the bytes already taken are still returned.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
