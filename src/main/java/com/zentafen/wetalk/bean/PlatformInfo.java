/*
 * Serializable platform entry with a name, an int image resource id, a reward flag and a reward
 * amount kept as a string.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class PlatformInfo implements Serializable{
    private static final long serialVersionUID = -8967597606493943551L;

    private boolean isReward;
    private int platImgResource;
    private String platName;
    private String rewardAmount;

    public int getPlatImgResource() {
        return platImgResource;
    }

    public String getPlatName() {
        return platName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public boolean isReward() {
        return isReward;
    }

    public void setPlatImgResource(int platImgResource) {
        this.platImgResource = platImgResource;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    /**
     * The parameter is named reward, so the assignment needs no this qualifier. The accessor pair
     * is isReward and setReward.
     */
    public void setReward(boolean reward) {
        isReward = reward;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public PlatformInfo(){

    }

    /**
     * Sets all four fields at once. The no-argument constructor instead leaves isReward false,
     * platImgResource 0 and both strings null.
     */
    public PlatformInfo(boolean isReward, int platImgResource, String platName,
                        String rewardAmount) {
        this.isReward = isReward;
        this.platImgResource = platImgResource;
        this.platName = platName;
        this.rewardAmount = rewardAmount;
    }
}
