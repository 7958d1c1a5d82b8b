/*
 * Holds a stack of data source keys per thread: push when entering a scope, peek to route, poll
 * when leaving. Callers pair each push with a poll in a finally block, so nested scopes restore
 * the outer key.
 */
package com.calneza.commons.dynamic.datasource.config;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * @description 多數據源上下文：每個線程一個數據源key的棧，支持嵌套切換
 **/

public class DynamicContextHolder {

    private static final ThreadLocal<Deque<String>> CONTEXT_HOLDER = ThreadLocal.withInitial(ArrayDeque::new);

    /**
     * 獲得當前線程數據源，棧為空時返回null（使用默認數據源）
     */
    public static String peek() {
        return CONTEXT_HOLDER.get().peek();
    }

    /**
     * 設置當前線程數據源
     */
    public static void push(String dataSource) {
        // ArrayDeque rejects null, so push(null) throws NullPointerException.
        CONTEXT_HOLDER.get().push(dataSource);
    }

    /**
     * 清空當前線程數據源，棧空時移除線程變數
     */
    public static void poll() {
        Deque<String> deque = CONTEXT_HOLDER.get();
        // On an empty stack poll does nothing; the thread-local is then removed, so pooled threads
        // keep no leftover key.
        deque.poll();
        if (deque.isEmpty()) {
            CONTEXT_HOLDER.remove();
        }
    }
}
