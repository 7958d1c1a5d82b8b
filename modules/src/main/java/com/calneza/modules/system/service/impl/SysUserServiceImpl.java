package com.calneza.modules.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.exception.BaseException;
import com.calneza.common.utils.R;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.ip.IpUtils;
import com.calneza.common.utils.security.vo.GoogleVo;
import com.calneza.modules.system.domain.SysRole;
import com.calneza.modules.system.domain.SysUser;
import com.calneza.modules.system.domain.SysUserRole;
import com.calneza.modules.system.mapper.SysRoleMapper;
import com.calneza.modules.system.mapper.SysUserMapper;
import com.calneza.modules.system.mapper.SysUserRoleMapper;
import com.calneza.modules.system.service.ISysUserService;
import com.warrenstrange.googleauth.GoogleAuthenticator;
import com.warrenstrange.googleauth.GoogleAuthenticatorKey;
import com.warrenstrange.googleauth.GoogleAuthenticatorQRGenerator;

import javax.servlet.http.HttpServletRequest;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户 业务层处理
 *
 */
@Service
public class SysUserServiceImpl extends ServiceImpl<SysUserMapper, SysUser> implements ISysUserService {

    /** 校验结果：唯一 */
    private static final String UNIQUE = "0";

    /** 校验结果：不唯一 */
    private static final String NOT_UNIQUE = "1";

    @Autowired
    private SysRoleMapper roleMapper;

    @Autowired
    private SysUserRoleMapper userRoleMapper;

    /**
     * 生成谷歌密钥
     *
     * @param user 用户信息
     * @param key 发行方名称（显示在谷歌验证器上，不能含冒号）
     * @return 结果，data 中 secret 为新密钥，url 为供生成二维码的 otpauth 地址
     */
    @Override
    public R generateGoogleSecret(SysUser user, String key) {
        // Only a new secret is generated here; nothing is stored until bindGoogle verifies a code
        // from it.
        GoogleAuthenticator googleAuthenticator = new GoogleAuthenticator();
        // Each call yields a new random secret, so bindGoogle must receive the secret from the
        // same response the user scanned.
        GoogleAuthenticatorKey credentials = googleAuthenticator.createCredentials();
        String url = GoogleAuthenticatorQRGenerator.getOtpAuthTotpURL(key, user.getUserName(), credentials);
        R ajax = R.success();
        ajax.put("secret", credentials.getKey());
        ajax.put("url", url);
        return ajax;
    }

    /**
     * 谷歌绑定
     *
     * @param googleVo 谷歌验证信息
     * @param user 用户信息
     * @param request 请求（此处不需要）
     * @return 验证码正确且密钥已保存返回 true，否则 false
     */
    @Override
    public boolean bindGoogle(GoogleVo googleVo, SysUser user, HttpServletRequest request) {
        String secret = googleVo.getSecret();
        String code = googleVo.getCode();
        // A missing secret or a code that is not six digits is a wrong code, not an error.
        if (StringUtils.isEmpty(secret) || code == null || code.length() != 6 || !StringUtils.isNumeric(code)) {
            return false;
        }
        GoogleAuthenticator googleAuthenticator = new GoogleAuthenticator();
        // parseInt cannot fail after the six-digit check. Leading zeros are dropped, so "012345"
        // is checked as 12345, which equals the same generated code.
        if (!googleAuthenticator.authorize(secret, Integer.parseInt(code))) {
            return false;
        }
        // The new object carries only the ID and key, so updateById writes google_key and leaves
        // the other columns untouched.
        SysUser bind = new SysUser();
        bind.setUserId(user.getUserId());
        bind.setGoogleKey(secret);
        if (updateById(bind)) {
            // The given user object (for example the one held by the login token) gets the key too.
            user.setGoogleKey(secret);
            return true;
        }
        return false;
    }

    /**
     * 修改用户会话IP白名单
     *
     * @param id 用户ID
     * @param allowLoginIps 会话IP白名单
     * @return 结果
     */
    @Override
    public boolean updateAllowLoginIps(Long id, String allowLoginIps) {
        // Every comma-separated part must be a valid IPv4 address, as SysLoginService compares
        // the login IP with each part.
        String[] arr = allowLoginIps.split(",");
        for (String ip : arr) {
            if (!IpUtils.check(ip)) {
                // The first invalid part aborts the whole update.
                throw new BaseException("ip地址不合法");
            }
        }
        SysUser user = new SysUser();
        user.setUserId(id);
        user.setAllowIps(allowLoginIps);
        return updateById(user);
    }

    /**
     * 校验用户名称是否唯一
     *
     * @param userName 用户名称
     * @return 结果（0 唯一，1 不唯一）
     */
    @Override
    public String checkUserNameUnique(String userName) {
        QueryWrapper<SysUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_name", userName);
        // Unlike the phone and email checks, this does not exclude the user's own row. Any
        // existing name, including the user's current one, reports 1.
        if (baseMapper.selectCount(queryWrapper) > 0) {
            return NOT_UNIQUE;
        }
        return UNIQUE;
    }

    /**
     * 校验手机号码是否唯一
     *
     * @param user 用户信息
     * @return 结果（0 唯一，1 不唯一）
     */
    @Override
    public String checkPhoneUnique(SysUser user) {
        QueryWrapper<SysUser> queryWrapper = new QueryWrapper<>();
        // limit 1 keeps selectOne from throwing when several users already share the number.
        queryWrapper.eq("phonenumber", user.getPhonenumber()).last("limit 1");
        return checkOtherUser(baseMapper.selectOne(queryWrapper), user);
    }

