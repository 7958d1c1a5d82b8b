package com.calneza.modules.userinfo.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.userinfo.domain.UserInfo;
import com.calneza.modules.userinfo.mapper.UserInfoMapper;
import com.calneza.modules.userinfo.service.IUserInfoService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户信息 服务实现类
 * </p>
 */
@Service
public class UserInfoServiceImpl extends ServiceImpl<UserInfoMapper, UserInfo> implements IUserInfoService {

}
