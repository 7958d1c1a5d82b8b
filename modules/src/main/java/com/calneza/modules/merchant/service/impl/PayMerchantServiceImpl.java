/*
 * Manages merchant accounts: creation together with their money report row, login IP and password
 * updates, and the signing secret and rate used elsewhere. Secret and rate reads are cached in
 * merchantSecretAndRate, keyed by merchant id; updateById clears the whole cache and
 * updateNewSecret clears one key. Partial updates build an entity with only the id and the changed
 * field set, relying on MyBatis-Plus skipping null fields by default.
 */
package com.calneza.modules.merchant.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.enums.MerchantStatus;
import com.calneza.common.exception.BaseException;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.ip.IpUtils;
import com.calneza.modules.merchant.domain.PayMerchant;
import com.calneza.modules.merchant.domain.PayMerchantMoneyReport;
import com.calneza.modules.merchant.mapper.PayMerchantMapper;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;
import com.calneza.modules.merchant.service.IPayMerchantService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商户相关信息配置Service业务层处理
 */
@Service
public class PayMerchantServiceImpl extends ServiceImpl<PayMerchantMapper, PayMerchant> implements IPayMerchantService
{
    @Autowired
    private IPayMerchantMoneyReportService merchantMoneyReportService;

    /**
     * 获取商户列表及其金额
     * @return
     */
    @Override
    public List<PayMerchant> listMerchantAndAmount(PayMerchant merchant) {
        return baseMapper.listMerchantAndAmount(merchant);
    }

    /**
     * 删除商户绑定登陆ip地址
     * @param merchantId
     * @return
     */
    @Override
    public int clearAllowIps(Long merchantId) {
        return baseMapper.clearAllowIps(merchantId);
    }

    /**
     * 新增商户信息
     * @param merchant
     * @return
     */
    @Override
    @Transactional
    public boolean addMerchant(PayMerchant merchant) {
        // The merchant is saved first so its id is available to link the new report row; the
        // transaction rolls both back if either insert throws.
        if (save(merchant)) {
            // The report starts with only merchantId and createTime set; later balance code
            // expects this row to exist.
            PayMerchantMoneyReport report = new PayMerchantMoneyReport();
            report.setMerchantId(merchant.getMerchantId());
            report.setCreateTime(DateUtils.getNowDate());
            if (merchantMoneyReportService.save(report)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据商户id，获取商户密匙及费率
     * @return
     */
    @Override
    @Cacheable(value = "merchantSecretAndRate", key = "#p0")  //#p0表示第一个参数
    public PayMerchant getSecretAndRateByMerchantId(Long merchantId) {
        QueryWrapper<PayMerchant> wrapper = new QueryWrapper<>();
        wrapper.eq("merchant_id", merchantId);
        // Merchants whose status is not MerchantStatus.OK count as absent, and only secret and
        // rate are loaded, so other fields stay null.
        wrapper.eq("status", MerchantStatus.OK.getCode());
        wrapper.select("secret", "rate");
        PayMerchant merchant = getOne(wrapper);
        if (StringUtils.isNull(merchant)) {
            // Throwing here leaves nothing in the cache, so a later call queries again.
            throw new BaseException("商户已关闭或不存在");
        }
        return merchant;
    }

    /**
     * 重写修改方法，用于删除缓存
     * @param entity
     * @return
     */
    @Override
    @CacheEvict(value = "merchantSecretAndRate", allEntries=true)
    public boolean updateById(PayMerchant entity) {
        // allEntries clears every cached secret and rate, not just this merchant's.
        return super.updateById(entity);
    }

    /**
     * 后台重置商户登陆密码
     * @param merchantId 商户id
     * @param password 密码
     */
    @Override
    public int resetPwd(Long merchantId, String password) {
        PayMerchant merchant = new PayMerchant();
        merchant.setPassword(password);
        merchant.setMerchantId(merchantId);
        // Calls the mapper directly, so the cache is not cleared; the cached entity holds only
        // secret and rate.
        return baseMapper.updateById(merchant);
    }

    /**
     * 修改商户登陆ip地址
     * @param merchantId
     * @param ips
     * @return
     */
    @Override
    public boolean updateAllowLoginIps(Long merchantId, String ips) {
        // Entries are split on commas without trimming, so "a,b" gives two entries, each checked
        // by IpUtils; the first invalid entry aborts before any write.
        String[] ipEntries = ips.split(",");
        for (String ip : ipEntries) {
            if (!IpUtils.check(ip)) {
                throw new BaseException("ip地址不合法");
            }
        }
        PayMerchant merchant = new PayMerchant();
        merchant.setMerchantId(merchantId);
        // The original string is stored, not the split entries.
        merchant.setAllowIps(ips);
        return updateById(merchant);
    }

    /**
     * 修改商户签名密钥
     * @param merchantId
     * @param newSecret
     * @return
     */
    @Override
    @CacheEvict(value = "merchantSecretAndRate", key = "#p0")
    public boolean updateNewSecret(Long merchantId, String newSecret) {
        // Exactly 32 characters are required; the key evicted is this merchant's id.
        if (newSecret.length() != 32) {
            throw new BaseException("密匙长度限定32位");
        }
        PayMerchant merchant = new PayMerchant();
        merchant.setMerchantId(merchantId);
        merchant.setSecret(newSecret);
        return updateById(merchant);
    }
}
