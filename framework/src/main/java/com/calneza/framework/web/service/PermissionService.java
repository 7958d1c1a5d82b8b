/*
 * Backs @PreAuthorize expressions: hasPermi grants access when the current login user's permission
 * set holds the wildcard or the given permission string.
 */
package com.calneza.framework.web.service;

import java.util.Set;

import org.springframework.stereotype.Service;

import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.utils.StringUtils;

/**
 * 自定义权限实现，ss取自SpringSecurity首字母
 * 用法：@PreAuthorize("@ss.hasPermi('merchant:manage:add')")
 * 登录用户取自本次请求的认证主体（令牌过滤器已从 redis 读出）
 */
@Service("ss")
public class PermissionService
{
    /** 所有权限标识 */
    private static final String ALL_PERMISSION = "*:*:*";

    /**
     * 验证用户是否具备某权限
     *
     * @param permission 权限字符串
     * @return 用户是否具备某权限
     */
    public boolean hasPermi(String permission)
    {
        if (StringUtils.isEmpty(permission))
        {
            return false;
        }
        Set<String> permissions = SecurityUtils.getLoginUser().getPermissions();
        // This is an exact string match after trimming. For example, " merchant:manage:add "
        // matches "merchant:manage:add", while "merchant:manage:*" is just another literal. A null
        // permission set denies.
        return permissions != null && (permissions.contains(ALL_PERMISSION) || permissions.contains(StringUtils.trim(permission)));
    }
}
