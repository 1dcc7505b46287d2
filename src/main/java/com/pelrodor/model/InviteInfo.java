/*
 * Holds the invite summary Gson reads from a response: friend count, amount received and invite
 * link, all kept as unparsed strings.
 */
package com.pelrodor.model;

import com.google.gson.annotations.SerializedName;

public class InviteInfo extends BaseModel {
    @SerializedName("FRIEND_COUNT")
    private String friendCount;// 好友数量
    @SerializedName("RECEIVED_AMOUNT")
    private String receivedAmount;// 已获得金额
    /**
     * The JSON key stays "INVIRE_FRIEND_URL" as written, and only the Java name differs, so
     * renaming the field keeps parsing working but changing the key string would leave
     * inviteFriendUrl null.
     */
    @SerializedName("INVIRE_FRIEND_URL")
    private String inviteFriendUrl;// 邀请好友链接

    public String getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(String friendCount) {
        this.friendCount = friendCount;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getInviteFriendUrl() {
        return inviteFriendUrl;
    }

    public void setInviteFriendUrl(String inviteFriendUrl) {
        this.inviteFriendUrl = inviteFriendUrl;
    }
}
