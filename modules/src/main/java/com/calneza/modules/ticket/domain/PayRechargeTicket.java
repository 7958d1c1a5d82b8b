/*
 * Maps one recharge work order to a row of the pay_recharge_ticket table through MyBatis-Plus,
 * with the key ticketId supplied by the caller rather than generated. Lombok @Data generates the
 * accessors, and fields marked @Excel become spreadsheet columns under the given headers. Fields
 * marked @TableField(exist = false), such as errNum (starting at 0), are kept only on the
 * in-memory object and are never read from or written to the table. Date fields carrying
 * @JsonFormat are written to and read from JSON in the yyyy-MM-dd HH:mm:ss pattern.
 */
package com.calneza.modules.ticket.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calneza.common.aspect.lang.annotation.Excel;
import com.calneza.common.web.domain.BaseEntity;
import com.calneza.modules.supplier.domain.PaySupplierOrder;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 充值工单
 */
@Data
@TableName("pay_recharge_ticket")
public class PayRechargeTicket extends BaseEntity {

    /**
     * 工单号
     */
    @Excel(name = "系统单号", cellType = Excel.ColumnType.STRING,prompt = "系统单号")
    @TableId(type = IdType.INPUT)
    private String ticketId;
    /**
     * 供应商id
     */
    private Long supplierId;
    /**
     * 充值渠道给我们的单号
     */
    @Excel(name = "商户单号")
    private String merchantNo;
    /**
     * 充值手机号
     */
    @Excel(name = "缴费手机")
    private String phoneNo;
    /**
     * 运营商
     */
    @Excel(name = "运营商")
    private String company;
    /**
     * 充值的城市信息
     */
    @Excel(name = "城市信息")
    private String cityData;
    /**
     * 充值金额
     */
    @Excel(name = "缴费金额")
    private BigDecimal amount;
    /**
     * 供应商的订单号
     */
    @Excel(name = "官方单号")
    private String ticketNo;
    /**
     * 渠道码
     */
    private String payType;
    /**
     * 充值链接
     */
    private String payUrl;
    /**
     * 查单地址
     */
    @Excel(name = "查单地址")
    private String queryUrl;
    /**
     * 工单状态
     */
    @Excel(name="状态")
    private String status;
    /**
     * 是否补单过了
     */
    private String produceStatus;
    /**
     * 补单时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date produceTime;
    /**
     * 创建时间
     */
    @Excel(name="创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;
    /**
     * 更新时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;
    /**
     * 备注
     */
    private String remark;
    /**
     * 支付时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date payTime;

    /**
     * 请求次数
     */
    @TableField(exist = false)
    private Integer errNum = 0;

    /**
     * Not a table column, so the attached supplier order is lost on reload and must be set again
     * by whoever needs it.
     */
    @TableField(exist = false)
    private PaySupplierOrder order;

    /**
     * 请求真实的ip
     */
    private String realIp;

    /**
     * Stored as a column, unlike the neighbouring transient fields, but left out of spreadsheet
     * export.
     */
    private Long payLong;
    /**
     * 监听标识
     */
    private String monitor;
    /**
     * 代理ip
     */
    private String proxyIp;

    /**
     * Not a table column and not exported, so it holds a value only while this object lives in
     * memory or travels as JSON.
     */
    @TableField(exist = false)
    private String platformMerchantId;
}
