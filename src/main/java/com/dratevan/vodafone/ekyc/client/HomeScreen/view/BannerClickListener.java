/*
 * Routes a tap on a home-screen banner to an action chosen by the banner's view tag, which
 * BannerPagerAdapter sets to the banner file name. Tags are compared case-insensitively in one
 * if-else chain, and a null, empty or unmatched tag does nothing. Most service tags look up a
 * MenuItem by a fixed id in the adapter's serviceStatusMap. They pass that id and the item's
 * on/off state to the adapter's deeplinkHandler, while the deeplink_ tags pass a fixed id with
 * true. The other tags start activities, open a URI or show a dialog, and each branch wraps its
 * work in its own try/catch.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.SakhiDialogFragment;
import com.dratevan.vodafone.ekyc.client.common.view.YoutubeDialogActivity;
import com.dratevan.vodafone.ekyc.client.sendmsg.view.SendMsgActivity;
import com.dratevan.vodafone.ekyc.client.update_resident_no.view.MainUpdateResidentNoActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.store.impl.MenuItem;

class BannerClickListener implements View.OnClickListener {
    /**
     * The listener reads the adapter's activity, maps, deeplinkHandler and exceptionReporter when
     * it is clicked, not when it is created, so later changes to those adapter fields are seen
     * here.
     */
    final BannerPagerAdapter adapter;

    BannerClickListener(BannerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The cast expects a String tag, as instantiateItem sets it.
        String tag1 = (String) v.getTag();
        // This is read before the tag check, but only the UPDATE_RESIDENCY_NUMBER branch uses it.
        String retailerAadharNo = SecurePreferenceHelper.getSecureString(adapter.activity, "retailerAadharNo");
        if (tag1 == null || tag1.isEmpty()) {
            return;
        }
        AppLogger.debug("tag1 : " + tag1);

        // Menu id 103. A description equal to "T" in any case becomes true, and any other text
        // becomes false. A null map or a missing item skips the call with no message.
        if (tag1.equalsIgnoreCase("MNP")) {

            try {
                if (adapter.serviceStatusMap != null) {
                    // needs a reference to the HashMap - serviceStatusMap
                    MenuItem menuItem = adapter.serviceStatusMap.get(103);
                    if (menuItem != null) {
                        // A null description throws here; it is logged and reported below.
                        adapter.deeplinkHandler.onValueChanged(103, menuItem.getDescription().equalsIgnoreCase("T"));
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("SIMEX")) {
            // Menu id 109, with the same lookup and T-flag rule as MNP.
            try {
                if (adapter.serviceStatusMap != null) {
                    // needs a reference to the HashMap - serviceStatusMap
                    MenuItem menuItem = adapter.serviceStatusMap.get(109);
                    if (menuItem != null) {
                        adapter.deeplinkHandler.onValueChanged(109, menuItem.getDescription().equalsIgnoreCase("T"));
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }


        } else if (tag1.equalsIgnoreCase("MVA")) {
            // This branch starts SendMsgActivity and marks the source with the extra From = "home
            // banner". It does not consult serviceStatusMap.
            try {
                Intent intentActivate = new Intent(adapter.activity, SendMsgActivity.class);
                intentActivate.putExtra("From", "home banner");
                adapter.activity.startActivity(intentActivate);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }

        } else if (tag1.equalsIgnoreCase("NEW_ACTIVATION") || tag1.equalsIgnoreCase("CYN")) {

            // NEW_ACTIVATION and CYN share menu id 101. A new mobileTransId is built first from
            // retailerEtopNo, an underscore and the current epoch milliseconds, e.g. "R1" at 1000
            // ms gives "R1_1000". It is saved even when the map or item is missing and the
            // deeplink call is skipped.
            String referenceId = SecurePreferenceHelper.getSecureString(adapter.activity, "retailerEtopNo") + "_" + System.currentTimeMillis();
            SecurePreferenceHelper.saveSecureString(adapter.activity, "mobileTransId", referenceId);

            try {
                if (adapter.serviceStatusMap != null) {
                    // needs a reference to the HashMap - serviceStatusMap
                    MenuItem menuItem = adapter.serviceStatusMap.get(101);
                    if (menuItem != null) {
                        adapter.deeplinkHandler.onValueChanged(101, menuItem.getDescription().equalsIgnoreCase("T"));
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }

        } else if (tag1.equalsIgnoreCase("UPDATE_CUSTOMER_KYC")) {
            // Menu id 106, with the same lookup and T-flag rule.
            try {
                if (adapter.serviceStatusMap != null) {
                    // needs a reference to the HashMap - serviceStatusMap
                    MenuItem menuItem = adapter.serviceStatusMap.get(106);
                    if (menuItem != null) {
                        adapter.deeplinkHandler.onValueChanged(106, menuItem.getDescription().equalsIgnoreCase("T"));
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }

        } else if (tag1.equalsIgnoreCase("UPDATE_RESIDENCY_NUMBER")) {
            // MainUpdateResidentNoActivity opens only when retailerAadharNo is non-null and not
            // blank after trimming. Otherwise the adapter shows its registration prompt, whose
            // proceed callback opens ActivityRegistration.
            try {
                if (retailerAadharNo != null && !retailerAadharNo.trim().isEmpty()) {
                    Intent intent = new Intent(adapter.activity, MainUpdateResidentNoActivity.class);
                    adapter.activity.startActivity(intent);

                } else {
                    adapter.showRegisterDialog(adapter.activity.getResources().getString(com.dratevan.vodafone.ekyc.client.R.string.register_message));
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }

        } else if (tag1.equalsIgnoreCase("POSTPAID")) {
            // Menu id 104, with the same lookup and T-flag rule.
            try {
                if (adapter.serviceStatusMap != null) {
                    // needs a reference to the HashMap - serviceStatusMap
                    MenuItem menuItem = adapter.serviceStatusMap.get(104);
                    if (menuItem != null) {
                        adapter.deeplinkHandler.onValueChanged(104, menuItem.getDescription().equalsIgnoreCase("T"));
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }

        } else if (tag1.equalsIgnoreCase("GST")) {
            // Menu id 107, with the same lookup and T-flag rule.
            try {
                if (adapter.serviceStatusMap != null) {
                    // needs a reference to the HashMap - serviceStatusMap
                    MenuItem menuItem = adapter.serviceStatusMap.get(107);
                    if (menuItem != null) {
                        adapter.deeplinkHandler.onValueChanged(107, menuItem.getDescription().equalsIgnoreCase("T"));
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }

        } else if (tag1.equalsIgnoreCase("POST_TO_PRE")) {
            // Menu id 108, with the same lookup and T-flag rule.
            try {
                if (adapter.serviceStatusMap != null) {
                    // needs a reference to the HashMap - serviceStatusMap
                    MenuItem menuItem = adapter.serviceStatusMap.get(108);
                    if (menuItem != null) {
                        adapter.deeplinkHandler.onValueChanged(108, menuItem.getDescription().equalsIgnoreCase("T"));
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }

        } else if (tag1.equalsIgnoreCase("PRE_TO_POST")) {
            // Menu id 105, with the same lookup and T-flag rule.
            try {
                if (adapter.serviceStatusMap != null) {
                    // needs a reference to the HashMap - serviceStatusMap
                    MenuItem menuItem = adapter.serviceStatusMap.get(105);
                    if (menuItem != null) {
                        adapter.deeplinkHandler.onValueChanged(105, menuItem.getDescription().equalsIgnoreCase("T"));
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }

        } else if (tag1.equalsIgnoreCase("RECHARGE")) {
            // Menu id 102, with the same lookup and T-flag rule.
            try {
                if (adapter.serviceStatusMap != null) {
                    // needs a reference to the HashMap - serviceStatusMap
                    MenuItem menuItem = adapter.serviceStatusMap.get(102);
                    if (menuItem != null) {
                        adapter.deeplinkHandler.onValueChanged(102, menuItem.getDescription().equalsIgnoreCase("T"));
                    }
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("KFR")) {
            // This branch opens a fixed web address in whichever app handles ACTION_VIEW. A
            // failure here is only logged, not sent to exceptionReporter.
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.telecom-operator.example/kerala-flood-relief"));
                adapter.activity.startActivity(browserIntent);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("SAKHI")) {
            // The host activity must be an AppCompatActivity, or the cast throws and is caught
            // below.
            try {
                AppLogger.info("onClick of Sakhi");
                FragmentManager fragmentManager = ((AppCompatActivity) adapter.activity).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                // The fragment receives FromSakhi = "HomeScreen" as its argument.
                bundle.putString("FromSakhi", "HomeScreen");

                SakhiDialogFragment sakhiDialog = SakhiDialogFragment.newInstance();
                sakhiDialog.setArguments(bundle);
                // DialogFragment.show commits the given transaction itself, under the tag
                // "layout_sakhi_dialog".
                sakhiDialog.show(transaction, "layout_sakhi_dialog");
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("youtube")) {
            // valueMap is looked up with tag1 exactly as written, not lower-cased, so a banner
            // named "YouTube" looks up the key "YouTube". A missing key yields "", which leaves
            // the URI as the bare vnd.youtube: scheme.
            try {
                String youtubeLink = adapter.getConfigValue(tag1);
                AppLogger.info("onClick of youtube");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeLink));
                adapter.activity.startActivity(intent);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("webpage")) {
            try {
                // The configured value is parsed as a complete URI. A missing key gives an empty
                // one, and any error from starting the activity is only logged.
                String webpageLink = adapter.getConfigValue(tag1);
                AppLogger.info("onClick of webpage");
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webpageLink));
                adapter.activity.startActivity(urlIntent);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("youtubeOnDialog")) {
            // This uses the same valueMap lookup as youtube, but the value goes to the in-app
            // YoutubeDialogActivity as the VideoId extra instead of an external URI.
            try {

                String youtubeLink = adapter.getConfigValue(tag1);

                Intent youtubeIntent = new Intent(adapter.activity, YoutubeDialogActivity.class);
                youtubeIntent.putExtra("VideoId", "" + youtubeLink);
                adapter.activity.startActivity(youtubeIntent);


            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("deeplink_dashboard")) {
            // The deeplink_ tags skip serviceStatusMap and always pass true with a fixed id: 115
            // here, then 116, 120 and 113 below. These four branches only log failures.
            try {
                AppLogger.info("onClick of dashboard");
                adapter.deeplinkHandler.onValueChanged(115, true);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("deeplink_myIncome")) {
            try {
                AppLogger.info("onClick of myincome");
                adapter.deeplinkHandler.onValueChanged(116, true);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("deeplink_happyToHelp")) {
            try {
                AppLogger.info("onClick of happyTohelp");
                adapter.deeplinkHandler.onValueChanged(120, true);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("deeplink_trainingVideo")) {
            try {
                AppLogger.info("onClick of trainingVideo");
                adapter.deeplinkHandler.onValueChanged(113, true);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("deeplink_prepaid") || tag1.equalsIgnoreCase("deeplink_prepaidCYN")) {
            // deeplink_prepaid and deeplink_prepaidCYN use id 101, like NEW_ACTIVATION, but create
            // no mobileTransId. This branch and the next two also report failures.
            try {
                AppLogger.info("onClick of prepaidNew");
                adapter.deeplinkHandler.onValueChanged(101, true);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("deeplink_prepaidMNP")) {
            // Id 103, the same as MNP, but the menu item's state is not checked.
            try {
                AppLogger.info("onClick of prepaidMNP");
                adapter.deeplinkHandler.onValueChanged(103, true);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }
        } else if (tag1.equalsIgnoreCase("deeplink_4GSimex")) {
            // Only this tag uses id 114; SIMEX uses 109.
            try {
                AppLogger.info("onClick of 4GSimex");
                adapter.deeplinkHandler.onValueChanged(114, true);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                adapter.exceptionReporter.logException(e);
                AppLogger.errorWithThrowable(e);
            }
        }
    }
}
