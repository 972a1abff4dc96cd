// Stand-in for the SDK's role: it keeps each field that was set, in order, to show them.
package com.mchsdk.open;

import java.util.LinkedHashMap;
import java.util.Map;

public class RoleInfo {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setServerId(String serverId) {
        fields.put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        fields.put("serverName", serverName);
    }

    public void setRoleName(String roleName) {
        fields.put("roleName", roleName);
    }

    public void setRoleId(String roleId) {
        fields.put("roleId", roleId);
    }

    public void setRoleLevel(String roleLevel) {
        fields.put("roleLevel", roleLevel);
    }

    public void setRoleCombat(String roleCombat) {
        fields.put("roleCombat", roleCombat);
    }

    @Override
    public String toString() {
        return "RoleInfo" + fields;
    }
}
