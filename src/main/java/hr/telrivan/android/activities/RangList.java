/*
 * Shows a ranking list built from the entries the application object returns from getRangoviX,
 * ordered by points from highest to lowest. onCreate inflates the layout and calls load, which
 * wires the back image and loads three asset fonts into fields before calling make. make sorts a
 * copy of the entries into sorted and then calls prikazi, which adds one stacked block of views
 * per entry to the rang_sw_res container. That chain fills the fonts and sorted before prikazi
 * reads them, and the banner ad is requested only after the list is built.
 */
package hr.telrivan.android.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import hr.telrivan.android.R;
import hr.telrivan.android.models.Rang;

import java.util.ArrayList;
import java.util.List;

public class RangList extends Activity implements View.OnClickListener{

	/**
	 * Entries in descending point order, written by make and read by prikazi; row i shows
	 * sorted.get(i) as rank i+1.
	 */
	List<Rang> sorted;
	/**
	 * Shared between load and prikazi: tf styles the title and rank numbers, tf2 the names and tf3
	 * the points.
	 */
	Typeface tf,tf2,tf3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranglist);
		load();
		 AdView ad = (AdView)this.findViewById(R.id.adMob);
		 ad.loadAd(new AdRequest());
	}
	
	private void load()
	{
		ImageView back = (ImageView)findViewById(R.id.rang_iw_back);
		back.setOnClickListener(this);
		tf = Typeface.createFromAsset(getAssets(), "fonts/Action_Man.ttf");
		tf2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		tf3 = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
		TextView title = (TextView)findViewById(R.id.rang_tw_title);
		title.setTypeface(tf);
		make();
	}
	
	private void make()
	{
		KvizomanApplication appState = ((KvizomanApplication) getApplication());		
		// Working copy that the selection loop empties one entry at a time, so removals never
		// touch the application's own list.
		List<Rang> rangovi = new ArrayList<Rang>();
		List<Rang> rangoviO = appState.getRangoviX();
		sorted = new ArrayList<Rang>();
		int i;
		for(i = 0; i<appState.getRangoviX().size(); i++)
		{
			rangovi.add(rangoviO.get(i));
		}
		
		int k = rangovi.size();
		int j;
		
		// sortiranje po bodovima silazno (odabir maksimuma)
		for(i = 0; i < k; i++)
		{
			// The loop makes exactly as many passes as there were entries, each removing one, so
			// the copy is never empty at this point, and an empty source means no passes. The
			// strict comparison keeps the first of equal scores, so ties stay in source order:
			// points 5, 9, 9, 3 are taken as the first 9, the second 9, then 5, then 3.
			int max = rangovi.get(0).getBodovi();
			int index = 0;
			for(j = 1; j<rangovi.size(); j++)
			{
				if(rangovi.get(j).getBodovi() > max)
				{
					index = j;
					max = rangovi.get(j).getBodovi();	
				}
			}
			sorted.add(rangovi.get(index));
			rangovi.remove(index);
		}
		
		prikazi();
	}

	private void prikazi()
	{
		// Id of the previous row's place panel; -1 means no row has been added yet, so the first
		// row is pinned to the container top.
		int id_of_top = -1;		
		RelativeLayout sc = (RelativeLayout)findViewById(R.id.rang_sw_res);
		
		for(int i=0; i<sorted.size(); i++)
		{
			RelativeLayout line1 = new RelativeLayout(this);
			RelativeLayout line2 = new RelativeLayout(this);
			RelativeLayout line3 = new RelativeLayout(this);
			RelativeLayout line4 = new RelativeLayout(this);
			
			// The four strips around each row are full width and 2 dp high, with applyDimension
			// converting the dp value to pixels for the screen density.
			RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
			
			RelativeLayout.LayoutParams par2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
			
			RelativeLayout.LayoutParams par5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
			
			RelativeLayout.LayoutParams par6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
			
			// The first row gets a top margin of 20 raw pixels, while later rows sit 20 dp below
			// the previous row's place panel, and that row's two 2 dp lower strips lie inside this
			// gap.
			if(id_of_top == -1)
			{
				par.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				par.topMargin = 20;
			}
			else
			{
				par.addRule(RelativeLayout.BELOW, id_of_top);
				par.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
			}
				
			line1.setLayoutParams(par);
			line1.setBackgroundResource(R.drawable.back4);
			// The BELOW rules look views up by id, so every piece gets its own id: row i takes
			// 5*i+1 to 5*i+5, so no two rows share one however long the list is, and 600 and 700
			// are added to the row number for the rank and name labels inside place.
			line1.setId(5*i+1);
				
			// Each piece hangs BELOW the one before it, so a row stacks line1, line2, place,
			// line3, line4 from top to bottom.
			par2.addRule(RelativeLayout.BELOW, line1.getId());
				
			line2.setBackgroundColor(Color.parseColor("#FF7A17"));
			line2.setLayoutParams(par2);
			line2.setId(5*i+2);
				
			sc.addView(line1);
			sc.addView(line2);
				
			RelativeLayout place = new RelativeLayout(this);
			RelativeLayout.LayoutParams par3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			par3.addRule(RelativeLayout.BELOW, line2.getId());
			place.setBackgroundColor(Color.parseColor("#848484"));
			place.setLayoutParams(par3);
			place.setId(5*i+3);
			sc.addView(place);
				
			TextView natpis = new TextView(this);
				
			TextView bodovi = new TextView(this);
			RelativeLayout.LayoutParams par8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			bodovi.setLayoutParams(par8);
				
			RelativeLayout.LayoutParams par4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams par7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams par9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			ImageView medal = new ImageView(this);
			
			TextView  img = new TextView(this);
			// The rank sits at the panel's left edge, the name to its right and the points at the
			// right edge with a 20 px margin, all centered vertically.
			par7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			par7.addRule(RelativeLayout.CENTER_VERTICAL);
			par4.addRule(RelativeLayout.CENTER_VERTICAL);
			par8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			par8.addRule(RelativeLayout.CENTER_VERTICAL);
			par8.rightMargin = 20;
			img.setId(i+601);
			img.setPadding(10,10,10,10);
			img.setText((i+1)+".");
			// Text size in sp falls with rank: 30 for the first row, 25 for the second, 21 for the
			// third, 18 up to the tenth (i below 10) and 16 after that.
			if(i == 0) 
			{
				img.setTextSize(30);
				natpis.setTextSize(30);
			}
			else if(i==1) 
			{
				img.setTextSize(25);
				natpis.setTextSize(25);
			}
			else if(i==2) 
			{
				img.setTextSize(21);
				natpis.setTextSize(21);
			}
				else
				{
					if(i<10)
					{
						img.setTextSize(18);
						natpis.setTextSize(18);
					}
					else
					{
						img.setTextSize(16);
						natpis.setTextSize(16);
					}
				}
				
				img.setTextColor(Color.WHITE);
				par7.leftMargin = 10;
				img.setLayoutParams(par7);
				
				par4.addRule(RelativeLayout.RIGHT_OF, img.getId());
				par4.leftMargin=10;
				natpis.setLayoutParams(par4);
				natpis.setText(sorted.get(i).getIme()+"");
				natpis.setId(i+701);
				natpis.setTypeface(tf2);
				 img.setTypeface(tf);
				
				natpis.setTextColor(Color.WHITE);
				bodovi.setText(sorted.get(i).getBodovi()+"");
				bodovi.setTypeface(tf3);
				bodovi.setTextSize(18);
				
				// Only the first three rows get a medal background, and the medal view is added
				// only for those rows.
				if(i==0) medal.setBackgroundResource(R.drawable.gold);
				else if(i==1) medal.setBackgroundResource(R.drawable.silver);
				else if(i==2) medal.setBackgroundResource(R.drawable.bronze);
					
				// The medal is laid out to the right of the name, so its position shifts with the
				// name's length and text size.
				par9.addRule(RelativeLayout.RIGHT_OF, natpis.getId());
				par9.rightMargin = 15;
				par9.addRule(RelativeLayout.CENTER_VERTICAL);
				
				medal.setLayoutParams(par9);
				
				if(i>=0 && i<3) place.addView(medal);
				place.addView(img);
				place.addView(natpis);
				place.addView(bodovi);
			
				// Remembered so the next row's line1 is placed below this row's place panel.
				id_of_top = place.getId();
				
				par5.addRule(RelativeLayout.BELOW, place.getId());
				line3.setBackgroundColor(Color.parseColor("#FF7A17"));
				line3.setId(5*i+4);
				line3.setLayoutParams(par5);
				sc.addView(line3);
				
				par6.addRule(RelativeLayout.BELOW, line3.getId());
				line4.setId(5*i+5);
				line4.setBackgroundResource(R.drawable.back3);
				line4.setLayoutParams(par6);
				sc.addView(line4);
		}
		
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId())
		{
			// The back image only finishes this activity, returning to the activity that started
			// it.
			case R.id.rang_iw_back:
			{
				finish();
				break;
			}
		}
			
	}
	
}
