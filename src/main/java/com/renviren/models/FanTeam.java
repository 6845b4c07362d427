/*
 * Immutable record of one team in the fan vote: id, name, name prefix, flag image URL and fan
 * count, all fixed at construction. FanAdapter shows the name, count and flag, and sends the id
 * when a vote is cast.
 */
package com.renviren.models;

public class FanTeam {
    private int TeamID;
    private String TeamName;
    private String TeamNamePrefix;
    private String FlagURL;
    private int Fans;

    public FanTeam(int teamid,String teamname,String teamnameprefix,String flagurl,int fans){
        this.TeamID=teamid;
        this.TeamName=teamname;
        this.TeamNamePrefix=teamnameprefix;
        this.FlagURL=flagurl;
        this.Fans=fans;
    }

    public int GetTeamID(){
        return this.TeamID;
    }
    public String GetTeamName(){
        return this.TeamName;
    }
    public String GetTeamNamePrefix(){
        return this.TeamNamePrefix;
    }
    public String GetFlagURL(){
        return this.FlagURL;
    }
    public int GetFans(){
        return this.Fans;
    }

}
