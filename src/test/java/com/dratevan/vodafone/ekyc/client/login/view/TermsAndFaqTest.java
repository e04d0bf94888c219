/*
 * A single test opens the login screen, taps the terms link and then the FAQ icon on that same
 * screen. Each tap is expected to open TextViewerActivity with the downloaded document, and only
 * the opening words of each text are compared.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.TextViewerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The retailer T&C and the FAQ, downloaded from the login screen and shown in TextViewerActivity. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndFaqTest {

    @BeforeClass
    public static void startBackEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void termsAndFaqAreDownloadedAndShown() {
        LoginActivity login = JobDriver.openLogin();
        JobDriver.tap(login, R.id.tv_retailer_tnc_txt);
        Activity terms = JobDriver.open(TextViewerActivity.class, JobDriver.SHORT_WAIT_MS);
        // Only the start of the text is compared, so the rest of the document may change without
        // failing the test.
        assertTrue(JobDriver.text(terms, R.id.text_view).startsWith("Retailer terms and conditions"));

        JobDriver.tap(login, R.id.iv_faqs);
        Activity faq = JobDriver.open(TextViewerActivity.class, JobDriver.SHORT_WAIT_MS);
        assertTrue(JobDriver.text(faq, R.id.text_view).startsWith("Frequently asked questions"));
    }
}
