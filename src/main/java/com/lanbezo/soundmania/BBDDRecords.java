/*
 * Creates and seeds the game's local SQLite store on first open, with tables for the chosen
 * language, per-level progress, a row of miscellaneous flags and the player's coin balance.
 * SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so the schema
 * strings and seed rows run once per install. After that, callers such as the two-player screen
 * open the same named database and read or update rows in place. Most tables hold a single row and
 * are read without a key; niveles holds one row per level.
 */
package com.lanbezo.soundmania;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BBDDRecords extends SQLiteOpenHelper {
	
	   /**
	    * Language code plus a first-run flag. No key is declared, so readers take whichever row
	    * comes first; the seed step inserts exactly one row.
	    */
	   String sqlCreateIdioma = "CREATE TABLE `idioma` (\n"+
			   
			   "  `idioma` int(11) default NULL,\n"+ 
			   "  `primera_vez` int(11) default NULL\n"+
			   ")";
			   
	   
	   /**
	    * One row per level: nivel is the level number and desbloqueado is 0 or 1. SQLite maps the
	    * int(11) style types to INTEGER affinity, so these columns hold ordinary integers.
	    */
	   String sqlCreateNiveles= "CREATE TABLE `niveles` (\n"+
			   
			   "  `nivel` int(11) default NULL,\n"+
			   "  `aciertos` int(11) default NULL,\n"+
			   "  `desbloqueado` int(2) default NULL,\n"+ // 0= bloqueado --- 1=desbloqueado
			   "  `primera_vez` int(2) default NULL,\n"+
			   "  `vaPorElItem` int(11) default NULL,\n"+
			   "  `record` int(11) default NULL\n"+
			   ")";
			   
	   
	   /**
	    * Generic slots. otros2 becomes 1 when the two-player mode is bought. The text columns get
	    * a placeholder string at seed time.
	    */
	   String sqlCreateOtros = "CREATE TABLE `otros` (\n"+
			   
			   "  `otros1` int(11) default NULL,\n"+
			   "  `otros2` int(11) default NULL,\n"+  // compra modo dos jugadres
			   "  `otros3` text,\n"+
			   "  `otros4` text\n"+
			   
		")";
	   
	   /**
	    * Single player row. The two-player screen debits coins with an UPDATE that has no WHERE
	    * clause, so a second row here would also be debited.
	    */
	   String sqlCreateUsuario = "CREATE TABLE `usuario` (\n" +
			   
			   "  `coins` int(11) default NULL,\n" +
			   "  `ultimo_acceso` text,\n" +
			   "  `nivel` int(11) default NULL\n" +
					   ")";
		
	   /**
	    * Name and version go straight to the framework. The two-player screen opens this as
	    * "BBDDRecords" version 1, and any caller must pass the same name to see the same data.
	    */
	   public BBDDRecords(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(contexto, nombre, factory, version);
		}

	   /**
	    * The framework runs this inside its creation transaction, so a throwing statement rolls
	    * back both tables and seed rows. The CREATE statements must come before the inserts that
	    * fill them.
	    */
	   @Override
	   public void onCreate(SQLiteDatabase db) {
   		
	     db.execSQL(sqlCreateIdioma);
	     db.execSQL(sqlCreateNiveles);
	     db.execSQL(sqlCreateOtros);
	     db.execSQL(sqlCreateUsuario);
		 
		 
		 
		 //inserta datos iniciales
	   	 if(db!=null)
	   	 {
	   		 
	   		//default languaje english
	   	   	 db.execSQL("INSERT INTO idioma (idioma,primera_vez) VALUES (2,0)");
		   		  
	   		 //crea los niveles, nivel(lvl1)=desbloqueado y niveles(lvl2 hasta lvl40) = no desbloqueado 
	   	 	db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (1,0,1,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (2,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (3,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (4,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (5,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (6,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (7,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (8,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (9,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (10,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (11,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (12,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (13,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (14,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (15,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (16,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (17,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (18,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (19,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (20,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (21,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (22,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (23,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (24,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (25,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (26,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (27,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (28,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (29,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (30,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (31,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (32,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (33,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (34,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (35,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (36,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (37,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (38,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (39,0,0,0,0,0)");
			  db.execSQL("INSERT INTO niveles (nivel,aciertos,desbloqueado,primera_vez,vaPorElItem,record) VALUES (40,0,0,0,0,0)");
	   		 
				
				//inicializa usuario 
	   		    db.execSQL("INSERT INTO usuario (coins,ultimo_acceso,nivel) VALUES (75,'',0)");
				
				//inserta tabla otros 
				db.execSQL("INSERT INTO otros (otros1,otros2,otros3,otros4) VALUES (0,0,'xxx','xxx')");
				
	   	 }

	   }
	   
	   
	   /**
	    * The body is empty, so passing a higher version to the constructor leaves existing tables
	    * and rows as they are.
	    */
	   @Override
	   public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
	   }
	
}
