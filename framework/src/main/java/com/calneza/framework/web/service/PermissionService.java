package com.calneza.framework.web.service;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.utils.StringUtils;

/**
 * 自定义权限实现，ss取自SpringSecurity首字母
 * 用法：@PreAuthorize("@ss.hasPermi('merchant:manage:add')")
 */
@Service("ss")
public class PermissionService
{
    /** 所有权限标识 */
    private static final String ALL_PERMISSION = "*:*:*";

    @Autowired
    private TokenService tokenService;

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
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        if (StringUtils.isNull(loginUser) || loginUser.getPermissions() == null || loginUser.getPermissions().isEmpty())
        {
            return false;
        }
        Set<String> permissions = loginUser.getPermissions();
        return permissions.contains(ALL_PERMISSION) || permissions.contains(StringUtils.trim(permission));
    }
}
