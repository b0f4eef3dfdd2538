/*
 * One page of dynamics plus paging state. nextPage reads 0 and hasNext reads false until they are
 * set.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页动态列表
 */
public class HomeDynamicList implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<Dynamic> dynamics;
    private int nextPage;
    private boolean hasNext;

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        // Keeps the caller's list, not a copy; null stays null.
        this.dynamics = dynamics;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
