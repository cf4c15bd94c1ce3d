// Stand-in for the base-rvadapter library (com.zhy, not served by any registry): one item type of a
// MultiItemTypeAdapter.
package com.zhy.adapter.recyclerview.base;

/**
 * 一种条目类型：布局、是否处理某条数据、绑定数据
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
