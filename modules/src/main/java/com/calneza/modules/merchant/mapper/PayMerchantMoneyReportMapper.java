package com.calneza.modules.merchant.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.merchant.domain.PayMerchantMoneyReport;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * 商户余额信息Mapper接口
 */
@Component
public interface PayMerchantMoneyReportMapper extends BaseMapper<PayMerchantMoneyReport> {
    /**
     * 清除数据
     *
     * @return
     */
    public int clearDatabase();

    /**
     * 当管理员拒绝用户提现时，将提现金额返还到商户账户
     *
     * @param settlementAmount 提现金额
     * @param merchantId       商户id
     * @return
     */
    public int updateAmountByRejectSettlement(@Param("settlementAmount") BigDecimal settlementAmount, @Param("merchantId") Long merchantId);

    /**
     * 修改商户的校正余额
     *
     * @param redoAmount
     * @param merchantId
     */
    public int updateAmountByRedo(@Param("redoAmount") BigDecimal redoAmount, @Param("merchantId") Long merchantId);

    /**
     * 根据商户id修改商户余额
     * @param changeAmount
     * @param merchantId
     */
    public int updateAmountByMerchantId(@Param("changeAmount") BigDecimal changeAmount, @Param("merchantId") Long merchantId);

    /**
     * 用户提现时，修改商户余额
     * @param changeAmount
     * @param merchantId
     * @return
     */
    public int updateAmountByWithdraw(@Param("changeAmount") BigDecimal changeAmount, @Param("merchantId") Long merchantId);

    /**
     * 支付成功时，修改对应商户的金额
     * @param orderAmount 下单金额
     * @param receiptedAmount 入账金额
     * @param merchantId 商户id
     * @return
     */
    public int updateAmountByPaySuc(@Param("orderAmount") BigDecimal orderAmount, @Param("receiptedAmount") BigDecimal receiptedAmount, @Param("merchantId") Long merchantId);

    /**
     * 用户创建订单成功后，报表中对应的商户金额及笔数发生改变
     * @param orderAmount 订单金额
     * @param merchantId 商户id
     * @return
     */
    public int updateReportBySendPay(@Param("orderAmount") BigDecimal orderAmount, @Param("merchantId") Long merchantId);

    /**
     * 计算已有的所有商户的金额报表总和
     * @return
     */
    public Map sumTotalAmount();
}
