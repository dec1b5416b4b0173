/*
 * Holds the network constants: a result code of 0 and the endpoint URLs. Each URL is BASE_URL
 * followed by a fixed path. All are static final Strings built from constant expressions, so they
 * are compile-time constants that the compiler copies into every class using them. Changing
 * BASE_URL or a path therefore needs those classes to be recompiled too. The last character tells
 * how a URL is meant to be extended: a trailing "/" makes the next concatenated text a new path
 * segment, a trailing "?" lets a query string follow directly, and a bare path is used as it
 * stands.
 */
package com.dalbevex.member.network;

/**
 * The class has no instance state. Each constant is independent, and different names can resolve
 * to the same string: SELECT_COUPON and ORDER_SELECT_COUPON both give "/order/select_coupon/", and
 * ADD_VIEWS and GET_REPORTS both give "/active/detail/". Editing one of them leaves the other
 * unchanged, so any caller must use the constant whose name it already refers to. NET_RESUT_CODE
 * is a plain int 0 and is not tied to any URL.
 */
public class NetApiConstant {


    /*****************************************
     * 返回错误码
     */
    public static final int NET_RESUT_CODE = 0;
    /******************************************
     * Base Url
     */
    public static final String BASE_URL = "https://api.shop.example"; // 基础URl
    /******************************************
     * 接口前缀
     */

    // 闪屏广告
    public static final String SPLASH_AD = BASE_URL + "/ad";
    /**
     * Resolves to the same string as FANDOM_CARD_ALIPAY further down, "/fandom_card/buy/alipay/"
     * after BASE_URL. The two are still separate constants, so changing the path in one place does
     * not change the other. It ends in "/", so any identifier a caller adds becomes its own path
     * segment.
     */
    public static final String FANDOM_BUY = BASE_URL + "/fandom_card/buy/alipay/";
    //登录
    public static final String USER_LOGIN = BASE_URL + "/user/login";
    //注册
    public static final String USER_REGISTER = BASE_URL + "/user/register";
    //发送验证码
    public static final String USER_SENDCODE = BASE_URL + "/user/sendCode";

    // 主页
    public static final String MAIN_HOME = BASE_URL + "/index";

    // 上传头像
    public static final String UP_USER_HEAD_IMG = BASE_URL + "/user/uploadHeadImage/";
    // 增加浏览量
    public static final String ADD_VIEWS = BASE_URL + "/active/detail/";
    // 删除订单
    public static final String ORDER_REMOVE = BASE_URL + "/order/remove/";
    /**
     * Ends with "?", so callers append "key=value" pairs directly; adding another "?" or "/" would
     * change the request. GET_VERSION, USER_SHOP_ClASS and SHARE_GOODS follow the same pattern.
     */
    public static final String GET_HOME_ACTIVE = BASE_URL + "/active/list?";

    /**
     * Ends in "/", so whatever a caller concatenates becomes the final path segment, for example
     * BASE_URL + "/pluto/is_pluto/" + an identifier.
     */
    public static final String IS_MWX = BASE_URL + "/pluto/is_pluto/";

    // 获取优惠卷列表
    public static final String COUPON_LIST = BASE_URL + "/coupon/list/";
    // 优惠券选择界面
    public static final String SELECT_COUPON = BASE_URL + "/order/select_coupon/";
    /**
     * A slash-terminated path under "/notice/", like MSG_LIST, so a caller appending a value gets
     * it as its own path segment.
     */
    public static final String IS_CHECK = BASE_URL + "/notice/check/";
    // 店铺商品搜索
    public static final String GET_SHOP_LIST_NEW = BASE_URL + "/shop/search_shop_goods";
    // user_goods_list
    public static final String USER_GOODS_LIST = BASE_URL + "/shop/goods/list";
    // user_shoplist
    public static final String USER_SHOPLIST = BASE_URL + "/shop/list";
    //获取版本
    public static final String GET_VERSION = BASE_URL + "/notice/app_version?";
    // 我的收藏列表
    public static final String MY_COLLECTION_LIST = BASE_URL + "/active/list_my/";
    // 校验验证码
    public static final String IS_CHECK_CODE_OK = BASE_URL + "/user/checkCode/";
    // 是否已领取礼品
    public static final String IS_GET_GIFT = BASE_URL + "/pluto/received/";
    // 领取礼品
    public static final String GET_GIFT = BASE_URL + "/pluto/receive/";
    //银河卡
    public static final String FANDOM_CARD = BASE_URL + "/fandom_card/index/";
    // 会员活动
    public static final String GET_ACTIVE = BASE_URL + "/active/";
    //星球卡
    public static final String PLANET_CARD = BASE_URL + "/planet_card/list/";
    //改变订单使用的优惠卷
    public static final String ORDER_CHANGE_COUPON = BASE_URL + "/order/change_coupon/";
    //删除地址
    public static final String ADDRESS_REMOVE = BASE_URL + "/address/remove/";
    //会员升级提醒
    public static final String VIP_REMIND = BASE_URL + "/vip/upgrade_remind/";
    //获取订单列表
    public static final String ORDER_LIST = BASE_URL + "/order/list/";
    //下拉框类别查找
    public static final String GET_CARTOON_CLASS = BASE_URL + "/active/list_cartoon_attr";
    //星球卡绑定
    public static final String PLANET_CARD_BIND = BASE_URL + "/planet_card/bind/";
    //订单选择加价换购
    public static final String ORDER_CHOOSE_OVER = BASE_URL + "/order/choose_over/";
    //订单选择优惠卷
    public static final String ORDER_SELECT_COUPON = BASE_URL + "/order/select_coupon/";
    //会员权益
    public static final String MEMBERS = BASE_URL + "/vip/equity/";
    //修改用户信息
    public static final String USER_UPDATE_INFO = BASE_URL + "/user/update_info/";
    // 热词
    public static final String GET_HOT_LIST = BASE_URL + "/shop/pre_search/";
    //商品详情
    public static final String GOODS_DETAIL = BASE_URL + "/goods/detail/";
    // 我的反馈
    public static final String USER_FEEDBACK = BASE_URL + "/user/feedback/";
    // 主页商品搜索
    public static final String GET_SHOP_LIST = BASE_URL + "/shop/search/";
    // 主页列表信息
    public static final String GET_HOME_LIST = BASE_URL + "/shop/list/";
    // 店铺详情
    public static final String SHOP_DETAIL = BASE_URL + "/shop/detail/";
    // 获取用户信息
    public static final String GET_USER_INFO = BASE_URL + "/user/info/";
    // 清空关键字
    public static final String RM_SHOP_LIST = BASE_URL + "/shop/clear_keywords/";
    // 签到
    public static final String USER_SIGN = BASE_URL + "/user/sign/";
    // 添加收藏
    public static final String COLLECTION = BASE_URL + "/active/collect/";
    // 动漫详情
    public static final String ANIME_DETAILS = BASE_URL + "/active/cartoon_detail";
    // 获取新闻信息列表数据
    public static final String GET_REPORTS_LIST = BASE_URL + "/active/list0";
    // 新闻分类
    public static final String GET_REPORTS_CLASS = BASE_URL + "/active/list_active_attr";
    // 新闻详情
    public static final String GET_REPORTS = BASE_URL + "/active/detail/";
    // 设置默认地址
    public static final String ADDRESS_ACQUIESCENT = BASE_URL + "/address/acquiescent/";

