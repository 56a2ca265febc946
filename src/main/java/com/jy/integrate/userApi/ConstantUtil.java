/*
 * Central table of fixed codes shared across the SDK: screen orientation flags, account and user
 * types, SMS purposes, server result codes, request function codes, order statuses, payment
 * channels and Handler message codes. OrderManager posts HANDLER_SUCCESS, HANDLER_FAIL and
 * HANDLER_NETWORK_ERROR as Message.what, FUNC_CODE_ALIPAY as arg1, and FUN_CODE_SELECT_BALANCE as
 * what for a balance reply, so a Handler receiving those messages must compare against these exact
 * values. Several groups reuse the same small integers, so a number only has meaning together with
 * the field of the message or response it arrived in.
 */
package com.jy.integrate.userApi;

public class ConstantUtil {

	public final static String	PORTRAIT				= "1";						// 竖屏
	public final static String	LANDSCAPE				= "0";						// 横屏

	
	/** 运营商  */
	public static final String	COUNTRY_MOBILE_OPERATORS		="460"; //中国运营商
	
	/**
	 * Name for a SharedPreferences file; UserManager clears its stored login under its own key,
	 * not this one.
	 */
	public static final String	ACCOUNT_PREFERENCES		="istorm_account"; //账号sp
	
	public static final int		ACCOUNT_TYPE_NORMAL		= 0; //普通用户
	
	public static final int		ACCOUNT_TYPE_EMAIL		= 1; //邮箱用户
	
	public static final int		ACCOUNT_TYPE_OTHER		= 2; //第三方用户

	/**
	 * SMS purposes 0 to 3 reuse the same numbers as the account types above and the function codes
	 * below, so the value must be read in the context of the field that carries it.
	 */
	public final static int		SMS_FORGET_PWD			= 0;						// 忘记密码

	public final static int		SMS_BIND_FIRST			= 1;						// 绑定手机

	public final static int		SMS_BIND_NORMAL			= 2;						// 注册用户。

	public final static int		SMS_VAR_BIND			= 3;						// 校验手机。

	/**
	 * 邮箱注册已存在
	 */
	public static final int		REGISTER_USER_EXIST					= 101;

	public static final int		REGISTER_ACCOUNT_PWD_FORMAT_WRONG	= 103;

	public static final int		TOKEN_NOT_EXIST						= 104;

	public static final int		LOGIN_ACCOUNT_PWD_WRONG				= 102;

	/**
	 * USER_TYPE numbering differs from ACCOUNT_TYPE: here a guest is 0 and a normal user 1, while
	 * ACCOUNT_TYPE_NORMAL is 0.
	 */
	public static final int		USER_TYPE_NORMAL			= 1;					// 普通用户类型。

	public static final int		USER_TYPE_GUEST				= 0;					// 游客用户类型。

	public static final int		SOURCE_IOS					= 0;					// iOS登陆

	public static final int		SOURCE_ANDROID				= 1;					// Android登陆

	public static final int		SOURCE_OTHER				= 2;					// 其他登陆 如第三方、PC、PAD等

	/**
	 * Function codes are not declared in numeric order and some numbers are already taken twice,
	 * so check every existing value before adding a new one.
	 */
	public static final int		FUNC_CODE_REGISTER					= 0;					// 注册功能。

	public static final int		FUNC_CODE_LOGIN						= 1;					// 登陆功能。

	public static final int		FUNC_CODE_FAST_REGISTER				= 2;					// 快速注册功能。

	public static final int		FUNC_CODE_FORGET_PWD				= 3;					// 忘记密码功能。

	public static final int		FUNC_CODE_BIND_VISITOR				= 4;					// 游戏绑定帐号功能

    public static final int		FUNC_CODE_VERIFY_PWD				= 5;					// 校验密码验证码功能

    public static final int		FUNC_CODE_CHANGE_PWD				= 6;					// 修改用户密码

    public static final int		FUNC_CODE_BIND_EMAIL				= 7;					// 账号升级，绑定email

    public static final int		FUNC_CODE_GET_BIND_STATE			= 25;                   // 获取当前账号绑定信息

    public static final int		FUNC_CODE_BIND_VERIFICATION			= 24;                   // 根据绑定类型发短信或者邮箱验证码

    public static final int		FUNC_CODE_RESET_PASSWORD			= 26;                   // 根据绑定类型重设密码（帐号，email，手机号）

    public static final int		FUNC_CODE_BIND_ZONE					= 14;					// 游戏绑定分区

    public static final int		FUNC_CODE_ALIPAY					= 28;					// 支付宝登录

    public static final int		FUNC_CODE_LOGOUT					= 29;					// 退出账号

    public static final int		FUNC_CODE_PAY_BY_ALIPAY				= 30;					// 支付宝支付

    public static final int		FUNC_CODE_PAY_BY_UPPAY				= 31;					// 银联支付

	public static final int		FUNC_CODE_UPPAY						= 32;					// 银联回调

	public static final int		FUNC_CODE_WXPAY						= 34;					// 微信支付回调

	/**
	 * Holds the same value 32 as FUNC_CODE_UPPAY, so a code of 32 matches both names.
	 */
	public static final int		FUNC_CODE_RESETPWD					= 32;

	public static final int		FUNC_CODE_UPDATE_VERSION			= 33;					// 版本信息回调



    public static final int		FUNC_CODE_PAY_BY_WXPAY				= 35;					//微信支付

	public static final int		FUNC_CODE_GET_VERIFICATION			= 23;					// 获取修改密码验证码功能

	public static final int		FUNC_CODE_GET_USERINFO				= 27;					// 获取用户基本信息

	public static final int		FUNC_CODE_ORDER_LIST				= 8;					// 查询订单列表功能

