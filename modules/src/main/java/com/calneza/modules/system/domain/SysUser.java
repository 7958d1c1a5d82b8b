/*
 * Maps a row of sys_user; roles and roleIds are not columns and only carry role data in memory,
 * with roleIds read by SysUserServiceImpl to rebuild the user-role links on insert and update.
 * User id 1 is the super administrator, which checkUserAllowed uses to refuse any change to that
 * account.
 */
package com.calneza.modules.system.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calneza.common.web.domain.CommonEntity;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 后台用户对象 sys_user
 */
@Data
@TableName("sys_user")
public class SysUser extends CommonEntity {

    /**
     * 用户ID
     */
    @TableId(type = IdType.AUTO)
    private Long userId;

    /**
     * 用户账号
     */
    private String userName;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 用户邮箱
     */
    private String email;

    /**
     * 手机号码
     */
    private String phonenumber;

    /**
     * 用户性别
     */
    private String sex;

    /**
     * 用户头像
     */
    private String avatar;

    /**
     * 密码
     */
    private String password;

    /**
     * 帐号状态（0正常 1停用）
     */
    private String status;

    /**
     * 最后登陆IP
     */
    private String loginIp;

    /**
     * 最后登陆时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date loginDate;

    /**
     * 允许登陆的IP，多个用逗号分隔，为空不限制
     */
    private String allowIps;

    /**
     * 谷歌验证器密钥，为空表示未绑定
     */
    private String googleKey;

    /**
     * 备注
     */
    private String remark;

    /**
     * 角色对象
     */
    @TableField(exist = false)
    private List<SysRole> roles;

    /**
     * 角色组
     */
    @TableField(exist = false)
    private Long[] roleIds;

    /**
     * 是否超级管理员
     */
    public boolean isAdmin() {
        // Delegates to the static form so code holding only a user id gets the same answer as code
        // holding the object.
        return isAdmin(this.userId);
    }

    public static boolean isAdmin(Long userId) {
        // The null check must come first because the comparison with 1L unboxes the Long; a user
        // being created has no id yet and so is never treated as the administrator.
        return userId != null && 1L == userId;
    }
}
