/*
 * Holds one recent-contact entry: the owner's id, the friend's id, the latest message text and its
 * time, a new-message count, the friend's VCard, a display name and a flag for a set remark. It
 * has only getters, setters and two constructors, and none of them checks or derives a value, so
 * callers keep the fields consistent.
 */
package com.renvitia.quickMessage.model;

import org.jivesoftware.smackx.packet.VCard;

/**
 * 最近联系人
 *
 */
public class RecentRoster {
    private String userId;
    private String friendsId;
    private String recentMessage;
    private long lastTime;
    /**
     * Starts at 0 and changes only through setNewmsgnum, since nothing here increments it.
     */
    private int newmsgnum;//消息条数
    private VCard vcard;
    //现在设置的名字（好友昵称）
    private String friendsName;
    //是否设置过友情备注（在列表选项中进行设置）
    private Boolean isSetVard;

    public String getFriendsName() {
        return friendsName;
    }
    public void setFriendsName(String friendsName) {
        this.friendsName = friendsName;
    }
    /**
     * isSetVard is a boxed Boolean, so it is null until set, and unboxing it unchecked would
     * throw.
     */
    public Boolean getIsSetVard() {
        return isSetVard;
    }
    public void setIsSetVard(Boolean isSetVard) {
        this.isSetVard = isSetVard;
    }
    /**
     * Sets only the two ids, so the other fields keep their defaults of null or 0.
     */
    public RecentRoster(String userId, String friends) {
        super();
        this.userId = userId;
        this.friendsId = friends;
    }
    public RecentRoster() {
        super();
    }
    /**
     * setFriends and getFriends write and read friendsId.
     */
    public void setFriends(String friends) {
        this.friendsId = friends;
    }
    public String getFriends() {
        return friendsId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserId() {
        return userId;
    }
    public void setRecentMessage(String recentMessage) {
        this.recentMessage = recentMessage;
    }
    public String getRecentMessage() {
        return recentMessage;
    }
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
    public long getLastTime() {
        return lastTime;
    }
    public int getNewmsgnum() {
        return newmsgnum;
    }

    public void setNewmsgnum(int newmsgnum) {
        this.newmsgnum = newmsgnum;
    }

    public VCard getVcard() {
        return vcard;
    }

    public void setVcard(VCard vcard) {
        this.vcard = vcard;
    }


}
