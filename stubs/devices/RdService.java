// Stand-in for an Aadhaar RD service app (fingerprint: in.gov.uidai.rdservice.fp.INFO/.CAPTURE, iris: in.gov.uidai.rdservice.iris.*).
package devices;

import android.content.Intent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.StringReader;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * INFO answers RD_SERVICE_INFO (an RDService element, status READY) and DEVICE_INFO (a DeviceInfo
 * element with dpId, rdsId, rdsVer, dc, mi, mc and the serial number as Param "srno"). CAPTURE
 * reads the PidOptions XML of the extra PID_OPTIONS and answers PID_DATA: a PidData with Resp
 * (errCode 0 and the requested finger/iris counts, or an error for options it cannot serve),
 * DeviceInfo, Skey, Hmac and Data ("X" for format 0, "P" for 1), as ActivityRegistration
 * .parsePidData and RdServiceHelper.parseDeviceInfoJson read it. Biometric blocks are random bytes
 * in Base64, as an encrypted capture looks.
 */
public final class RdService {

    public static final String FINGER_INFO = "in.gov.uidai.rdservice.fp.INFO";
    public static final String FINGER_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    public static final String IRIS_INFO = "in.gov.uidai.rdservice.iris.INFO";
    public static final String IRIS_CAPTURE = "in.gov.uidai.rdservice.iris.CAPTURE";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String vendor;
    private final String serialNumber;
    private final boolean iris;

    /** A device of the vendor (e.g. "Mantra", "Morpho"); iris for an iris scanner. */
    public RdService(String vendor, String serialNumber, boolean iris) {
        this.vendor = vendor;
        this.serialNumber = serialNumber;
        this.iris = iris;
    }

    /** The answer to the INFO intent. */
    public DeviceResult info() {
        Intent result = new Intent(iris ? IRIS_INFO : FINGER_INFO);
        result.putExtra("RD_SERVICE_INFO", rdServiceInfo());
        result.putExtra("DEVICE_INFO", deviceInfo());
        return DeviceResult.ok(result);
    }

    /** The answer to the CAPTURE intent, built from its PID_OPTIONS. */
    public DeviceResult capture(Intent request) {
        Intent result = new Intent(iris ? IRIS_CAPTURE : FINGER_CAPTURE);
        result.putExtra("PID_DATA", pidData(request.getStringExtra("PID_OPTIONS")));
        result.putExtra("RD_SERVICE_INFO", rdServiceInfo());
        result.putExtra("DEVICE_INFO", deviceInfo());
        return DeviceResult.ok(result);
    }

    public String rdServiceInfo() {
        String prefix = iris ? "in.gov.uidai.rdservice.iris." : "in.gov.uidai.rdservice.fp.";
        return "<RDService status=\"READY\" info=\"" + vendor + " RD service\">"
                + "<Interface id=\"DEVICEINFO\" path=\"" + prefix + "INFO\"/>"
                + "<Interface id=\"CAPTURE\" path=\"" + prefix + "CAPTURE\"/></RDService>";
    }

    public String deviceInfo() {
        return "<DeviceInfo dpId=\"" + vendor.toUpperCase(Locale.ENGLISH) + ".AND\" rdsId=\"" + vendor.toUpperCase(Locale.ENGLISH)
                + ".AND.001\" rdsVer=\"1.0.4\" dc=\"" + serialNumber + "-DC\" mi=\"" + (iris ? "IRIS" : "FP") + "-" + vendor
                + "\" mc=\"" + base64(random(64)) + "\"><additional_info><Param name=\"srno\" value=\"" + serialNumber
                + "\"/></additional_info></DeviceInfo>";
    }

    /** PID_DATA for the PidOptions XML; an unreadable request or one asking for nothing answers an error Resp. */
    public String pidData(String pidOptions) {
        try {
            Element opts;
            try {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                builder.setErrorHandler(new DefaultHandler());
                Document request = builder.parse(new InputSource(new StringReader(pidOptions)));
                opts = (Element) request.getElementsByTagName("Opts").item(0);
            } catch (Exception e) {
                opts = null;
            }
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element pid = doc.createElement("PidData");
            doc.appendChild(pid);
            Element resp = doc.createElement("Resp");
            pid.appendChild(resp);

            int fingers = opts == null ? 0 : number(opts.getAttribute("fCount"));
            int irises = opts == null ? 0 : number(opts.getAttribute("iCount"));
            int wanted = iris ? irises : fingers;
            if (opts == null || wanted <= 0) {
                resp.setAttribute("errCode", "730");
                resp.setAttribute("errInfo", opts == null ? "Invalid PidOptions" : "No " + (iris ? "iris" : "finger") + " requested");
                return xml(doc);
            }
            resp.setAttribute("errCode", "0");
            resp.setAttribute("errInfo", "Capture Success");
            resp.setAttribute("fCount", String.valueOf(iris ? 0 : fingers));
            resp.setAttribute("fType", opts.getAttribute("fType"));
            resp.setAttribute("iCount", String.valueOf(iris ? irises : 0));
            resp.setAttribute("iType", opts.getAttribute("iType"));
            resp.setAttribute("pCount", "0");
            resp.setAttribute("pType", "");
            resp.setAttribute("nmPoints", iris ? "0" : "38");
            resp.setAttribute("qScore", "82");

            Element device = (Element) doc.importNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(deviceInfo()))).getDocumentElement(), true);
            pid.appendChild(device);

            byte[] data = random(512 * wanted);
            Element skey = doc.createElement("Skey");
            skey.setAttribute("ci", new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()));
            skey.setTextContent(base64(random(256)));
            pid.appendChild(skey);
            Element hmac = doc.createElement("Hmac");
            hmac.setTextContent(base64(MessageDigest.getInstance("SHA-256").digest(data)));
            pid.appendChild(hmac);
            Element dataElement = doc.createElement("Data");
            dataElement.setAttribute("type", "1".equals(opts.getAttribute("format")) ? "P" : "X");
            dataElement.setTextContent(base64(data));
            pid.appendChild(dataElement);
            return xml(doc);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String xml(Document doc) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String base64(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
