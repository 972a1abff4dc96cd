// Stand-in for the SDK's order: it keeps each field that was set, in order, to show them.
package com.mchsdk.open;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setProductName(String productName) {
        fields.put("productName", productName);
    }

    public void setProductDesc(String productDesc) {
        fields.put("productDesc", productDesc);
    }

    public void setAmount(int amount) {
        fields.put("amount", amount);
    }

    public void setServerName(String serverName) {
        fields.put("serverName", serverName);
    }

    public void setGameServerId(String gameServerId) {
        fields.put("gameServerId", gameServerId);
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

    public void setExtra_param(String extraParam) {
        fields.put("extra_param", extraParam);
    }

    public void setExtendInfo(String extendInfo) {
        fields.put("extendInfo", extendInfo);
    }

    @Override
    public String toString() {
        return "OrderInfo" + fields;
    }
}
