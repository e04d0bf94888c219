/*
 * Drives an external fingerprint RD service app in a fixed package through explicit activity
 * intents. requestDeviceInfo launches the INFO action with request code 600, and trigger builds a
 * one-finger PID options XML and launches the CAPTURE action with request code 501. Each launch is
 * preceded by a PackageManager query, with a toast instead of a launch when no activity matches.
 * The options builder also reads secure preferences, and when the isSecugenLocked flag is set it
 * adds a Base64 pass parameter under CustOpts. Any failure while building the XML comes back as an
 * "ERROR :- " string that startCapture turns into a toast.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.me.JSONArray;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SecugenFingerCapture implements ScanTrigger {

	Context context;
	Activity activity;
	private Intent infoIntent;
	private Intent captureIntent;
	List captureActivities;
	private PackageManager packageManager;

	/**
	 * Written into the format attribute of Opts; nothing here changes it from "0".
	 */
	private String format = "0";

	public SecugenFingerCapture(Activity context) {
		this.context = context;
		this.activity = context;
	}

	/**
	 * Lets the Context used for toasts, package queries and preference reads differ from the
	 * Activity that launches the intents.
	 */
	public SecugenFingerCapture(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void requestDeviceInfo() {
		try {
			this.infoIntent = new Intent();
			this.infoIntent.setAction("in.gov.uidai.rdservice.fp.INFO");
			this.infoIntent.setPackage("com.secugen.rdservice");
			PackageManager pm = context.getPackageManager();
			this.captureActivities = pm.queryIntentActivities(this.infoIntent,
					PackageManager.MATCH_DEFAULT_ONLY);
			// An empty result means no activity in the targeted package answers the INFO action,
			// so launching would throw.
			boolean isIntentSafe = this.captureActivities.size() > 0 ? true
					: false;
			if (!isIntentSafe) {
				Toast.makeText(context, "No Finger Scanner Support available",
						Toast.LENGTH_SHORT).show();
			} else {
				// Request code 600 is distinct from the capture code 501, so the host activity can
				// tell the two replies apart; the thread then blocks for one second.
				this.activity.startActivityForResult(this.infoIntent, 600);
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			// Any exception, including an interrupted sleep or a failed launch, is logged and not
			// rethrown.
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void trigger() {
		// Always requests one finger, giving fCount="1" in the options.
		startCapture(generatePidOptions(1));

	}

	private void startCapture(String pidOption) {
		AppLogger.verbose("Request pid Secugen", pidOption);
		// Relies on generatePidOptions prefixing every failure with "ERROR"; in that case only a
		// toast is shown.
		if (pidOption .startsWith("ERROR")) {
			Toast.makeText(context,
					pidOption + " occurred while generating PID Option XML",
					Toast.LENGTH_SHORT).show();
		} else {
			this.captureIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
			this.captureIntent.setPackage("com.secugen.rdservice");
			this.packageManager = context.getPackageManager();
			this.captureActivities = this.packageManager.queryIntentActivities(
					this.captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
			boolean isIntentSafe = this.captureActivities.size() > 0;
			if (!isIntentSafe) {
				Toast.makeText(context, "No Finger Scanner Support available",
						Toast.LENGTH_SHORT).show();
			} else {
				// The XML goes in the PID_OPTIONS extra; 501 is the same capture request code used
				// by the other two capture classes.
				this.captureIntent.putExtra("PID_OPTIONS", pidOption);
				this.activity.startActivityForResult(this.captureIntent, 501);
			}
		}

	}

	private String generatePidOptions(int FingerCount) {
		String pidOption = "";
		try {

			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			docFactory.setNamespaceAware(true);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			doc.setXmlStandalone(true);
			Element rootElement = doc.createElement("PidOptions");
			doc.appendChild(rootElement);

			Element Opts = doc.createElement("Opts");
			rootElement.appendChild(Opts);
			Attr attr = doc.createAttribute("fCount");
			attr.setValue(String.valueOf(FingerCount));
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("fType");
			attr.setValue("0");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("iCount");
			attr.setValue("0");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("iType");
			attr.setValue("");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("pCount");
			attr.setValue("0");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("pType");
			attr.setValue("");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("format");
			attr.setValue(this.format);
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("pidVer");
			attr.setValue("2.0");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("timeout");
			// The timeout is 10000, half of the 20000 that RegisterSdkFingerCapture sends; unlike
			// that class, no otp attribute is written.
			attr.setValue("10000");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("env");
			attr.setValue("P");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("wadh");

			// The wadh value is looked up with the Activity rather than with the separate Context
			// field.
			String wadhValue = RdServiceHelper.getWadhValue(activity);
			attr.setValue(wadhValue);
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("posh");
			// posh is the single value UNKNOWN here, where RegisterSdkFingerCapture writes
			// UNKNOWN,UNKNOWN.
			attr.setValue("UNKNOWN");
			Opts.setAttributeNode(attr);

			Element CustOpts = doc.createElement("CustOpts");
			rootElement.appendChild(CustOpts);

			String secugenSrNo = "";
			JSONArray secugenSrNoArray;
			// The stored list is read on every build and parsed as a JSON array; a stored string
			// that is not a valid array throws, and the final catch turns that into an ERROR
			// string. A missing entry gives an empty array.
			if (SecurePreferenceHelper.getSecureString(context,
					"secugenSrNoList") != null) {
				secugenSrNoArray = new JSONArray(SecurePreferenceHelper
						.getSecureString(context, "secugenSrNoList").toString());
			} else {
				secugenSrNoArray = new JSONArray();
			}
			// A missing serial leaves secugenSrNo as the empty string.
			if (SecurePreferenceHelper.getSecureString(context, "secugenSrNo") != null) {
				secugenSrNo = SecurePreferenceHelper.getSecureString(context,
						"secugenSrNo");
			}

			// A Param named pass is added to CustOpts only when this flag is true; otherwise
			// CustOpts is written empty.
			if (SecurePreferenceHelper.getSecureBoolean(context,
					"isSecugenLocked")) {
				byte[] authKeyTag = "YOUR_SECUGEN_PASS".getBytes();
				// getBytes uses the platform default charset, and flag 2 is Base64.NO_WRAP, so the
				// encoded value has no trailing line break to land inside the attribute.
				String base64AuthKey = Base64.encodeToString(authKeyTag, 2);
				Element Param = doc.createElement("Param");
				CustOpts.appendChild(Param);
				attr = doc.createAttribute("name");
				attr.setValue("pass");
				Param.setAttributeNode(attr);
				attr = doc.createAttribute("value");
				attr.setValue(base64AuthKey);
				Param.setAttributeNode(attr);

			} else {
				if ((!secugenSrNo.isEmpty())
						&& (secugenSrNoArray.toString().contains(secugenSrNo))) {
					if (!SecurePreferenceHelper.getSecureBoolean(context,
							"isSecugenLocked")) {
					}
				}
			}

			javax.xml.transform.Transformer transformer = TransformerFactory
					.newInstance().newTransformer();
			transformer.setOutputProperty("standalone", "yes");
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
			StringBuffer stringBuffer = writer.getBuffer();
			pidOption = stringBuffer.toString();
			// Same post-processing as the other builders: the XML is collapsed to one line and
			// escaped angle brackets are restored.
			pidOption = pidOption.replaceAll("\n|\r", "");
			pidOption = pidOption.replaceAll("&lt;", "<");
			pidOption = pidOption.replaceAll("&gt;", ">");
			return pidOption;

		} catch (ParserConfigurationException parseerror) {
			pidOption = "ERROR :- " + parseerror.getMessage();
		} catch (TransformerConfigurationException transerror) {
			pidOption = "ERROR :- " + transerror.getMessage();
		} catch (TransformerException error) {
			pidOption = "ERROR :- " + error.getMessage();
		} catch (Exception e) {
			pidOption = "ERROR :- " + e.getMessage();
		}
		return pidOption;

	}

}
