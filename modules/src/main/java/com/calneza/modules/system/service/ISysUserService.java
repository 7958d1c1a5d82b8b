package com.calneza.modules.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.security.vo.GoogleVo;
import com.calneza.modules.system.domain.SysUser;

import javax.servlet.http.HttpServletRequest;

/**
 * 用户 业务层
 * 
 */
public interface ISysUserService extends IService<SysUser>
{
    /**
     * 生成谷歌密钥
     *
     * @param user 用户信息
     */
    public R generateGoogleSecret(SysUser user, String key);

    /**
     * 谷歌绑定
     *
     * @param googleVo 谷歌验证信息
     * @param user 用户信息
     */
    public boolean bindGoogle(GoogleVo googleVo, SysUser user,HttpServletRequest request);
    /**
     * 修改用户会话IP白名单
     *
     * @param id 用户ID
     * @param allowLoginIps 会话IP白名单
     * @return 结果
     */
    public boolean updateAllowLoginIps(Long id, String allowLoginIps);
    /**
     * 校验用户名称是否唯一
     * 
     * @param userName 用户名称
     * @return 结果
     */
    String checkUserNameUnique(String userName);

    /**
     * 校验手机号码是否唯一
     * 
     * @param user 用户信息
     * @return 结果
     */
    String checkPhoneUnique(SysUser user);

    /**
     * 校验email是否唯一
     * 
     * @param user 用户信息
     * @return 结果
     */
    String checkEmailUnique(SysUser user);
    /**
     * 校验用户是否允许操作
     * 
     * @param user 用户信息
     */
    void checkUserAllowed(SysUser user);

    /**
     * 查询用户所属角色组
     * 
     * @param userName 用户名
     * @return 结果
     */
    String selectUserRoleGroup(String userName);

    /**
     * 新增保存用户信息
     * 
     * @param user 用户信息
     * @return 结果
     */
    int insertUser(SysUser user);

    /**
     * 修改保存用户信息
     *
     * @param user 用户信息
     * @return 结果
     */
    public int updateUser(SysUser user);
    /**
     * 修改用户状态
     * 
     * @param user 用户信息
     * @return 结果
     */
    public int updateUserStatus(SysUser user);

    /**
     * 修改用户基本信息
     * 
     * @param user 用户信息
     * @return 结果
     */
    int updateUserProfile(SysUser user);

    /**
     * 修改用户头像
     * 
     * @param userName 用户名
     * @param avatar 头像地址
     * @return 结果
     */
    boolean updateUserAvatar(String userName, String avatar);
    /**
     * 重置用户密码
     * 
     * @param user 用户信息
     * @return 结果
     */
    public int resetPwd(SysUser user);

    /**
     * 重置用户密码
     *
     * @param loginName 登录名称
     * @param password 密码
     * @return 结果
     */
     int resetUserPwd(String loginName, String password);
}
