package com.calneza.modules.merchant.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.merchant.domain.PayMerchant;

import java.util.List;

/**
 * 商户信息配置Service接口
 */
public interface IPayMerchantService extends IService<PayMerchant>
{
    /**
     * 获取商户列表及其金额
     * @return
     */
    List<PayMerchant> listMerchantAndAmount(PayMerchant merchant);

    /**
     * 删除商户允许ip登陆的地址
     * @param merchantId
     * @return
     */
    int clearAllowIps(Long merchantId);

    /**
     * 新增商户信息
     * @param merchant
     * @return
     */
    boolean addMerchant(PayMerchant merchant);

    /**
     * 根据商户id，获取商户密匙及费率
     * @return
     */
    PayMerchant getSecretAndRateByMerchantId(Long merchantId);

    /**
     * 后台重置商户登陆密码
     * @param merchantId 商户id
     * @param password 密码
     */
    public int resetPwd(Long merchantId, String password);

    /**
     * 修改商户登陆ip地址
     * @param merchantId
     * @param ips
     * @return
     */
    boolean updateAllowLoginIps(Long merchantId, String ips);

    /**
     * 修改商户签名密钥
     * @param merchantId
     * @param newSecret
     * @return
     */
    boolean updateNewSecret(Long merchantId, String newSecret);
}
