/*
 * Teen-mode settings kept as JSON by TeenModeHelper: the password, the time the mode ends, and the
 * daily limit in minutes (0 means all day). Chat and moments stay off while the mode is on.
 */
package model;

public class TeenModel {
    private String password;
    private long endTime;
    private int dailyLimit;
    private boolean chat;
    private boolean moments;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public boolean canChat() {
        return chat;
    }

    public boolean canViewMoments() {
        return moments;
    }
}
