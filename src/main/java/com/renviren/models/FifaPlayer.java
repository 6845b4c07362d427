/*
 * Immutable player record whose picture URL is derived from the player id rather than passed in;
 * every other field is stored as given. FifaPlayerAdapter reads these fields to fill one player
 * row.
 */
package com.renviren.models;

public class FifaPlayer {

    private String PlayerName;
    private String BirthDate;
    private String TeamName;
    private String PlayerID;
    private String PlayerDPURL;
    private int FieldPosition;
    private String CountryCode;
    private String Club;

    public FifaPlayer(String playername,String birthdate,String teamname,String playerid,int fieldposition,String countrycode,String club){
        this.PlayerName=playername;
        this.BirthDate=birthdate;
        this.TeamName=teamname;
        this.PlayerID=playerid;
        this.FieldPosition=fieldposition;
        // The id is appended to a fixed path and followed by ".png", so a player id of 123 yields
        // a URL ending in "/123.png"; a null id becomes the text "null" in the path.
        this.PlayerDPURL="http://img.fifa.com/images/fwc/2014/players/prt-2/"+playerid+".png";
        this.CountryCode=countrycode;
        this.Club=club;
    }

    public String GetPlayerName(){
        return this.PlayerName;
    }
    public String GetBirthDate(){
        return this.BirthDate;
    }
    public String GetTeamName(){
        return this.TeamName;
    }
    public String GetPlayerID(){
        return this.PlayerID;
    }
    public String GetPlayerDPURL(){
        return this.PlayerDPURL;
    }
    public int GetFieldPosition(){
        return this.FieldPosition;
    }
    public String GetCountryCode(){
        return this.CountryCode;
    }
    public String GetClub(){
        return this.Club;
    }

}
