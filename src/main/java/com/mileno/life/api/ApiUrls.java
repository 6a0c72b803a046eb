package com.mileno.life.api;

public class ApiUrls {
    /**
     * A directory name, not a URL or path, so it carries no leading slash.
     */
    public static String APP_FILE_DIR = "milenoFile";

    /**
     * Hosts end without a slash; adding one would double the separator when a path starting with
     * "/" is appended.
     */
    public static String WX_BASE_URL = "https://wx.cityservice.example";
    public static String ADMIN_BASE_URL = "https://admin.cityservice.example";
    public static String IMG_BASE_URL = "https://img.cityservice.example";

    //网页=======================================================================
    public static String TOURISM_HOME_PAGE = "/tourism/html/home.html";//贴心旅游webview
    public static String PTDJ_INDEX_PAGE = "/ptdj/html/index.html";//餐饮平台首页
    /**
     * Holds the same string as PTDJ_INDEX_PAGE, so changing only one of them makes two screens
     * that now load the same page diverge.
     */
    public static String PTDJ_HOME_PAGE = "/ptdj/html/index.html";//点菜进店webview
    public static String EXTEND_PAGE = "/personal/html/extend.html";//推广收益webview
    public static String TEAM_PAGE = "/personal/html/team.html";//推广团队webview
    public static String GOV_AFFAIRS_HOME_PAGE = "/govaffairs/html/home.html";//政务通webview
    public static String ENTERPRISE_INDEX_PAGE = "/enterprise/html/index.html";//企业首页webview
    public static String ENTERPRISE_SHOP_PAGE = "/enterprise/html/shop.html";//企业店铺首页
    public static String UTILITY_PAYMENT_PAGE = "/jiaofei/html/zxjf.html";//在线缴费
    public static String TOURISM_ORDER_PAGE = "/tourism/html/order.html";//旅游订单页
    public static String BBS_INDEX_PAGE = "/bbs/html/index.html";//论坛首页
    /**
     * The six recruit pages share the /hrc/recruit/html/ prefix and differ only in the file name.
     */
    public static String JOB_FAIR_PAGE = "/hrc/recruit/html/jobfair.html";
    public static String TRAIN_PAGE = "/hrc/recruit/html/train.html";
    public static String NEWS_PAGE = "/hrc/recruit/html/news.html";
    public static String SERVICE_PAGE = "/hrc/recruit/html/service.html";
    public static String GUIDE_PAGE = "/hrc/recruit/html/guide.html";
    public static String SAFE_PAGE = "/hrc/recruit/html/safe.html";
    /**
     * Differs from IN_REGARD_PAGE only by the leading /wxweb segment.
     */
    public static String IN_REGARD_WX_PAGE = "/wxweb/html/zxsc/inregard.html";//在线商城我的收藏页（小程序）
    public static String IN_REGARD_PAGE = "/html/zxsc/inregard.html";//在线商城我的收藏页
    public static String LOVE_HOME_PAGE = "/love/html/home.html";//爱心webview
    public static String LOVE_ACTIVITY_RECORD_PAGE = "/love/html/activity-record.html";//活动记录页面
    public static String LOVE_ACTIVITY_MINE_PAGE = "/love/html/activity-mine.html";//我的报名
    public static String RULES_AGREEMENT_PAGE = "/apph5/guizexieyi.html";//规则协议
    public static String FEEDBACK_PAGE = "/apph5/yijianfankui.html";//意见反馈
    public static String AGREEMENT_PAGE = "/apph5/xieyi.html";//协议界面
    public static String HEADLINE_LIST_PAGE = "/headlinelist/html/news_list.html";//掌上头条

    //平台表
    public static String WALLET_INDEX = "/api/wallet/index";//钱包首页信息
    /**
     * URL paths are case-sensitive, so each API string must match the server character for
     * character, including mixed-case segments such as searchType or aliPayOrder.
     */
    public static String WALLET_LIST = "/api/wallet/list";
    public static String WITHDRAWAL_APPLY = "/api/withdrawlog/withdrawalapply";//提现申请

