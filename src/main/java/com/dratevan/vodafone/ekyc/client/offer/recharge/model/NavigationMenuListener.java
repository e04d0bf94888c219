/*
 * Dispatches clicks on the navigation drawer of an AppCompactActivityBase host to the matching
 * screen, task or message, keyed by the clicked view's id. Before each dispatch it copies the
 * stored token and expiry time onto the host. Three entries (activations, transactions, income)
 * use them: with a non-empty, unexpired token they open their screen directly, otherwise they run
 * TokenFetchTask with the target class name. The listener reads and writes host state throughout:
 * the drawer, the sync manager, the static syncStarted flag and appContext. Unknown ids are
 * ignored.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.Feedback.view.FeedbackActivity;
import com.dratevan.vodafone.ekyc.client.Feedback.view.MyfeedbackCategory;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;
import com.dratevan.vodafone.ekyc.client.happy_to_help.view.HappyToHelpActivity;
import com.dratevan.vodafone.ekyc.client.login.view.ActivityOTGSupportedDevices;
import com.dratevan.vodafone.ekyc.client.login.view.ActivityRetailerDetails;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.NewActivityManageAgents;
import com.dratevan.vodafone.ekyc.client.my_activation.view.ActivityMyActivations;
import com.dratevan.vodafone.ekyc.client.my_income.view.ActivityMyIncome;
import com.dratevan.vodafone.ekyc.client.my_transactions.view.MyTransactionsDetails;
import com.dratevan.vodafone.ekyc.client.promotionalSchemes.view.PromotionalSchemesActivity;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.client.util.FaqDownloadTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class NavigationMenuListener implements View.OnClickListener {
	final AppCompactActivityBase activity;

	NavigationMenuListener(final AppCompactActivityBase host) {
		this.activity = host;
	}

	@Override
	public void onClick(final View v) {
		// Refreshed on every click, not cached, so the token checks below see whatever was last
		// saved to secure preferences.
		this.activity.token = SecurePreferenceHelper.getSecureString(this.activity, "token");
		this.activity.expiryTime = SecurePreferenceHelper.getSecureString(this.activity, "expiryTime");
		switch (v.getId()) {
		// Manual sync: syncStarted is cleared and SyncManager.reset() is called before
		// getInstance, and the host is registered as listener and the options are set before
		// startSync, so the host is attached when the run begins.
		case R.id.id_menu_sync:
			this.activity.menuDrawer.closeMenu();
			AppCompactActivityBase.syncStarted = false;
			SyncManager.reset();
			this.activity.syncManager = SyncManager.getInstance(this.activity);
			this.activity.syncManager.addListener(this.activity);
			this.activity.syncManager.setShowToast(true);
			this.activity.syncManager.setVerbose(false);
			this.activity.syncManager.startSync();
			break;
		case R.id.id_menu_my_activations:
			this.activity.menuDrawer.closeMenu();
			// A null or empty token, or one that isTokenExpired reports as expired, sends this
			// entry to TokenFetchTask instead of opening the screen.
			if (this.activity.token != null && !this.activity.token.isEmpty()
					&& !this.activity.isTokenExpired()) {
				AppLogger.debug("From checkIfTimeNotExpired");
				final Intent i = new Intent(this.activity, ActivityMyActivations.class);
				// The two flags are distinct single bits, so adding them gives the same value as a
				// bitwise OR.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
				this.activity.startActivity(i);
			} else {
				AppLogger.debug("From sessionId==null,id_menu_my_transactions");
				// The class name is passed as a string literal equal to the imported class's full
				// name; renaming or moving that activity needs this string changed too.
				new TokenFetchTask(this.activity, this.activity, "com.dratevan.vodafone.ekyc.client.my_activation.view.ActivityMyActivations")
						.execute();
			}
			break;
		case R.id.id_menu_my_transactions:
			this.activity.menuDrawer.closeMenu();
			// The Wi-Fi address is read here only for the debug log; Formatter.formatIpAddress
			// turns the int into dotted form, and without a Wi-Fi connection the int is typically
			// 0, giving 0.0.0.0.
			final WifiManager wifiManager = (WifiManager) this.activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			final int ip = wifiInfo.getIpAddress();
			final String deviceIP = Formatter.formatIpAddress(ip);
			AppLogger.debug("deviceIP :" + deviceIP);
			if (this.activity.token != null && !this.activity.token.isEmpty()
					&& !this.activity.isTokenExpired()) {
				AppLogger.debug("flow not expired -> intent directly");
				Intent intent = new Intent(this.activity, MyTransactionsDetails.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
				this.activity.startActivity(intent);
			} else {
				AppLogger.debug(" flow hit to generateSessionid");
				new TokenFetchTask(this.activity, this.activity, "com.dratevan.vodafone.ekyc.client.my_transactions.view.MyTransactionsDetails")
						.execute();
			}
			break;
		case R.id.id_menu_my_income:
			this.activity.menuDrawer.closeMenu();
			if (this.activity.token != null && !this.activity.token.isEmpty()
					&& !this.activity.isTokenExpired()) {
				AppLogger.debug("From checkIfTimeNotExpired");
				final Intent i = new Intent(this.activity, ActivityMyIncome.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
				this.activity.startActivity(i);
			} else {
				AppLogger.debug("From sessionId==null,id_menu_my_transactions");
				new TokenFetchTask(this.activity, this.activity, "com.dratevan.vodafone.ekyc.client.my_income.view.ActivityMyIncome")
						.execute();
			}
			break;
		case R.id.id_img_view_menu_icon_new:
			// The menu icon toggles the drawer, unlike the other entries, which close it.
			this.activity.menuDrawer.toggleMenu();
			break;
		case R.id.id_menu_manage_agents:
			this.activity.menuDrawer.closeMenu();
			// Managing agents requires a non-blank value under the retailerAadharNo key; without
			// one the host shows its confirm dialog with the register_message text and no screen
			// opens.
			final String retailerNo = SecurePreferenceHelper.getSecureString(this.activity, "retailerAadharNo");
			AppLogger.debug("Retailer No." + retailerNo);
			if (retailerNo == null || retailerNo.trim().isEmpty()) {
				this.activity.showConfirmDialog(this.activity.getResources().getString(R.string.register_message));
			} else {
				final Intent intent = new Intent(this.activity, NewActivityManageAgents.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
				// The OTG entry puts DRAWER_OTG under this same extra key, so the two drawer
				// entries are told apart by value.
				intent.putExtra("isNavigatedFromMenuDrawerAgent", "DRAWER_AGENT");
				this.activity.startActivity(intent);
			}
			break;
		case R.id.id_menu_otg_supported_devices:
			this.activity.menuDrawer.closeMenu();
			Intent intent = new Intent(this.activity, ActivityOTGSupportedDevices.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isNavigatedFromMenuDrawerAgent", "DRAWER_OTG");
			this.activity.startActivity(intent);
			break;
		case R.id.id_menu_retailer_detailes:
			this.activity.menuDrawer.closeMenu();
			final Intent mDetailsIntent = new Intent(this.activity, ActivityRetailerDetails.class);
			mDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(mDetailsIntent);
			break;
		case R.id.id_menu_activation_reports:
			this.activity.menuDrawer.closeMenu();
			final Intent reports = new Intent(this.activity, ListOfReportsActivity.class);
			reports.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(reports);
			break;
		case R.id.id_menu_help_and_support:
			this.activity.menuDrawer.closeMenu();
			boolean flag = false;
			// Help opens only when the activation service has a value for retailerAppCircle;
			// otherwise a short Coming soon toast is shown through the static appContext.
			flag = this.activity.activationFacade.hasValue("retailerAppCircle");
			if (flag == true) {
				final Intent feedback = new Intent(this.activity, HappyToHelpActivity.class);
				feedback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
				this.activity.startActivity(feedback);
			} else {
				Toast.makeText(AppCompactActivityBase.appContext, "Coming soon", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.id_menu_feedback:
			this.activity.menuDrawer.closeMenu();
			final Intent help = new Intent(this.activity, FeedbackActivity.class);
			help.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(help);
			break;
		case R.id.id_menu_home_screen:
			this.activity.menuDrawer.closeMenu();
				// PushRegistrationTask runs only when isNewDay() returns true; an exception from
				// either step is logged and swallowed, so the home screen may not open.
				try {
					if (this.activity.isNewDay()) {
						new PushRegistrationTask(this.activity, this.activity).execute();
					}
					final Intent homeIntent = new Intent(this.activity, HomeScreenActivityNew.class);
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
					this.activity.startActivity(homeIntent);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			break;
		case R.id.id_menu_retailer_feedback:
			this.activity.menuDrawer.closeMenu();
			final Intent myfeedback = new Intent(this.activity, MyfeedbackCategory.class);
			myfeedback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(myfeedback);
			break;
		case R.id.id_menu_faq:
			this.activity.menuDrawer.closeMenu();
			// FAQ runs FaqDownloadTask on the host instead of opening an activity.
			new FaqDownloadTask(this.activity).execute();
			break;
		// Notification and plans leave the drawer open and only show a Coming soon toast.
		case R.id.id_menu_notification:
			Toast.makeText(AppCompactActivityBase.appContext, "Coming soon", Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_menu_plans:
			Toast.makeText(AppCompactActivityBase.appContext, "Coming soon", Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_menu_promotional_schemes:
			this.activity.menuDrawer.closeMenu();
			final Intent promotional = new Intent(this.activity, PromotionalSchemesActivity.class);
			promotional.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(promotional);
			break;
		case R.id.id_menu_email_db:
			// Calls the host's sync-finished handler directly, without starting a sync run.
			this.activity.onSyncFinished();
			break;
		default:
			break;
		}

	}
}
