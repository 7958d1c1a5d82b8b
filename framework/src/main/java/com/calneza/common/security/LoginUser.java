/*
 * Spring Security principal for all three back-ends. Each non-empty constructor fills one subject,
 * and getPassword and getUsername read whichever is set, checking merchant, then supplier, then
 * system user. TokenService stores and reloads the whole object under its token, so only the
 * stored fields survive a round trip. The remaining UserDetails methods return constants.
 */
package com.calneza.common.security;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

import com.alibaba.fastjson.annotation.JSONField;
import com.calneza.modules.merchant.domain.PayMerchant;
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.system.domain.SysUser;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 登录用户身份权限
 * 三个后台共用：商户后台放商户（merchant），供应商后台放供应商（supplier），管理后台放系统用户（user）及其权限；
 * 以 fastjson 存入 redis（login_tokens:令牌），所以保留无参构造与 setter，派生的 getter 不参与序列化
 */
public class LoginUser implements UserDetails
{
    private static final long serialVersionUID = 1L;

    /**
     * 用户唯一标识（令牌）
     */
    private String token;

    /**
     * 商户信息（商户后台）
     */
    private PayMerchant merchant;

    /**
     * 供应商信息（供应商后台）
     */
    private PaySupplier supplier;

    /**
     * 系统用户信息（管理后台）
     */
    private SysUser user;

    /**
     * 权限列表（管理后台）
     */
    private Set<String> permissions;

    /**
     * Leaves every field null until the setters run.
     */
    public LoginUser()
    {
    }

    /**
     * Merchant login: user and permissions stay null, so code reading getPermissions has to allow
     * for null.
     */
    public LoginUser(PayMerchant merchant)
    {
        this.merchant = merchant;
    }

    public LoginUser(PaySupplier supplier)
    {
        this.supplier = supplier;
    }

    /**
     * The only constructor that sets permissions.
     */
    public LoginUser(SysUser user, Set<String> permissions)
    {
        this.user = user;
        this.permissions = permissions;
    }

    /**
     * Null until TokenService.createToken assigns a UUID; TokenService.setLoginUser skips caching
     * while it is empty.
     */
    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public PayMerchant getMerchant()
    {
        return merchant;
    }

    public void setMerchant(PayMerchant merchant)
    {
        this.merchant = merchant;
    }

    public PaySupplier getSupplier()
    {
        return supplier;
    }

    public void setSupplier(PaySupplier supplier)
    {
        this.supplier = supplier;
    }

    public SysUser getUser()
    {
        return user;
    }

    public void setUser(SysUser user)
    {
        this.user = user;
    }

    public Set<String> getPermissions()
    {
        return permissions;
    }

    public void setPermissions(Set<String> permissions)
    {
        this.permissions = permissions;
    }

    /**
     * 登录密码（加密后），取当前登录主体的
     */
    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public String getPassword()
    {
        // Merchant takes precedence, so if more than one subject is set the merchant's password is
        // used; with none set the result is null.
        if (merchant != null)
        {
            return merchant.getPassword();
        }
        if (supplier != null)
        {
            return supplier.getPassword();
        }
        return user != null ? user.getPassword() : null;
    }

    /**
     * 登录名，取当前登录主体的
     */
    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public String getUsername()
    {
        // Example: a LoginUser built from a PaySupplier returns its supplier name; with no subject
        // set it returns null.
        if (merchant != null)
        {
            return merchant.getMerchantName();
        }
        if (supplier != null)
        {
            return supplier.getSupplierName();
        }
        return user != null ? user.getUserName() : null;
    }

    /**
     * 权限由 @ss.hasPermi 按 permissions 判断，这里不给 Spring Security 角色
     */
    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities()
    {
        // Always an empty list, so role-based checks never match these users.
        return Collections.emptyList();
    }

    /**
     * 账户是否未过期,过期无法验证
     */
    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public boolean isAccountNonExpired()
    {
        // Constant true, so Spring Security never rejects a login on this check.
        return true;
    }

    /**
     * 指定用户是否解锁,锁定的用户无法进行身份验证（停用在 UserDetailsServiceImpl 中判断）
     */
    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public boolean isAccountNonLocked()
    {
        return true;
    }

    /**
     * 指示是否已过期的用户的凭据(密码),过期的凭据防止认证
     */
    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public boolean isCredentialsNonExpired()
    {
        // Constant true; no password expiry is enforced at this level.
        return true;
    }

    /**
     * 是否可用 ,禁用的用户不能身份验证
     */
    @JSONField(serialize = false)
    @JsonIgnore
    @Override
    public boolean isEnabled()
    {
        // Constant true, so the enabled check has no effect at this level.
        return true;
    }
}