    //用户信息表
    public static String ACCOUNT_BF_USER_INFO = "/api/account/getbfuserinfo";//根据账号获取用户信息(更新账号信息用)
    public static String ACCOUNT_UPDATE_MOBILE = "/api/account/updatemobile";//修改手机号码
    public static String ACCOUNT_FIND_SERVICE_ID = "/api/account/findserviceid";//获取客服
    public static String ACCOUNT_HOME_INFO = "/api/account/getinfobyhome";//获取首页用户信息
    public static String ACCOUNT_COLLECTION = "/api/accountcollection/collection";//判断是否收藏 及 收藏取消接口
    public static String ACCOUNT_FOCUS = "/api/accountfocus/focus";//判断是否关注 及 关注取消接口
    public static String ACCOUNT_COLLECTION_LIST = "/api/accountcollection/list";//收藏清单
    public static String ACCOUNT_COLLECTION_BF_LIST = "/api/accountcollection/bflist";//帮帮收藏清单
    public static String ACCOUNT_FOCUS_LIST = "/api/accountfocus/list";//关注清单
    public static String ACCOUNT_BROWSE_LIST = "/api/accountbrowse/list";//浏览清单
    public static String ACCOUNT_COLLECTION_DELETE = "/api/accountcollection/deletebyid";// 删除收藏清单中的单条记录接口
    public static String ACCOUNT_BROWSE_DELETE = "/api/accountbrowse/deletebyid";//删除浏览清单中的单条记录接口
    public static String ACCOUNT_FOCUS_DELETE = "/api/accountfocus/deletebyid";//删除关注清单中的单条记录接口
    /**
     * The segment is logins, ending in s, and must be kept exactly as written.
     */
    public static String ACCOUNT_LOGIN = "/api/account/logins";//用户名密码登录
    public static String ACCOUNT_REGISTER = "/api/account/register";//注册
    public static String ACCOUNT_UPDATE_INFO = "/api/account/updateinfo";//更新用户信息
    public static String ACCOUNT_UPDATE_PASSWORD = "/api/account/updpassword";
    public static String ACCOUNT_FORGET_PASSWORD = "/api/account/forgetpassword";
    public static String ACCOUNT_IS_VALID = "/api/account/isvalid";//判断是否有效
    public static String ACCOUNT_APP_DICT = "/api/account/getappdict";//字典
    public static String ACCOUNT_BIND_WX = "/api/account/bindwx";//绑定微信
    public static String ACCOUNT_WX_LOGIN = "/api/account/wxlogin";//微信登录
    public static String ACCOUNT_WX_BIND_MOBILE = "/api/account/wxbindmobile";//绑定微信手机号码
    public static String ACCOUNT_ALI_AUTH = "/api/account/aliauth";//阿里登录
    public static String ACCOUNT_BIND_ZFB = "/api/account/bindingzfb";//绑定支付宝
    //在线商城表
    public static String SHOP_SEARCH_TYPE = "/api/shopinfo/searchType";//获取在线商城分类迭代行
    /**
     * This path and several of its neighbours use camelCase (searchByShopId, shopAndType,
     * typeForTable, categoryOnlyShop) while most paths here are lowercase; the case must stay as
     * written.
     */
    public static String PRODUCT_SEARCH_BY_SHOP = "/api/productinfo/searchByShopId";//店铺id查询
    public static String PRODUCT_SHOP_AND_TYPE = "/api/productinfo/shopAndType";//查询热销 推荐 新品
    public static String SHOP_DISCOUNTS = "/api/shopinfo/discounts";// 判断商铺是否有优惠信息
    public static String PRODUCT_QUERY_BY_SHOP_TYPE = "/api/productinfo/querybyshopintype";//筛选商铺里的商品  商铺id，分类id
    public static String PRODUCT_ONE = "/api/productinfo/one";//商品查询接口
    public static String SHOP_BY_ID = "/api/shopinfo/shopid";//根据店铺id获取店铺信息
    public static String SHOP_TYPE_TABLE = "/api/shopinfo/typeForTable";// 开店查询分类图标，是否开店
    public static String SHOP_CATEGORY_ONLY = "/api/shopinfo/categoryOnlyShop";//根据分类id查询所在该分类中的商家列表
    public static String SHOP_RECOMMEND = "/api/shopinfo/recommend";//推荐商铺
    public static String SHOP_GREAT = "/api/shopinfo/greatshop";//优选推荐

