package hr.telrivan.android.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hr.telrivan.android.models.Pitanje;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Database access for quiz questions: opening and closing the helper, printing rows,
 * and reading a single question by position.
 */
public class Pitanja {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_PITANJE = "pitanje";
	public static final String KEY_USERNAME ="ime";
	public static final String KEY_TODG ="tocan";
	public static final String KEY_NODG1 ="tocan1";
	public static final String KEY_NODG2 ="tocan2";
	public static final String KEY_NODG3 ="tocan3";
	private static DatabaseUtils.InsertHelper ih = null;


	
	private static final String DATABASE_NAME = "pitanjadb";
	private static final String DATABASE_TABLESL = "Sportl";
	private static final String DATABASE_TABLEST = "Sportt";
	private static final int DATABASE_VERSION = 17; 
	

	private DbHelper ourHelper;
	private final Context ourContext;
	private SQLiteDatabase ourDatabase;
	public Pitanja(Context c){
		ourContext= c;
		
	}
	
	/**
	 * Must run before printaj or daj, since ourDatabase stays null until then. The first
	 * getWritableDatabase call on a new file runs DbHelper.onCreate.
	 */
	public Pitanja open() throws SQLException
	{
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Each close is null-checked so calling close before open, or twice, does not throw.
	 */
	public void close(){
		if( ourHelper !=null)
			ourHelper.close();
		if(ourDatabase != null)
			ourDatabase.close();
		
		
	}
	
	public void printaj(){
		
		String[] redovi = new String[] { KEY_ROWID,KEY_PITANJE, KEY_TODG, KEY_NODG1, KEY_NODG2, KEY_NODG3}; 
		Cursor c = ourDatabase.query(DATABASE_TABLESL, redovi, null, null, null, null, null);
		int iRow = c.getColumnIndex(KEY_ROWID);
		int iPitanje = c.getColumnIndex(KEY_PITANJE);
		int iTocan = c.getColumnIndex (KEY_TODG);
		 
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop body
		// never runs.
		for ( c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
			String s ="";
			s +="----";
			s +=c.getInt(iRow); 
			s += " ";	
			s += c.getString(iPitanje);
			s += " = ";
			s += c.getString(iTocan);
		}
			c.close();
	}
	
	// Returns the question at pozicija in the table, or an empty one if there is none.
	public Pitanje daj(int pozicija){
		Pitanje dohvati = new Pitanje();
		int br = 0;
		String[] redovi = new String[] { KEY_ROWID,KEY_PITANJE, KEY_TODG, KEY_NODG1, KEY_NODG2, KEY_NODG3}; 
		Cursor c = ourDatabase.query(DATABASE_TABLESL, redovi, null, null, null, null, null);
		c.close();
		c = ourDatabase.query(DATABASE_TABLESL, redovi, null, null, null, null, null);
		int iPitanje = c.getColumnIndex(KEY_PITANJE);
		int iTocan = c.getColumnIndex (KEY_TODG);
		int iNeTocan1 = c.getColumnIndex (KEY_NODG1);
		int iNeTocan2 = c.getColumnIndex (KEY_NODG2);
		int iNeTocan3 = c.getColumnIndex (KEY_NODG3);
		
		for ( c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){ 	
			// pozicija is zero-based in the order the query returns rows, so 0 gives the first row
			// and 2 the third. A negative pozicija or one at or past the row count leaves the new
			// Pitanje with no setter called.
			if( pozicija == br){	
				dohvati.setPitanje(c.getString(iPitanje));
				dohvati.setTocan(c.getString(iTocan));
				dohvati.setNetocan1(c.getString(iNeTocan1));
				dohvati.setNetocan2(c.getString(iNeTocan2));
				dohvati.setNetocan3(c.getString(iNeTocan3));
				break;
			}
			br++;
		}
		c.close();
		return dohvati;
	}
	
	
	
/**
	 * Seeds Sportl from the question bank pitanja.txt beside this class: one question a line, the
	 * question, the correct answer and three wrong ones separated by tabs.
	 */
	private static void ubaci_sportl(SQLiteDatabase db) {
		ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLESL);
		int iPitanje = ih.getColumnIndex(KEY_PITANJE);
		int iTocan = ih.getColumnIndex(KEY_TODG);
		int iNeTocan1 = ih.getColumnIndex(KEY_NODG1);
		int iNeTocan2 = ih.getColumnIndex(KEY_NODG2);
		int iNeTocan3 = ih.getColumnIndex(KEY_NODG3);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(Pitanja.class.getResourceAsStream("pitanja.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] polja = line.split("\t");
				ih.prepareForInsert();
				ih.bind(iPitanje, polja[0]);
				ih.bind(iTocan, polja[1]);
				ih.bind(iNeTocan1, polja[2]);
				ih.bind(iNeTocan2, polja[3]);
				ih.bind(iNeTocan3, polja[4]);
				ih.execute();
			}
			reader.close();
		} catch (IOException e) {
			throw new SQLException("Pitanja se ne mogu učitati", e);
		} finally {
			ih.close();
		}
	}

private static class DbHelper extends SQLiteOpenHelper{
		
		public DbHelper(Context context) {
			// SQLiteOpenHelper calls onCreate only when the pitanjadb file does not exist yet. The
			// version number is what it compares against the stored one.
			super(context, DATABASE_NAME, null,DATABASE_VERSION);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db){
			// Both tables share one schema. Every answer column is NOT NULL, so an insert missing
			// any of the four answers or the question is rejected.
			db.execSQL(
					"CREATE TABLE "+ DATABASE_TABLESL + " (" 
							+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
							+ KEY_PITANJE + " TEXT NOT NULL, " 
							+ KEY_TODG + " TEXT NOT NULL, " 
							+ KEY_NODG1 + " TEXT NOT NULL, " 
							+ KEY_NODG2 + " TEXT NOT NULL, " 
							+ KEY_NODG3 + " TEXT NOT NULL " +
							");"
					);
			
			db.execSQL("CREATE TABLE "+ DATABASE_TABLEST + " (" 
					+ KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
					+ KEY_PITANJE + " TEXT NOT NULL, " 
					+ KEY_TODG + " TEXT NOT NULL, " 
					+ KEY_NODG1 + " TEXT NOT NULL, " 
					+ KEY_NODG2 + " TEXT NOT NULL, " 
					+ KEY_NODG3 + " TEXT NOT NULL " +
					");"
			);
			
			// Seeding runs inside creation, so rows are inserted only when the database is first
			// created.
			ubaci_sportl(db);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A new version brings a new question bank, so both tables are built again from it.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLESL);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLEST);
			onCreate(db);
		}
}
}
