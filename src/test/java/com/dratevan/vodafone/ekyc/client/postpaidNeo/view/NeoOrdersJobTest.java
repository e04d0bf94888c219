package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.animation.ValueAnimator;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: digital-sale orders (tile 110): the retailer's orders listed, one order's status changed,
 * another order's details fetched and the order opening its prefilled pre-to-post flow; the other
 * order kinds (postpaid, prepaid, prepaid MNP) opening theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class NeoOrdersJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @AfterClass
    public static void backEndDown() {
        JobDriver.stopBackEnd();
    }

    /** Animations end at once (the OTP countdown's 60 s progress animation would keep the paused looper busy). */
    @Before
    public void noAnimations() {
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    @Test
    public void ordersListedStatusUpdatedOrderOpensItsFlow() throws Exception {
        OrderListSearchList list = openOrders();

        RecyclerView orders = (RecyclerView) JobDriver.view(list, R.id.rv_orderlist);
        JobDriver.layOut(orders);
        assertEquals(5, orders.getAdapter().getItemCount());
        View first = row(orders, 0);
        assertEquals("NEO1001", ((TextView) first.findViewById(R.id.tv_order_code)).getText().toString());

        // status: Appointment Confirmed (01003)
        JobDriver.tap(first.findViewById(R.id.btn_change_status));
        Dialog status = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) status.findViewById(R.id.status_list_honorific);
        JobDriver.layOut(choices);
        int position = -1;
        for (int i = 0; i < choices.getAdapter().getCount(); i++)
            if ("Appointment Confirmed".equals(choices.getAdapter().getItem(i)))
                position = i;
        choices.performItemClick(choices.getChildAt(position), position, position);
        JobDriver.answerAlert("Your status has been sent successfully of order code NEO1001", JobDriver.SHORT_WAIT_MS);
        assertEquals("01003", JobDriver.records().submissions("updateWorkOrderStatus").get(0).getString("statusCode"));

        // the pre-to-post order opens its details, then its flow
        JobDriver.tap(row(orders, 1).findViewById(R.id.btn_next));
        OrderListActivity details = JobDriver.open(OrderListActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        assertTrue("the order's details show", JobDriver.visible(details, R.id.btn_next));
        JobDriver.tap(details, R.id.btn_next);
        JobDriver.answerAlert(details.getString(R.string.pretopost_redirection_message), JobDriver.SHORT_WAIT_MS);
        Intent preToPost = JobDriver.expectStarted(PreToPostMainActivity.class, JobDriver.SHORT_WAIT_MS);
        JSONObject order = new JSONObject(preToPost.getStringExtra("orderDetailResponseDTO"));
        assertEquals("9812345670", order.getString("msisdn"));
        PreToPostMainActivity screen = JobDriver.launch(preToPost);
        assertEquals("the customer's number comes from the order", "9812345670", JobDriver.text(screen, R.id.et_enter_mobile_number));
        assertNotNull(screen);
    }

    /** The store logs in, location on, and opens the digital-sale orders (tile 110). */
    static OrderListSearchList openOrders() {
        HomeScreenActivityNew home = JobDriver.loginToHome(JobDriver.STORE, JobDriver.STORE_PASSWORD);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        JobDriver.tapTile(home, 110);
        OrderListSearchList list = JobDriver.open(OrderListSearchList.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        return list;
    }

    /**
     * The row of the order at this position as the list shows it: laid out again once the page
     * fetch that the first layout's scroll callback may start (OrderListPaginationListener) is done.
     * The list is first scrolled to the row, as a user scrolls to an order below the first ones.
     */
    static View row(RecyclerView orders, int position) {
        orders.scrollToPosition(position);
        JobDriver.layOut(orders);
        JobDriver.waitForTasks();
        JobDriver.layOut(orders);
        return orders.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the order in the list row at this position, and its flow from the details (the redirect confirmed). */
    static Intent openFlow(OrderListSearchList list, int position, String redirect, Class<? extends android.app.Activity> flow) {
        RecyclerView orders = (RecyclerView) JobDriver.view(list, R.id.rv_orderlist);
        JobDriver.tap(row(orders, position).findViewById(R.id.btn_next));
        OrderListActivity details = JobDriver.open(OrderListActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        JobDriver.tap(details, R.id.btn_next);
        JobDriver.answerAlert(redirect, JobDriver.SHORT_WAIT_MS);
        return JobDriver.expectStarted(flow, JobDriver.SHORT_WAIT_MS);
    }

    /**
     * A postpaid port-in order (MNP IOIP) offers to change its MNP category: the question, Yes,
     * the order's category changed at the back end (activationTypeUpdate), and OK goes back to the order.
     */
    @Test
    public void portInOrderCategoryChanged() throws Exception {
        OrderListSearchList list = openOrders();
        ((RecyclerView) JobDriver.view(list, R.id.rv_orderlist)).scrollToPosition(4);
        PostpaidNeoNonEkycActivity postpaid = JobDriver.launch(openFlow(list, 4, list.getString(R.string.postpaid_redirection_message),
                PostpaidNeoNonEkycActivity.class));
        JobDriver.waitForTasks();

        JobDriver.tap(postpaid, R.id.ib_neo_mnp_fmnp_non_ekyc);
        assertEquals("Do you want to change the order from MNP IOIP TO MNP IOIP National?", JobDriver.alertMessage());
        TextView yes = (TextView) JobDriver.alert().findViewById(R.id.id_btn_alert_dialog_ok);
        TextView no = (TextView) JobDriver.alert().findViewById(R.id.id_btn_alert_dialog_cancel);
        assertTrue("the question shows its two buttons", yes.isShown() && no.isShown());
        assertEquals("Yes/No", yes.getText() + "/" + no.getText());
        JobDriver.tapAlertOk();
        JobDriver.waitForTasks();
        JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS);
        assertFalse("a one-button alert hides the two-button row", JobDriver.alert().findViewById(R.id.ll_both_button).isShown());
        JobDriver.answerAlert("Order NEO1005 changed to MNP IOIP National", JobDriver.SHORT_WAIT_MS);
        assertEquals("NEO1005", JobDriver.expectStarted(OrderListActivity.class, JobDriver.SHORT_WAIT_MS).getStringExtra("order_Code"));
        for (JSONObject order : JobDriver.records().submissions("neoOrder"))
            if (order.getString("order_Code").equals("NEO1005"))
                assertEquals("MNP IOIP National", order.getString("activation_Category"));
    }

    @Test
    public void eachOrderKindOpensItsPrefilledFlow() throws Exception {
        OrderListSearchList list = openOrders();

        // a postpaid order: the document-based postpaid flow with the order's plan choices and number locked
        PostpaidNeoNonEkycActivity postpaid = JobDriver.launch(openFlow(list, 0, list.getString(R.string.postpaid_redirection_message),
                PostpaidNeoNonEkycActivity.class));
        JobDriver.waitForTasks();
        Spinner activationType = (Spinner) JobDriver.view(postpaid, R.id.sp_activationType_field);
        assertEquals("Postpaid Individual", activationType.getSelectedItem());
        assertFalse("the order's activation type is fixed", activationType.isEnabled());
        assertFalse("a new connection's category is not offered for change", JobDriver.visible(postpaid, R.id.ib_neo_mnp_fmnp_non_ekyc));
        assertEquals("98111 - 11111", JobDriver.text(postpaid, R.id.et_enter_phone_no));

        // a prepaid order: the prepaid number selection with the order's number
        MainPrepaidNonEkycActivity prepaid = JobDriver.launch(openFlow(list, 2, list.getString(R.string.prepaid_redirection_message),
                MainPrepaidNonEkycActivity.class));
        JobDriver.waitForTasks();
        assertEquals("9811111113", JobDriver.text(prepaid, R.id.et_enter_phone));
        assertFalse(JobDriver.view(prepaid, R.id.et_enter_phone).isEnabled());

        // a prepaid port-in order: the MNP number selection with the number to port
        MainMnpPrepaidNonEkycActivity mnp = JobDriver.launch(openFlow(list, 3, list.getString(R.string.mnp_redirection_message),
                MainMnpPrepaidNonEkycActivity.class));
        JobDriver.waitForTasks();
        assertTrue(JobDriver.text(mnp, R.id.et_enter_phone_no).replaceAll("[^0-9]", "").equals("9811111114"));
    }
}
