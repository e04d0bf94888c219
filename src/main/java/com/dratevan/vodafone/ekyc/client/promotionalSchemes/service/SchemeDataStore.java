/*
 * Keeps one lazily created instance that opens a SqliteDatabase with the context given on the
 * first getInstance call. Later calls return that same instance whatever context they pass, and
 * the synchronized getInstance makes concurrent first calls build only one.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.service;

import android.content.Context;

import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.circle.EtopCircleMarker;

public class SchemeDataStore implements EtopCircleMarker {

  private Context         context;
  private DatabaseAccess  storage;
  private static final String logTag  = SchemeDataStore.class.getName();

  private static EtopCircleMarker instance = null;

  private SchemeDataStore(Context context) {
    this.context = context;
    this.storage = new SqliteDatabase(this.context);
  }

  public static synchronized EtopCircleMarker getInstance(Context context) {
    if(instance == null) {
      instance =new SchemeDataStore(context);
    }
    return instance;
  }
}
