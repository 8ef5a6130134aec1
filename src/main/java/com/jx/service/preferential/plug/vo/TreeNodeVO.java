/*
 * Generic tree node pairing one payload of type T with a list of child nodes of the same type, so
 * nesting nodes builds a tree of any depth.
 */
package com.jx.service.preferential.plug.vo;

import java.util.List;

/**
 * Description:树结构类
 */
public class TreeNodeVO<T>{

    private T node;                               //当前节点数据

    /**
     * Nothing here initialises the list, so a leaf may hold null or an empty list.
     */
    private List<TreeNodeVO<T>> childList;        //子节点列表

    // 获取当前节点数据
    public T getNode() {
        return this.node;
    }

    //设置节点数据
    public void setNode(T node) {
        this.node = node;
    }

    /**
     * 获取所有子结点
     * @return 所有子结点
     */
    public List<TreeNodeVO<T>> getChildList() {
        return this.childList;
    }

    /**
     * 设置子节点
     * @param childList 子节点列表
     */
    public void setChildList(List<TreeNodeVO<T>> childList) {
        this.childList = childList;
    }

}
