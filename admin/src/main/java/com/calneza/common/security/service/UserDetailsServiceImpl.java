/*
 * Turns a login name into a Spring Security UserDetails. loadUserByUsername fetches the SysUser by
 * user_name through the user service, rejects a missing account or one whose status is "1", and
 * passes the row to createLoginUser. createLoginUser attaches the permission strings the menu
 * mapper returns for that user's id. Because createLoginUser is public, callers can also build a
 * LoginUser from a user they already hold, and that path skips the status check.
 */
package com.calneza.common.security.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.exception.BaseException;
import com.calneza.common.security.LoginUser;
import com.calneza.common.utils.StringUtils;
import com.calneza.modules.system.domain.SysUser;
import com.calneza.modules.system.mapper.SysMenuMapper;
import com.calneza.modules.system.service.ISysUserService;

import java.util.HashSet;
import java.util.Set;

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
public class UserDetailsServiceImpl implements UserDetailsService
{
    private static final Logger log = LoggerFactory.getLogger(UserDetailsServiceImpl.class);

    @Autowired
    private ISysUserService userService;

    @Autowired
    private SysMenuMapper menuMapper;

    /**
     * 用户验证：按用户账号查询后台用户，不存在或已停用（status 1）的拒绝登录
     *
     * @param username 用户名
     * @return 登录用户
     * @throws UsernameNotFoundException 用户不存在
     */
    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException
    {
        // The equality wrapper matches user_name exactly; a miss comes back as null and is
        // rejected just below.
        SysUser user = userService.getOne(new QueryWrapper<SysUser>().eq("user_name", username));
        if (StringUtils.isNull(user))
        {
            log.info("登录用户：{} 不存在.", username);
            throw new UsernameNotFoundException("登录用户：" + username + " 不存在");
        }
        else if ("1".equals(user.getStatus()))
        {
            log.info("登录用户：{} 已被停用.", username);
            // A disabled account raises BaseException rather than UsernameNotFoundException, so
            // this account-specific message reaches the login caller.
            throw new BaseException("对不起，您的账号：" + username + " 已停用");
        }

        return createLoginUser(user);
    }

    /**
     * 登录用户带上其角色菜单的全部权限标识，供 @ss.hasPermi 判断
     */
    public UserDetails createLoginUser(SysUser user)
    {
        // Copying into a HashSet drops repeated permission strings; an empty list yields a user
        // holding no permissions.
        Set<String> permissions = new HashSet<>(menuMapper.selectMenuPermsByUserId(user.getUserId()));
        return new LoginUser(user, permissions);
    }
}
