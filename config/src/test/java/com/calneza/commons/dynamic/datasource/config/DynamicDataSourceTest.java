/*
 * Checks that DynamicDataSource routes getConnection to the source under the key on top of
 * DynamicContextHolder and goes back to the default once that key is polled; Mockito mocks let
 * each source be recognised by the connection it returns.
 */
package com.calneza.commons.dynamic.datasource.config;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

class DynamicDataSourceTest {

    @Test
    void routesToPushedKeyAndFallsBackToDefault() throws Exception {
        DataSource master = mock(DataSource.class);
        DataSource slave = mock(DataSource.class);
        Connection masterConn = mock(Connection.class);
        Connection slaveConn = mock(Connection.class);
        when(master.getConnection()).thenReturn(masterConn);
        when(slave.getConnection()).thenReturn(slaveConn);

        DynamicDataSource dataSource = new DynamicDataSource();
        Map<Object, Object> targets = new HashMap<>();
        targets.put("slave", slave);
        dataSource.setTargetDataSources(targets);
        dataSource.setDefaultTargetDataSource(master);
        // Called after both setters and before any getConnection, so the target and default
        // sources are in effect.
        dataSource.afterPropertiesSet();

        // Nothing has been pushed yet, so the default master is used.
        assertSame(masterConn, dataSource.getConnection());
        DynamicContextHolder.push("slave");
        try {
            assertSame(slaveConn, dataSource.getConnection());
        } finally {
            // Polling in finally keeps this thread's stack empty even if the assertion fails, so
            // later tests do not inherit the slave key.
            DynamicContextHolder.poll();
        }
        assertSame(masterConn, dataSource.getConnection());
    }
}
