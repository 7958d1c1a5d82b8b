/*
 * Defines the withdrawal service: record cleanup and sums, submitting a withdrawal against a
 * merchant's balance, processing a submitted one, and the page header statistics.
 */
package com.calneza.modules.withdraw.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.common.utils.R;
import com.calneza.modules.withdraw.domain.PayWithdraw;
import com.calneza.modules.withdraw.domain.vo.AdminSettlementTableHeader;
import com.calneza.modules.withdraw.domain.vo.MerchantPageStatement;

import java.math.BigDecimal;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface IPayWithdrawService extends IService<PayWithdraw> {

    int clearDataByDate(String beginTime, String endTime);

    int clearDatabase();

    BigDecimal sumMoney();

    /**
     * Reports most refusals through the returned R, though the time and amount checks throw
     * instead.
     */
    R withdrawAmount(Long merchantId, BigDecimal amount, Long bankId, String createBy);

    /**
     * The given wrapper is extended in place with the merchant condition.
     */
    MerchantPageStatement statementByMerchantPage(Long merchantId, QueryWrapper<PayWithdraw> wrapper);

    /**
     * Returns false when the record is absent or is no longer in the applied state.
     */
    boolean settlementWithdraw(PayWithdraw withdraw);

    AdminSettlementTableHeader statisticByAdminTableHeader();
}