    //帮帮表
    public static String BENEFIT_HOME = "/api/benefit/home";
    public static String BF_CATEGORY_TRADE_DICT = "/api/bfallcategory/tradedict";//招聘类字典表
    public static String BF_CATEGORY_ALL_DICT = "/api/bfallcategory/alldict";//其他所有类字典表

    //字典类型key
    public static String DICT_EDUCATION = "education";
    /**
     * Dictionary type keys, not paths: they have no slash, and the *_KEY fields at the end copy
     * these same strings.
     */
    public static String DICT_SALARY_RANGE = "salaryrange";
    public static String DICT_BUY_TYPE = "buytype";
    public static String DICT_IS_FINANCE = "isfinance";
    public static String DICT_SENIORITY = "seniority";
    public static String DICT_COMPANY_SIZE = "companysize";
    public static String DICT_WORK_STATE = "workstate";
    public static String DICT_TRADE = "trade";

    public static String BF_CATEGORY_ALL_FLAG = "/api/bfallcategory/allflag";// 招聘类每一个一级目录下面最新的二级目录的flag值
    /**
     * Holds the same path as BF_CATEGORY_ALL_CATEGORY further down,
     * /api/bfallcategory/allcategory.
     */
    public static String BF_CATEGORY_ALL = "/api/bfallcategory/allcategory";// 查询所有类（招聘类）
    public static String BF_COMPANY_SEARCH = "/api/bfcompanyinfo/searchcompany";// 企业列表查询
    public static String BF_COMPANY_ADD = "/api/bfcompanyinfo/addcompany";// 企业新增接口
    public static String BF_COMPANY_SEARCH_ONE = "/api/bfcompanyinfo/searchone"; // 帮帮招聘企业详情
    public static String BF_RECRUIT_SEARCH = "/api/bfrecruitinfo/search"; // 帮帮求职信息列表
    public static String BF_RECRUIT_SEARCH_ONE = "/api/bfrecruitinfo/searchone"; // 招聘详情
    public static String BF_RECRUIT_SEARCH_COMPANY = "/api/bfrecruitinfo/searchcompany"; // 获取指定的企业的信息列表
    public static String BF_RECRUIT_ADD = "/api/bfrecruitinfo/add";//新增求职信息
    public static String BF_RECRUIT_MY_SEARCH = "/api/bfrecruitinfo/searchmyrecruit";//查询我的求职
    public static String BF_RECRUIT_DELETE = "/api/bfrecruitinfo/del";//删除


    public static String BF_DELIVERY = "/api/bfdeliveryinfo/delivery";//投递
    /**
     * BF_DELIVERY_SEARCH_MY and BF_DELIVERY_MY_SEARCH differ only in word order, as do their paths
     * searchdeliverymy and searchmydelivery; swapping them calls the other endpoint without any
     * compile error.
     */
    public static String BF_DELIVERY_SEARCH_MY = "/api/bfdeliveryinfo/searchdeliverymy";//投递给我的
    public static String BF_DELIVERY_MY_SEARCH = "/api/bfdeliveryinfo/searchmydelivery";//我投递的
    public static String BF_DELIVERY_C_DELETE = "/api/bfdeliveryinfo/cdel";//客户删除自己投递记录
    public static String BF_DELIVERY_A_DELETE = "/api/bfdeliveryinfo/adel";//投递记录软删除

    public static String BF_RENTING_HOME = "/api/bfrentinginfo/homepage";//房产首页
    public static String BF_RENTING_SEARCH = "/api/bfrentinginfo/search";//房产筛选
    public static String BF_RENTING_SEARCH_ONE = "/api/bfrentinginfo/searchone";//房产详情
    public static String BF_RENTING_MY_SEARCH = "/api/bfrentinginfo/searchmyrentinfo";// 获取房屋租售信息列表
    public static String BF_RENTING_ADD = "/api/bfrentinginfo/add";//房产新增
    public static String BF_RENTING_DELETE = "/api/bfrentinginfo/del";//房产删除

