package com.calneza.common.constant;

/**
 * 接口业务错误码
 * 与 R 的 code 一起返回给商户、供应商（200 成功、500 失败之外的码）
 */
public class CodeConstant
{
    /** 签名错误（含签名计算异常、缺少时间参数、订单超时、系统余额不足） */
    public static final int 签名错误 = 1001;

    /** 商户号或供应商号不存在 */
    public static final int 实体编号错误 = 1002;

    /** 订单不存在 */
    public static final int 订单不存在 = 1003;

    /** 商户订单号重复 */
    public static final int 订单号重复 = 1004;

    /** 面额未开通 */
    public static final int 面额未开通 = 1005;

    /** 支付方式不存在 */
    public static final int 支付方式不存在 = 1006;

    /** 不支持的请求（渠道不支持、等待数量过多） */
    public static final int NOT_SUPPORT = 1007;
}
