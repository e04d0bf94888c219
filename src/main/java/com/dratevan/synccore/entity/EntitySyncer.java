/*
 * Synchronises one entity with the server in five steps. An init request returns how many pages to
 * add, modify and delete, then three page loops apply each fetched page to the local store, and a
 * completion request's reply is stored as the new last sync date. Progress moves in fifths per
 * step, each page adds its share of the current fifth, and the observer is told after every step
 * and page. Every step does nothing once cancelled is set, which handleResponse does on failure.
 */
package com.dratevan.synccore.entity;

import com.dratevan.core.json.cache.CacheStore;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.synccore.request.SyncRequestProvider;
import com.dratevan.synccore.sync.config.SyncSettingsImpl;
import com.dratevan.synccore.sync.database.SyncStore;
import com.dratevan.synccore.sync.network.RequestSender;

import java.util.List;

import org.json.JSONObject;

public class EntitySyncer extends SyncTask {
	String lastSyncDate;
	float progress;

	int entityState;
	private int pageIndex;
	int deleteCount;
	int addCount;
	int modifyCount;
	private int pageTotal;
	/**
	 * Page totals for add, modify and delete, indexed by entityState 0 to 2.
	 */
	private int[] counts;
	/**
	 * Set by a page reply that fails with status 200, and it stops the last sync date from moving
	 * forward.
	 */
	private boolean pageFailed;

	protected CacheStore cacheStore = SharedCacheStore.getInstance();
	private JSONObject initData;

	public EntitySyncer(String entity, SyncStore dataStore, RequestSender transport, SyncRequestProvider requests) {
		super(entity, dataStore, transport, requests);
	}

	@Override
	public void reset() {
		pageTotal = 0;
		pageIndex = 0;
		lastSyncDate = "0";
		progress = 0;
		entityState = 0;
		addCount = 0;
		modifyCount = 0;
		deleteCount = 0;
		// All zeros, so if the init reply is empty every phase runs no pages and completion sends
		// nothing.
		counts = new int[] { addCount, modifyCount, deleteCount };
		pageFailed = false;
		this.cancelled = false;
	}

	@Override
	public void execute() {
		if (!cancelled) {
			initSync();
			// entity states: 0 add, 1 modify, 2 delete, 3 completion
			runPhase(0);
			runPhase(1);
			runPhase(2);
			completePhase(3);
		}
	}

	protected void initSync() {
		if (!cancelled) {
			dataStore.createTable(entity);
			initData = observer.getConfig(entity);
			lastSyncDate = dataStore.getLastSyncDate(entity);
			// The observer value looked up by the request string is passed with it to the
			// transport, and page and completion requests do the same.
			String request = requests.initRequest(entity, lastSyncDate, initData);
			String loginUrl = observer.getValue(request);
			Response response = transport.send(request, loginUrl);
			Object json = handleResponse(response);
			setPhaseProgress(SyncPhase.INIT.ordinal());
			if (json != null) {
				cacheStore.load(json.toString());

				notifyProgress(entity, "Intitiated", progress);

				String string = cacheStore.getString("add");
				if (string != null) {
					addCount = Integer.parseInt(string);
				}

				string = cacheStore.getString("modify");
				if (string != null) {
					modifyCount = Integer.parseInt(string);
				}

				string = cacheStore.getString("delete");
				if (string != null) {
					deleteCount = Integer.parseInt(string);
				}

				counts = new int[] { addCount, modifyCount, deleteCount };
			}
		}
	}

	protected void runPhase(int state) {
		if (!cancelled) {
			// The count from init is used as the number of pages to request for this state.
			pageTotal = counts[state];
			entityState = state;
			String stateLabel = "";
			if (state == 0) {
				stateLabel = "Adding";
			}

			if (state == 1) {
				stateLabel = "Modifying";
			}

			if (state == 2) {
				stateLabel = "Deleting";
			}

			pageIndex = 0;
			while (pageIndex < pageTotal) {
				if (!cancelled) {
					// Raises progress before the page is fetched, so the message for page 1
					// already includes that page's share.
					updateProgress(progress);
					String msg = stateLabel + " [ " + (pageIndex + 1) + "/" + pageTotal + " ] ";
					fetchPage();
					notifyProgress(entity, msg, progress);
					pageIndex++;
				} else {
					// A cancel during the loop returns at once, skipping the phase's final
					// progress and message.
					return;
				}
			}

			String string = "";
			if (state == 0) {
				setPhaseProgress(SyncPhase.ADD.ordinal());
				string = "Added";
			}

			if (state == 1) {
				setPhaseProgress(SyncPhase.MODIFY.ordinal());
				string = "Modified";
			}

			if (state == 2) {
				setPhaseProgress(SyncPhase.DELETE.ordinal());
				string = "Deleted";
			}

			if (pageTotal > 0) {
				notifyProgress(entity, string, progress);
			} else {
				notifyProgress(entity, "No Records " + string, progress);
			}
		}
	}

