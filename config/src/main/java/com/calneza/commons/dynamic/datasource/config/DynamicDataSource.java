/*
 * Routes each connection request to the data source whose key DynamicContextHolder.peek returns at
 * that moment.
 */
package com.calneza.commons.dynamic.datasource.config;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * @description 繼承AbstractRoutingDataSource類，重寫determineCurrentLookupKey()方法：
 **/

public class DynamicDataSource extends AbstractRoutingDataSource {

    /**
     * Spring calls this per connection; a null key selects the default target.
     */
    @Override
    protected Object determineCurrentLookupKey() {
        // 使用DynamicContextHolder獲取線程本地變數中對應的數據源id
        return DynamicContextHolder.peek();
    }
}
