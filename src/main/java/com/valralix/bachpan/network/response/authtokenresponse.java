/*
 * Gson model of a token response: the access token, its type, its lifetime both as an expires_in
 * count and as an expires string, and the signed-in user's name plus user, role and school IDs,
 * all exposed through getters only.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class authtokenresponse {
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("token_type")
    private String tokenType;
    /**
     * A boxed Integer, so it is null rather than zero when the response omits expires_in, and
     * unboxing it then throws.
     */
    @Expose
    @SerializedName("expires_in")
    private Integer expiresIn;
    @Expose
    @SerializedName("client_id")
    private String clientId;
    /**
     * Unlike the snake_case keys above, the user fields come from camelCase keys such as userName
     * and schoolId.
     */
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("roleId")
    private String roleId;
    @Expose
    @SerializedName("schoolId")
    private String schoolId;
    @Expose
    @SerializedName("expires")
    private String expires;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getExpires() {
        return expires;
    }
}
