/*
 * Immutable holder for one comment: an id, a sender name, a DPName string and the comment text,
 * all set once in the constructor and read only through the getters.
 */
package com.renviren.models;

public class Comment {

    private int CommentID;
    private String Name;
    private String DPName;
    private String MComment;

    public Comment(int commentid,String name,String dpname,String mcomment){
        this.CommentID=commentid;
        this.Name=name;
        this.DPName=dpname;
        this.MComment=mcomment;
    }

    public int GetCommentID(){
        return CommentID;
    }
    public String GetName(){
        return Name;
    }
    public String GetDPName(){
        return DPName;
    }
    public String GetComment(){
        return MComment;
    }

}
