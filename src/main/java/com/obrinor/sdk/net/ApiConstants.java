/*
 * Holds the response status codes, the request charset and the endpoint URLs used by the request
 * layer; all are static constants fixed when the class is first loaded.
 */
package com.obrinor.sdk.net;

public class ApiConstants
{
    /**成功 */
    public static final String successCode = "0000";
    /**禁止访问 */
    public static final String code1111 = "1111";
    /**系统异常：认证码过期 */
    public static final String code0408 = "0408";
    /**系统异常：参数为空或参数不正确 */
    public static final String code0404 = "0404";
    /**系统异常：签名验证失败*/
    public static final String code0403 = "0403";
    
    /**市民卡业务--请求编码设置-默认utf-8 */
    public static final String charset = "utf-8";

    /**
     * Read once at class load from the citycard.server system property, falling back to the
     * default host; both service URLs below append the same path to it.
     */
    public static final String baseUrl = System.getProperty("citycard.server", "https://www.citycard.example");
    public static final String serviceUrl = baseUrl + "/hpService/smkYing.action";
    public static final String serviceUrlSecondary = baseUrl + "/hpService/smkYing.action";

    public static final String bocPayUrl = "https://ebspay.boc.cn/PGWPortal/B2CMobileRecvOrder.do";
    public static final String ccbPayUrl = "https://ibsbjstar.ccb.com.cn/app/ccbMain";
    public static final String icbcPayUrl = "https://pay.citycard.example/pay/icbc/order.do";
    public static final String sepayUrl = "https://pay.citycard.example/pay/suning/create.do";
}
