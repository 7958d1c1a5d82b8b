package com.calneza.modules.userinfo.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.userinfo.domain.UserInfo;

/**
 * <p>
 * 用户信息 服务类
 * </p>
 */
public interface IUserInfoService extends IService<UserInfo> {

}
