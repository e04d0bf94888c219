/*
 * Turns an XML string whose root element is PrintLetterBarcodeData into a TrimmedStrings record.
 * parse wraps the text in a stream, stores the raw input as the sixteenth value, and then
 * readFields copies the root element's attributes into the numbered slots. The data field is
 * replaced on each parse call, so one instance holds only the latest result. splitName works on
 * its own and breaks a full name into first, middle and last parts.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.dratevan.android.component.logging.AppLogger;

public class BarcodeXmlParser {
    private static final String namespace = null;

    TrimmedStrings data;

    public TrimmedStrings parse(String in) throws IOException, XmlPullParserException {

        // getBytes uses the platform default charset; the parser gets a null encoding below, so it
        // works out the encoding from the input itself.
        InputStream inputStream = new ByteArrayInputStream(in.getBytes());

        data = new TrimmedStrings();

        // The raw XML is stored before parsing starts, so data holds it even when parsing then
        // throws.
        data.setSixteenthValue(in);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            // nextTag moves past the XML declaration and whitespace to the first start tag; only
            // that root element's attributes are read, and child elements are never visited.
            parser.nextTag();
            readFields(parser);
        } finally {
            // The stream is closed whether parsing succeeds or throws.
            inputStream.close();
        }
        return data;
    }

    private void readFields(XmlPullParser parser) throws IOException, XmlPullParserException {

        // require throws XmlPullParserException unless the parser is at a PrintLetterBarcodeData
        // start tag.
        parser.require(XmlPullParser.START_TAG, namespace, "PrintLetterBarcodeData");
        data.setFirstValue(parser.getAttributeValue(null, "uid"));
        // Appending "" turns a missing attribute into the text "null" instead of a null reference;
        // co, house, dist, pc, dob and street are handled the same way.
        data.setSecondValue(parser.getAttributeValue(null, "name") + "");

        data.setThirdValue(parser.getAttributeValue(null, "gender"));
        // Gender words are shortened case-insensitively, so "Female" becomes "F"; any other
        // non-empty value, such as "M", is stored again as given, and a missing value stays null.
        if (null != data.getThirdValue() && !data.getThirdValue().isEmpty()) {
            if (data.getThirdValue().equalsIgnoreCase("MALE")) {
                data.setThirdValue("M");
            } else if (data.getThirdValue().equalsIgnoreCase("FEMALE")) {
                data.setThirdValue("F");
            } else if (data.getThirdValue().equalsIgnoreCase("OTHER")) {
                data.setThirdValue("O");
            } else data.setThirdValue(parser.getAttributeValue(null, "gender"));
        }

        data.setFourthValue(parser.getAttributeValue(null, "yob"));

        String ladName = parser.getAttributeValue(null, "gname");

        // A non-empty gname wins; otherwise co is used, and it becomes "null" if co is missing
        // too.
        if (ladName != null && !ladName.isEmpty()) {
            data.setFifthValue(ladName);
        } else {
            data.setFifthValue(parser.getAttributeValue(null, "co") + "");

        }


        data.setSixthValue(parser.getAttributeValue(null, "house") + "");
        data.setSeventhValue(parser.getAttributeValue(null, "lm"));
        data.setEighthValue(parser.getAttributeValue(null, "loc"));
        data.setNinthValue(parser.getAttributeValue(null, "vtc"));
        data.setTenthValue(parser.getAttributeValue(null, "po"));
        data.setEleventhValue(parser.getAttributeValue(null, "dist") + "");
        data.setTwelfthValue(parser.getAttributeValue(null, "subdist"));
        data.setThirteenthValue(parser.getAttributeValue(null, "state"));
        data.setFourteenthValue(parser.getAttributeValue(null, "pc") + "");

        data.setFifteenthValue(parser.getAttributeValue(null, "dob") + "");

        data.setSeventeenthValue(parser.getAttributeValue(null, "street") + "");

    }

    /**
     * Splits on runs of whitespace. "A B C D" gives first A, middle B and last " C D", with a
     * leading space added by the loop. "A B" gives first A, last B and an empty middle. One word
     * gives the trimmed name plus "." as last. Leading whitespace makes an empty first part, so "
     * A B" yields first "", middle A and last " B".
     */
    public String[] splitName(String fullName) {

        String[] splits = fullName.split("\\s+");

        String firstName = "";
        String middleName = "";
        String lastName = "";

        if (splits.length > 2) {
            firstName = splits[0];
            middleName = splits[1];

            for (int i = 2; i < splits.length; i++) {

                lastName = lastName + " " + splits[i];
            }
        } else if (splits.length == 2) {

            firstName = splits[0];
            lastName = splits[1];
        } else {

            firstName = fullName.trim();
            lastName = ".";
        }

        AppLogger.debug("ContentValuesName firstName : = " + firstName + "  middle name : " + middleName + " last name : " + lastName);

        String[] nameArray = new String[3];

        nameArray[0] = firstName;
        nameArray[1] = middleName;
        nameArray[2] = lastName;

        return nameArray;
    }
}