    public static String SECOND_GOODS_MY = "/api/secondgoods/mygoods";//查询我的二手商品信息接口
    public static String SECOND_GOODS_PROMOTION = "/api/secondgoods/promotion";
    public static String SECOND_GOODS_SEARCH = "/api/secondgoods/search";
    public static String SECOND_GOODS_ONE = "/api/secondgoods/one";
    public static String SECOND_GOODS_DELETE = "/api/secondgoods/del";
    public static String SECOND_GOODS_SUBMIT = "/api/secondgoods/submit";//二手商品新增或更新接口

    public static String BUSINESS_PROMOTION = "/api/business/promotion";
    public static String BUSINESS_ONE = "/api/business/one";
    public static String BUSINESS_SUBMIT = "/api/business/submit";
    public static String PRODUCT_RECOMMEND = "/api/productinfo/recommend";//可能喜欢 推荐

    public static String BF_HOUSEKEEPING_SEARCH = "/api/bfhousekeepinginfo/search";//家政列表展示
    public static String BF_HOUSEKEEPING_SEARCH_ONE = "/api/bfhousekeepinginfo/searchone";//家政信息详情
    /**
     * The segment searchmyHousekeeping keeps a capital H in the middle of the path, unlike the
     * other searchmy paths.
     */
    public static String BF_HOUSEKEEPING_MY_SEARCH = "/api/bfhousekeepinginfo/searchmyHousekeeping";//获取我的家政列表
    public static String BF_HOUSEKEEPING_DELETE = "/api/bfhousekeepinginfo/del";//删除
    public static String BF_HOUSEKEEPING_ADD = "/api/bfhousekeepinginfo/add";//新增

    public static String BF_SUPPLY_DEMAND_SEARCH = "/api/bfsupplyanddemand/search";//供求列表
    public static String BF_SUPPLY_DEMAND_ADD = "/api/bfsupplyanddemand/add";//供求新增
    public static String BF_SUPPLY_DEMAND_SEARCH_ONE = "/api/bfsupplyanddemand/searchone";// 供求(余资)详情
    public static String BF_SUPPLY_DEMAND_MY_SEARCH = "/api/bfsupplyanddemand/searchmysupplyanddemand";// 获取供求(余资)信息列表
    public static String BF_SUPPLY_DEMAND_DELETE = "/api/bfsupplyanddemand/del"; // 供求删除

    public static String CAROUSEL_CIVILIAN_SERVICE = "/api/carousel/civilianservice";//轮播图接口
    public static String CAROUSEL_PROM_GROUPS = "/api/carousel/promgroups";//我的点滴拼团轮播
    public static String CAROUSEL_APP = "/api/carousel/app";//城市轮播图
    public static String CAROUSEL_SHOP_ONLINE = "/api/carousel/shoponline";//在线商城首页轮播图

    /**
     * BANNER_LIST at the end copies this viewpager path, not any of the carousel paths above.
     */
    public static String VIEWPAGER_SEARCH = "/api/viewpager/search";//获取优化首页
    public static String VIEWPAGER_DISCOUNT = "/api/viewpager/discount";//获取优惠首页

    public static String BF_CAR_HOME = "/api/bfcarinfo/homepage";//车辆主页
    public static String BF_CAR_SEARCH = "/api/bfcarinfo/search";//车辆列表
    public static String BF_CAR_SEARCH_ONE = "/api/bfcarinfo/searchone";//车辆详情
    public static String BF_CAR_MY_SEARCH = "/api/bfcarinfo/searchmycar"; // 获取车辆租售信息列表
    public static String BF_CAR_ADD = "/api/bfcarinfo/add";//新增
    public static String BF_CAR_DELETE = "/api/bfcarinfo/del";//删除

    public static String BF_CATEGORY_POSITION_DICT = "/api/bfallcategory/positiondict";//招聘页
    /**
     * CONVENIENT_CATEGORY_LIST copies this field, so it also equals BF_CATEGORY_ALL.
     */
    public static String BF_CATEGORY_ALL_CATEGORY = "/api/bfallcategory/allcategory";//选择分类

