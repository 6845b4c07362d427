package com.renviren.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.renviren.models.Comment;
import com.renviren.worldcup2014.ForumAdapter;
import com.renviren.worldcup2014.MainActivity;
import com.renviren.worldcup2014.R;
import com.renviren.worldcup2014.RemoteServerCommunication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that lists forum comments and posts new ones. It asks for a user name first while
 * MainActivity.UserName is still "Unknown".
 */
public class ForumFragment extends Fragment  {

    ProgressDialog mDialog;
    Dialog ChooseNameDialog;
    Button BackBtn,SendBtn,DoneBtn;
    EditText ChatBox,DialogET; // received from user
    ListView CommentsList;
    ForumAdapter fAdapter;
    ArrayList<Comment> ForumComments = new ArrayList<Comment>();
	
	// for handling multi threading between thread and ui
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            return true;

        }

    });
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
		    Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.forum_view,container,false);
    	init(v);
    	return v;	
    }

    /**
     * A screen left while it loads, as when the device turns and the activity is rebuilt, takes
     * its dialogs down with its view; the dismiss in the posted refresh then does nothing.
     */
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	mDialog.dismiss();
    	ChooseNameDialog.dismiss();
    }
    
    private void init(View v){

    	ChooseNameDialog = new Dialog(getActivity());
    	ChooseNameDialog.setContentView(R.layout.forum_dialog);
    	DialogET = (EditText) ChooseNameDialog.findViewById(R.id.nametv);
    	DoneBtn = (Button) ChooseNameDialog.findViewById(R.id.donebtn);
    	DoneBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty name is rejected and the dialog stays open.
				if(DialogET.getText().toString().equalsIgnoreCase("")){
					Toast.makeText(getActivity().getApplicationContext(), "Please Enter A Name", Toast.LENGTH_LONG).show();
				}
				else{
					// Only spaces are replaced, e.g. "Team Fan" becomes "Team-Fan". Leading spaces
					// turn into hyphens, so the later trim does not remove them.
					MainActivity.UserName = DialogET.getText().toString().replace(' ', '-');
					ChooseNameDialog.dismiss();
				}
			}
		});
    	
    	mDialog = new ProgressDialog(getActivity());
    	mDialog.setMessage("Please wait...");
    	mDialog.setCancelable(false);
    	// The dialog is shown before the fetch starts and is dismissed only by the finally block
    	// in GetForumComments, or when the view is destroyed.
    	mDialog.show();
    	
    	SendBtn = (Button)v.findViewById(R.id.sendbtn);
    	BackBtn = (Button)v.findViewById(R.id.forum_backbtn);
    	
    	ChatBox = (EditText)v.findViewById(R.id.chatbox);
    	
    	CommentsList = (ListView)v.findViewById(R.id.forumlist);
    	
    	fAdapter = new ForumAdapter(getActivity().getApplicationContext(),ForumComments);
    	
    	// The fetch can start before setAdapter: its rows reach ForumComments only in the refresh
    	// queued on the UI thread, which runs only after init returns.
    	GetForumComments();
    	
    	CommentsList.setAdapter(fAdapter);
    	
    	SendBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Only an exactly empty box is rejected, so text made only of spaces is still
				// sent.
				if(ChatBox.getText().toString().equalsIgnoreCase("")){
					Toast.makeText(getActivity().getApplicationContext(), "Error! please enter text.", Toast.LENGTH_LONG).show();
				}
				else{
			    	mDialog.show();
	        		// The same fixed "dpname" value is sent with every comment.
	        		SubmitComment(MainActivity.UserName.trim(), "dpname", ChatBox.getText().toString());
				}
				
			}
		});
    	
    	BackBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.FM.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				MainActivity.FM.beginTransaction().replace(R.id.main_container, new MainFragment()).commit();
			}
		});
    	
    }
    
    /**
     * Loads all comments on a background thread and has the UI thread add them to ForumComments.
     */
    private void GetForumComments(){
    	
		    Thread t = new Thread(new Runnable() {

		    @Override
		    public void run() {
		        final ArrayList<Comment> fetched = new ArrayList<Comment>();
	 
		        try {
		        	
		        	RemoteServerCommunication rms = new RemoteServerCommunication();
		        	JSONArray commentsarray = rms.GetAllComments();
		       
		        	for (int i = 0; i < commentsarray.length(); i++) {
		        		
		        		
		            	JSONObject fcomment = commentsarray.getJSONObject(i);
		        		// CommentID is read with getInt. A missing or non-numeric value throws and
		        		// ends the loop, keeping the comments already read.
		        		int CommentID = fcomment.getInt("CommentID");
		            	String Name = fcomment.getString("Name");
		            	String DPName = fcomment.getString("DPName");
		            	String FComment = fcomment.getString("Comment");
		            	Comment currentcomment = new Comment(CommentID,Name,DPName,FComment);
		            	fetched.add(currentcomment);
		        		

		        	}

		        } 
		        catch (Exception e) 
		        {
                	e.printStackTrace();
		        }
		        finally{
		        
		         handler.post(new Runnable() {
			           public void run() {
			        	 
		        	     mDialog.dismiss();
		        	     ForumComments.addAll(fetched);
		                 fAdapter.notifyDataSetChanged(); //refresh the list with the fetched data
		                 
		                 // The name prompt appears only after loading ends, whether it succeeded
		                 // or not, and only while the screen is still added: a rebuilt activity
		                 // has no window for it. The comparison with "Unknown" ignores case.
		                 if(MainActivity.UserName.equalsIgnoreCase("Unknown") && isAdded()){
		                	 //prompt user to choose username first
		                	 ChooseNameDialog.show();
		                 }

			           }
			         });
		         
		         
		        }    


		    }

		});

		t.start();
    	
    	
    }
    
    /**
     * Posts one comment in the background, then reloads the forum screen once the server has
     * stored it; else the comment stays in the box and a message says it was not sent.
     */
    private void SubmitComment(final String name, final String dpname, final String mcomment){
    		
    		Thread t = new Thread(new Runnable() {

		    @Override
		    public void run() {
		        boolean result = false;
	 
		        try {
		        	
		        	RemoteServerCommunication rms = new RemoteServerCommunication();
		        	result = rms.SubmitComment(name,dpname,mcomment);
		        	
		        	Log.v("support","Updated:"+result);
		        } 
		        catch (Exception e) 
		        {
                	e.printStackTrace();
		        }
		        finally{
		         final boolean stored = result;
		         handler.post(new Runnable() {
			           public void run() {
			        	 
		        	     mDialog.dismiss();
		        	     if(!stored){
		        	    	 // The box keeps its context when the activity is rebuilt meanwhile.
		        	    	 Toast.makeText(ChatBox.getContext().getApplicationContext(), "Error! comment not sent.", Toast.LENGTH_LONG).show();
		        	    	 return;
		        	     }
		        	     // A new ForumFragment fetches all comments again, so the posted comment
		        	     // shows up. Clearing the back stack first keeps screens from piling up.
		        	     MainActivity.FM.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		        	     MainActivity.FM.beginTransaction().replace(R.id.main_container, new ForumFragment()).commit();
			           }
			         });
		        }
		        

		    }

		});

		t.start();
    	
    }
    
    
}
