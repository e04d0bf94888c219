/*
 * Drives an external fingerprint RD service app in a fixed package, using one Activity for package
 * queries, toasts, the wadh lookup and launching. begin sends the INFO action with request code
 * 500, and end builds a one-finger PID options XML and sends the CAPTURE action with request code
 * 501. Before each launch the code checks that some activity handles the intent, and shows a toast
 * otherwise. Unlike the other two capture classes here, it keeps no state but the Activity, and
 * its options carry fewer attributes and no custom parameters.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;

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

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TatvikFingerCapture implements ScanSession {

	/**
	 * The only field; every lookup and launch goes through this Activity, and it receives both
	 * results in onActivityResult.
	 */
	private Activity activity;

	public TatvikFingerCapture(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void begin() {
		try {
			Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
			intent.setPackage("com.tatvik.bio.tmf20");

			PackageManager pm = activity.getPackageManager();
			// Kept local, so nothing carries over between begin and end.
			List captureActivities = pm.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			boolean isIntentSafe = captureActivities.size() > 0 ? true : false;
			if (!isIntentSafe) {

				Toast.makeText(activity, "No Finger Scanner Support available", Toast.LENGTH_SHORT).show();

			} else {

				// Uses request code 500, the same code RegisterSdkFingerCapture uses for its INFO
				// request; the thread then blocks for one second.
				activity.startActivityForResult(intent, 500);
				Thread.sleep(1000);

			}
		} catch (Exception e) {
			// Any exception from the lookup, the launch or the sleep is only logged.
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public void end() {
		// end performs the capture, not a cleanup; it always asks for one finger, giving
		// fCount="1".
		startCapture(generatePidOptions(1));
	}

	private void startCapture(String pidOption) {
		AppLogger.verbose("Request pid Tatvik", pidOption);
		// generatePidOptions returns an "ERROR :- " string on failure; in that case the message is
		// toasted and no intent is sent.
		if (pidOption.startsWith("ERROR")) {
			Toast.makeText(activity, pidOption + " occurred while generating PID Option XML", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
			intent.setPackage("com.tatvik.bio.tmf20");

			PackageManager packageManager = activity.getPackageManager();
			List captureActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			boolean isIntentSafe = captureActivities.size() > 0;
			if (!isIntentSafe) {
				Toast.makeText(activity, "No Finger Scanner Support available", Toast.LENGTH_SHORT).show();
			} else {
				// The XML is passed in the PID_OPTIONS extra, and the reply comes back under
				// request code 501.
				intent.putExtra("PID_OPTIONS", pidOption);
				activity.startActivityForResult(intent, 501);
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
			// Opts leaves out iCount, iType, pCount and pType, which the other two builders write.
			attr = doc.createAttribute("fType");
			attr.setValue("0");
			Opts.setAttributeNode(attr);

			attr = doc.createAttribute("format");
			// format is fixed at "0" in the code rather than read from a field.
			attr.setValue("0");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("pidVer");
			attr.setValue("2.0");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("timeout");
			// The timeout is 10000, matching SecugenFingerCapture and half of
			// RegisterSdkFingerCapture's 20000.
			attr.setValue("10000");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("otp");
			attr.setValue("");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("env");
			attr.setValue("P");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("wadh");
			// If the lookup throws an unchecked exception, none of the catches below handles it,
			// so it reaches end.
			String wadhValue = RdServiceHelper.getWadhValue(activity);
			attr.setValue(wadhValue);
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("posh");
			attr.setValue("UNKNOWN");
			Opts.setAttributeNode(attr);

			// CustOpts is always appended with no children.
			Element CustOpts = doc.createElement("CustOpts");
			rootElement.appendChild(CustOpts);
			javax.xml.transform.Transformer transformer = TransformerFactory
					.newInstance().newTransformer();
			transformer.setOutputProperty("standalone", "yes");
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
			StringBuffer stringBuffer = writer.getBuffer();
			pidOption = stringBuffer.toString();
			// Collapses the XML to a single line, then restores escaped &lt; and &gt; as literal
			// angle brackets.
			pidOption = pidOption.replaceAll("\n|\r", "");
			pidOption = pidOption.replaceAll("&lt;", "<");
			pidOption = pidOption.replaceAll("&gt;", ">");
			return pidOption;

		} catch (ParserConfigurationException parseerror) {
			// Each of the three checked failures becomes "ERROR :- " plus the message; a null
			// message gives "ERROR :- null", which still passes the startsWith check.
			pidOption = "ERROR :- " + parseerror.getMessage();
		} catch (TransformerConfigurationException transerror) {
			pidOption = "ERROR :- " + transerror.getMessage();
		} catch (TransformerException error) {
			pidOption = "ERROR :- " + error.getMessage();
		}
		return pidOption;

	}

}
