/*
 * Launches an external fingerprint RD service app in a fixed package through explicit activity
 * intents. requestDeviceInfo sends the INFO action with request code 500, and onScanComplete
 * builds a one-finger PID options XML and sends it with the CAPTURE action under request code 501.
 * Before each launch the PackageManager is asked whether any activity answers the intent, and a
 * toast is shown instead of a launch when none does. Results come back to the hosting Activity's
 * onActivityResult, not to this class. generatePidOptions reports failure as a string beginning
 * with "ERROR", which startCapture checks before building the intent.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

import android.app.Activity;
import android.content.Context;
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

public class RegisterSdkFingerCapture implements ScanCallback {

	Context context;
	Activity activity;
	private Intent captureIntent;
	List captureActivities;
	private PackageManager packageManager;
	/**
	 * Value written into the format attribute of Opts; nothing in this class changes it from "0".
	 */
	private String format="0";

	/**
	 * One Activity serves as the Context for toasts, package queries and the wadh lookup, and also
	 * as the launcher that receives the results.
	 */
	public RegisterSdkFingerCapture(Activity context) {
		this.context = context;
		this.activity = context;

	}

	/**
	 * Lets the Context used for toasts, package queries and the wadh lookup differ from the
	 * Activity that launches the intents.
	 */
	public RegisterSdkFingerCapture(Context context,  Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void requestDeviceInfo() {
		try {
			Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
			intent.setPackage("com.acpl.registersdk");

			PackageManager pm = context.getPackageManager();
			captureActivities = pm.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			// An empty list means no installed activity in the targeted package handles the
			// action, so launching would throw ActivityNotFoundException.
			boolean isIntentSafe = captureActivities.size() > 0 ? true : false;
			if (!isIntentSafe) {

				Toast.makeText(context, "No Finger Scanner Support available",
						Toast.LENGTH_SHORT).show();

			} else {

				// The reply arrives in the host activity's onActivityResult with request code 500;
				// afterwards the calling thread blocks for one second.
				activity.startActivityForResult(intent, 500);

				Thread.sleep(1000);

			}
		} catch (Exception e) {
			// Any exception, including an interrupted sleep or a failed launch, is only logged, so
			// the caller gets no signal that the request failed.
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onScanComplete() {
		// Always asks for one finger, so the options XML carries fCount="1".
		startCapture(generatePidOptions(1));
	}

	private void startCapture(String pidOption) {

		AppLogger.verbose("Request pid", pidOption);

		// generatePidOptions signals failure only through its "ERROR :- " prefix; the message is
		// shown to the user and nothing is launched.
		if (pidOption.startsWith("ERROR")) {
			Toast.makeText(context,
					pidOption + " occurred while generating PID Option XML",
					Toast.LENGTH_SHORT).show();
		} else {

			captureIntent = new Intent(
					"in.gov.uidai.rdservice.fp.CAPTURE");
			captureIntent.setPackage("com.acpl.registersdk");
			// The package check is repeated here rather than relying on requestDeviceInfo, so
			// capture does not depend on the INFO request having been made.
			packageManager = context.getPackageManager();
			captureActivities = packageManager.queryIntentActivities(
					captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
			boolean isIntentSafe = captureActivities.size() > 0;
			if (!isIntentSafe) {

				Toast.makeText(context, "No Finger Scanner Support available",
						Toast.LENGTH_SHORT).show();

			} else {

				// The XML travels as a string extra named PID_OPTIONS, and the result returns to
				// the host activity under request code 501.
				captureIntent.putExtra("PID_OPTIONS", pidOption);
				activity.startActivityForResult(captureIntent, 501);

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
			// Builds PidOptions holding an Opts element and a CustOpts element; attr is reassigned
			// to a fresh Attr for each attribute after the previous one has been attached to Opts.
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
			attr.setValue(format);
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("pidVer");
			attr.setValue("2.0");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("timeout");
			// The timeout here is 20000, twice the 10000 used by the other two capture classes.
			attr.setValue("20000");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("otp");
			attr.setValue("");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("env");
			attr.setValue("P");
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("wadh");
			// On an Attr, setTextContent sets the value just as setValue does; getWadhValue is
			// called a second time only for the log line.
			attr.setTextContent(RdServiceHelper.getWadhValue(context));
			AppLogger.verbose("WadhString", RdServiceHelper.getWadhValue(context));
			Opts.setAttributeNode(attr);
			attr = doc.createAttribute("posh");
			attr.setValue("UNKNOWN,UNKNOWN");
			Opts.setAttributeNode(attr);

			// CustOpts always holds exactly one Param, with name ValidationKey and a fixed value.
			Element CustOpts = doc.createElement("CustOpts");
			rootElement.appendChild(CustOpts);

			Element Param = doc.createElement("Param");
			CustOpts.appendChild(Param);
			attr = doc.createAttribute("name");
			attr.setValue("ValidationKey");
			Param.setAttributeNode(attr);
			attr = doc.createAttribute("value");
			attr.setValue("YOUR_VALIDATION_KEY");
			Param.setAttributeNode(attr);

			javax.xml.transform.Transformer transformer = TransformerFactory
					.newInstance().newTransformer();
			// Keeps standalone="yes" in the XML declaration, matching the setXmlStandalone call on
			// the document.
			transformer.setOutputProperty("standalone", "yes");
			DOMSource source = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
			StringBuffer stringBuffer = writer.getBuffer();
			pidOption = stringBuffer.toString();
			// Removes every line break so the XML is a single line, then turns escaped &lt; and
			// &gt; back into literal angle brackets, so a '<' inside an attribute value that was
			// serialised as &lt; is restored.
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
		}
		return pidOption;

	}

}