    public static String BF_BROWSING_HISTORY_SEARCH = "/api/bfbrowsinghistory/search";//浏览记录
    public static String BF_BROWSING_HISTORY_DELETE = "/api/bfbrowsinghistory/del";//删除浏览记录
    public static String BF_CONTACT_HISTORY_SEARCH = "/api/bfcontacthistory/search";//联系我的
    /**
     * CALL_RECORD at the end copies this add path.
     */
    public static String BF_CONTACT_HISTORY_ADD = "/api/bfcontacthistory/add";
    public static String BF_CONTACT_HISTORY_DELETE = "/api/bfcontacthistory/del";

    //搜索历史
    public static String SEARCH_HISTORY_INSERT = "/api/searchhistory/insert";
    public static String SEARCH_HISTORY_SEARCH = "/api/searchhistory/search";
    public static String SEARCH_HISTORY_DELETE_ALL = "/api/searchhistory/delall";

    //地址表
    public static String ADDRESS_QUERY = "/api/address/queryAddress";//查询
    /**
     * Address paths are camelCase, and the delete path ends in delAddressid with a lowercase id;
     * all of them must be kept as written.
     */
    public static String ADDRESS_ADD = "/api/address/addAddress";//添加
    public static String ADDRESS_UPDATE = "/api/address/updAddress";//更新
    public static String ADDRESS_DELETE = "/api/address/delAddressid";//删除

    public static String AREAS_ALL = "/api/areas/getall";
    public static String AREAS_ALL_CITY = "/api/areas/getallcity";//获取全部城市

    public static String TALENT_SEARCH = "/api/talent/search";
    /**
     * Talent paths split a record into basic, experiences, educations and jobs, each fetched and
     * updated on its own path.
     */
    public static String TALENT_SEARCH_ONE = "/api/talent/searchone";
    public static String TALENT_SEARCH_EXPERIENCES = "/api/talent/searchexperiences";
    public static String TALENT_SEARCH_EDUCATIONS = "/api/talent/searcheducations";
    public static String TALENT_SEARCH_JOBS = "/api/talent/searchjobs";
    public static String TALENT_UPDATE_BASIC = "/api/talent/updatebasic";
    public static String TALENT_UPDATE_EXPERIENCES = "/api/talent/updateexperiences";
    public static String TALENT_DELETE_EXPERIENCES = "/api/talent/delexperiences";
    public static String TALENT_UPDATE_EDUCATIONS = "/api/talent/updateeducations";
    public static String TALENT_DELETE_EDUCATIONS = "/api/talent/deleducations";
    public static String TALENT_UPDATE_JOBS = "/api/talent/updatejobs";

    //首页
    public static String APP_VERSION = "/api/app/version";
    public static String APP_PROMOTION = "/api/app/promotion";
    public static String APP_WEATHER = "/api/app/weather";
    public static String APP_EXCITING_ACTIVE = "/api/app/excitingactive";

    //商品表
    public static String PRODUCT_POP_BY_LIKE = "/api/productinfo/popbylike";//猜你喜欢

    public static String SHOP_CATEGORY_ALL = "/api/shopcategory/allcategory";//店铺类型

    public static String MARKETPLACE_POP = "/api/marketplace/pop";

    //商家 美丽本地 的上传和查看接口
    public static String MAINTAIN_SUBMIT = "/api/maintain/submit";
    public static String MAINTAIN_LIST = "/api/maintain/list";

    public static String HOTEL_PAY = "/api/hotel/hotelpay";//酒店支付
    public static String LOVE_DONATION_PAY = "/api/lovedonation/lovedonationpay";//爱心捐赠

    /**
     * Recharge and order payment paths sit under /api/pay/ with a provider segment, while
     * HOTEL_PAY and LOVE_DONATION_PAY do not.
     */
    public static String ALIPAY_RECHARGE = "/api/pay/alipay/alirecharge";//支付宝充值
    public static String WXPAY_RECHARGE = "/api/pay/wxpay/recharge";//微信充值

    /**
     * aliPayOrder is camelCase while the other pay paths are lowercase.
     */
    public static String ALIPAY_ORDER = "/api/pay/alipay/aliPayOrder";
    public static String WXPAY_CREATE_ORDER = "/api/pay/wxpay/createorder";
    public static String YEPAY_ORDER = "/api/pay/yepay/yepayorder";

