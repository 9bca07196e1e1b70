/*
 * Holds the REST endpoint paths the network layer requests, each written relative to a server root
 * with no leading slash. Paths ending in a slash are prefixes: the caller appends an identifier,
 * such as a product, person or order key, before sending. Some constants hold the same string and
 * differ only in name at the call site, so editing one does not change its twin.
 */
package com.ll.network;

/**
 * 请求类型
 */
public class HttpType {
    /**
     * 获取PAGER信息
     */
    public static final String PAGERS ="restcomponent/service/pager/HBLTT_TJ/5";
    /**
     * Ends in a fixed segment with no trailing slash, so it is a complete path rather than a
     * prefix. Compare PAGER below, which takes an appended id.
     */
    public static final String PAGERSID = "restcomponent/service/pagers/5";
    /**
     * Prefix form: the caller appends a pager id after the trailing slash, so PAGER plus an id
     * gives the full pager path for that id.
     */
    public static final String PAGER = "restcomponent/service/pager/";
    /**
     * 判断是否为新版本
     */
    public static final String BANBEN ="restcomponent/service/banben";
    /**
     * 获取商户具体信息
     */
    public static final String PRODUCT = "restcomponent/service/product/";
    /**
     * 获取商户列表
     */
    public static final String PRODUCTS = "restcomponent/service/products";
    /**
     * Points at the transaction service, not at ORDERS. With no trailing slash it is a complete
     * path, unlike the slash-terminated prefixes.
     */
    public static final String ORDERS2 ="restcomponent/service/transaction";
    /**
     * 获取用户订单
     */
    public static final String ORDERS = "restcomponent/service/orders";
    /**
     * 用户注册
     */
    public static final String REGISTER = "restcomponent/service/register/";
    /**
     * 用户登录校验
     */
    public static final String LOGIN = "restcomponent/service/login/";
    /**
     * 获取个人信息
     */

    public static final String PERSON = "restcomponent/service/person/";

    /**
     * 用户个人信息修改
     */

    public static final String PERSON_UPDATE = "restcomponent/service/person/";

    /**
     * 获取城市列表
     */

    public static final String CITYS = "restcomponent/service/citys";
    /**
     * 获取行政区域列表
     */
    public static final String GEO = "restcomponent/service/areas/";
    /**
     * 提交充值订单
     */
    public static final String RECHARGE = "restcomponent/service/recharge";
    /**
     * 用于商家扫描用户充值二维码查询信息
     */
    public static  final String QUERYORDER = "restcomponent/service/order/";
    /**
     * 商家提交扫描充值订单
     */

    public static final String SENDORDER = "restcomponent/service/order/";
    
    /**
     * 获取响应注册的询问
     */
    public static  final String PASSWORDQUESTIONS =  "restcomponent/service/passwordQuestions";
    
    /**
     * 提交相应注册问题
     */
    public static  final  String PASSWORD = "restcomponent/service/password/";
    
    /**
     * 提交密码过程1
     */
    public static  final  String PASSWORD1 = "restcomponent/service/password1";
    
    /**
     * 提交密码过程2
     */
    public static  final String PASSWORD2 = "restcomponent/service/password2";
    
    /**
     * 商品设定接口
     */
    public static  final String BOOKMARK = "restcomponent/service/bookmark";
    
    /**
     * 商家列表
     */
    public static  final String BOOKMARKS = "restcomponent/service/bookmarks";
    
    /**
     * 分类接口
     */
    public static  final String CATEGORY = "restcomponent/service/category";
    
    /**
     * 请求验证码
     */
    public static  final String SMS = "restcomponent/service/sms";
    
    /**
     * 游戏登录辅助接口1
     */
    public static  final String REGISTERGAME = "restcomponent/service/registerGame";
    
    /**
     * 游戏接口
     */
    public static  final String ADDSCORE = "restcomponent/service/createImpGameBalance";
    
    /**
     * 更新游戏分数
     */
    public static  final String GAMESCORE = "restcomponent/service/gameScore";
    
    /**
     * 商家批量查询接口
     */
    public static  final String SUGGEST = "restcomponent/service/suggest";
    
    /**
     * 评价说明发送
     */
    public static  final String APPRAISE = "restcomponent/service/appraise";
    /**
     * 根据经纬度添加商圈名
     */
    public static  final String LISTREGION = "restcomponent/service/listRegion";
    /**
     * 请求开发区工委
     */
    public static  final String LISTWORKORG = "restcomponent/service/listWorkOrgTo";
    /**
     * Holds the same string as LISTWORKORG, so both names reach one endpoint. Changing either path
     * leaves the other on the old value unless both are edited.
     */
    public static  final String ORGLIST = "restcomponent/service/listWorkOrgTo";
    /**
     * 请求年龄列表
     */
    public static  final String LISTAGE = "restcomponent/service/listAge";
    /**
     * 申请发票
     */
    public static final  String INVOICE = "restcomponent/service/invoice";
    /**
     * 查询开票公司列表
     */
    public static final  String INVOICECOMPANIES = "restcomponent/service/invoiceCompanies";
    /**
     * 查询企业信息
     */
    public static final  String MERCHANTINVOICES = "restcomponent/service/merchantInvoices/";
    /**
     * 找回密码时请求验证码
     */
    public static final  String SMSFORFINDPASSWORD = "restcomponent/service/smsforfindpassword";
}
