/*
 * Turns a QPDB XML string into a TrimmedStrings record by cutting attribute values out with
 * successive splits on the text between attributes, not with an XML parser. parse stores the raw
 * string, then, for input starting with <QPDB, fills name, UID, gender code and date of birth, and
 * hands the address to parseAddress. parseAddress splits the address on commas and, only when the
 * last piece is a six-digit pin, maps leading pieces to further fields depending on how many
 * pieces there are. Both methods write into the details field, which parse replaces on each call.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import com.dratevan.android.component.logging.AppLogger;

public class QpdbParser {

    /**
     * Result under construction: parse assigns a fresh object on each call and parseAddress fills
     * that same object, so parseAddress is only meaningful after parse has reset it, and one
     * instance must not parse two strings at the same time.
     */
    TrimmedStrings details ;

    /**
     * Expected input:
     * <QPDB><Customer n="..." i="..." u="..." g="..." m="..." d="..." a="..."/><Verification ... /></QPDB>
     */

    private static String PIN_PATTERN = "[0-9]{6}";
    /**
     * Returns the new record even when nothing is recognised: input not starting with <QPDB yields
     * a record holding only the raw string, and null input throws. Each value runs up to the next
     * expected separator, so attributes must appear in the order n, optional i, u, g, m, d, a with
     * nothing between them; if a separator is absent, its split yields one piece and the [1] index
     * throws ArrayIndexOutOfBoundsException.
     */
    public TrimmedStrings parse(String qpdbString) {

        details = new TrimmedStrings();
        // The raw input is stored before the prefix check, so non-QPDB input still comes back with
        // this value set.
        details.setSixteenthValue(qpdbString);

        if (qpdbString.startsWith("<QPDB"))
        {
            // Each attribute value is cut out by splitting on the start of the next attribute
            String[] nameParts = qpdbString.split("n=\"")[1].split("\" u=\"");
            // nameParts[0] still carries the i attribute after the name, for example NAME" i="X;
            // cutting at " i=" keeps NAME, and the i value itself is never stored.
            String name = nameParts[0].split("\" i=\"")[0];
            details.setSecondValue(name);
            AppLogger.verbose("Name = "+name);

            // The UID is whatever lies between u=" and " g="; no digit or length check is made.
            String[] uidParts = nameParts[1].split("\" g=\"");
            String uid = uidParts[0]; // UID
            details.setFirstValue(uid);
            AppLogger.verbose("UID = "+uid);

            String[] genderParts = uidParts[1].split("\" m=\"");
            String gender = genderParts[0]; // Gender
            // Split pieces are never null, so only the empty check matters; an empty gender leaves
            // the third value unset. Matching ignores case, so "male" becomes M, and any other
            // text, such as T, is copied unchanged.
            if(gender!=null && !gender.isEmpty())
            {
                // Parse to 1 alphabet
                if(gender.equalsIgnoreCase("MALE"))
                    details.setThirdValue("M");
                else if(gender.equalsIgnoreCase("FEMALE"))
                    details.setThirdValue("F");
                else if(gender.equalsIgnoreCase("OTHER"))
                    details.setThirdValue("O");
                else
                    details.setThirdValue(gender);
            }
            AppLogger.verbose("Gender = "+gender);

            // The mobile number is only logged; it is never written into details.
            String[] mobileParts = genderParts[1].split("\" d=\"");
            String mobile = mobileParts[0]; // Mobile Number
            AppLogger.verbose("Mobile = "+mobile);

            String[] dobParts = mobileParts[1].split("\" a=\"");
            String dob = dobParts[0]; // DOB
            // The date is stored exactly as written, with no format check.
            details.setFifteenthValue(dob);
            AppLogger.verbose("DOB = "+dob);

            // The address runs from a=" up to its closing quote; without one, the rest is taken.
            int addressEnd = dobParts[1].indexOf('"');
            // The address may be empty here, which parseAddress treats as nothing to map.
            String address = addressEnd >= 0 ? dobParts[1].substring(0, addressEnd) : dobParts[1]; // Address
            // Parsing Address to fields
            parseAddress( address);
            AppLogger.verbose("Address = "+address);
        }

        return details;
    }

    /**
     * Leaves every address field unset for null, empty or the literal text null. Pieces are not
     * trimmed, so the pin check fails on a leading space: "Town, 123456" ends in " 123456", seven
     * characters long, and no field is set at all, because every case sets fields only inside that
     * pin check.
     */
    private void parseAddress( String address)
    {
        if(address != null && !address.equalsIgnoreCase("null") && !address.equalsIgnoreCase(""))
        {
            // Tokenize address string based on "," and get values
            String[] addressDetails = address.split(",");

            // split drops trailing empty pieces, so an address of only commas such as ",,," yields
            // an empty array, which this guard skips, and "A,B," counts as two pieces.
            if (addressDetails.length > 0) {
                // The piece count n picks the mapping. The pin is the last piece. For 4, piece 0
                // becomes the sixth value. For 5, pieces 0 and 1 are joined. For 6, piece 2 is
                // also taken as the eighth value. For 7, pieces 2 and 3 are joined instead. For 8,
                // piece 4 is added as the seventh value. For 9 or more, pieces 4 to n-4 are
                // gathered into the seventh. Pieces between these and the pin are dropped.
                switch (addressDetails.length) {
                    case 1:
                        // The length check is already implied by matches on the six-digit pattern;
                        // a one-piece address such as "123456" sets only the pin.
                        if (addressDetails[(addressDetails.length) - 1].length() == 6 && (addressDetails[(addressDetails.length) - 1].matches(PIN_PATTERN))) {
                            details.setFourteenthValue(addressDetails[(addressDetails.length) - 1]);
                        }
                        break;
                    case 2:
                        // With two pieces, only the pin is kept and the first piece is discarded.
                        if (addressDetails[(addressDetails.length) - 1].length() == 6 && (addressDetails[(addressDetails.length) - 1].matches(PIN_PATTERN))) {
                            details.setFourteenthValue(addressDetails[(addressDetails.length) - 1]);
                        }
                        break;
                    case 3:
                        // With three pieces, only the pin is kept and the two leading pieces are
                        // discarded.
                        if (addressDetails[(addressDetails.length) - 1].length() == 6 && (addressDetails[(addressDetails.length) - 1].matches(PIN_PATTERN))) {
                            details.setFourteenthValue(addressDetails[(addressDetails.length) - 1]);
                        }
                        break;
                    case 4:
                        if (addressDetails[(addressDetails.length) - 1].length() == 6 && (addressDetails[(addressDetails.length) - 1].matches(PIN_PATTERN))) {
                            details.setFourteenthValue(addressDetails[(addressDetails.length) - 1]);
                            // Piece 0 is taken raw, even if it is the literal text null, unlike
                            // the filtered joins in the longer cases; pieces 1 and 2 are dropped.
                            details.setSixthValue(addressDetails[0]);
                        }
                        break;
                    case 5:
                        if (addressDetails[(addressDetails.length) - 1].length() == 6 && (addressDetails[(addressDetails.length) - 1].matches(PIN_PATTERN))) {
                            details.setFourteenthValue(addressDetails[(addressDetails.length) - 1]);
                            // The == null tests cannot be true for split output, so the effective
                            // test is the literal text null. Both pieces real gives "A, B"; one
                            // null gives the other alone; both null leaves the sixth value unset.
                            if((addressDetails[0]!=null && !addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]!=null && !addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[0] + ", " + addressDetails[1]);
                            }

                            else if((addressDetails[0]==null || addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]!=null && !addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[1]);
                            }
                            else if((addressDetails[0]!=null && !addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]==null || addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[0]);
                            }
                        }
                        break;
                    case 6:
                        if (addressDetails[(addressDetails.length) - 1].length() == 6 && (addressDetails[(addressDetails.length) - 1].matches(PIN_PATTERN))) {
                            details.setFourteenthValue(addressDetails[(addressDetails.length) - 1]);
                            if((addressDetails[0]!=null && !addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]!=null && !addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[0] + ", " + addressDetails[1]);
                            }

                            else if((addressDetails[0]==null || addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]!=null && !addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[1]);
                            }
                            else if((addressDetails[0]!=null && !addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]==null || addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[0]);
                            }

                            // Piece 2 is taken raw here, without the null-text filter applied to
                            // pieces 0 and 1; pieces 3 and 4 are dropped.
                            details.setEighthValue(addressDetails[2]);
                        }
                        break;
                    case 7:
                        if (addressDetails[(addressDetails.length) - 1].length() == 6 && (addressDetails[(addressDetails.length) - 1].matches(PIN_PATTERN))) {
                            details.setFourteenthValue(addressDetails[(addressDetails.length) - 1]);

                            if((addressDetails[0]!=null && !addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]!=null && !addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[0] + ", " + addressDetails[1]);
                            }

                            else if((addressDetails[0]==null || addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]!=null && !addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[1]);
                            }
                            else if((addressDetails[0]!=null && !addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]==null || addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[0]);
                            }

                            // The same join rule as for pieces 0 and 1, applied to pieces 2 and 3
                            // for the eighth value; pieces 4 and 5 are dropped.
                            if((addressDetails[2]!=null && !addressDetails[2].equalsIgnoreCase("null")) && (addressDetails[3]!=null && !addressDetails[3].equalsIgnoreCase("null")))
                            {
                                details.setEighthValue(addressDetails[2] + ", " + addressDetails[3]);
                            }

                            else if((addressDetails[2]==null || addressDetails[2].equalsIgnoreCase("null")) && (addressDetails[3]!=null && !addressDetails[3].equalsIgnoreCase("null")))
                            {
                                details.setEighthValue(addressDetails[3]);
                            }
                            else if((addressDetails[2]!=null && !addressDetails[2].equalsIgnoreCase("null")) && (addressDetails[3]==null || addressDetails[3].equalsIgnoreCase("null")))
                            {
                                details.setEighthValue(addressDetails[2]);
                            }

                        }
                        break;
                    case 8:
                        if (addressDetails[(addressDetails.length) - 1].length() == 6 && (addressDetails[(addressDetails.length) - 1].matches(PIN_PATTERN))) {
                            details.setFourteenthValue(addressDetails[(addressDetails.length) - 1]);


                            if((addressDetails[0]!=null && !addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]!=null && !addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[0] + ", " + addressDetails[1]);
                            }

                            else if((addressDetails[0]==null || addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]!=null && !addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[1]);
                            }
                            else if((addressDetails[0]!=null && !addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]==null || addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[0]);
                            }

                            if((addressDetails[2]!=null && !addressDetails[2].equalsIgnoreCase("null")) && (addressDetails[3]!=null && !addressDetails[3].equalsIgnoreCase("null")))
                            {
                                details.setEighthValue(addressDetails[2] + ", " + addressDetails[3]);
                            }

                            else if((addressDetails[2]==null || addressDetails[2].equalsIgnoreCase("null")) && (addressDetails[3]!=null && !addressDetails[3].equalsIgnoreCase("null")))
                            {
                                details.setEighthValue(addressDetails[3]);
                            }
                            else if((addressDetails[2]!=null && !addressDetails[2].equalsIgnoreCase("null")) && (addressDetails[3]==null || addressDetails[3].equalsIgnoreCase("null")))
                            {
                                details.setEighthValue(addressDetails[2]);
                            }

                            // Piece 4 goes in unfiltered; pieces 5 and 6 are dropped.
                            details.setSeventhValue(addressDetails[4]);
                        }
                        break;
                    default:
                        if (addressDetails[(addressDetails.length) - 1].length() == 6 && (addressDetails[(addressDetails.length) - 1].matches(PIN_PATTERN))) {
                            details.setFourteenthValue(addressDetails[(addressDetails.length) - 1]);

                            if((addressDetails[0]!=null && !addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]!=null && !addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[0] + ", " + addressDetails[1]);
                            }

                            else if((addressDetails[0]==null || addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]!=null && !addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[1]);
                            }
                            else if((addressDetails[0]!=null && !addressDetails[0].equalsIgnoreCase("null")) && (addressDetails[1]==null || addressDetails[1].equalsIgnoreCase("null")))
                            {
                                details.setSixthValue(addressDetails[0]);
                            }


                            if((addressDetails[2]!=null && !addressDetails[2].equalsIgnoreCase("null")) && (addressDetails[3]!=null && !addressDetails[3].equalsIgnoreCase("null")))
                            {
                                details.setEighthValue(addressDetails[2] + ", " + addressDetails[3]);
                            }

                            else if((addressDetails[2]==null || addressDetails[2].equalsIgnoreCase("null")) && (addressDetails[3]!=null && !addressDetails[3].equalsIgnoreCase("null")))
                            {
                                details.setEighthValue(addressDetails[3]);
                            }
                            else if((addressDetails[2]!=null && !addressDetails[2].equalsIgnoreCase("null")) && (addressDetails[3]==null || addressDetails[3].equalsIgnoreCase("null")))
                            {
                                details.setEighthValue(addressDetails[2]);
                            }

                            // Starts empty, so when every piece in range is the literal null, the
                            // seventh value becomes an empty string.
                            String aptField = "";
                            // The range stops at length-4, so the two pieces just before the pin
                            // are never used: with 9 pieces i runs 4..5 and pieces 6 and 7 are
                            // skipped; with 10, i runs 4..6.
                            for(int i = 4; i <= addressDetails.length-4; i++)
                            {
                                if((addressDetails[i]!=null && !addressDetails[i].equalsIgnoreCase("null")))
                                {
                                    // Each kept piece is followed by ", ", so the result keeps a
                                    // trailing separator, for example "P4, P5, ".
                                    aptField = aptField + addressDetails[i] + ", ";
                                }
                            }



                            details.setSeventhValue(aptField);
                        }
                        break;
                }
            }
        }
    }

}
