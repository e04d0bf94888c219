/*
 * Launches an external fingerprint RD service app, fixed by package name, through Android intents
 * from a hosting activity. checkScanner opens its INFO activity with request code 500.
 * startCapture builds one-finger PidOptions XML and opens its CAPTURE activity with request code
 * 501, passing the XML in the PID_OPTIONS extra. Each launch follows a package manager lookup. The
 * intents, lookup list and package manager from the latest calls are kept in fields that later
 * calls replace. Results return to the activity's onActivityResult under those codes.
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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Only startCapture comes from the interface; checkScanner is available only through this concrete
 * type.
 */
public class MorphoScanner implements MorphoCapture {
    Activity activity;
    /**
     * Result list of the most recent INFO or CAPTURE lookup; only its size is read.
     */
    List deviceList;
    private Intent infoIntent;
    private Intent captureIntent;
    /**
     * Sole source of the Opts format attribute; nothing in this class reassigns it, so requests
     * always carry 0.
     */
    private String format = "0";
    /**
     * Assigned only in launchCapture; checkScanner asks the activity for its package manager
     * directly.
     */
    private PackageManager packageManager;

    public MorphoScanner(Activity activity) {
        this.activity = activity;
    }

    public void checkScanner() {
        try {
            this.infoIntent = new Intent("in.gov.uidai.rdservice.fp.INFO");
            this.infoIntent.setPackage("com.scl.rdservice");
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY; an empty list means no activity in the
            // named package answers the INFO action.
            this.deviceList = this.activity.getPackageManager().queryIntentActivities(this.infoIntent, 65536);
            boolean isIntentSafe = false;
            if (this.deviceList.size() > 0) {
                isIntentSafe = true;
            }
            if (!isIntentSafe) {
                Toast.makeText(this.activity, "No Finger Scanner Support available", Toast.LENGTH_SHORT).show();
                return;
            }
            this.activity.startActivityForResult(this.infoIntent, 500);
            // Blocks the caller for one second after requesting the launch; an interruption is
            // caught and only logged.
            Thread.sleep(1000);
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }



    @Override
    public void startCapture() {
        // Always one finger; launchCapture decides whether the built string is options or an
        // error.
        launchCapture(buildPidOptions(1));
    }

    private void launchCapture(String pidOptions) {

        AppLogger.verbose("Request pid Morpho", pidOptions);

        // Failure text from buildPidOptions starts with ERROR, so it is toasted instead of being
        // passed to the scanner app.
        if (pidOptions.startsWith("ERROR")) {
            Toast.makeText(this.activity, pidOptions + " occurred while generating PID Option XML", Toast.LENGTH_SHORT).show();
        } else {
            this.captureIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            this.captureIntent.setPackage("com.scl.rdservice");
            this.packageManager = this.activity.getPackageManager();
            // The CAPTURE action is checked separately, since a match for INFO says nothing about
            // CAPTURE.
            this.deviceList = this.packageManager.queryIntentActivities(this.captureIntent, 65536);
            boolean isIntentSafe = false;
            if (this.deviceList.size() > 0) {
                isIntentSafe = true;
            }
            if (!isIntentSafe) {
                Toast.makeText(this.activity, "No Finger Scanner Support available", Toast.LENGTH_SHORT).show();
                return;
            }
            this.captureIntent.putExtra("PID_OPTIONS", pidOptions);
            this.activity.startActivityForResult(this.captureIntent, 501);
        }
    }

    /**
     * Builds the document in DOM and serialises it with a default Transformer; fCount comes from
     * the argument, format from the field and wadh from RdServiceHelper. A parser or transformer
     * failure returns 'ERROR :- ' and the message; for example, a ParserConfigurationException
     * with message 'cfg' yields 'ERROR :- cfg'.
     */
    private String buildPidOptions(int fingerCount) {
        String replaceAll;
        DocumentBuilderFactory docBuilder;

        try {
            docBuilder = DocumentBuilderFactory.newInstance();
            docBuilder.setNamespaceAware(true);
            Document doc = docBuilder.newDocumentBuilder().newDocument();
            doc.setXmlStandalone(true);
            Element pidOptions = doc.createElement("PidOptions");
            doc.appendChild(pidOptions);
            Element opts = doc.createElement("Opts");
            pidOptions.appendChild(opts);
            Attr fCount = doc.createAttribute("fCount");
            fCount.setValue(String.valueOf(fingerCount));
            opts.setAttributeNode(fCount);
            Attr fType = doc.createAttribute("fType");
            fType.setValue("0");
            opts.setAttributeNode(fType);
            Attr iCount = doc.createAttribute("iCount");
            iCount.setValue("0");
            opts.setAttributeNode(iCount);
            Attr iType = doc.createAttribute("iType");
            iType.setValue("0");
            opts.setAttributeNode(iType);
            Attr pCount = doc.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);
            Attr pType = doc.createAttribute("pType");
            pType.setValue("0");
            opts.setAttributeNode(pType);
            Attr format = doc.createAttribute("format");
            format.setValue(this.format);
            opts.setAttributeNode(format);
            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);
            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("10000");
            opts.setAttributeNode(timeout);
            Attr env = doc.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);
            Attr wadh = doc.createAttribute("wadh");
            // Fetched each time options are built, so each request carries the value
            // RdServiceHelper gives for this activity at that moment.
            wadh.setValue(RdServiceHelper.getWadhValue(this.activity));
            opts.setAttributeNode(wadh);
            // Demo is appended empty, with no attributes.
            pidOptions.appendChild(doc.createElement("Demo"));
            Element custOpts = doc.createElement("CustOpts");
            pidOptions.appendChild(custOpts);
            Element param = doc.createElement("Param");
            custOpts.appendChild(param);
            // CustOpts carries a single Param whose name is Key and whose value is the fixed
            // literal below.
            Attr name = doc.createAttribute("name");
            name.setValue("Key");
            param.setAttributeNode(name);
            Attr value = doc.createAttribute("value");
            value.setValue("YOUR_RD_SERVICE_KEY");
            param.setAttributeNode(value);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Pairs with setXmlStandalone above so the output declaration says standalone="yes".
            transformer.setOutputProperty("standalone", "yes");
            DOMSource domSource = new DOMSource(doc);

            StringWriter writer = new StringWriter();
            transformer.transform(domSource, new StreamResult(writer));
            // Collapses the XML onto one line and turns escaped &lt; and &gt; back into literal
            // brackets before the string goes into the PID_OPTIONS extra.
            replaceAll = writer.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        } catch (ParserConfigurationException pce) {
            replaceAll = "ERROR :- " + pce.getMessage();
        } catch (TransformerConfigurationException tfce) {
            replaceAll = "ERROR :- " + tfce.getMessage();
        } catch (TransformerException tfe) {
            replaceAll = "ERROR :- " + tfe.getMessage();
        }
        return replaceAll;
    }
}
