/*
 * Fetches a ranking list from GameData and shows its day, week and month parts as three pages of a
 * tabbed pager. onCreate inflates the layout, wires the back arrow and starts getList. getList's
 * background step stores the fetched result in the list field and returns a status code, and
 * onPostExecute, on the UI thread, builds the pages only when that status is 1 and list is set.
 * The back arrow and the back key both go through goBack.
 */
package hr.telrivan.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.astuetz.viewpagertabs.ViewPagerTabs;

import hr.telrivan.android.R;
import hr.telrivan.android.api.GameData;
import hr.telrivan.android.models.RangAdapter;
import hr.telrivan.android.models.RangListResults;

public class OnlineRangList extends Activity {
	private ViewPagerTabs mTabs;
    private ViewPager mPager;
    private RangAdapter mAdapter;
    
    /**
     * Written in doInBackground on a worker thread and read in onPostExecute; AsyncTask makes that
     * write visible to the UI thread.
     */
    RangListResults list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_rang_list);
		load();
		
		new getList().execute();
	}

	/**
	 * Needs list to be non-null; onPostExecute calls this only after a successful fetch. The pager
	 * gets its adapter before it is handed to the tabs.
	 */
	private void loadAdapter() throws Exception{
		System.out.println("perica");
		mAdapter = new RangAdapter(OnlineRangList.this, list.getDayList() , list.getWeekList(), list.getMonthList());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
 
        mTabs = (ViewPagerTabs) findViewById(R.id.tabs);
        
        mTabs.setViewPager(mPager);
        mTabs.setTextSize(18);

	}
	
	private void load(){
		ImageView back = (ImageView) findViewById(R.id.rang_iw_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
				
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		goBack();
	}

	
   /**
    * Finishes this screen and starts a new MainMenu, rather than returning to an earlier one on
    * the back stack.
    */
   protected void goBack(){
  	 Intent back = new Intent(OnlineRangList.this, MainMenu.class);
  	 finish();
  	 startActivity(back);
   }

   private class getList extends AsyncTask<Object, Void, Integer>{


         @Override
         protected Integer doInBackground(Object... params) {

        	 // The initial 0 is never returned: a completed fetch gives 1 and any exception gives
        	 // -1.
        	 Integer integer = 0;
        	 try{
        	 list = GameData.getRangList();
        	 integer = 1;
        	 }
        	 catch(Exception e){
        		 e.printStackTrace();
        		 integer = -1;
        	 }
             return  integer;
         }

         @Override
         protected void onPreExecute() {
             super.onPreExecute();
         }

         @Override
         protected void onPostExecute(Integer result) {
             super.onPostExecute(result);

             // On -1 or a null list nothing is built and no message is shown, so the pager stays
             // empty.
             if(result == 1 && list!=null){
            	 try{
            		 loadAdapter();
            	 }
            	 catch(Exception e){
            		 e.printStackTrace();
            	 }
             }
         }
     }
}
