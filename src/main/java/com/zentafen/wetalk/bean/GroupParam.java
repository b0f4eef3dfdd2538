/*
 * Mutable view model with all fields public. The constructor sets four of them and leaves
 * groupDescribe null.
 */
package com.zentafen.wetalk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the payment channel list: groupType 1 is a channel row, 2 a row that expands into
 * its childList (card forms).
 */
public class GroupParam {

    public int groupType;
    public String groupName;
    public String groupDescribe;
    public String imageUrl;
    public String groupTag;
    /**
     * Starts as an empty list, so adding children right after construction needs no null check
     * unless the field has been reassigned.
     */
    public List<Child> childList = new ArrayList<>();

    public GroupParam(int groupType, String groupName, String imageUrl, String groupTag) {
        this.groupType = groupType;
        this.groupName = groupName;
        this.imageUrl = imageUrl;
        this.groupTag = groupTag;
    }

    /**
     * A row under an expanded group: childType 1 is the bank card form, 2 the recharge card form.
     */
    public static class Child {
        /**
         * Reads 0 until set, which matches neither form type.
         */
        public int childType;
    }
}