	public static final int		FUNC_CODE_CARD_PAY					= 9;					// 卡密支付

	public static final int		FUNC_CODE_OFFICIAL_DIAO_PAY			= 17;					// 官方平台支付（客户端往平台发起下单，平台完成下单返回可用的钥匙）

	public static final int		FUNC_CODE_PRE_OFFICIAL_PAY			= 18;					// 官方平台支付之预下单

	public static final int		FUNC_CODE_PLATFORM_PAY				= 20;					// 平台支付（客户端告知平台请求付钱，平台根据不通的支付平台跳转相应的支付页面 该方法暂时只提供给canvers 接入）

	public static final int		FUNC_CODE_INIT_SDK					= 11;					// 获取SDK基本资料。



	public static final int		FUNC_CODE_GET_MESSAGE				= 19;					// 获取消息列表

	public static final int		FUNC_CODE_QUERY_ORDER_STATU				= 22;					// 查询订单状态

    public static final int		FUNC_CODE_QUERY_PLATFORM_COIN		= 21;					// 查询平台币

    /**
     * Order statuses use 0 to 5 for ordinary states and 201 to 207 for server rejections; value 3
     * is declared at the end of the list but belongs to the low range.
     */
    public static final int     ORDER_STATUS_INIT                    = 0;                   //初始状态

    public static final int     ORDER_STATUS_SUCCESS                 = 1;                  //成功

    public static final int     ORDER_STATUS_DOUBLE                  = 2;                  //双订单

    public static final int     ORDER_STATUS_FAIL                    = 4;                  //下单失败

    public static final int     ORDER_STATUS_NO_RESPONSE             = 5;                  //支付失败订单号不存在

    /**
     * ORDER_STATUS_DOUBLE (2) and this value (201) carry the same description but are distinct
     * numbers, so a check for one does not catch the other.
     */
    public static final int     ORDER_STATUS_DOUBLE_ORDER             = 201;               //双订单

    public static final int     ORDER_STATUS_PAY_CARD_USED             = 204;               //支付卡密已经使用

    public static final int     ORDER_STATUS_TRANSACTION_EXISTS         = 202;               //交易流水号已经存在

    public static final int     ORDER_STATUS_VERIFY_ERROR               = 203;               //支付卡密验证失败

    public static final int     ORDER_STATUS_PAY_CARD_INCORRECT         = 205;               //支付卡密验证失败

    public static final int     ORDER_STATUS_PROCESS                   = 206;               //平台币充值超时

    public static final int     ORDER_STATUS_OTHER                   = 207;

    public static final int     ORDER_STATUS__VERTIFY_FAIL                    = 3;                  //验证超时没有返回页面

    public static final int     FUNC_CODE_OPEN_WEBVIEW               = 16;               //打开通用浏览器

    public static final int     FUNC_CODE_CARD_PAY_BY_WEBVIEW        = 15;               //网页点卡支付

    public static final int     FUNC_CODE_MODIFY_ORDER               = 13;               //修改订单

    public static final int     FUNC_CODE_GET_PRODUCT_CONFIG         = 12;                //获取商品配置信息

    public static final int     PAY_CHANNEL_ALIPAY                    = 4;               //支付宝支付

    public static final int     PAY_CHANNEL_MO9                       = 3;               //直充支付

    /**
     * TENCENTPAY (6) and WXPAY (6002) share a description but not a value, so the exact number in
     * use has to be matched.
     */
    public static final int     PAY_CHANNEL_TENCENTPAY                = 6;               //微信支付

    public static final int     PAY_CHANNEL_UPPAY                     = 5;               //银联支付

    public static final int     PAY_CHANNEL_WXPAY                    = 6002;               //微信支付

    /**
     * Values 0 to 7 are Message.what codes for a result Handler; OrderManager posts 0, 1 and 2,
     * and reports a balance reply with FUN_CODE_SELECT_BALANCE (37) instead, outside this range.
     */
    public static final int		HANDLER_SUCCESS				= 0;					// 接口调用成功

	public static final int		HANDLER_FAIL				= 1;					// 接口调用失败

	public static final int		HANDLER_NETWORK_ERROR		= 2;					// 网络异常

	public static final int		HANDLER_GET_CONFIG			= 3;					// 获取游戏决定信息

	public static final int		HANDLER_PLATFORM_LESS		= 4;					// 平台币余额不足

	public static final int		HANDLER_PHONE_USED			= 5;					// 手机号码已被使用

    public static final int		HANDLER_UNBIND	            = 6;                    // 未绑定

    /**
     * Shares value 6 with HANDLER_UNBIND, so a Handler cannot tell the two apart by what alone.
     */
    public static final int		HANDLER_PRODUCR_NOT_EFFECT	            = 6;                    // 商品配置错误

    public static final int		HANDLER_VERSION_NOT_UPDATE	            = 7;                    // 版本信息未更新

	public final static int		POPWINDOW_ITEM_SELECT				= 0;					// 位置

	public final static int		POPWINDOW_ITEM_DELETE				= 1;					// 标记

	public static final int		TOOLBAR_PERSON						= 0;					// 人物小工具GPS 或者游戏小工具

	public static final int		TOOLBAR_CUS							= 1;					// 客服小工具

	public static final int		TOOLBAR_OTHER						= 2;					// 其他小工具

	/**
	 * UserManager's login sends the sdkVersion read from SDK configuration, not this constant.
	 */
	public static final String SDK_VERSION = "1.0.0";

	public static final int FUN_CODE_MIDAS                  = 36; //天天充值启动

    /**
     * OrderManager.selectBalance uses this as Message.what on a 200 reply, with the parsed
     * response JSON in obj.
     */
    public static final int FUN_CODE_SELECT_BALANCE              = 37; //查询平台币

}
