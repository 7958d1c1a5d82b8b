/*
 * Recharge order row in pay_order_list, with Excel export columns on chosen fields; the non-table
 * fields carry a PayOrderInfo, a PayRechargeTicket, the merchant order number and notify status.
 */
package com.calneza.modules.order.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calneza.common.aspect.lang.annotation.Excel;
import com.calneza.common.web.domain.CommonEntity;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.fasterxml.jackson.annotation.JsonFormat;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 充值订单
 * 
 */
@Data
@TableName("pay_order_list")
public class PayOrderList extends CommonEntity {

	/**
	 * IdType.INPUT means the caller must set orderId before insert, because MyBatis-Plus will not
	 * generate it.
	 */
	@TableId(type = IdType.INPUT)
	@Excel(name = "系统单号", prompt = "系统单号")
	private String orderId;

	private Long merchantId;

	private Long supplierId;

	private String phoneNumber;

	@Excel(name = "订单金额")
	private BigDecimal money;

	@Excel(name = "手续费")
	private BigDecimal poundage;

	@Excel(name = "实际到账")
	private BigDecimal realMoney;

	private String payType;

	@Excel(name = "订单状态")
	private String orderStatus;
	/**
	 * 通知商户状态
	 */
	@TableField(exist = false)
	private String notifyStatus;

	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Excel(name = "支付时间")
	private Date payTime;

	/**
	 * Fields marked exist = false are left out of SQL, so other code must fill them.
	 */
	@TableField(exist = false)
	private PayOrderInfo orderInfo;
	@TableField(exist = false)
	private PayRechargeTicket rechargeTicket;

	/**
	 * Exported to Excel even though it is not stored in this table.
	 */
	@TableField(exist = false)
	@Excel(name = "商户单号")
	private String orderNo;

	@Excel(name = "运营商")
	private String company;

}