	protected void completePhase(int state) {
		if (!cancelled) {
			entityState = state;
			setPhaseProgress(SyncPhase.COMPLETE.ordinal());
			// With nothing to add, modify or delete, no completion request is sent and the stored
			// last sync date stays as it was.
			if (!(addCount == 0 && modifyCount == 0 && deleteCount == 0)) {
				String request = requests.completionRequest(entity, lastSyncDate, initData);
				String loginUrl = observer.getValue(request);
				Response response = transport.send(request, loginUrl);
				Object json = handleResponse(response);
				if (json != null) {
					notifyProgress(entity, "Completed", progress);
					// For state 3, handleResponse returns the reply's message, which becomes the
					// new last sync date.
					String date = json.toString();
					// A failed page keeps the old date, so the next sync asks again from the same
					// point.
					if (date != null && !pageFailed) {
						dataStore.updateLastSyncDate(entity, date);
					}
				}
			} else {
				notifyProgress(entity, "Completed", progress);
			}
		}
	}

	public void fetchPage() {
		String phaseName = phaseName(entityState);
		String request = requests.pageRequest(entity, phaseName, pageIndex, lastSyncDate, initData);
		String loginUrl = observer.getValue(request);
		Response response = transport.send(request, loginUrl);
		Object json = handleResponse(response);
		if (json != null) {
			// The page reply is wrapped under a data key so that its list can be read with
			// getObjects.
			cacheStore.load("{\"data\":" + json.toString() + "}");
			List<String> entities = cacheStore.getObjects("data");
			if (entities != null && entities.size() > 0) {
				saveEntities(entities);
			}
		}
	}

	/**
	 * Gives the action name sent with each page request; states outside 0 to 2 give an empty
	 * string.
	 */
	private String phaseName(int state) {
		String name = "";
		switch (state) {
		case 0:
			name = "add";
			break;
		case 1:
			name = "modify";
			break;
		case 2:
			name = "delete";
			break;
		default:
			name = "";
		}
		return name;
	}

	public float updateProgress(float currentSubProgressValue) {
		float total = counts[entityState];
		// Example: 4 add pages give 100 / (4 * 5) = 5 per page, so progress goes 25, 30, 35, 40
		// from the 20 set after init; with no pages it is left unchanged.
		if (total > 0) {
			// one phase is a fifth of the whole; spread it over the pages of this state
			progress = currentSubProgressValue + ((float) 100 / (total * 5));
		}
        if(SyncSettingsImpl.getInstance().isEnabled()) {
        	AppLogger.debug("Entity...progress value" + progress);
        }

		return progress;
	}

	private void setPhaseProgress(int phaseIndex) {
		int total = SyncPhase.values().length;
		// With five phases, phase index i gives (i + 1) * 20: INIT 20, ADD 40, MODIFY 60, DELETE
		// 80, COMPLETE 100.
		progress = (float) (((phaseIndex + 1) * 100.0) / (float) (total));
        if(SyncSettingsImpl.getInstance().isEnabled()) {
        	AppLogger.debug("Entity : " + entity, "E P : " + progress);
        }
	}

	protected void saveEntities(List<String> entities) {
		if (!cancelled) {
			long time = System.currentTimeMillis();
			// Add inserts rows, modify upserts them and delete removes them; entityState 3 writes
			// nothing.
			switch (entityState) {
			case 0:
				dataStore.insertRows(entity, entities);
				break;
			case 1:
				dataStore.upsertRows(entity, entities);
				break;
			case 2:
				dataStore.deleteRows(entity, entities);
				break;
			}
			long timeSaved = System.currentTimeMillis() - time;

	        if(SyncSettingsImpl.getInstance().isEnabled()) {
	        	AppLogger.debug("Time to Save : " + timeSaved);
	        }
		}
	}

	private Object handleResponse(Response response) {
		String status = response.getStatus();
		int statusCode = response.getStatusCode();
		String message = response.getMessage();
		Object data = response.getData();
        if(SyncSettingsImpl.getInstance().isEnabled()) {
	        AppLogger.debug(
	            "Reponse : ",
	            "Entity : " + entity + "\n"
	                + "EntityState : " + entityState + "\n"
	                + "isSuccess : " + response.isSuccess() + "\n" + "Status : " + status
	                + "\n" + "StatusCode : " + statusCode + "\n" + "Message : " + message + "\n"
	                + "Data : " + data);
        }

		if (response.isSuccess()) {
			if (entityState != 3) {
				return data;
			}
			// the completion step answers with its message instead of data
			return message;
		} else {
			// An unsuccessful reply with status code 200 cancels only when its message is a
			// configured column name; otherwise it returns null and the sync goes on without
			// advancing the last sync date.
			if (!response.isSuccess() && statusCode == 200) {
				if (SyncSettingsImpl.getInstance().getColumnNames().contains(message)) {
					cancelled = true;
					observer.onFailure(message, data);
				} else {
					pageFailed = true;
				}
			} else {
				// Any other failure cancels this entity, so the remaining steps do nothing, and
				// reports the message with no data.
				cancelled = true;
				observer.onFailure(message, null);
			}
		}
		return null;
	}
}
