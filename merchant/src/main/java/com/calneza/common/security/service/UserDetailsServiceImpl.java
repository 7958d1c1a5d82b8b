/*
 * Loads a merchant by merchant_name for Spring Security and wraps it in a LoginUser. It refuses
 * names with no row and merchants whose status equals the disabled code.
 */
package com.calneza.common.security.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.enums.MerchantStatus;
import com.calneza.common.exception.BaseException;
import com.calneza.common.security.LoginUser;
import com.calneza.common.utils.StringUtils;
import com.calneza.modules.merchant.domain.PayMerchant;
import com.calneza.modules.merchant.service.IPayMerchantService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * 用户验证处理
 */
@Service
public class UserDetailsServiceImpl implements UserDetailsService {
    private static final Logger log = LoggerFactory.getLogger(UserDetailsServiceImpl.class);


    @Autowired
    private IPayMerchantService merchantService;

    // loadUserByUsername->查询商户信息：

    /**
     * 用户验证
     *
     * @param username 用户名
     * @return
     * @throws UsernameNotFoundException
     */
    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        PayMerchant merchant = merchantService.getOne(new QueryWrapper<PayMerchant>()
                .eq("merchant_name", username));

        // Existence is checked before status, so an unknown name always ends in
        // UsernameNotFoundException and never reaches the status test. Both refusals log the name
        // at info level.
        if (StringUtils.isNull(merchant)) {
            log.info("登录商户：{} 不存在.", username);
            throw new UsernameNotFoundException("登录商户：" + username + " 不存在");
        } else if (MerchantStatus.DISABLE.getCode().equals(merchant.getStatus())) {
            log.info("登录商户：{} 已被停用.", username);
            throw new BaseException("对不起，您的账号：" + username + " 已停用");
        }

        return createLoginUser(merchant);
    }

    /**
     * Builds the principal that SysLoginService later casts back to LoginUser to read the merchant
     * and create the token.
     */
    public UserDetails createLoginUser(PayMerchant merchant) {
        return new LoginUser(merchant);
    }

}
