package com.calneza.modules.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.system.domain.SysDictData;
import com.calneza.modules.system.mapper.SysDictDataMapper;
import com.calneza.modules.system.service.ISysDictDataService;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 字典 业务层处理
 *
 */
@Service
public class SysDictDataServiceImpl extends ServiceImpl<SysDictDataMapper, SysDictData> implements ISysDictDataService {
    /**
     * 修改字典数据
     *
     * @param entity 字典数据信息
     * @return 结果
     */
    @CacheEvict(value = "dictData", allEntries = true)
    @Override
    public boolean updateById(SysDictData entity) {
        return super.updateById(entity);
    }

    /**
     * 新增字典数据
     *
     * @param entity 字典数据信息
     * @return 结果
     */
    @CacheEvict(value = "dictData", allEntries = true)
    @Override
    public boolean save(SysDictData entity) {
        return super.save(entity);
    }

    /**
     * 批量删除字典数据
     *
     * @param idList 需要删除的数据ID
     * @return 结果
     */
    @CacheEvict(value = "dictData", allEntries = true)
    @Override
    public boolean removeByIds(Collection<? extends Serializable> idList) {
        return super.removeByIds(idList);
    }

    /**
     * 根据条件查询字典数据
     *
     * @param queryWrapper 字典数据信息
     * @return 字典数据集合信息
     */
    @Override
    public List<SysDictData> list(Wrapper<SysDictData> queryWrapper) {
        // Passes straight through and is not cached, so filtered queries always hit the database.
        return super.list(queryWrapper);
    }

    /**
     * Cached per dict type; inserts, updates and deletes clear every dictData entry, since one row change
     * can affect any type's list.
     */
    @Override
    @Cacheable(value = "dictData", key = "#p0")
    public List<SysDictData> selectByDictType(String dictType) {
        QueryWrapper<SysDictData> queryWrapper = new QueryWrapper<>();
        // Only status "0" rows are listed, ordered by dict_sort ascending, so callers get display
        // order.
        queryWrapper.eq("status", "0").eq("dict_type", dictType);
        queryWrapper.orderByAsc("dict_sort");
        return baseMapper.selectList(queryWrapper);
    }
}
