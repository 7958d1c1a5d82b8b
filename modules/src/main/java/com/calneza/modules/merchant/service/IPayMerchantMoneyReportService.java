package com.calneza.modules.merchant.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.merchant.domain.PayMerchantMoneyReport;
import com.calneza.modules.merchant.domain.PayMerchantRedoRecord;
import com.calneza.modules.merchant.domain.vo.BusinessVo;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 商户相关信息Service接口
 */
public interface IPayMerchantMoneyReportService extends IService<PayMerchantMoneyReport>
{
    /**
     * 清除数据
     *
     * @return
     */
    public int clearDatabase();

    /**
     * 当管理员拒绝用户提现时，将提现金额返还到商户账户
     * @param settlementAmount 提现金额
     * @param merchantId 商户id
     * @param businessVo 业务关联
     * @return
     */
    public boolean updateAmountByRejectSettlement(BigDecimal settlementAmount, Long merchantId, BusinessVo businessVo);

    /**
     * 修改商户的校正余额
     * @param redoRecord 商户补单记录
     */
    public boolean updateAmountByRedo(PayMerchantRedoRecord redoRecord);

    /**
     * 根据商户id获取对应的余额信息
     * @param merchantId 商户id
     * @return
     */
    public PayMerchantMoneyReport getMerchantMoneyReportByMerchantId(Long merchantId);

    /**
     * 管理员确定用户提现后，修改商户余额信息
     * @param changeAmount 变更金额
     * @param merchantId 商户id
     * @param businessVo 业务关联
     * @return
     */
    public boolean updateAmountByWithdraw(BigDecimal changeAmount, Long merchantId, BusinessVo businessVo);

    /**
     * 支付成功后，修改商户余额信息表及余额变动记录
     * @param orderAmount 订单金额
     * @param receiptedAmount 入账金额
     * @param merchantId 商户id
     * @param businessVo 业务关联
     * @return
     */
    public boolean updateAmountByPaySuc(BigDecimal orderAmount, BigDecimal receiptedAmount, Long merchantId, BusinessVo businessVo);

    /**
     * 用户创建订单成功后，修改商户金额报表相关信息
     * @param orderAmount 订单金额
     * @param merchantId 商户id
     * @return
     */
    public boolean updateReportBySendPay(BigDecimal orderAmount, Long merchantId);

    /**
     * 计算已有的所有商户的金额报表总和
     * @return
     */
    public Map sumTotalAmount();
}
