/*
 * Pairs a list of date themes with an afterDateId in a serializable holder; both getters return
 * null until their setters run.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {

    private static final long serialVersionUID = 5714927922405506400L;
    private Long afterDateId;
    private List<DateTheme> themeList;

    public Long getAfterDateId() {
        return afterDateId;
    }

    public List<DateTheme> getThemeList() {
        return themeList;
    }

    public void setAfterDateId(Long afterDateId) {
        this.afterDateId = afterDateId;
    }

    public void setThemeList(List<DateTheme> themeList) {
        this.themeList = themeList;
    }

}
