package com.calneza.modules.userinfo.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.userinfo.domain.UserInfo;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 用户信息 Mapper 接口
 * </p>
 */
@Component
public interface UserInfoMapper extends BaseMapper<UserInfo> {

}
