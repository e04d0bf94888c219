/*
 * Uploads stored analytics rows to the configured server. onCreate loads the configuration if
 * needed and prepares the store, the network client, the url and the page size. For each entity
 * name in the store, onHandleIntent sends batches as an EventPayload and deletes a batch only
 * after a successful response. A persisted ISRUNNING flag keeps a second run from starting while
 * one is in progress.
 */
package com.dratevan.analytics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dratevan.analytics.storage.EventStore;
import com.dratevan.analytics.utility.AnalyticsUtils;
import com.dratevan.analytics.utility.DeviceInfo;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;

import java.util.ArrayList;

/**
 * onHandleIntent runs on a worker thread, one intent at a time, and clears ISRUNNING when it ends.
 * The service stops once the queue is empty, which runs onDestroy and clears it too.
 */
public class AnalyticsService extends IntentService {
	
	private EventStore eventStore;
	private Communicable communicator;
	private String url;
	private int pageSize;
	private Context context;
	private boolean running;
	private DeviceInfo deviceInfo;
	
	private EventPayload payload;
	
	
	public AnalyticsService() {
		super(AnalyticsService.class.getName());
	}
	
	@Override
	public void onCreate()	{
		super.onCreate();
		context = getApplicationContext();
		/*
		 * Analytics Initialization.
		 */
		if (AnalyticsConfig.getInstance().getDatabaseName() == null) {

			// executes if config details are not initialized
			AnalyticsUtils.loadConfig(context);
		}
		
		if (eventStore == null)
			eventStore = new EventStore(context);
		
		if (communicator == null) 
			communicator = new CommunicationClient(context);
		
		/*
		 * Fetching Configuration details  
		 */
		url = AnalyticsConfig.getInstance().getUrl();
		// The page size comes from the configured limit, which defaults to 10 in AnalyticsConfig.
		pageSize = AnalyticsConfig.getInstance().getLimit();
		deviceInfo = DeviceInfo.getInstance(getApplicationContext());
		if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled()){
			AppLogger.debug("AnalyticsSubmitService", "url : " +url);
			AppLogger.debug("AnalyticsSubmitService", "limit : "+pageSize);
		}
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)	{

		// Only delegates, so IntentService's default restart behaviour and queuing are kept.
		int res = super.onStartCommand(intent, flags, startId);

		return res;
	}

	@Override
	protected void onHandleIntent(Intent intent){
		try {
			// The persisted flag is read at the start of every run, so a run started from another
			// component still sees a sync that is in progress.
			running = deviceInfo.getBoolean2(context, "ISRUNNING");
			RequestData requestData = new RequestData();
			requestData.setContentType("application/json");
			// Applies to every request in this run.
			communicator.setTimeout(180); // setting timeout
			
			if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
				communicator.setDebug(true); // enable debug
			
			communicator.setEncrypted(false);
			Response response;
			ArrayList<String> entities = eventStore.getEntityNames();
			/*
			 * runs only when no other sync is in progress
			 */
				if (!running) {
					if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
						AppLogger.debug("AnalyticsSubmitService","is running and configured.....");
					
					// The flag is saved before any request goes out, so a run that starts while
					// this one uploads reads true and skips all work.
					deviceInfo.saveBoolean(context, "ISRUNNING", true);
					running = true;
					
					/*
					 * Looping through entities
					 */
					for (int table = 0; table < entities.size(); table++){
						
						/*
						 * Counting the rows
						 */
						String entity = entities.get(table);
						int totalRecords = eventStore.countByEntity(entity);
						int totalPages;
						// Ceiling division: 25 records with a page size of 10 give 25 / 10 + 1 = 3
						// pages, and 20 records give exactly 2. A limit of 0 makes the modulo
						// throw ArithmeticException, which the catch below logs.
						if(totalRecords % pageSize == 0)
							totalPages = totalRecords/pageSize;
						else
							totalPages = totalRecords/pageSize + 1;
						
						for (int currentPage = 0; currentPage < totalPages; ++currentPage)
						{
							
							// Each pass asks the store for the entity's rows again with no page
							// number, so which rows each pass returns depends on EventStore.
							ArrayList<AnalyticsModel> models = eventStore.queryByEntity(entity);
							if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled()){
								AppLogger.debug("Total Page : " + totalRecords);
								AppLogger.debug("Current Page : " + currentPage);
							}
							
							if (models.size() > 0){
								
								payload = new EventPayload(entity);
								for(AnalyticsModel model : models) {
									payload.addEvent(model.getData());
								}
								
								requestData.setBody(payload.build().toString());
								response = communicator.request(url, requestData);
								if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
									AppLogger.debug("Response is :", response.toString());
								// The batch is deleted only when the transport succeeded and the
								// status reads SUCCESS in any case; otherwise its rows stay for a
								// later run.
								if (response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS")){
									eventStore.delete(models);
									if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
										AppLogger.debug("Records Deleted  :" + models.toString());
								}
							}
						}
					}

			}
		} catch (Exception e) {
			if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
				AppLogger.errorWithThrowable(e);
		} finally {
			// Runs even when this run skipped work because the flag was already set, so that run
			// also clears the flag.
			deviceInfo.saveBoolean(context, "ISRUNNING", false);
			running = false;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the flag again when the service is torn down, in case the handler never reached
		// its finally block.
		deviceInfo.saveBoolean(context, "ISRUNNING", false);
		stopSelf();
	}

}
