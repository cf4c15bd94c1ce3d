/*
 * Carries the settings of one home-page list tab as a Serializable value in a Bundle. It is built
 * once through the constructor and only read afterwards. Only the two types and the cache name
 * have getters, and the display names appear only in toString.
 */
package com.torvenix.mtdz.android.model.bean;

import java.io.Serializable;

/**
 * 首页一个列表页的参数，经 Bundle 传给 PublicFragment。
 * 父类型("best"/"new")与子类型(帖子类型，推荐为 "-1")就是请求列表时的 pinyin 与 type 参数；
 * fragmentName 是本地缓存的分类名。
 */
public class FragmentBean implements Serializable {
    private String parentFragmentName;
    private String parentFragmentType;
    private String childFragmentName;
    private String childFragmentType;
    private String fragmentName;

    /**
     * Argument order matters, because all five parameters are Strings: parent name, parent type,
     * child name, child type, cache name.
     */
    public FragmentBean(String parentFragmentName, String parentFragmentType, String childFragmentName, String childFragmentType, String fragmentName) {
        this.parentFragmentName = parentFragmentName;
        this.parentFragmentType = parentFragmentType;
        this.childFragmentName = childFragmentName;
        this.childFragmentType = childFragmentType;
        this.fragmentName = fragmentName;
    }

    public String getParentFragmentType() {
        return parentFragmentType;
    }

    public String getChildFragmentType() {
        return childFragmentType;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    @Override
    public String toString() {
        // For example, names "A" and "B", types "best" and "-1", and cache name "x" give
        // FragmentBean{A/best, B/-1, fragmentName='x'}.
        return "FragmentBean{" + parentFragmentName + "/" + parentFragmentType + ", " + childFragmentName + "/"
                + childFragmentType + ", fragmentName='" + fragmentName + "'}";
    }
}
