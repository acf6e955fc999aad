/*
 * Holds a list of User entries on top of BaseProtocol; the getter hands back the stored list, not
 * a copy.
 */
package com.app.model.protocol;

public class TotalListP extends BaseProtocol {
    private java.util.List<com.app.model.protocol.bean.User> users;

    public java.util.List<com.app.model.protocol.bean.User> getUsers() {
        return users;
    }

    public void setUsers(java.util.List<com.app.model.protocol.bean.User> users) {
        this.users = users;
    }
}
