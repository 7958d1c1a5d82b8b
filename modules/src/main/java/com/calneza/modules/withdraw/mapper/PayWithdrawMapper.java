/*
 * Declares the withdrawal-record statements that go beyond the generic MyBatis-Plus CRUD: deletion
 * by time range or of everything, a money sum, and the aggregates behind the merchant and admin
 * page headers.
 */
package com.calneza.modules.withdraw.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.withdraw.domain.PayWithdraw;
import com.calneza.modules.withdraw.domain.vo.AdminSettlementTableHeader;
import com.calneza.modules.withdraw.domain.vo.MerchantPageStatement;

import java.math.BigDecimal;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
@Component
public interface PayWithdrawMapper extends BaseMapper<PayWithdraw> {

    /**
     * The bounds are passed as plain strings under the names beginTime and endTime, and the result
     * is the number of affected rows.
     */
    int clearDataByDate(@Param("beginTime") String beginTime, @Param("endTime") String endTime);

    /**
     * Takes no condition, so it acts on the table as a whole.
     */
    int clearDatabase();

    BigDecimal sumMoney();
    /**
     * 商户结算页面的头部统计
     * @param wrapper
     * @return
     */
    MerchantPageStatement statementByMerchantPage(@Param("ew") QueryWrapper<PayWithdraw> wrapper);

    /**
     * 管理端结算列表头部统计
     * @return
     */
    AdminSettlementTableHeader statisticByAdminTableHeader();
}
