// Stand-in for the vendor SDK's game role details.
package com.galnotra.sdk.base.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo {
    private final JSONObject fields = new JSONObject();

    private void put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void setRoleId(String roleId) { put("role_id", roleId); }
    public void setRoleName(String roleName) { put("role_name", roleName); }
    public void setServerId(long serverId) { put("server_id", serverId); }
    public void setServerName(String serverName) { put("server_name", serverName); }
    public void setGuidId(long guildId) { put("guild_id", guildId); }
    public void setGuidName(String guildName) { put("guild_name", guildName); }
    public void setLevel(int level) { put("level", level); }
    public void setVipLevel(int vipLevel) { put("vip_level", vipLevel); }
    public void setBalance(int balance) { put("balance", balance); }
    public void setCreateRoleTime(long createRoleTime) { put("create_role_time", createRoleTime); }

    /** The role as JSON, the way it is reported. */
    @Override
    public String toString() { return fields.toString(); }
}
