/*
 * Single shared helper that passes an alias request to JPushInterface, with the caller's sequence
 * number unchanged.
 */
package com.sytatec.driver.broadcast;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送别名操作：action 2 设置（覆盖）别名，3 删除别名
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static class TagAliasBean {
        public int action;
        /**
         * Read only for ACTION_SET; a delete ignores it.
         */
        public String alias;
        public boolean isAliasAction;
    }

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // A null bean, a bean that is not an alias action, or an action other than the two
        // constants does nothing.
        if (bean == null || !bean.isAliasAction) {
            return;
        }
        if (bean.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        } else if (bean.action == ACTION_DELETE) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }
}
