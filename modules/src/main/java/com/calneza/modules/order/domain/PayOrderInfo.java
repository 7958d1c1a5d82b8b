package com.calneza.modules.order.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calneza.common.web.domain.BaseEntity;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 商户订单信息（商户下单请求及通知情况）
 */
@Data
@TableName("pay_order_info")
public class PayOrderInfo extends BaseEntity {

    /**
     * 主键id
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 系统单号
     */
    private String orderId;

    /**
     * 商户id
     */
    @NotNull(message = "商户编号不能为空")
    private Long merchantId;

    /**
     * 商户单号
     */
    @NotBlank(message = "商户单号不能为空")
    private String orderNo;

    /**
     * 订单金额
     */
    @NotNull(message = "订单金额不能为空")
    private BigDecimal money;

    /**
     * 支付方式（wechat、alipay）
     */
    @NotBlank(message = "支付方式不能为空")
    private String payType;

    /**
     * 回调通知地址
     */
    @NotBlank(message = "回调地址不能为空")
    private String notifyUrl;

    /**
     * 客户端ip
     */
    private String clientIp;

    /**
     * 通知状态（0未通知 1成功 2失败）
     */
    private String notifyStatus;

    /**
     * 通知次数
     */
    private Integer notifyNum;

    /**
     * 通知时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date notifyTime;

    /**
     * 通知结果
     */
    private String notifyResult;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 请求时间戳（毫秒）
     */
    @TableField(exist = false)
    private String ts;

    /**
     * 签名
     */
    @TableField(exist = false)
    @NotBlank(message = "签名不能为空")
    private String sign;
}
