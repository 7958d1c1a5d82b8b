/*
 * Spring Security's user lookup for login: it loads the supplier by name and wraps it in a
 * LoginUser, which the authentication manager then checks against the password.
 */
package com.calneza.common.security.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.enums.SupplierStatus;
import com.calneza.common.exception.BaseException;
import com.calneza.common.security.LoginUser;
import com.calneza.common.utils.StringUtils;
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.supplier.service.IPaySupplierService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * 用户验证处理
 *
 */
@Service
public class UserDetailsServiceImpl implements UserDetailsService {
    private static final Logger log = LoggerFactory.getLogger(UserDetailsServiceImpl.class);

    @Autowired
    private IPaySupplierService supplierService;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        // getOne matches on supplier_name; by MyBatis-Plus default, more than one matching row
        // makes it throw rather than pick one.
        PaySupplier supplier = supplierService.getOne(new QueryWrapper<PaySupplier>().eq("supplier_name", username));
        if (StringUtils.isNull(supplier)) {
            log.info("登录商户：{} 不存在.", username);
            throw new UsernameNotFoundException("登录商户：" + username + " 不存在");
        } else if (SupplierStatus.DISABLE.getCode().equals(supplier.getStatus())) {
            log.info("登录商户：{} 已被停用.", username);
            throw new BaseException("对不起，您的账号：" + username + " 已停用");
        }
        return createLoginUser(supplier);
    }

    /**
     * Public so callers already holding a PaySupplier can build the principal without another
     * database read.
     */
    public UserDetails createLoginUser(PaySupplier supplier) {
        return new LoginUser(supplier);
    }
}
