/*
 * One page of Topic results in the same shape as ThemeList, with hasNext, a public nextPage, and a
 * size helper.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable{
    private List<Topic> list;
    private boolean hasNext;
    public int nextPage;
    public List<Topic> getList() {
        return list;
    }

    public int getNextPage() {
        return nextPage;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setList(List<Topic> list) {
        this.list = list;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * Never throws on an unset list: with setList(null) it returns 0, and with a three-topic list
     * it returns 3.
     */
    public int size()
    {
        return list == null ? 0 : list.size();
    }
}
