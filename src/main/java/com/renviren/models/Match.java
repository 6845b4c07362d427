/*
 * Immutable record of one fixture: both sides' names, prefixes and flag URLs, plus match number,
 * group, date, stadium, venue, status and score, all stored as Strings exactly as passed.
 * FixturesAdapter reads them to build one row and shows each flag through the image loader.
 */
package com.renviren.models;

public class Match {

    private String HomeTeam;
    private String HomeTeamPrefix;
    private String HomeFlagURL;
    private String AwayTeam;
    private String AwayTeamPrefix;
    private String AwayFlagURL;
    private String MatchNum;
    private String MatchGroup;
    private String MatchDate;
    private String Stadium;
    private String Venue;
    private String Status;
    private String Score;

    /**
     * The thirteen Strings are matched by position only: home side first, then away side, then
     * match details. Swapping two arguments still compiles and silently shows the wrong value.
     */
    public Match(String hometeam,String hometeamprefix,String homeflagurl,String awayteam,String awayteamprefix,String awayflagurl,String matchnum,String matchgroup,String matchdate,
                 String stadium,String venue,String status,String score){
        this.HomeTeam=hometeam;
        this.HomeTeamPrefix=hometeamprefix;
        this.HomeFlagURL=homeflagurl;
        this.AwayTeam=awayteam;
        this.AwayTeamPrefix=awayteamprefix;
        this.AwayFlagURL=awayflagurl;
        this.MatchNum=matchnum;
        this.MatchGroup=matchgroup;
        this.MatchDate=matchdate;
        this.Stadium=stadium;
        this.Venue=venue;
        this.Status=status;
        this.Score=score;

    }

    public String GetHomeTeam(){
        return this.HomeTeam;
    }
    public String GetHomeTeamPrefix(){
        return this.HomeTeamPrefix;
    }
    public String GetHomeFlagUrl(){
        return this.HomeFlagURL;
    }
    public String GetAwayTeam(){
        return this.AwayTeam;
    }
    public String GetAwayTeamPrefix(){
        return this.AwayTeamPrefix;
    }
    public String GetAwayFlagUrl(){
        return this.AwayFlagURL;
    }
    public String GetMatchNum(){
        return this.MatchNum;
    }
    public String GetMatchGroup(){
        return this.MatchGroup;
    }
    /**
     * Returned as stored; FixturesAdapter keeps only its first 19 characters, so the value must be
     * at least that long.
     */
    public String GetMatchDate(){
        return this.MatchDate;
    }
    public String GetStadium(){
        return this.Stadium;
    }
    public String GetVenue(){
        return this.Venue;
    }
    public String GetStatus(){
        return this.Status;
    }
    public String GetScore(){
        return this.Score;
    }

}
