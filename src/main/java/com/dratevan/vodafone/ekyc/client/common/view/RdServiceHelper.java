/*
 * Static helpers for an RD fingerprint service. They check a device-info result to decide whether
 * capture may start, turn a captured PID XML into a JSON string, launch the RDHelper capture
 * activity with a lock password, and show cached alert dialogs. Every field and method is static:
 * two Dialog objects and the Context they were built for are reused across calls, and
 * installRequired carries a flag from showAlert back to showDeviceInstallPrompt. Secure
 * preferences (vendorName, srNo, secugenSrNo, secugenSrNoList, retailerEtopNo) link
 * checkDeviceReady, parseDeviceInfoJson and getPasswordSetMessage. Vendor-specific behaviour is
 * picked by a case-insensitive match on the stored vendorName.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.config.AppConfig;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.GST_Registration.view.MainGSTRegistrationActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.fragments.BiometricRegistrationFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberDetailsFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.NewActivityManageAgents;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AddAgentWithRetailerVerifActivity;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.client.mpesa.view.ActivityMainMpesa;
import com.dratevan.vodafone.ekyc.client.mpesa.view.ActivityRefundOnRejection;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexActivity;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.secugen.rdservicehelper.RDHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONArray;
import org.json.me.JSONObject;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RdServiceHelper
{
	/**
	 * Dialog shown when the RD service app is reported unavailable. showRdNotAvailableDialog
	 * builds it once per context and then reuses it, so its text is set only when it is created.
	 */
	static Dialog sdkAlertDialog;
	/**
	 * Shared alert dialog used by showAlert. It is rebuilt only when it is null or a different
	 * Context is passed; otherwise only its message and button listener are refreshed.
	 */
	static Dialog alertDialog;
	private static String message;
	private static LinearLayout buttonLayout;
	/**
	 * Assigned only in getWadhValue, from the service locator.
	 */
	private static KycService activationFacade;
	/**
	 * showAlert sets this to true for a message containing "Please install" and to false for "Not
	 * on playstore". showDeviceInstallPrompt reads it straight after its own showAlert call.
	 */
	static boolean installRequired = false;
	private static String pendingMessage = "";
	/**
	 * Context the cached dialogs were built for. It is compared by reference, so a new Activity
	 * instance forces new Dialog objects.
	 */
	static Context lastContext;

	public static void setMessage(String message)
	{
		RdServiceHelper.message = message;
	}

	/**
	 * Turns a PID XML capture result into a JSON string. A non-zero Resp errCode returns only
	 * {errCode, errInfo}. Otherwise fpInfo (dataType, data, ci, sKey, hmac) and deviceInfo (dpId,
	 * rdsId, rdsVer, dc, mi, mc, udc) are filled. An absent attribute is left out, while a present
	 * but empty one becomes "0". Any exception is logged and the JSON built so far is returned.
	 * This includes a missing Resp, Data, Skey, Hmac or DeviceInfo element, where item(0) is null
	 * and the next call throws. The result is "{}" when fpInfo was not yet added.
	 */
	public static String parseDeviceInfoJson(String xml, String rdServiceInfo, Context context)
	{
		JSONObject jsonOutput = new JSONObject();

		try
		{
			// Read first because the udc choice below depends on it; a null value simply fails the
			// equalsIgnoreCase test and falls to the other branches.
			String vendorName = SecurePreferenceHelper.getSecureString(context, "vendorName");
			AppLogger.verbose("Data XML-->", xml);
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			// Malformed XML throws here, and the catch returns "{}".
			Document doc = db.parse(is);
			Element pidDataElement = null;

			NodeList pidDataList = doc.getElementsByTagName("PidData");
			if (pidDataList == null)
			{
				return jsonOutput.toString();
			}
			// Only the first PidData element is used. If there is none, this is null and the first
			// lookup on it below throws, which yields "{}".
			pidDataElement = (Element) pidDataList.item(0);
			// Resp is searched across the whole document, whereas Data, Skey, Hmac and DeviceInfo
			// are searched under the first PidData element.
			NodeList respList = doc.getElementsByTagName("Resp");
			if (respList == null)
			{
				return jsonOutput.toString();
			}
			Element respElement = (Element) respList.item(0);
			NamedNodeMap resp = respElement.getAttributes();
			Node respErrCodeNode = resp.getNamedItem("errCode");
			// Defaults to "0", so a Resp without errCode counts as success. For the same reason
			// respErrCodeNode is always non-null inside the error branch below.
			String respeErrCodeValue = "0";
			if (respErrCodeNode != null)
			{
				respeErrCodeValue = respErrCodeNode.getNodeValue();
			}
			Node respErrInfoNode = resp.getNamedItem("errInfo");
			String respErrInfoValue = "";
			if (respErrInfoNode != null)
			{
				respErrInfoValue = respErrInfoNode.getNodeValue();
			}
			// A non-numeric errCode throws NumberFormatException here and yields "{}". Example:
			// errCode="730" returns {"errCode":"730","errInfo":...} with errInfo as given or
			// empty, and no fpInfo.
			int errCode = Integer.parseInt(respeErrCodeValue);
			if (errCode != 0)
			{
				jsonOutput.put("errCode", respErrCodeNode.getNodeValue());
				jsonOutput.put("errInfo", respErrInfoValue);
				return jsonOutput.toString();
			}
			JSONObject jsonFpInfo = new JSONObject();

			// Data, Skey and Hmac each read only their first match. An empty type, ci or text
			// value becomes "0", and an absent type or ci attribute is simply omitted.
			NodeList dataList = pidDataElement.getElementsByTagName("Data");
			if (dataList != null)
			{
				Element dataElement = (Element) dataList.item(0);
				NamedNodeMap dataAttribute = dataElement.getAttributes();
				Node dTypeNode = dataAttribute.getNamedItem("type");
				if (dTypeNode != null)
				{
					String dTypeValue = dTypeNode.getNodeValue();
					if (dTypeValue != null && !dTypeValue.isEmpty())
					{
						jsonFpInfo.put("dataType", dTypeValue);
					}
					else
					{
						jsonFpInfo.put("dataType", "0");
					}
				}
				// Only the first child node's text is used; see getElementText.
				String dataStringValue = getElementText(dataElement);
				if (dataStringValue != null && !dataStringValue.isEmpty())
				{
					jsonFpInfo.put("data", dataStringValue);
				}
				else
				{
					jsonFpInfo.put("data", "0");
				}

			}
			NodeList skeyList = pidDataElement.getElementsByTagName("Skey");
			if (skeyList != null)
			{
				Element skeyElement = (Element) skeyList.item(0);
				NamedNodeMap skeyAttribute = skeyElement.getAttributes();
				Node ciNode = skeyAttribute.getNamedItem("ci");
				if (ciNode != null)
				{
					String ciValue = ciNode.getNodeValue();
					if (ciValue != null && !ciValue.isEmpty())
					{
						jsonFpInfo.put("ci", ciValue);
					}
					else
					{
						jsonFpInfo.put("ci", "0");
					}
				}
				String skeyStringValue = getElementText(skeyElement);
				if (skeyStringValue != null && !skeyStringValue.isEmpty())
				{
					jsonFpInfo.put("sKey", skeyStringValue);
				}
				else
				{
					jsonFpInfo.put("sKey", "0");
				}
			}
			NodeList hmacList = pidDataElement.getElementsByTagName("Hmac");
			if (hmacList != null)
			{
				Element hmacElement = (Element) hmacList.item(0);
				String hmacStringValue = getElementText(hmacElement);
				if (hmacStringValue != null && !hmacStringValue.isEmpty())
				{
					jsonFpInfo.put("hmac", hmacStringValue);
				}
				else
				{
					jsonFpInfo.put("hmac", "0");
				}
			}

			// fpInfo is attached before device info is read, so a failure in the DeviceInfo part
			// still returns the fingerprint fields.
			jsonOutput.put("fpInfo", jsonFpInfo);

			// Stays empty unless a srno Param with a value is found below.
			String srno = "";
			NodeList deviceList = pidDataElement.getElementsByTagName("DeviceInfo");
			if (deviceList != null)
			{
				JSONObject jsonDeviceInfo = new JSONObject();
				Element deviceInfoElement = (Element) deviceList.item(0);
				NamedNodeMap deviceInfoAttrs = deviceInfoElement.getAttributes();
				Node dpIdNode = deviceInfoAttrs.getNamedItem("dpId");
				if (dpIdNode != null)
				{
					String dpIdValue = dpIdNode.getNodeValue();
					if (dpIdValue != null && !dpIdValue.isEmpty())
					{
						jsonDeviceInfo.put("dpId", dpIdValue);
					}
					else
					{
						jsonDeviceInfo.put("dpId", "0");
					}
				}
				Node rdsIdNode = deviceInfoAttrs.getNamedItem("rdsId");
				if (rdsIdNode != null)
				{
					String rdsIdValue = rdsIdNode.getNodeValue();
					if (rdsIdValue != null && !rdsIdValue.isEmpty())
					{
						jsonDeviceInfo.put("rdsId", rdsIdValue);
					}
					else
					{
						jsonDeviceInfo.put("rdsId", "0");
					}
				}
				Node rdsVerNode = deviceInfoAttrs.getNamedItem("rdsVer");
				if (rdsVerNode != null)
				{
					String rdsVerValue = rdsVerNode.getNodeValue();
					if (rdsVerValue != null && !rdsVerValue.isEmpty())
					{
						jsonDeviceInfo.put("rdsVer", rdsVerValue);
					}
					else
					{
						jsonDeviceInfo.put("rdsVer", "0");
					}
				}
				// dcVal keeps the raw attribute, or the marker "NC" when the attribute is absent,
				// because it is the first fallback for udc below.
				Node dcNode = deviceInfoAttrs.getNamedItem("dc");
				String dcVal = null;
				if (dcNode != null)
				{
					dcVal = dcNode.getNodeValue();
					if (dcVal != null && !dcVal.isEmpty())
					{
						jsonDeviceInfo.put("dc", dcVal);
					}
					else
					{
						jsonDeviceInfo.put("dc", "0");
					}
				}
				else
				{
					dcVal = "NC";
				}
				Node miNode = deviceInfoAttrs.getNamedItem("mi");
				if (miNode != null)
				{
					String miValue = miNode.getNodeValue();
					if (miValue != null && !miValue.isEmpty())
					{
						jsonDeviceInfo.put("mi", miValue);
					}
					else
					{
						jsonDeviceInfo.put("mi", "0");
					}
				}
				Node mcNode = deviceInfoAttrs.getNamedItem("mc");
				if (mcNode != null)
				{
					String mcValue = mcNode.getNodeValue();
					if (mcValue != null && !mcValue.isEmpty())
					{
						jsonDeviceInfo.put("mc", mcValue);
					}
					else
					{
						jsonDeviceInfo.put("mc", "0");
					}
				}

				// The presence of additional_info decides how udc is resolved: either from srno
				// Params, or directly from dc and then retailerEtopNo.
				NodeList additionalInfo = deviceInfoElement.getElementsByTagName("additional_info");

				// For this vendor, udc is the srNo already stored by checkDeviceReady from the
				// device-info XML, and nothing is saved here.
				if (vendorName != null && vendorName.equalsIgnoreCase("Morpho"))
				{
					jsonDeviceInfo.put("udc", SecurePreferenceHelper.getSecureString(context, "srNo"));
				}
				else if (additionalInfo != null && additionalInfo.getLength() > 0)
				{
					// Param elements are collected from the whole document, not only inside
					// additional_info. If there are none, udc is left unset on this path.
					NodeList allDevParams = doc.getElementsByTagName("Param");

					if (allDevParams != null && allDevParams.getLength() > 0)
					{
						// There is no break, so when several srno Params carry values the last one
						// wins.
						for (int i = 0; i < allDevParams.getLength(); i++)
						{
							Element param = (Element) allDevParams.item(i);
							if (param.hasAttribute("name")
									&& param.getAttribute("name").equalsIgnoreCase("srno"))
							{
								if (param.hasAttribute("value"))
								{
									srno = param.getAttribute("value");
								}
							}
						}
						// The found serial is both sent as udc and persisted under srNo.
						if (srno != null && !srno.isEmpty())
						{
							AppLogger.verbose("Sr Novalue" + srno);
							SecurePreferenceHelper.saveSecureString(context, "srNo", srno);
							jsonDeviceInfo.put("udc", srno);
						}
						else
						{

							// The fallback is the trimmed dc cut to at most 20 characters.
							// Example: a 36-character dc keeps its first 20, an 8-character one is
							// kept whole, and an absent dc gives "NC".
							if (dcVal != null && !dcVal.isEmpty())
							{
								jsonDeviceInfo.put("udc", dcVal.trim().substring(0, Math.min(20, dcVal.trim().length())));
								SecurePreferenceHelper.saveSecureString(context, "srNo", dcVal.trim().substring(0,
										Math.min(20, dcVal.trim().length())));
							}
							else
							{
								// The last resort is the stored retailerEtopNo, which is also
								// written back as srNo.
								jsonDeviceInfo.put("udc", SecurePreferenceHelper.getSecureString(context, "retailerEtopNo"));
								SecurePreferenceHelper.saveSecureString(context, "srNo", SecurePreferenceHelper.getSecureString(context, "retailerEtopNo"));

							}
						}
					}
				}
				else
				{
					// Same dc-then-retailerEtopNo fallback as above, used when DeviceInfo has no
					// additional_info element.
					if (dcVal != null && !dcVal.isEmpty())
					{
						jsonDeviceInfo.put("udc", dcVal.trim().substring(0, Math.min(20, dcVal.trim().length())));
						SecurePreferenceHelper.saveSecureString(context, "srNo", dcVal.trim().substring(0, Math.min(20, dcVal.trim().length())));
					}
					else
					{
						jsonDeviceInfo.put("udc", SecurePreferenceHelper.getSecureString(context, "retailerEtopNo"));
						SecurePreferenceHelper.saveSecureString(context, "srNo", SecurePreferenceHelper.getSecureString(context, "retailerEtopNo"));
					}
				}

				// deviceInfo is attached only after udc resolution completes, so a throw during it
				// drops the whole deviceInfo object.
				jsonOutput.put("deviceInfo", jsonDeviceInfo);
			}
		}
		catch (Exception e)
		{
			// Swallowed so that callers always get a JSON string, possibly a partial one.
			AppLogger.errorWithThrowable(e);
		}
		return jsonOutput.toString();
	}

	/**
	 * Returns the data of the element's first child when that child is CharacterData, and ""
	 * otherwise. Example: <Hmac>abc</Hmac> gives "abc", <Hmac/> gives "", and an element whose
	 * first child is another element gives "". A null elem throws.
	 */
	public static String getElementText(Element elem)
	{
		String text = "";
		Node node = elem.getFirstChild();
		if (node instanceof CharacterData)
		{
			text = ((CharacterData) node).getData();
		}

		return text;
	}

	/**
	 * Decides from an RD service device-info result Intent whether capture may start. It reads
	 * RD_SERVICE_INFO and DEVICE_INFO (for one vendor through the extras Bundle, together with
	 * DNR). It rejects NOTREADY, empty and "ERROR:-" results, and stores serial numbers for two
	 * vendors. For one vendor it may instead start a locking thread. It returns true only when the
	 * RDService status attribute is exactly READY; every other path, including any exception,
	 * returns false.
	 */
	public static boolean checkDeviceReady(Context context, Intent intent, TextView text_scan_status, ImageView imageView)
	{
		try
		{
			// Null is turned into "" so the equalsIgnoreCase chain never dereferences null.
			// Unknown vendors take the same plain RD_SERVICE_INFO path as most named ones.
			String vendorName = SecurePreferenceHelper.getSecureString(context, "vendorName");
			if (vendorName == null)
			{
				vendorName = "";
			}

			String rd_info = "";
			String dnr = "";
			String deviceInfoXml = "";

			// A null intent throws here, and the method returns false through the catch.
			System.out.println("device info" + intent.toString());

			if (vendorName.equalsIgnoreCase("Startek"))
			{
				rd_info = intent.getStringExtra("RD_SERVICE_INFO");
			}
			else if (vendorName.equalsIgnoreCase("Morpho"))
			{
				if (intent != null)
				{
					Bundle bundle = intent.getExtras();
					if (bundle != null)
					{
						// The "" defaults keep the later isEmpty checks working when an extra is
						// absent.
						deviceInfoXml = bundle.getString("DEVICE_INFO", "");
						rd_info = bundle.getString("RD_SERVICE_INFO", "");
						dnr = bundle.getString("DNR", "");
					}
				}
				else
				{
					rd_info = "";
				}
			}
			else if (vendorName.equalsIgnoreCase("Digital Persona"))
			{
				rd_info = intent.getStringExtra("RD_SERVICE_INFO");
			}
			else if (vendorName.equalsIgnoreCase("Mantra"))
			{
				rd_info = intent.getStringExtra("RD_SERVICE_INFO");
			}
			else if (vendorName.equalsIgnoreCase("SecuGen"))
			{
				rd_info = intent.getStringExtra("RD_SERVICE_INFO");
			}
			else
			{
				rd_info = intent.getStringExtra("RD_SERVICE_INFO");
			}
			AppLogger.verbose("rd_info" + rd_info);

			// A non-empty DNR extra from this vendor sends the fixed OTP string through
			// sendOtpBroadcast and reports not ready for this call.
			if (vendorName.equalsIgnoreCase("Morpho") && rd_info != null && !dnr.isEmpty())
			{
				Toast.makeText(context, dnr + ". Registering device...", Toast.LENGTH_LONG).show();
				sendOtpBroadcast(context, "SCL-1234-1234-123");

				return false;
			}

			// NOTREADY is detected by a substring search on the raw XML, before any parsing.
			if (rd_info != null && rd_info.contains("NOTREADY"))
			{
				AppLogger.verbose("rd_info", rd_info);
				if (vendorName.equalsIgnoreCase("Morpho"))
				{
					AppLogger.verbose("Device_InfoXml", deviceInfoXml);
				}
				else
				{
					String xml = intent.getStringExtra("DEVICE_INFO");
					AppLogger.verbose("Device_InfoXml", xml);
				}
				return false;
			}
			else
			{
				String deviceInfoData = "";
				// This vendor's DEVICE_INFO came from the Bundle above; the other vendors read it
				// straight from the intent.
				if (vendorName.equalsIgnoreCase("Morpho"))
				{
					deviceInfoData = deviceInfoXml;
				}
				else
				{
					deviceInfoData = intent.getStringExtra("DEVICE_INFO");
				}

				// A null device info skips the vendor parsing, but it is still parsed after the
				// status check below, where it throws and the method returns false.
				if (deviceInfoData != null)
				{
					AppLogger.verbose("Device_InfoXml", deviceInfoData);
					if (deviceInfoData.equals(""))
					{
						return false;
					}
					else if (deviceInfoData.isEmpty())
					{
						return false;
					}
					// A device-info string starting with "ERROR:-" carries an error rather than
					// XML and ends the check.
					if (deviceInfoData.startsWith("ERROR:-"))
					{
						return false;
					}
					else
					{
						// Params are scanned in document order, so secugenSrNo is known only if
						// the srno Param comes before the pass Param. The pass handling uses
						// whatever serial has been seen so far.
						if (vendorName.equalsIgnoreCase("SecuGen"))
						{
							DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
							InputSource is = new InputSource();
							is.setCharacterStream(new StringReader(deviceInfoData));
							Document doc = db.parse(is);
							NodeList allDevParams = doc.getElementsByTagName("Param");
							if (allDevParams != null && allDevParams.getLength() > 0)
							{
								String secugenSrNo = "";
								for (int i = 0; i < allDevParams.getLength(); i++)
								{
									Element param = (Element) allDevParams.item(i);
									if (param.hasAttribute("name")
											&& param.getAttribute("name").equalsIgnoreCase("srno"))
									{
										if (param.hasAttribute("value"))
										{
											secugenSrNo = param.getAttribute("value");
											// Saved as soon as it is seen, before any pass Param
											// is examined.
											SecurePreferenceHelper.saveSecureString(context, "secugenSrNo", secugenSrNo);
										}

									}

									if (param.hasAttribute("name")
											&& param.getAttribute("name").equalsIgnoreCase("pass"))
									{
										if (param.hasAttribute("value"))
										{
											String value = param.getAttribute("value");
											// pass="N" saves isSecugenLocked as false. If the
											// serial does not appear in secugenSrNoList (a
											// substring test on the list's JSON text),
											// isSecugenLocking is raised, BackgroundTask runs on a
											// new thread and the check reports not ready. Any
											// other pass value saves isSecugenLocked as true.
											if (value != null && value.equalsIgnoreCase("N"))
											{
												SecurePreferenceHelper.saveSecureBoolean(context, "isSecugenLocked", false);
												// A stored list that is not valid JSON throws here
												// and makes the whole check return false.
												JSONArray srNoList = SecurePreferenceHelper.getSecureString(context, "secugenSrNoList") != null
														? new JSONArray(SecurePreferenceHelper.getSecureString(context, "secugenSrNoList").toString())
														: new JSONArray();
												if (secugenSrNo != null && !secugenSrNo.isEmpty() && !srNoList.toString().contains(secugenSrNo))
												{
													AppState.isSecugenLocking = true;
													Thread thread = new Thread(new BackgroundTask(context));
													thread.start();
													return false;
												}

											}
											else
											{
												SecurePreferenceHelper.saveSecureBoolean(context, "isSecugenLocked", true);
											}
										}
									}

								}
							}
						}
						else if (vendorName.equalsIgnoreCase("Morpho"))
						{
							DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
							InputSource is = new InputSource();
							is.setCharacterStream(new StringReader(deviceInfoData));
							Document doc = db.parse(is);
							// dc is read first because it is the fallback when no serial_number
							// Param carries a value.
							NodeList deviceList = doc.getElementsByTagName("DeviceInfo");

							String dcVal = "";

							if (deviceList != null && deviceList.getLength() > 0)
							{
								Element deviceInfoElement = (Element) deviceList.item(0);
								NamedNodeMap deviceInfoAttrs = deviceInfoElement.getAttributes();
								Node dcNode = deviceInfoAttrs.getNamedItem("dc");
								if (dcNode != null)
								{
									dcVal = dcNode.getNodeValue();
								}
							}
							NodeList allDevParams = doc.getElementsByTagName("Param");
							if (allDevParams != null && allDevParams.getLength() > 0)
							{
								boolean isSrNoAppliable = false;
								// Unlike the srno loops, this loop stops at the first
								// serial_number Param that has a value.
								for (int i = 0; i < allDevParams.getLength(); i++)
								{
									Element param = (Element) allDevParams.item(i);
									if (param.hasAttribute("name")
											&& param.getAttribute("name").equalsIgnoreCase("serial_number"))
									{
										if (param.hasAttribute("value"))
										{
											// Stored as srNo, which parseDeviceInfoJson later
											// returns as udc for this vendor.
											SecurePreferenceHelper.saveSecureString(context, "srNo", param.getAttribute("value"));
											isSrNoAppliable = true;
											break;
										}
									}
								}

								if (!isSrNoAppliable)
								{
									// When Serial Number is not present pick from DC Attribute...
									if (dcVal != null && !dcVal.isEmpty())
									{
										SecurePreferenceHelper.saveSecureString(context, "srNo", dcVal.trim().substring(0, 20));
									}
									else
									{
										SecurePreferenceHelper.saveSecureString(context, "srNo", SecurePreferenceHelper.getSecureString(context, "retailerEtopNo"));
									}
								}
							}
							else
							{
								// When no param tag is present pick from DC Attribute...
								if (dcVal != null && !dcVal.isEmpty())
								{
									SecurePreferenceHelper.saveSecureString(context, "srNo", dcVal.trim().substring(0, 20));
								}
								else
								{
									SecurePreferenceHelper.saveSecureString(context, "srNo", SecurePreferenceHelper.getSecureString(context, "retailerEtopNo"));
								}
							}
						}
					}
				}
				// The status comes from the first RDService element; a missing element or status
				// attribute throws and the method returns false.
				if (rd_info != null)
				{
					DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(rd_info));
					Document doc = db.parse(is);

					NodeList nodes = doc.getElementsByTagName("RDService");

					Element element = (Element) nodes.item(0);

					NamedNodeMap attr = element.getAttributes();
					Node nodeAttr = attr.getNamedItem("status");

					String stat = nodeAttr.getNodeValue();

					// Success also requires DEVICE_INFO to parse and its first DeviceInfo to carry
					// an mi attribute. Otherwise the exception reaches the catch and the method
					// returns false.
					DocumentBuilder deviceDb = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					InputSource deviceIs = new InputSource();
					deviceIs.setCharacterStream(new StringReader(deviceInfoData));
					Document deviceDoc = deviceDb.parse(deviceIs);

					NodeList deviceNodes = deviceDoc.getElementsByTagName("DeviceInfo");

					Element deviceElement = (Element) deviceNodes.item(0);

					NamedNodeMap deviceInfoAttributes = deviceElement.getAttributes();
					Node nodeAttribute = deviceInfoAttributes.getNamedItem("mi");
					AppLogger.info("mi" + nodeAttribute.getNodeValue());

					AppLogger.verbose("Stat", stat);
					if (stat != null)
					{
						if (stat.equals("READY"))
						{
							// Only unlicensed devices get the touch-to-scan text, the finger icon
							// and a "Device is ready" alert, so text_scan_status and imageView
							// must be non-null in that case. Licensed devices return true with no
							// UI change.
							if (!LicenseUtil.isLicensedDevice(context))
							{
								text_scan_status.setText(context.getResources().getString(R.string.touch_to_scan_finger));
								imageView.setBackgroundResource(R.drawable.select_finger_icon);

								if (context != null && context instanceof Activity)
								{
									showAlert(context, null, null, null, "Device is ready", null);
								}
							}
							return true;
						}
						// Reached only for a non-READY status, so it evaluates to false. The
						// comparison is case-sensitive, so "ready" is not accepted.
						return stat.equals("READY");
					}
				}
			}
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
		}

		return false;
	}

	/**
	 * Starts RDHelper for request code 101 with a lock_info extra whose password is the unwrapped
	 * Base64 of the configured lockPassword. Before launching, each recognised host activity stops
	 * any scan, poll or timer running on itself or on its current fragment. A context of any other
	 * type launches nothing. Every launch failure clears AppState.isSecugenLocking, the flag that
	 * checkDeviceReady raises before starting its locking thread.
	 */
	static void startRdCapture(Context context)
	{
		try
		{
			// Password that locks the device to this application, from the app's settings (config.xml)
			byte[] keyBytes = ((AppConfig) ServiceLocator.getInstance(context).getService("applicationConfiguration")).get("lockPassword").getBytes();
			// Example: a lockPassword of "abc" gives password="YWJj". getBytes uses the platform
			// default charset.
			String lockString = "<lock_info password=\"" + Base64.encodeToString(keyBytes, Base64.NO_WRAP) + "\" />";

			Intent intent = new Intent(context, RDHelper.class);
			intent.putExtra("lock_info", lockString);

			// This branch calls initServices unconditionally before launching, whereas the next
			// one calls it only while scanRunning is true.
			if (context instanceof ActivityRegistration)
			{
				((ActivityRegistration) context).initServices();
				try
				{
					((ActivityRegistration) context).startActivityForResult(intent, 101);
				}
				catch (Exception e)
				{
					// A launch failure such as ActivityNotFoundException is logged and the locking
					// flag is cleared, so the flag does not stay raised without a running helper.
					AppState.isSecugenLocking = false;
					AppLogger.errorWithThrowable(e);
				}
			}
			else if (context instanceof NewActivityManageAgents)
			{
				if (((NewActivityManageAgents) context).scanRunning)
				{
					((NewActivityManageAgents) context).initServices();
				}
				try
				{
					((NewActivityManageAgents) context).startActivityForResult(intent, 101);
				}
				catch (Exception e)
				{
					AppState.isSecugenLocking = false;
					AppLogger.errorWithThrowable(e);
				}
			}
			else if (context instanceof AddAgentWithRetailerVerifActivity)
			{
				if (((AddAgentWithRetailerVerifActivity) context).isScanInProgress())
				{
					((AddAgentWithRetailerVerifActivity) context).stopScanning();
				}
				try
				{
					((AddAgentWithRetailerVerifActivity) context).startActivityForResult(intent, 101);
				}
				catch (Exception e)
				{
					AppState.isSecugenLocking = false;
					AppLogger.errorWithThrowable(e);
				}
			}
			else if (context instanceof MainActivationsActivity)
			{
				// Only the fragment currently in framelayout_main_container is inspected, and each
				// type has its own running check and stop method. Fragments of other types, and
				// any that are not current, are not touched.
				Fragment currentFragment = ((MainActivationsActivity) context).getFragmentManager().findFragmentById(R.id.framelayout_main_container);
				if (currentFragment instanceof RetailerVerificationFragment)
				{
					if (((RetailerVerificationFragment) currentFragment).isScanningActive())
					{
						((RetailerVerificationFragment) currentFragment).cancelScanTimeout();
					}
				}
				else if (currentFragment instanceof SubscriberDetailsFragment)
				{
					if (((SubscriberDetailsFragment) currentFragment).isCapturing())
					{
						((SubscriberDetailsFragment) currentFragment).stopScanner();
					}
				}
				else if (currentFragment instanceof BiometricRegistrationFragment)
				{
					if (((BiometricRegistrationFragment) currentFragment).isPolling())
					{
						((BiometricRegistrationFragment) currentFragment).stopPolling();
					}
				}
				else if (currentFragment instanceof SubscriberVerificationFragment)
				{
					if (((SubscriberVerificationFragment) currentFragment).isScanRequested())
					{
						((SubscriberVerificationFragment) currentFragment).stopScanning();
					}
				}

				try
				{
					((MainActivationsActivity) context).startActivityForResult(intent, 101);
				}
				catch (Exception e)
				{
					AppState.isSecugenLocking = false;
					AppLogger.errorWithThrowable(e);
				}

			}
			else if (context instanceof ActivityMainMNP)
			{
				// Fully qualified names are needed because these fragment classes share simple
				// names with the ones imported for the activations screens.
				Fragment currentFragment = ((ActivityMainMNP) context).getFragmentManager().findFragmentById(R.id.framelayout_main_container);

				if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.mnp.aadhaar.AgentVerificationFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.AgentVerificationFragment) currentFragment).isScanInProgress())
					{
						((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.AgentVerificationFragment) currentFragment).stopScanning();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberDetailsFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberDetailsFragment) currentFragment).isScanning())
					{
						((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberDetailsFragment) currentFragment).stopScan();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.mnp.aadhaar.RegistrationFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.RegistrationFragment) currentFragment).isScanning())
					{
						((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.RegistrationFragment) currentFragment).stopScanning();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberConsentFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberConsentFragment) currentFragment).isTimerRunning())
					{
						((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberConsentFragment) currentFragment).stopScanning();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.mnp.aadhaar.BiometricConsentFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.BiometricConsentFragment) currentFragment).isScanRequested())
					{
						((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.BiometricConsentFragment) currentFragment).stopScan();
					}
				}
				try
				{
					((ActivityMainMNP) context).startActivityForResult(intent, 101);
				}
				catch (Exception e)
				{
					AppState.isSecugenLocking = false;
					AppLogger.errorWithThrowable(e);
				}
			}
			else if (context instanceof MainSimexActivity)
			{

				Fragment currentFragment = ((MainSimexActivity) context).getFragmentManager().findFragmentById(R.id.framelayout_main_container);

				if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.simex.registration.SimexRegistrationFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.simex.registration.SimexRegistrationFragment) currentFragment).isScanning())
					{
						((com.dratevan.vodafone.ekyc.client.simex.registration.SimexRegistrationFragment) currentFragment).stopScanning();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.simex.registration.BiometricRegistrationFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.simex.registration.BiometricRegistrationFragment) currentFragment).getScanning())
					{
						((com.dratevan.vodafone.ekyc.client.simex.registration.BiometricRegistrationFragment) currentFragment).stopScanPolling();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberConsentFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberConsentFragment) currentFragment).isScanning())
					{
						((com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberConsentFragment) currentFragment).stopScan();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberVerificationFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberVerificationFragment) currentFragment).isScanning())
					{
						((com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberVerificationFragment) currentFragment).stopScanning();
					}
				}

				try
				{
					((MainSimexActivity) context).startActivityForResult(intent, 101);
				}
				catch (Exception e)
				{
					AppState.isSecugenLocking = false;
					AppLogger.errorWithThrowable(e);
				}
			}
			else if (context instanceof PostPaidMainActivity3To6)
			{
				Fragment currentFragment = ((PostPaidMainActivity3To6) context).getFragmentManager().findFragmentById(R.id.framelayout_main_container);
				if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerConsentFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerConsentFragment) currentFragment).isScanInProgress())
					{
						((com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerConsentFragment) currentFragment).cancelScan();
					}
				}
				try
				{
					((PostPaidMainActivity3To6) context).startActivityForResult(intent, 101);
				}
				catch (Exception e)
				{
					AppState.isSecugenLocking = false;
					AppLogger.errorWithThrowable(e);
				}
			}
			else if (context instanceof MainUCEActivity)
			{
				Fragment currentFragment = ((MainUCEActivity) context).getFragmentManager().findFragmentById(R.id.framelayout_main_container);

				if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SimexRegistrationFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SimexRegistrationFragment) currentFragment).isScanning())
					{
						((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SimexRegistrationFragment) currentFragment).stopScanning();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment) currentFragment).isDevicePollPending())
					{
						((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment) currentFragment).cancelDevicePoll();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberConsentFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberConsentFragment) currentFragment).isCaptureActive())
					{
						((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberConsentFragment) currentFragment).stopFingerCapture();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberDetailsFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberDetailsFragment) currentFragment).isScanInProgress())
					{
						((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberDetailsFragment) currentFragment).stopFingerScan();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerConsentFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerConsentFragment) currentFragment).isScanInProgress())
					{
						((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerConsentFragment) currentFragment).stopPolling();
					}
				}

				try
				{
					((MainUCEActivity) context).startActivityForResult(intent, 101);
				}
				catch (Exception e)
				{
					AppState.isSecugenLocking = false;
					AppLogger.errorWithThrowable(e);
				}
			}
			else if (context instanceof MainGSTRegistrationActivity)
			{
				Fragment currentFragment = ((MainGSTRegistrationActivity) context).getFragmentManager().findFragmentById(R.id.framelayout_main_container);

				if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.SubscriberRegistrationFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.SubscriberRegistrationFragment) currentFragment).isPolling())
					{
						((com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.SubscriberRegistrationFragment) currentFragment).stopPolling();
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.AadhaarRegistrationFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.AadhaarRegistrationFragment) currentFragment).isScanning())
					{
						((com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.AadhaarRegistrationFragment) currentFragment).stopPolling();
					}
				}

				try
				{
					((MainGSTRegistrationActivity) context).startActivityForResult(intent, 101);
				}
				catch (Exception e)
				{
					AppState.isSecugenLocking = false;
					AppLogger.errorWithThrowable(e);
				}
			}
			else if (context instanceof ActivityMainMpesa)
			{

				// Only two fragment types are checked here; any other current fragment is launched
				// over without stopping anything.
				Fragment currentFragment = ((ActivityMainMpesa) context).getFragmentManager().findFragmentById(R.id.framelayout_main_container);
				if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.mpesa.activation.RetailerVerificationFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.mpesa.activation.RetailerVerificationFragment) currentFragment).isScanning())
					{
						if (((com.dratevan.vodafone.ekyc.client.mpesa.activation.RetailerVerificationFragment) currentFragment).isScanning())
						{
							((com.dratevan.vodafone.ekyc.client.mpesa.activation.RetailerVerificationFragment) currentFragment).stopScan();
						}
					}
				}
				else if (currentFragment instanceof com.dratevan.vodafone.ekyc.client.mpesa.activation.SubscriberConsentFragment)
				{
					if (((com.dratevan.vodafone.ekyc.client.mpesa.activation.SubscriberConsentFragment) currentFragment).isPolling())
					{
						((com.dratevan.vodafone.ekyc.client.mpesa.activation.SubscriberConsentFragment) currentFragment).stopPolling();
					}
				}

				try
				{
					((ActivityMainMpesa) context).startActivityForResult(intent, 101);
				}
				catch (Exception e)
				{
					AppState.isSecugenLocking = false;
					AppLogger.errorWithThrowable(e);
				}

			}
			else if (context instanceof ActivityRefundOnRejection)
			{
				// This activity runs its scan itself, so it is checked and stopped directly rather
				// than through a fragment.
				if (((ActivityRefundOnRejection) context).isScanning())
				{
					((ActivityRefundOnRejection) context).stopScanning();
				}
				try
				{
					((ActivityRefundOnRejection) context).startActivityForResult(intent, 101);
				}
				catch (Exception e)
				{
					AppState.isSecugenLocking = false;
					AppLogger.errorWithThrowable(e);
				}
			}
		}
		catch (Exception e)
		{
			// The outer catch covers failures before any launch, such as a missing service or a
			// null lockPassword, with the same flag reset.
			AppLogger.errorWithThrowable(e);
			AppState.isSecugenLocking = false;
		}
	}

	/**
	 * Shows the install alert for the stored vendorName and returns whether showAlert flagged an
	 * install. The flag is cleared first, and each of the seven vendor messages contains "Please
	 * install", so the result is true for those vendors and false for any other value. vendorType
	 * reaches showAlert as packageName, which is handed to the button's ScanClickListener.
	 */
	public static boolean showDeviceInstallPrompt(final Context context, String vendorType)
	{
		RdServiceHelper.installRequired = false;
		final String vendorName = SecurePreferenceHelper.getSecureString(context, "vendorName");
		try
		{
			if (vendorName.equalsIgnoreCase("Startek"))
			{
				showAlert(context, null, null, vendorType, "Please install ACPL FM220 Registered Device to continue", null);
			}
			else if (vendorName.equalsIgnoreCase("Morpho"))
			{
				showAlert(context, null, null, vendorType, "Please install Morpho RDService to continue", null);
			}
			else if (vendorName.equalsIgnoreCase("Digital Persona"))
			{
				showAlert(context, null, null, vendorType, "Please install PB510 RDService to continue", null);
			}
			else if (vendorName.equalsIgnoreCase("Mantra"))
			{
				showAlert(context, null, null, vendorType, "Please install Mantra RD Service to continue", null);
			}
			else if (vendorName.equalsIgnoreCase("SecuGen"))
			{
				showAlert(context, null, null, vendorType, "Please install Secugen RD Service to continue", null);
			}
			else if (vendorName.equalsIgnoreCase("Tatvik"))
			{
				showAlert(context, null, null, vendorType, "Please install Tatvik TMF20 RD Service to continue", null);
			}
			else if (vendorName.equalsIgnoreCase("Gemalto"))
			{
				showAlert(context, null, null, vendorType, "Please install Gemalto RD Service to continue", null);
			}
		}
		catch (ActivityNotFoundException anfe)
		{
			// Shown when a showAlert path raises ActivityNotFoundException; the method then
			// returns whatever flag value had already been set.
			Toast.makeText(context, "Application not present on playstore.", Toast.LENGTH_SHORT).show();
		}
		return RdServiceHelper.installRequired;
	}

	/**
	 * Shows or refreshes the shared alert dialog. A message equal to "Not on playstore" (any case)
	 * is diverted to the separate SDK dialog, and one containing "Please install" sets
	 * installRequired. The OK button gets a new ScanClickListener built from packageName, fpm,
	 * img, message, context and getRdVersion. When both fpm and img are given, packageName must be
	 * non-null: "900" replaces the text with a fixed locked-device notice and "999" keeps the
	 * message.
	 */
	public static void showAlert(Context context, final FingerprintScannerManager fpm, final ImageView img, final String packageName, String message, final TextView getRdVersion)
	{
		// Uses reference comparison: the very first call only records the context, and any later
		// call with a different Context object marks the cached dialogs for rebuilding.
		boolean isContextChanged = false;
		if (lastContext == null)
		{
			lastContext = context;
		}
		else
		{
			if (lastContext != context)
			{
				lastContext = context;
				isContextChanged = true;
			}
		}
		if (message != null)
		{
			if (message.equalsIgnoreCase("Not on playstore"))
			{
				RdServiceHelper.installRequired = false;
				// The diverted path returns before the shared dialog is touched, so any alert
				// already showing keeps its old text.
				RdServiceHelper.showRdNotAvailableDialog(lastContext, isContextChanged);
				return;
			}
			else if (message.contains("Please install"))
			{
				RdServiceHelper.installRequired = true;
			}
		}
		// The layout is inflated only when a dialog is built or rebuilt. Later calls reuse the
		// same views and just overwrite the message and listener.
		if (alertDialog == null || isContextChanged)
		{
			alertDialog = new Dialog(lastContext);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Not cancelable, so back presses and outside touches do not close it; it stays until
			// code dismisses it.
			alertDialog.setCancelable(false);
			alertDialog.setContentView(R.layout.lay_custom_alert_dialog);
			buttonLayout = (LinearLayout) alertDialog.findViewById(R.id.ll_both_button);
		}

		TextView txt_message = (TextView) alertDialog.findViewById(R.id.id_txt_alert_dialog_msg);
		txt_message.setText(message);
		TextView btn_ok = (TextView) alertDialog.findViewById(R.id.id_btn_alert_dialog_ok_one);
		btn_ok.setVisibility(View.VISIBLE);
		// The listener is replaced on every call, so a reused dialog acts on the latest arguments
		// rather than those of the call that built it.
		btn_ok.setOnClickListener(new ScanClickListener(packageName, fpm, img, message, context, getRdVersion));

		if (fpm != null && img != null)
		{
			if (packageName.equalsIgnoreCase("900"))
			{
				txt_message.setText("This is locked device and can only be used by the valid application,Scan through Sdk");
			}
			if (packageName.equalsIgnoreCase("999"))
			{
				txt_message.setText(message);
			}
		}

		// show() runs only when the dialog is not already visible, so a repeat call while it is
		// showing updates it in place.
		if (alertDialog != null && !alertDialog.isShowing())
		{
			alertDialog.show();
		}
	}

	/**
	 * Builds the SDK-fallback dialog, with a fixed message and a DismissClickListener, only on
	 * first use or after a context change. Later calls just show it if it is hidden.
	 */
	private static void showRdNotAvailableDialog(Context context, boolean isContextChanged)
	{
		if (sdkAlertDialog == null || isContextChanged)
		{
			sdkAlertDialog = new Dialog(context);
			sdkAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			sdkAlertDialog.setCancelable(false);
			// set dialog view.
			sdkAlertDialog.setContentView(R.layout.lay_custom_alert_dialog);
			buttonLayout = (LinearLayout) sdkAlertDialog.findViewById(R.id.ll_both_button);
			TextView txt_message = (TextView) sdkAlertDialog.findViewById(R.id.id_txt_alert_dialog_msg);
			txt_message.setText("RDService app not available on playstore, proceed through SDK.");
			Button btn_ok = (Button) sdkAlertDialog.findViewById(R.id.id_btn_alert_dialog_ok_one);
			btn_ok.setVisibility(View.VISIBLE);
			btn_ok.setOnClickListener(new DismissClickListener());
		}
		if (sdkAlertDialog != null && !sdkAlertDialog.isShowing())
		{
			sdkAlertDialog.show();
		}
	}

	/**
	 * Sends a broadcast with the OTP extra, limited by setPackage to the single receiving service
	 * package. AppState.isOtpBroadcastSent is set whenever sendBroadcast returns without throwing,
	 * which says nothing about delivery: a broadcast to a package that is not installed is dropped
	 * without an exception.
	 */
	private static void sendOtpBroadcast(Context context, String otp)
	{
		Intent otpIntent = new Intent("android.intent.action.SCL_RDSERVICE_OTP_RECIEVER");
		otpIntent.putExtra("OTP", otp);
		otpIntent.setPackage("com.scl.rdservice");
		try
		{
			context.sendBroadcast(otpIntent);
			AppState.isOtpBroadcastSent = true;
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			Toast.makeText(context, "RD Service not installed", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Maps a password-set result code to a user message. A null or empty errCode, or one whose
	 * first character is not a digit (for example "-1" or "E2"), gives "". A digit-led value that
	 * is not an integer, such as "2x", fails in parseInt and gives "Password setting failed.", and
	 * so do whole numbers outside 0 to 5.
	 */
	public static String getPasswordSetMessage(Context context, String serialNumber, String errCode)
	{
		String msg = "";

		if (errCode == null || errCode.isEmpty())
		{
			return msg;
		}
		int code = 0;
		// Checked before parsing so that only digit-led strings reach parseInt.
		boolean isDigit = Character.isDigit(errCode.charAt(0));
		try
		{
			if (isDigit)
			{
				code = Integer.parseInt(errCode);
				switch (code)
				{
				case 0:
					msg = "Password set successfully.";
					break;
				case 1:
					msg = "Error 1 ";
					break;
				// Code 2 also saves the serial as secugenSrNo and appends it to secugenSrNoList
				// unless it already appears in the list's JSON text. checkDeviceReady consults
				// that list, so a pass="N" device whose serial is listed no longer starts the
				// locking thread.
				case 2:
					try
					{
						SecurePreferenceHelper.saveSecureString(context, "secugenSrNo", serialNumber);
						JSONArray srNoList = SecurePreferenceHelper.getSecureString(context, "secugenSrNoList") != null
								? new JSONArray(SecurePreferenceHelper.getSecureString(context, "secugenSrNoList").toString())
								: new JSONArray();
						if(!srNoList.toString().contains(serialNumber)) {
							srNoList.put(serialNumber);
						}
						// The list is written back even when unchanged. A corrupt stored list
						// throws above and skips the save, but the code-2 message is still
						// returned.
						SecurePreferenceHelper.saveSecureString(context, "secugenSrNoList", srNoList.toString());
					}
					catch (Exception e)
					{
						AppLogger.errorWithThrowable(e);
					}
					msg = "Password not set since device not managed by AUA.";
					break;
				case 3:
					msg = "Error 3 - Password not set since RD service is not ready.";
					break;
				case 4:
					msg = "Error 4 - Password not set since password length is incorrect.";
					break;
				case 5:
					msg = "Error 5 - Password not set since old password is incorrect.";
					break;
				default:
					msg = "Password setting failed.";
					break;
				}
			}
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			msg = "Password setting failed.";
		}

		return msg;
	}

	/**
	 * Returns one of two fixed Base64 strings: the second when the secure boolean isVidEnable is
	 * true, and the first otherwise. Each call also fetches the KycService into activationFacade
	 * through the service locator.
	 */
	public static String getWadhValue(Context context)
	{
		activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
		String wadhValue = "rhVuL7SnJi2W2UmsyukVqY7c93JWyL9O/kVKgdNMfv8=";

		boolean isVid = SecurePreferenceHelper.getSecureBoolean(context, "isVidEnable");
		if (isVid)
		{
			wadhValue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
			AppLogger.verbose("Wadh", wadhValue);
			return wadhValue;
		}
		else
		{
			AppLogger.verbose("Wadh", wadhValue);
		}
		return wadhValue;
	}
}