    public static String SMS_SEND = "/api/sms/send";

    //订单表
    public static String SALE_ORDER_REFUND_NUMBER = "/api/saleorder/refundnumber";//退款单数权限获取
    public static String QRCODE_BY_DETAIL_ID = "/api/qrcode/getqrcodebydetailinfoid";//获取二维码信息

    /**
     * ADD_SHOP_CAR and REDUCE_SHOP_CAR at the end copy SALE_CAR_ADD and SALE_CAR_EDIT;
     * SALE_CAR_ADD_ONE and SALE_CAR_ADD_GROUP are separate paths.
     */
    public static String SALE_CAR_ADD = "/api/salecarinfo/add";
    public static String SALE_CAR_QUERY = "/api/salecarinfo/query";
    public static String SALE_CAR_EDIT = "/api/salecarinfo/edit";
    public static String SALE_CAR_REMOVE = "/api/salecarinfo/remove";
    public static String SALE_CAR_CHECK = "/api/salecarinfo/check";
    public static String SALE_CAR_COMPUTE = "/api/salecarinfo/compute";
    public static String SALE_CAR_COMPUTE_DISCOUNT = "/api/salecarinfo/computediscount";
    public static String SALE_CAR_ADD_ONE = "/api/salecarinfo/addone";
    public static String SALE_CAR_ADD_GROUP = "/api/salecarinfo/addgroup";

    public static String REFUND_ADD = "/api/refund/add";
    /**
     * The paths ending in fy (searchfy, queryfy) are the ones whose field names carry _PAGE.
     */
    public static String REFUND_SEARCH_PAGE = "/api/refund/searchfy";
    public static String REFUND_SEARCH_ONE = "/api/refund/searchone";
    public static String REFUND_EDIT = "/api/refund/edit";
    public static String REFUND_REMOVE = "/api/refund/remove";
    /**
     * REFUND_REMOVE and REFUND_DELETE are distinct paths, remove and delete, and reach different
     * endpoints.
     */
    public static String REFUND_DELETE = "/api/refund/delete";

    public static String SALE_ORDER_ADD = "/api/saleorder/add";
    public static String SALE_ORDER_QUERY_PAGE = "/api/saleorder/queryfy";
    public static String SALE_ORDER_STATUS = "/api/saleorder/orderstatus";
    public static String SALE_ORDER_DETAILS = "/api/saleorder/orderdetails";
    public static String SALE_ORDER_REMINDER = "/api/saleorder/reminder";
    public static String SALE_ORDER_EDIT = "/api/saleorder/edit";
    public static String SALE_ORDER_REMOVE = "/api/saleorder/remove";
    public static String SALE_ORDER_WAYBILL = "/api/saleorder/waybillinfo";

    public static String PRODUCT_EVALUATE_LIST = "/api/productevaluate/list";//商品评论
    public static String PRODUCT_EVALUATE_SUBMIT = "/api/productevaluate/submit";//商品评论发布
    public static String PRODUCT_EVALUATE_STAT = "/api/productevaluate/statbyproduct";//商品总共评论数以及好评率

    public static String FILE_UPLOAD = "/api/file/upload";//上传文件
    /**
     * The segment is spelled uploadmutil and must stay so to match the route it calls.
     */
    public static String FILE_UPLOAD_MULTI = "/api/file/uploadmutil";

    public static String SHOP_SUBMIT = "/api/shopinfo/submit";//商家入驻主体资质上传
    public static String SHOP_CHECK_ENTER = "/api/shopinfo/checkenter";//商家入驻状态检查
    /**
     * SHOP_DETAIL and SHOP_INFO_ONE at the end both copy this path, so three names reach one
     * endpoint.
     */
    public static String SHOP_ONE = "/api/shopinfo/one";//根据店铺id和用户id判断这个用户是否有收藏这个店铺

    public static String SHOP_MARGIN_ENTERPRISE_PAY = "/api/shopinfomargin/enterprisepay";

    public static String SECKILL_TIME = "/api/seckill/seckilltime";//秒杀时间
    public static String SECKILL_PRODUCT = "/api/seckill/seckillproduct";//秒杀列表

