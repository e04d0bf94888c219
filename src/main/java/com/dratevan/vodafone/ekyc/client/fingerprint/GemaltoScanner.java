/*
 * Drives an external fingerprint RD service app, fixed by package name, through Android intents
 * sent from a hosting activity. checkDevice opens the app's INFO activity with request code 500.
 * requestPid builds one-finger PidOptions XML and opens the CAPTURE activity with request code
 * 501, passing the XML in the PID_OPTIONS extra. Before either launch, the package manager is
 * asked whether the target activity resolves, and a toast replaces the launch when it does not.
 * Results reach the hosting activity's onActivityResult under those codes.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;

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

public class GemaltoScanner implements FingerCapture {
    /**
     * Hosting activity: it supplies the package manager and the toast context, and it receives
     * every launched activity's result.
     */
    private Activity activity;

    public GemaltoScanner(Activity activity) {
        this.activity = activity;
    }

    /**
     * Exceptions, including an interrupted sleep, are logged and swallowed, so the caller sees no
     * failure signal.
     */
    @Override
    public void checkDevice() {
        try {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
            intent.setPackage("com.rd.gemalto.com.rdserviceapp");
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept an
            // implicit default-category launch are counted; an empty list means no activity
            // answers.
            List<ResolveInfo> infoList = this.activity.getPackageManager().queryIntentActivities(intent, 65536);
            boolean isIntentSafe = false;
            if (infoList.size() > 0) {
                isIntentSafe = true;
            }
            if (!isIntentSafe) {
                Toast.makeText(this.activity, "No Finger Scanner Support available", Toast.LENGTH_SHORT).show();
                return;
            }
            this.activity.startActivityForResult(intent, 500);
            // Blocks the calling thread for one second after the launch is requested, before
            // returning.
            Thread.sleep(1000);
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }

    /**
     * Always asks for one finger; launchCapture screens the builder's result before launching.
     */
    @Override
    public void requestPid() {
        launchCapture(buildPidOptions(1));
    }

    private void launchCapture(String pidOptions) {
        AppLogger.verbose("Request pid Gemalto", pidOptions);
        // buildPidOptions reports failure as text starting with ERROR. This check must run before
        // any intent is built, or that text would be sent to the scanner app as options.
        if (pidOptions.startsWith("ERROR")) {
            Toast.makeText(this.activity, pidOptions + " occurred while generating PID Option XML", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.setPackage("com.rd.gemalto.com.rdserviceapp");
        boolean isIntentSafe = false;
        // CAPTURE is resolved on its own, because passing the INFO check does not show that the
        // same app answers the CAPTURE action.
        if (this.activity.getPackageManager().queryIntentActivities(intent, 65536).size() > 0) {
            isIntentSafe = true;
        }
        if (!isIntentSafe) {
            Toast.makeText(this.activity, "No Finger Scanner Support available", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("PID_OPTIONS", pidOptions);
        this.activity.startActivityForResult(intent, 501);
    }

    /**
     * Builds the options as a DOM tree and serialises it with a default Transformer; only Opts
     * fCount comes from the argument. A parser or transformer failure returns 'ERROR :- ' plus the
     * message. For example, message 'bad' gives 'ERROR :- bad', which launchCapture shows as
     * 'ERROR :- bad occurred while generating PID Option XML'.
     */
    private String buildPidOptions(int fingerCount) {
        String pidXml;
        DocumentBuilderFactory docBuilder;
        TransformerException tfException;
        TransformerConfigurationException tfcException;
        ParserConfigurationException pcException;
        try {
            docBuilder = DocumentBuilderFactory.newInstance();
            docBuilder.setNamespaceAware(true);
            Document doc = docBuilder.newDocumentBuilder().newDocument();
            // Together with the standalone output property set below, this makes the serialised
            // declaration carry standalone="yes".
            doc.setXmlStandalone(true);
            Element pidOptions = doc.createElement("PidOptions");
            doc.appendChild(pidOptions);
            // env P is set here on the root and again on Opts further down, so both elements carry
            // it.
            Attr attr = doc.createAttribute("env");
            attr.setValue("P");
            pidOptions.setAttributeNode(attr);
            Element opts = doc.createElement("Opts");
            pidOptions.appendChild(opts);
            // The only attribute fed from the argument; through requestPid it is always 1.
            attr = doc.createAttribute("fCount");
            attr.setValue(String.valueOf(fingerCount));
            opts.setAttributeNode(attr);
            attr = doc.createAttribute("fType");
            attr.setValue("0");
            opts.setAttributeNode(attr);
            attr = doc.createAttribute("iCount");
            attr.setValue("0");
            opts.setAttributeNode(attr);
            attr = doc.createAttribute("iType");
            attr.setValue("0");
            opts.setAttributeNode(attr);
            attr = doc.createAttribute("pCount");
            attr.setValue("0");
            opts.setAttributeNode(attr);
            attr = doc.createAttribute("pType");
            attr.setValue("0");
            opts.setAttributeNode(attr);
            attr = doc.createAttribute("format");
            attr.setValue("0");
            opts.setAttributeNode(attr);
            attr = doc.createAttribute("pidVer");
            attr.setValue("2.0");
            opts.setAttributeNode(attr);
            attr = doc.createAttribute("timeout");
            attr.setValue("10000");
            opts.setAttributeNode(attr);
            attr = doc.createAttribute("env");
            attr.setValue("P");
            opts.setAttributeNode(attr);
            attr = doc.createAttribute("otp");
            attr.setValue("");
            opts.setAttributeNode(attr);
            attr = doc.createAttribute("posh");
            attr.setValue("UNKNOWN");
            opts.setAttributeNode(attr);
            // A fixed literal held in the class, unlike the other scanners here, which fetch wadh
            // from RdServiceHelper at run time.
            attr = doc.createAttribute("wadh");
            attr.setValue("rhVuL7SnJi2W2UmsyukVqY7c93JWyL9O/kVKgdNMfv8=");
            opts.setAttributeNode(attr);
            // Demo carries only lang, and CustOpts holds one Param element with name and value
            // attributes.
            Element demo = doc.createElement("Demo");
            pidOptions.appendChild(demo);
            attr = doc.createAttribute("lang");
            attr.setValue("English");
            demo.setAttributeNode(attr);
            Element custOpts = doc.createElement("CustOpts");
            pidOptions.appendChild(custOpts);
            Element param = doc.createElement("Param");
            custOpts.appendChild(param);
            attr = doc.createAttribute("name");
            attr.setValue("");
            param.setAttributeNode(attr);
            attr = doc.createAttribute("value");
            attr.setValue("");
            param.setAttributeNode(attr);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("standalone", "yes");
            DOMSource domSource = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            transformer.transform(domSource, new StreamResult(writer));
            // Removes CR and LF so the options travel as one line, and turns escaped &lt; and &gt;
            // back into literal angle brackets. Other entities such as &amp; stay escaped.
            pidXml = writer.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        } catch (ParserConfigurationException pce) {
            // All three failure types map to the same ERROR-prefixed form that launchCapture tests
            // for.
            pcException = pce;
            pidXml = "ERROR :- " + pcException.getMessage();
        } catch (TransformerConfigurationException tfce) {
            tfcException = tfce;
            pidXml = "ERROR :- " + tfcException.getMessage();
        } catch (TransformerException tfe) {
            tfException = tfe;
            pidXml = "ERROR :- " + tfException.getMessage();
        }
        return pidXml;
    }
}
