/*
 * Carries one role's id, name, level, server and power. The game puts instances into
 * PrileLorConfig's role fields before it calls createRole, enterGame or roleUpLevel.
 */
package com.dcproxy.framework.bean;

/**
 * A game role as it is reported to the channel.
 */
public class DcRoleParam {
    private String roleId;
    private String roleName;
    /**
     * The only int field. GameExample raises it on the same object after enterGame, so the next
     * roleUpLevel reports level 2.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    /**
     * A String, which may be empty. The tests expect "5000" to arrive as {"fighting_power":"5000"}
     * in the upload's ext, and an empty power to give mExt=null.
     */
    private String rolePower;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }
}
