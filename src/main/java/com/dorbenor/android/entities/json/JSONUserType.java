/*
 * Plain holder for a user's type, participant name, participant id and username.
 */
package com.dorbenor.android.entities.json;

public class JSONUserType {
    public String type;
    public String participantName;
    public String participantId;
    public String username;


}