    public static String GROUP_PRODUCT = "/api/groupbuy/groupproduct";//拼团购系列（首页）
    public static String GROUP_LIST = "/api/groupbuy/grouplist";//拼团列表
    public static String GROUP_DETAILS = "/api/groupbuy/groupdetails";//拼团详情

    public static String DISCOUNT = "/api/discount/discount";//优惠券
    public static String DISCOUNT_USE = "/api/discount/discountuse";//优惠券立即使用
    public static String DISCOUNT_FOR_NEW_ACCOUNT = "/api/discount/getdiscountfornewaccount";//新用户专属优惠券
    public static String DISCOUNT_FOR_SHOP = "/api/discount/getdiscountforshop";//店铺优惠券

    public static String BARGAIN_LIST = "/api/bargain/bargainlist";//砍价列表
    public static String BARGAIN_ONE = "/api/bargain/one";//砍价查询单一
    public static String BARGAIN_SUBMIT = "/api/bargain/submit";//砍价提交
    public static String BARGAIN_ACTIVITY = "/api/bargain/bargainactivity";//砍价活动
    public static String BARGAIN_PEOPLE_LIST = "/api/bargain/bargainpeoplelist";//砍价帮忙人员列表

    // Names some screens use for paths defined above under another name (same path, same request).
    public static String IMAGE_BASE_URL = IMG_BASE_URL;
    public static String ACCOUNT_COLLECT_LIST = ACCOUNT_COLLECTION_LIST;
    public static String ACCOUNT_COLLECT_DELETE = ACCOUNT_COLLECTION_DELETE;
    public static String WITHDRAW_APPLY = WITHDRAWAL_APPLY;
    /**
     * Points at the viewpager search path, not at a carousel path.
     */
    public static String BANNER_LIST = VIEWPAGER_SEARCH;
    /**
     * Equal to both BF_CATEGORY_ALL_CATEGORY and BF_CATEGORY_ALL, since those two hold the same
     * string.
     */
    public static String CONVENIENT_CATEGORY_LIST = BF_CATEGORY_ALL_CATEGORY;
    public static String CALL_RECORD = BF_CONTACT_HISTORY_ADD;
    /**
     * Both SHOP_DETAIL and SHOP_INFO_ONE copy SHOP_ONE; reassigning one at run time does not move
     * the other.
     */
    public static String SHOP_DETAIL = SHOP_ONE;
    public static String SHOP_INFO_ONE = SHOP_ONE;
    /**
     * SHOP_CATEGORY_LIST copies PRODUCT_SEARCH_BY_SHOP and SHOP_PRODUCT_LIST copies
     * PRODUCT_SHOP_AND_TYPE, so both are product paths.
     */
    public static String SHOP_CATEGORY_LIST = PRODUCT_SEARCH_BY_SHOP;
    public static String SHOP_PRODUCT_LIST = PRODUCT_SHOP_AND_TYPE;
    public static String FOLLOW = ACCOUNT_FOCUS;
    public static String PRODUCT_DETAIL = PRODUCT_ONE;
    /**
     * ADD_SHOP_CAR and REDUCE_SHOP_CAR copy the salecarinfo add and edit paths; this table has no
     * separate reduce path.
     */
    public static String ADD_SHOP_CAR = SALE_CAR_ADD;
    public static String REDUCE_SHOP_CAR = SALE_CAR_EDIT;
    public static String RECEIVE_COUPON = DISCOUNT_FOR_SHOP;

    // SharePreferenceUtil keys the dictionaries of BF_CATEGORY_ALL_DICT / BF_CATEGORY_TRADE_DICT are cached under.
    public static String EDUCATION_KEY = DICT_EDUCATION;
    public static String SALARY_RANGE_KEY = DICT_SALARY_RANGE;
    public static String BUY_TYPE_KEY = DICT_BUY_TYPE;
    public static String IS_FINANCE_KEY = DICT_IS_FINANCE;
    public static String SENIORITY_KEY = DICT_SENIORITY;
    public static String COMPANY_SIZE_KEY = DICT_COMPANY_SIZE;
    public static String WORK_STATE_KEY = DICT_WORK_STATE;
    public static String TRADE_KEY = DICT_TRADE;
}
