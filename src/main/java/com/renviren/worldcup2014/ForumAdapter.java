/*
 * Shows forum comments as forum_row views, each with the sender's name and the comment text, read
 * by position from the list passed to the constructor. Only GetName and GetComment are read, so
 * the id and DPName stay off screen.
 */
package com.renviren.worldcup2014;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renviren.models.Comment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class ForumAdapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<Comment> CommentsArray=new ArrayList<Comment>();
    DisplayImageOptions options;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            return true;
        }
    });

    /**
     * The list reference is kept as given, so later edits to that list appear once the list view
     * binds its rows again.
     */
    public ForumAdapter(Context context, ArrayList<Comment> commentsarray){
        this.mcontext=context;
        this.CommentsArray=commentsarray;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.brazilflag)
                .showImageOnFail(R.drawable.brazilflag)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    @Override
    public int getCount() {
        return CommentsArray.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View retval=v;
        // A null convertView means there is nothing to recycle, so forum_row is inflated. A
        // recycled row has both texts overwritten below, so no earlier comment lingers.
        if(retval==null){
            retval=LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_row,null);
        }
        else{
            retval=v;
        }
        Comment comment=CommentsArray.get(position);
        TextView Sender=(TextView)retval.findViewById(R.id.commentername);
        TextView CommentText=(TextView)retval.findViewById(R.id.commenttxt);
        Sender.setText(comment.GetName());
        CommentText.setText(comment.GetComment());
        return retval;
    }
}