    /******************************************
     * 个人中心
     */
    // 修改密码
    public static final String UP_PWD = BASE_URL + "/user/update_pass/";
    // 修改用户名
    public static final String UP_NAME = BASE_URL + "/user/update_name/";
    // 商品分类
    public static final String GET_TYPE_LIST = BASE_URL + "/shop/attr/";
    // 地址列表
    public static final String ADDRESS_LIST = BASE_URL + "/address/list/";
    // 消息中心
    public static final String MSG_LIST = BASE_URL + "/notice/list/";
    // 通过筛选条件获取相应商品
    public static final String GET_SX_RESULT = BASE_URL + "/shop/filtrate/";
    //忘记密码
    public static final String WANGJI_PWD = BASE_URL + "/user/retrieve_pass";
    // user_shop_class
    public static final String USER_SHOP_ClASS = BASE_URL + "/shop/attr?";
    // 添加地址
    public static final String ADDRESS_ADD = BASE_URL + "/address/add/";
    // 订单详情
    public static final String ORDER_DETAIL = BASE_URL + "/order/detail/";
    // 生成订单
    public static final String ORDER_BUY = BASE_URL + "/order/buy/";
    //加价换购
    public static final String ORDER_ADD_EXCHANGE = BASE_URL + "/order/add_exchange/";

    // 取消订单
    public static final String ORDER_CANCEL = BASE_URL + "/order/cancel/";
    // 完成订单
    public static final String ORDER_COMPLETE = BASE_URL + "/order/complete/";
    // 修改取货方式
    public static final String ORDER_CHANGE_GETWAY = BASE_URL + "/order/change_getway/";
    //支付宝付款
    public static final String FANDOM_CARD_ALIPAY = BASE_URL + "/fandom_card/buy/alipay/";
    //模型销量排行榜
    public static final String GLORY_LIST = BASE_URL + "/glory/list/";
    //实体模型详情
    public static final String GLORY_DETAIL = BASE_URL + "/glory/detail/";
    //礼品卡下单
    public static final String ORDER_GOPAY = BASE_URL + "/order/gopay/";
    //礼物列表
    public static final String GET_GIFT_LIST = BASE_URL + "/pluto/gift_list/";
    //更改订单地址
    public static final String ORDER_CHANGE_ADDR = BASE_URL + "/order/change_addr/";
    //0元礼品卡
    public static final String ORDER_ZEROPAY = BASE_URL + "/order/zeropay/";
    //微信下单
    public static final String ORDER_WXPAY = BASE_URL + "/order/wxpay/";
    //微信下单
    public static final String FANDOM_CARD_WXPAY = BASE_URL + "/fandom_card/buy/wxpay/";
    //银河会员列表和定价
    public static final String FANDOM_CARD_LIST = BASE_URL + "/fandom_card/list/";
    //支付宝下单
    public static final String ORDER_ALIPAY = BASE_URL + "/order/alipay/";
    //分享商品
    public static final String SHARE_GOODS = BASE_URL + "/download/index.html?";
    //银河卡详情
    public static final String FANDOM_DETAIL = BASE_URL + "/fandom_card/detail/";

}
