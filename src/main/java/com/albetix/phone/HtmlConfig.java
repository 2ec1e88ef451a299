/*
 * Holds the web page URLs the app opens. Each is built once, when the class is initialized, from
 * AppConfig.getHost() plus a fixed index.php query. Most end in an open parameter such as l=, uid=
 * or touid= that is left for a value. The betting history URL instead already carries
 * AppConfig.currentLanguageServer as it stood at that moment.
 */
package com.albetix.phone;

public class HtmlConfig {
    //登录页面底部隐私政策说明页面
    public static final String LOGIN_PRIVCAY = AppConfig.getHost() + "/index.php?g=portal&m=page&a=index&id=1&l=";
    //直播列表
    public static final String LIVE_LIST = AppConfig.getHost() + "/index.php?g=Appapi&m=contribute&a=index&uid=";
    //分享首页
    public static final String SHARE_HOME_PAGE = AppConfig.getHost() + "/index.php?g=Appapi&m=home&a=index&touid=";
    //提现记录
    public static final String CASH_RECORD = AppConfig.getHost() + "/index.php?g=Appapi&m=Withdraw&a=index&l=";
    /**
     * Differs from CASH_RECORD only in its m= module, and likewise ends with an empty l=
     * parameter.
     */
    public static final String CASH_RECORD_Charge = AppConfig.getHost() + "/index.php?g=Appapi&m=Charge&a=index&l=";
    public static final String CASH_RECORCash= AppConfig.getHost() + "/index.php?g=Appapi&m=cash&a=index&l=";
    //投注记录
    public static final String LOTTERY_HISTORY = AppConfig.getHost() + "/index.php?g=Appapi&m=BettingRecord&a=index&l=" + AppConfig.currentLanguageServer;
    //彩票文章
    public static final String LOTTERY_ARTICLE = AppConfig.getHost() + "/index.php?g=Appapi&m=LotteryArticle&a=index&l=";
}
