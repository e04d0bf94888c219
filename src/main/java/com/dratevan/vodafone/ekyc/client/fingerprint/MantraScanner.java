/*
 * Launches an external fingerprint RD service app, fixed by package name, through Android intents
 * from a hosting activity. checkScanner opens the app's INFO activity with request code 500.
 * startCapture builds one-finger PidOptions XML and opens the CAPTURE activity with request code
 * 501, passing the XML as the PID_OPTIONS extra. Each launch is preceded by a package manager
 * lookup whose list is stored in deviceList, so that field holds whichever lookup ran last.
 * Results return to the activity's onActivityResult under those codes.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

import android.app.Activity;
import android.content.Intent;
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
 * Only startCapture comes from the implemented interface; checkScanner can be reached only through
 * this concrete type.
 */
public class MantraScanner implements MantraCapture {
    Activity activity;
    /**
     * Raw list from the latest INFO or CAPTURE lookup; both checkScanner and launchCapture
     * overwrite it, and only its size is read.
     */
    List deviceList;

    public MantraScanner(Activity activity) {
        this.activity = activity;
    }

    public void checkScanner() {
        try {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
            intent.setPackage("com.mantra.rdservice");
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY; an empty list means no activity answers,
            // so the user gets a toast and nothing launches.
            this.deviceList = this.activity.getPackageManager().queryIntentActivities(intent, 65536);
            boolean isIntentSafe = false;
            if (this.deviceList.size() > 0) {
                isIntentSafe = true;
            }
            if (!isIntentSafe) {
                Toast.makeText(this.activity, "No Finger Scanner Support available", Toast.LENGTH_SHORT).show();
                return;
            }
            this.activity.startActivityForResult(intent, 500);
            // Holds the caller for one second after the launch request; an interruption falls into
            // the catch and is only logged.
            Thread.sleep(1000);
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }


    @Override
    public void startCapture() {
        // Always requests one finger.
        launchCapture(buildPidOptions(1));
    }

    private void launchCapture(String pidOptions) {
        AppLogger.verbose("Request pid Mantra", pidOptions);
        // buildPidOptions signals failure with an ERROR prefix, so such strings are toasted and
        // never sent as options.
        if (pidOptions.startsWith("ERROR")) {
            Toast.makeText(this.activity, pidOptions + " occurred while generating PID Option XML", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.setPackage("com.mantra.rdservice");
            this.deviceList = this.activity.getPackageManager().queryIntentActivities(intent, 65536);
            boolean isIntentSafe = false;
            if (this.deviceList.size() > 0) {
                isIntentSafe = true;
            }
            if (!isIntentSafe) {
                Toast.makeText(this.activity, "No Finger Scanner Support available", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("PID_OPTIONS", pidOptions);
            this.activity.startActivityForResult(intent, 501);
        }
    }

    /**
     * Unlike the other two DOM builders, this one puts ver 2.0 on the PidOptions root, keeps env
     * only on Opts and adds no Demo or CustOpts children. Any of the three checked failures
     * returns 'ERROR :- ' plus the message; for example, a TransformerException with message 'io'
     * returns 'ERROR :- io'.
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
            format.setValue("0");
            opts.setAttributeNode(format);
            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);
            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("10000");
            opts.setAttributeNode(timeout);
            Attr pos = doc.createAttribute("posh");
            pos.setValue("UNKNOWN");
            opts.setAttributeNode(pos);
            Attr env = doc.createAttribute("env");
            env.setValue("P");
            opts.setAttributeNode(env);
            Attr wadh = doc.createAttribute("wadh");
            // Read from RdServiceHelper each time options are built, so every capture uses its
            // current value for this activity.
            wadh.setValue(RdServiceHelper.getWadhValue(this.activity));
            opts.setAttributeNode(wadh);
            // ver belongs to the root PidOptions element, not to Opts.
            Attr ver = doc.createAttribute("ver");
            ver.setValue("2.0");
            pidOptions.setAttributeNode(ver);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Together with setXmlStandalone above, this makes the output declaration read
            // standalone="yes".
            transformer.setOutputProperty("standalone", "yes");
            DOMSource domSource = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            transformer.transform(domSource, new StreamResult(writer));
            // Strips line breaks so the extra is a single line, and restores literal characters
            // for &lt; and &gt;. &amp; and quote entities are left as written.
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
