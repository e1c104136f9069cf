/*
 * Plain holder for login reply data: token, user identities, addresses, groups and redirect path.
 */
package com.dorbenor.android.entities.json;

public class JSONLoginResponse {

    public String[] addresses;
    public String token;
    public String username;
    public String userId;
    public String[] groups;
    public JSONUserType user;
    public JSONUserType actingUser;
    public String redirectPath;
}
