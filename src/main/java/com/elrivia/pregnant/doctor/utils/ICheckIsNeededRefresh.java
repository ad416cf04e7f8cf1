/*
 * Declares a single callback, checkRefresh, asking an implementer whether to refresh.
 */
package com.elrivia.pregnant.doctor.utils;

public interface ICheckIsNeededRefresh {
    /**
     * 是否需要刷新
     */
    public void checkRefresh();
}
