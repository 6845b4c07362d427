/*
 * Immutable row of a group standings table: a team's name, prefix and flag URL, plus its played,
 * won, lost, drawn, goal and points figures. Every figure is held as a String, so values reach the
 * screen as given, with no parsing or arithmetic.
 */
package com.renviren.models;

public class FifaGroup {

    private String TeamName;
    private String TeamNamePrefix;
    private String FlagUrl;
    private String MatchPlayed;
    private String Win;
    private String Lose;
    private String Draw;
    private String GoalFor;
    private String GoalAgainst;
    private String Points;

    /**
     * Arguments are matched by position only, and lose comes before draw here, while GroupsAdapter
     * fills the draw column before the lose column, each through its own getter.
     */
    public FifaGroup(String teamname,String teamnameprefix,String flagurl,String matchplayed,String win,String lose,String draw,String goalfor,String goalagainst,String points){
        this.TeamName=teamname;
        this.TeamNamePrefix=teamnameprefix;
        this.FlagUrl=flagurl;
        this.MatchPlayed=matchplayed;
        this.Win=win;
        this.Lose=lose;
        this.Draw=draw;
        this.GoalFor=goalfor;
        this.GoalAgainst=goalagainst;
        this.Points=points;
    }

    public String GetTeamName(){
        return this.TeamName;
    }
    public String GetTeamNamePrefix(){
        return this.TeamNamePrefix;
    }
    public String GetFlagUrl(){
        return this.FlagUrl;
    }
    public String GetMatchPlayed(){
        return this.MatchPlayed;
    }
    public String GetWin(){
        return this.Win;
    }
    public String GetLose(){
        return this.Lose;
    }
    public String GetDraw(){
        return this.Draw;
    }
    public String GetGoalFor(){
        return this.GoalFor;
    }
    public String GetGoalAgainst(){
        return this.GoalAgainst;
    }
    public String GetPoints(){
        return this.Points;
    }

}
