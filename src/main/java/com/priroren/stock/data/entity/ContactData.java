/*
 * Carries a contact payload: a name and count string, an invitation icon and text, and two tip
 * strings. It also holds a list of nested Contact entries, each with a name, logo URL, relation
 * id, relation user name, new-sign value and state. Everything is raw strings behind getters and
 * setters, with no logic of its own.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class ContactData {
    private String contactName;
    private String contactNum;
    private String invitationIcon;
    private String invitationText;
    private String contactTip1;
    private String contactTip2;
    /**
     * Has no initializer, so the list stays null until a setter or the parser fills it. Callers
     * that iterate it must handle null.
     */
    private List<Contact> contactList;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNum() {
        return contactNum;
    }

    /**
     * setContectNum and setContactNum both write contactNum. Either spelling works, and the last
     * call wins.
     */
    public void setContectNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public String getInvitationIcon() {
        return invitationIcon;
    }

    public void setInvitationIcon(String invitationIcon) {
        this.invitationIcon = invitationIcon;
    }

    public String getInvitationText() {
        return invitationText;
    }

    public void setInvitationText(String invitationText) {
        this.invitationText = invitationText;
    }

    public String getContactTip1() {
        return contactTip1;
    }

    public void setContactTip1(String contactTip1) {
        this.contactTip1 = contactTip1;
    }

    public String getContactTip2() {
        return contactTip2;
    }

    public void setContactTip2(String contactTip2) {
        this.contactTip2 = contactTip2;
    }

    public List<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    /**
     * Contact is a non-static inner class. Code outside ContactData needs an existing instance to
     * create one, for example data.new Contact().
     */
    public class Contact{
        private String name;
        private String logoPhotoUrl;
        private String relationID;
        private String relationUserName;
        /**
         * newSign and state are stored as sent. Nothing here limits their values or turns them
         * into booleans, so any check must compare the strings.
         */
        private String newSign;
        private String state;

        public String getLogoPhotoUrl() {
            return logoPhotoUrl;
        }

        public void setLogoPhotoUrl(String logoPhotoUrl) {
            this.logoPhotoUrl = logoPhotoUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNewSign() {
            return newSign;
        }

        public void setNewSign(String newSign) {
            this.newSign = newSign;
        }

        public String getRelationID() {
            return relationID;
        }

        public void setRelationID(String relationID) {
            this.relationID = relationID;
        }

        public String getRelationUserName() {
            return relationUserName;
        }

        public void setRelationUserName(String relationUserName) {
            this.relationUserName = relationUserName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
