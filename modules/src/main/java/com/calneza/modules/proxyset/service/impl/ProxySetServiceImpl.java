package com.calneza.modules.proxyset.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.proxyset.domain.ProxySet;
import com.calneza.modules.proxyset.mapper.ProxySetMapper;
import com.calneza.modules.proxyset.service.IProxySetService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 代理设置 服务实现类
 * </p>
 */
@Service
public class ProxySetServiceImpl extends ServiceImpl<ProxySetMapper, ProxySet> implements IProxySetService {

}