    /**
     * 校验email是否唯一
     *
     * @param user 用户信息
     * @return 结果（0 唯一，1 不唯一）
     */
    @Override
    public String checkEmailUnique(SysUser user) {
        QueryWrapper<SysUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("email", user.getEmail()).last("limit 1");
        return checkOtherUser(baseMapper.selectOne(queryWrapper), user);
    }

    /**
     * 查到的用户不是当前用户时不唯一（新增时当前用户没有ID）
     */
    private String checkOtherUser(SysUser found, SysUser user) {
        // A user without an ID, as when adding, is compared as -1, so any row found counts as
        // another user.
        Long userId = StringUtils.isNull(user.getUserId()) ? -1L : user.getUserId();
        // A null phone or email compares with = NULL, which matches no row, so it reports unique.
        if (StringUtils.isNotNull(found) && found.getUserId().longValue() != userId.longValue()) {
            return NOT_UNIQUE;
        }
        return UNIQUE;
    }

    /**
     * 校验用户是否允许操作
     *
     * @param user 用户信息
     */
    @Override
    public void checkUserAllowed(SysUser user) {
        // A user without an ID passes, and only ID 1 is refused.
        if (StringUtils.isNotNull(user.getUserId()) && user.isAdmin()) {
            throw new BaseException("不允许操作超级管理员用户");
        }
    }

    /**
     * 查询用户所属角色组
     *
     * @param userName 用户名
     * @return 结果（角色名称，逗号分隔）
     */
    @Override
    public String selectUserRoleGroup(String userName) {
        List<SysRole> list = roleMapper.selectRolesByUserName(userName);
        StringBuilder idsStr = new StringBuilder();
        for (SysRole role : list) {
            idsStr.append(role.getRoleName()).append(",");
        }
        if (StringUtils.isNotEmpty(idsStr.toString())) {
            // This drops the trailing comma, so roles "admin" and "common" give "admin,common". No
            // roles give an empty string.
            return idsStr.substring(0, idsStr.length() - 1);
        }
        return idsStr.toString();
    }

    /**
     * 新增保存用户信息
     *
     * @param user 用户信息（密码由调用方加密）
     * @return 结果
     */
    @Override
    @Transactional
    public int insertUser(SysUser user) {
        // 新增用户信息
        int rows = baseMapper.insert(user);
        // 新增用户与角色管理
        insertUserRole(user);
        // The role links are written after the insert because they use the userId it generates.
        // rows counts only the user row.
        return rows;
    }

    /**
     * 修改保存用户信息
     *
     * @param user 用户信息
     * @return 结果
     */
    @Override
    @Transactional
    public int updateUser(SysUser user) {
        Long userId = user.getUserId();
        // 删除用户与角色关联
        QueryWrapper<SysUserRole> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id", userId);
        // All links are deleted first, so a null or empty roleIds leaves the user with no roles.
        userRoleMapper.delete(queryWrapper);
        // 新增用户与角色管理
        insertUserRole(user);
        // updateById leaves null fields unwritten.
        return baseMapper.updateById(user);
    }

    /**
     * 新增用户角色信息
     *
     * @param user 用户对象
     */
    private void insertUserRole(SysUser user) {
        Long[] roles = user.getRoleIds();
        if (StringUtils.isNotNull(roles)) {
            // 新增用户与角色管理
            List<SysUserRole> list = new ArrayList<>();
            for (Long roleId : roles) {
                SysUserRole ur = new SysUserRole();
                ur.setUserId(user.getUserId());
                ur.setRoleId(roleId);
                list.add(ur);
            }
            // An empty array builds no links, so no batch insert is issued.
            if (list.size() > 0) {
                userRoleMapper.batchUserRole(list);
            }
        }
    }

    /**
     * 修改用户状态
     *
     * @param user 用户信息
     * @return 结果
     */
    @Override
    public int updateUserStatus(SysUser user) {
        return baseMapper.updateById(user);
    }

    /**
     * 修改用户基本信息
     *
     * @param user 用户信息
     * @return 结果
     */
    @Override
    public int updateUserProfile(SysUser user) {
        return baseMapper.updateById(user);
    }

    /**
     * 修改用户头像
     *
     * @param userName 用户名
     * @param avatar 头像地址
     * @return 结果
     */
    @Override
    public boolean updateUserAvatar(String userName, String avatar) {
        UpdateWrapper<SysUser> updateWrapper = new UpdateWrapper<>();
        updateWrapper.set("avatar", avatar).eq("user_name", userName);
        // Returns false when no user has this name.
        return baseMapper.update(null, updateWrapper) > 0;
    }

    /**
     * 重置用户密码
     *
     * @param user 用户信息（密码由调用方加密）
     * @return 结果
     */
    @Override
    public int resetPwd(SysUser user) {
        return baseMapper.updateById(user);
    }

    /**
     * 重置用户密码
     *
     * @param loginName 登录名称
     * @param password 密码（由调用方加密）
     * @return 结果
     */
    @Override
    public int resetUserPwd(String loginName, String password) {
        UpdateWrapper<SysUser> updateWrapper = new UpdateWrapper<>();
        updateWrapper.set("password", password).eq("user_name", loginName);
        // Returns 0 when no user has this login name.
        return baseMapper.update(null, updateWrapper);
    }
}
