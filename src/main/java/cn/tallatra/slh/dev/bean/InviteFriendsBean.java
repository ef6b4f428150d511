/*
 * Holds an invitation code and an accompanying note as two strings with get and set pairs; nothing
 * checks or formats either value, and both start null.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

public class InviteFriendsBean implements Serializable {

    private String invitationCode;
    private String inviteNote;

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInviteNote() {
        return inviteNote;
    }

    public void setInviteNote(String inviteNote) {
        this.inviteNote = inviteNote;
    }
}
