/*
 * Three-value state that a collapsing toolbar can be in.
 */
package com.soldetec.utillibrary.view;

/**
 * CollapsingToolbarLayout 的三种状态：展开、折叠、中间
 */
public enum CollapsingToolbarLayoutState {
    EXPANDED,
    COLLAPSED,
    INTERNEDIATE
}
