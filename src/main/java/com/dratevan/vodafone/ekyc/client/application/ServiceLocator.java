/*
 * Serves as the app-wide registry that builds, caches and hands out the feature services named by
 * the string keys below, and also holds two callback objects that other code can store on it.
 * getService looks a key up in a HashMap and, on a miss, calls createService, which walks one long
 * if-else chain and calls the matching class's static getInstance. Most features come as a triple:
 * the FACDE key's object is built by first fetching that feature's COMMUNICATION and PERSISTANCE
 * keys through getService, so dependencies are created and cached before the object that wraps
 * them. getInstance must be called first, and the Context from that first call is passed to every
 * service built here.
 */
package com.dratevan.vodafone.ekyc.client.application;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.config.XmlAppConfig;
import com.dratevan.vodafone.ekyc.client.Feedback.service.FeedbackCategoryFetcher;
import com.dratevan.vodafone.ekyc.client.Feedback.service.FeedbackSubmitter;
import com.dratevan.vodafone.ekyc.client.GST_Registration.service.GstRegistrationService;
import com.dratevan.vodafone.ekyc.client.GST_Registration.service.MetaDataLookupService;
import com.dratevan.vodafone.ekyc.client.GST_Reports.model.GstReportsService;
import com.dratevan.vodafone.ekyc.client.GST_Reports.model.GstReportsStore;
import com.dratevan.vodafone.ekyc.client.HomeScreen.data.BalanceService;
import com.dratevan.vodafone.ekyc.client.HomeScreen.data.HomeRepository;
import com.dratevan.vodafone.ekyc.client.PostToPre.service.MetaDataStore;
import com.dratevan.vodafone.ekyc.client.PostToPre.service.SubscriberVerifier;
import com.dratevan.vodafone.ekyc.client.activation.report.service.ActivationReportService;
import com.dratevan.vodafone.ekyc.client.activation.report.service.ReportServiceProvider;
import com.dratevan.vodafone.ekyc.client.activations.service.ActivationServiceImpl;
import com.dratevan.vodafone.ekyc.client.activations.service.LocalDataStore;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.ActivationRequestService;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.MetaDataRepository;
import com.dratevan.vodafone.ekyc.client.add_on.availability.AddOnAvailabilityChecker;
import com.dratevan.vodafone.ekyc.client.common.util.CompletionListener;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.service.VerificationClientFactory;
import com.dratevan.vodafone.ekyc.client.lms.lead.LeadFacade;
import com.dratevan.vodafone.ekyc.client.login.model.EkycRequestService;
import com.dratevan.vodafone.ekyc.client.login.model.DeviceManagerFactory;
import com.dratevan.vodafone.ekyc.client.manage.agent.database.AgentApiImpl;
import com.dratevan.vodafone.ekyc.client.manage.agent.database.AgentDbRepository;
import com.dratevan.vodafone.ekyc.client.mnp.service.MnpDeviceService;
import com.dratevan.vodafone.ekyc.client.mnp.service.MnpRequestService;
import com.dratevan.vodafone.ekyc.client.mpesa.service.MpesaDeviceService;
import com.dratevan.vodafone.ekyc.client.mpesa.service.MpesaRequestService;
import com.dratevan.vodafone.ekyc.client.my_activation.view.changempin.ChangeMpinHandler;
import com.dratevan.vodafone.ekyc.client.my_transactions.session.SessionIdHandler;
import com.dratevan.vodafone.ekyc.client.my_transactions.session.SessionManager;
import com.dratevan.vodafone.ekyc.client.notification.data.RetailerCommentHandler;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.RechargeBlockDetailsDb;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.RechargeOfferService;
import com.dratevan.vodafone.ekyc.client.profile.agentphoto.RetailerRequestHandler;
import com.dratevan.vodafone.ekyc.client.promotionalSchemes.service.FeedbackService;
import com.dratevan.vodafone.ekyc.client.promotionalSchemes.service.SchemeDataStore;
import com.dratevan.vodafone.ekyc.client.redTogether.service.RedTogetherProviderImpl;
import com.dratevan.vodafone.ekyc.client.redTogether.service.RedTogetherServiceImpl;
import com.dratevan.vodafone.ekyc.client.sendmsg.impl.RetailerAuthenticator;
import com.dratevan.vodafone.ekyc.client.simex.capture.ErrorListener;
import com.dratevan.vodafone.ekyc.client.simex.model.SimexDraftDatabase;
import com.dratevan.vodafone.ekyc.client.simex.model.SimexRequestService;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model.LastTransactionStoreImpl;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model.UceServiceImpl;
import com.dratevan.vodafone.ekyc.client.update_resident_no.service.OtpAuthService;
import com.dratevan.vodafone.ekyc.client.update_resident_no.service.UpdateResidentNoService;
import com.dratevan.vodafone.ekyc.core.api.ServiceCaller;
import com.dratevan.vodafone.ekyc.core.api.SessionStore;
import com.dratevan.vodafone.ekyc.core.impl.WorkflowGatewayImpl;
import com.dratevan.vodafone.ekyc.core.lookup.impl.LookupServiceImpl;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetailsStore;
import com.dratevan.vodafone.ekyc.core.agent.AgentRepositoryImpl;
import com.dratevan.vodafone.ekyc.core.gateway.impl.GatewayImpl;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestMarker;
import com.dratevan.vodafone.ekyc.core.gateway2.RequestGatewayImpl;
import com.dratevan.vodafone.ekyc.core.flow.session.FlowStore;
import com.dratevan.vodafone.ekyc.core.flow.session.ResponseSender;
import com.dratevan.vodafone.ekyc.core.verification.impl.RequestExecutorImpl;
import com.dratevan.vodafone.ekyc.core.service.impl2.TransferServiceImpl;
import com.dratevan.vodafone.ekyc.core.store.impl.StoreManager;
import com.dratevan.vodafone.ekyc.core.lead.api.LeadApi;
import com.dratevan.vodafone.ekyc.core.lead.impl.LeadManagerImpl;
import com.dratevan.vodafone.ekyc.core.service.Marker;
import com.dratevan.vodafone.ekyc.core.service.ServiceCalls;
import com.dratevan.vodafone.ekyc.core.retailer.impl.RetailerManagerImpl;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycMarker;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycRequestHandler;
import com.dratevan.vodafone.ekyc.core.wallet.impl.KycRequestService;
import com.dratevan.vodafone.ekyc.core.mpin.impl.MpinServiceImpl;
import com.dratevan.vodafone.ekyc.core.session.impl.RequestServiceImpl;
import com.dratevan.vodafone.ekyc.core.model.api.RequestSender;
import com.dratevan.vodafone.ekyc.core.model.api.StringMapper;
import com.dratevan.vodafone.ekyc.core.form.impl.EkycServiceImpl;
import com.dratevan.vodafone.ekyc.core.form.api.FieldValidator;
import com.dratevan.vodafone.ekyc.core.form.api.FormSubmitService;
import com.dratevan.vodafone.ekyc.core.cif.impl.ApiServiceImpl;
import com.dratevan.vodafone.ekyc.core.circle.impl.EtopCircleLookupImpl;
import com.dratevan.vodafone.ekyc.core.retailer.api.RetailerRequestExecutor;
import com.dratevan.vodafone.ekyc.core.retailer.model.RetailerServiceImpl;
import com.dratevan.vodafone.ekyc.core.records.RecordsClient;
import com.dratevan.vodafone.ekyc.core.records.RecordsMarker;
import com.dratevan.vodafone.ekyc.core.records.impl.RecordsServiceImpl;
import com.dratevan.vodafone.ekyc.core.banner.api.BannerRequestExecutor;
import com.dratevan.vodafone.ekyc.core.banner.impl.BannerServiceImpl;
import com.dratevan.vodafone.ekyc.core.network.impl.SubmissionServiceImpl;
import com.dratevan.vodafone.ekyc.core.verification.api2.VerificationSender;
import com.dratevan.vodafone.ekyc.core.verification.api2.VerificationMarker;
import com.dratevan.vodafone.ekyc.core.verification.impl2.VerificationServiceImpl;
import com.dratevan.vodafone.ekyc.core.request.api.EkycRequests;
import com.dratevan.vodafone.ekyc.core.request.api.LocalStore;
import com.dratevan.vodafone.ekyc.core.flow.impl.EkycFlowImpl;
import com.dratevan.vodafone.ekyc.core.subscriber.impl.RequestDispatcher;
import com.dratevan.vodafone.ekyc.core.service.impl.ServiceRequesterImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Kept as a singleton so every caller shares one cache and one pair of handler slots. getService
 * and the handler accessors are instance methods, reached through getInstance.
 */
public class ServiceLocator {
    private static final String logTag = ServiceLocator.class.getSimpleName();
    /**
     * Shared callback slot. setCommonHandler only ever replaces it with a non-null value, so once
     * set it stays set, and getCommonHandler returns null until the first non-null value arrives.
     */
    private CompletionListener commonHandler;
    /**
     * Shared callback slot that, unlike commonHandler, can be set back to null through
     * setSimexHandler. It is only stored here and is not passed to any service that createService
     * builds.
     */
    private ErrorListener simexHandler;

    /**
     * Keys accepted by getService. Matching is on the string value, and each FACDE branch fetches
     * its COMMUNICATION and PERSISTANCE siblings through these same constants, so callers should
     * pass the constants rather than typed-out strings.
     */
    public static final String SER_LOGIN_FACDE = "SER_LOGIN_FACDE";

    public static final String SER_LOGIN_COMMUNICATION = "SER_LOGIN_COMMUNICATION";

    public static final String SER_LOGIN_PERSISTANCE = "SER_LOGIN_PERSISTANCE";

    public static final String SER_OFFER_FACDE = "SER_OFFER_FACDE";
    public static final String SER_OFFER_COMMUNICATION = "SER_OFFER_COMMUNICATION";
    public static final String SER_OFFER_PERSISTANCE = "SER_OFFER_PERSISTANCE";


    public static final String SER_LEAD_FACADE = "SER_LEAD_FACADE";
    public static final String SER_LEAD_COMMUNICATION = "SER_LEAD_COMMUNICATION";

    public static final String SER_ACTIVATION_FACDE = "SER_ACTIVATION_FACDE";

    public static final String SER_ACTIVATION_COMMUNICATION = "SER_ACTIVATION_COMMUNICATION";

    public static final String SER_ACTIVATION_PERSISTANCE = "SER_ACTIVATION_PERSISTANCE";

    public static final String SER_POST_TO_PRE_ACTIVATION_FACDE = "SER_POST_TO_PRE_ACTIVATION_FACDE";

    public static final String SER_POST_TO_PRE_ACTIVATION_COMMUNICATION = "SER_POST_TO_PRE_ACTIVATION_COMMUNICATION";

    public static final String SER_POST_TO_PRE_ACTIVATION_PERSISTANCE = "SER_POST_TO_PRE_ACTIVATION_PERSISTANCE";

    public static final String SER_MNP_ACTIVATION_FACDE = "SER_MNP_ACTIVATION_FACDE";

    public static final String SER_MNP_ACTIVATION_COMMUNICATION = "SER_MNP_ACTIVATION_COMMUNICATION";

    /**
     * The value differs from the constant's name, with no underscore after MNP. createService
     * compares against this constant, so lookups through the constant resolve, but a literal
     * string spelled like the constant's name would match no branch and yield null.
     */
    public static final String SER_MNP_ACTIVATION_PERSISTANCE = "SER_MNPACTIVATION_PERSISTANCE";

    public static final String SER_SIMEX_ACTIVATION_FACDE = "SER_SIMEX_ACTIVATION_FACDE";

    public static final String SER_SIMEX_ACTIVATION_COMMUNICATION = "SER_SIMEX_ACTIVATION_COMMUNICATION";

    public static final String SER_SIMEX_ACTIVATION_PERSISTANCE = "SER_SIMEX_ACTIVATION_PERSISTANCE";

    public static final String SER_UPDATE_CUSTOMER_EKYC_FACDE = "SER_UPDATE_CUSTOMER_EKYC_FACDE";
    public static final String SER_UPDATE_CUSTOMER_EKYC_COMMUNICATION = "SER_UPDATE_CUSTOMER_EKYC_COMMUNICATION";
    public static final String SER_UPDATE_CUSTOMER_EKYC_PERSISTANCE = "SER_UPDATE_CUSTOMER_EKYC_PERSISTANCE";

    public static final String SER_REPORT_FACDE = "SER_REPORT_FACDE";
    public static final String SER_REPORT_COMMUNICATION = "SER_REPORT_COMMUNICATION";
    public static final String SER_REPORT_PERSISTANCE = "SER_REPORT_PERSISTANCE";

    public static final String SER_MANAGE_AGENTS_FACDE = "SER_MANAGE_AGENTS_FACDE";
    public static final String SER_MANAGE_AGENTS_COMMUNICATION = "SER_MANAGE_AGENTS_COMMUNICATION";
    public static final String SER_MANAGE_AGENTS_PERSISTANCE = "SER_MANAGE_AGENTS_PERSISTANCE";

    public static final String SER_FEEDBACK_FACDE = "SER_FEEDBACK_FACDE";
    public static final String SER_FEEDBACK_COMMUNICATION = "SER_FEEDBACK_COMMUNICATION";
    public static final String SER_FEEDBACK_PERSISTANCE = "SER_FEEDBACK_PERSISTANCE";

    public static final String SER_CHANGE_MPIN_FACDE = "SER_CHANGE_MPIN_FACDE";
    public static final String SER_CHANGE_MPIN_COMMUNICATION = "SER_CHANGE_MPIN_COMMUNICATION";

    public static final String SER_GST_REPORTS_FACDE = "SER_GST_REPORTS_FACDE";
    public static final String SER_GST_REPORTS_COMMUNICATION = "SER_GST_REPORTS_COMMUNICATION";
    public static final String SER_GST_REPORTS_PERSISTANCE = "SER_GST_REPORTS_PERSISTANCE";


    public static final String SER_GST_REGISTRATION_FACDE = "SER_GST_REGISTRATION_FACDE";
    public static final String SER_GST_REGISTRATION_COMMUNICATION = "SER_GST_REGISTRATION_COMMUNICATION";
    public static final String SER_GST_REGISTRATION_PERSISTANCE = "SER_GST_REGISTRATION_PERSISTANCE";


    public static final String SER_MPESA_REGISTRATION_FACADE = "SER_MPESA_REGISTRATION_FACADE";
    public static final String SER_MPESA_REGISTRATION_COMMUNICATION = "SER_MPESA_REGISTRATION_COMMUNICATION";
    public static final String SER_MPESA_REGISTRATION_PERSISTANCE = "SER_MPESA_REGISTRATION_PERSISTANCE";


    public static final String SER_UPDATE_MOBILE_NO_FACDE = "SER_UPDATE_MOBILE_NO_FACDE";
    public static final String SER_UPDATE_MOBILE_NO_COMMUNICATION = "SER_UPDATE_MOBILE_NO_COMMUNICATION";
    public static final String SER_UPDATE_MOBILE_NO_PERSISTANCE = "SER_UPDATE_MOBILE_NO_PERSISTANCE";

    public static final String SER_SURVEY_FACADE = "SER_SURVEY_FACADE";
    public static final String SER_SURVEY_COMMUNICATION = "SER_SURVEY_COMMUNICATION";

    public static final String SER_FOREIGN_UPDATE_CUSTOMER_EKYC_FACDE = "SER_FOREIGN_UPDATE_CUSTOMER_EKYC_FACDE";
    public static final String SER_FOREIGN_UPDATE_CUSTOMER_EKYC_COMMUNICATION = "SER_FOREIGN_UPDATE_CUSTOMER_EKYC_COMMUNICATION";
    public static final String SER_FOREIGN_UPDATE_CUSTOMER_EKYC_PERSISTANCE = "SER_FOREIGN_UPDATE_CUSTOMER_EKYC_PERSISTANCE";

    public static final String SER_PROMOTIONAL_SCHEMES_FACDE = "SER_PROMOTIONAL_SCHEMES_FACDE";
    public static final String SER_PROMOTIONAL_SCHEMES_COMMUNICATION = "SER_PROMOTIONAL_SCHEMES_COMMUNICATION";
    public static final String SER_PROMOTIONAL_SCHEMES_PERSISTANCE = "SER_PROMOTIONAL_SCHEMES_PERSISTANCE";

    public static final String SER_HOME_FACDE = "SER_HOME_FACDE";
    public static final String SER_HOME_COMMUNICATION = "SER_HOME_COMMUNICATION";
    public static final String SER_HOME_PERSISTANCE = "SER_HOME_PERSISTANCE";


    public static final String SER_MY_TRANSACTIONS_FACDE = "SER_MY_TRANSACTIONS_FACDE";
    public static final String SER_MY_TRANSACTIONS_COMMUNICATION = "SER_MY_TRANSACTIONS_COMMUNICATION";
    public static final String SER_MY_TRANSACTIONS_PERSISTANCE = "SER_MY_TRANSACTIONS_PERSISTANCE";

    /**
     * These two keys, and the two SER_USER_PROFILE_NON_EKY keys, are matched with
     * equalsIgnoreCase, so any casing selects the service. The cache is still keyed by the exact
     * string given, so each distinct casing gets its own cache entry and its own getInstance call.
     */
    public static final String SEND_SMS_TO_CUSTOMER = "SEND_SMS_TO_CUSTOMER";
    public static final String SEND_SMS_TO_CUSTOMER_COMMUNICATION = "SEND_SMS_TO_CUSTOMER_COMMUNICATION";

    public static final String SER_PREPAID_NON_EKY_FACDE = "SER_PREPAID_NON_EKY_FACDE";
    public static final String SER_PREPAID_NON_EKY_COMMUNICATION = "SER_PREPAID_NON_EKY_COMMUNICATION";
    public static final String SER_PREPAID_NON_EKY_PERSISTANCE = "SER_PREPAID_NON_EKY_PERSISTANCE";

    public static final String SER_RED_TOGETHER_FACDE = "SER_RED_TOGETHER_FACDE";
    public static final String SER_RED_TOGETHER_COMMUNICATION = "SER_RED_TOGETHER_COMMUNICATION";
    public static final String SER_RED_TOGETHER_PERSISTANCE = "SER_RED_TOGETHER_PERSISTANCE";

    public static final String SER_USER_PROFILE_NON_EKY_FACDE = "SER_USER_PROFILE_NON_EKY_FACDE";
    public static final String SER_USER_PROFILE_NON_EKY_FACDE_COMMUNICATION = "SER_USER_PROFILE_NON_EKY_FACDE_COMMUNICATION";

    public static final String SER_ADD_ON_FACDE = "SER_ADD_ON_FACDE";
    public static final String SER_ADD_ON_COMMUNICATION = "SER_ADD_ON_COMMUNICATION";

    /**
     * Created lazily by the first getInstance call. Nothing shown here resets it.
     */
    private static ServiceLocator instance = null;

    /**
     * Context from the first getInstance call. Every service built here receives it, and the
     * configuration branch uses its assets to read config.xml.
     */
    private Context context;
    /**
     * Maps each requested key to the object built for it. Entries are never removed. A key whose
     * creation produced null is stored as null, and getService treats that as a miss.
     */
    private Map<String, Object> cache;

    /**
     * Private, so instances come only from getInstance. The cache starts empty and fills on
     * demand.
     */
    private ServiceLocator(Context context) {
        this.context = context;
        cache = new HashMap<String, Object>();
    }

    /**
     * Synchronized so concurrent first calls cannot build two locators with separate caches. Later
     * calls ignore their context argument, so a caller that passes a different Context still gets
     * services bound to the first one.
     */
    public static synchronized ServiceLocator getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLocator(context);
        }
        return instance;
    }

    /**
     * Returns whatever was last stored here: null if nothing was set or if null was stored.
     */
    public ErrorListener getSimexHandler() {
        return simexHandler;
    }

    /**
     * Accepts null, which clears the slot. setCommonHandler does not allow this.
     */
    public void setSimexHandler(ErrorListener simexHandler) {
        this.simexHandler = simexHandler;
    }

    /**
     * A null argument is silently ignored and any handler set earlier stays in place, so this
     * setter cannot clear the handler.
     */
    public void setCommonHandler(CompletionListener commonHandler) {
        if (commonHandler != null)
            this.commonHandler = commonHandler;
    }

    /**
     * Null until a non-null handler is first passed to setCommonHandler.
     */
    public CompletionListener getCommonHandler() {
        return commonHandler;
    }

    /**
     * Returns the cached object for beanName, or builds it once through createService. Example:
     * the first call with SER_LOGIN_FACDE finds nothing, so createService fetches
     * SER_LOGIN_COMMUNICATION and SER_LOGIN_PERSISTANCE (caching both), builds the facade, and the
     * put here caches it, leaving three entries. A second call returns the cached facade without
     * entering createService. Unknown names and failed creations return null and are retried on
     * every call.
     */
    public Object getService(String beanName) {
        Object bean = cache.get(beanName);
        if (bean == null) {
            bean = createService(beanName);
            cache.put(beanName, bean);
        }
        return bean;
    }

    /**
     * Builds the object for one key, or returns null when the key matches no branch. Branches are
     * tried in order, and since all key values are distinct at most one can match, so the order of
     * branches does not change the result. Facade branches recurse into getService for their
     * dependencies before the outer call has cached its own result.
     */
    private Object createService(String beanName) {
        Object bean = null;


        // The only key here written as a bare literal with no constant. It yields the app
        // configuration, parsed from config.xml in the app's assets.
        if (beanName.equals("applicationConfiguration")) {
            try {
                bean = new XmlAppConfig(context.getAssets().open("config.xml"));
            } catch (IOException e) {
                // When an IOException is thrown, it is logged at debug level and bean stays null.
                // getService then caches null, and the next request for the configuration tries to
                // open the file again.
                AppLogger.debug(logTag, "Exception In createBeanAndPutItInPool:" + e.getMessage());
            }
        } else if (beanName.equals(SER_LOGIN_FACDE)) {
            // The login communication and persistence objects are fetched through getService
            // first, so they are cached here and the same objects are returned if either key is
            // later requested directly.
            bean = RetailerManagerImpl.getInstance((ServiceCalls) getService(SER_LOGIN_COMMUNICATION), (Marker) getService(SER_LOGIN_PERSISTANCE));
        } else if (beanName.equals(SER_LOGIN_COMMUNICATION)) {
            bean = EkycRequestService.getInstance(context);
        } else if (beanName.equals(SER_LOGIN_PERSISTANCE)) {
            bean = DeviceManagerFactory.getInstance(context);
        } else if (beanName.equals(SER_LEAD_FACADE)) {
            // This feature has only a communication dependency; there is no lead persistence key.
            bean = LeadManagerImpl.getInstance((LeadApi) getService(SER_LEAD_COMMUNICATION));
        } else if (beanName.equals(SER_LEAD_COMMUNICATION)) {
            bean = LeadFacade.getInstance(context);
        } else if (beanName.equals(SER_ACTIVATION_FACDE)) {
            // The casts to ServiceCaller and SessionStore hold only while the two activation keys
            // map to objects that implement them. Remapping either key to another type would throw
            // ClassCastException here.
            bean = WorkflowGatewayImpl.getInstance((ServiceCaller) getService(SER_ACTIVATION_COMMUNICATION), (SessionStore) getService(SER_ACTIVATION_PERSISTANCE));
        } else if (beanName.equals(SER_ACTIVATION_COMMUNICATION)) {
            bean = ActivationServiceImpl.getInstance(context);
        } else if (beanName.equals(SER_ACTIVATION_PERSISTANCE)) {
            bean = LocalDataStore.getInstance(context);
        } else if (beanName.equals(SER_POST_TO_PRE_ACTIVATION_FACDE)) {
            bean = EkycServiceImpl.getInstance((RequestSender) getService(SER_POST_TO_PRE_ACTIVATION_COMMUNICATION), (StringMapper) getService(SER_POST_TO_PRE_ACTIVATION_PERSISTANCE));
        } else if (beanName.equals(SER_POST_TO_PRE_ACTIVATION_COMMUNICATION)) {
            bean = SubscriberVerifier.getInstance(context);
        } else if (beanName.equals(SER_POST_TO_PRE_ACTIVATION_PERSISTANCE)) {
            bean = MetaDataStore.getInstance(context);
        } else if (beanName.equals(SER_MNP_ACTIVATION_FACDE)) {
            // Fully qualified because another EkycServiceImpl is already imported for the
            // post-to-pre branch. Name clashes with imports likewise force the qualified
            // RequestSender, ResponseSender, VerificationServiceImpl and ServiceCaller names used
            // further down.
            bean = com.dratevan.vodafone.ekyc.core.service.impl3.EkycServiceImpl.getInstance((KycRequestHandler) getService(SER_MNP_ACTIVATION_COMMUNICATION), (KycMarker) getService(SER_MNP_ACTIVATION_PERSISTANCE));
        } else if (beanName.equals(SER_MNP_ACTIVATION_COMMUNICATION)) {
            bean = MnpRequestService.getInstance(context);
        } else if (beanName.equals(SER_MNP_ACTIVATION_PERSISTANCE)) {
            bean = MnpDeviceService.getInstance(context);
        } else if (beanName.equals(SER_SIMEX_ACTIVATION_FACDE)) {
            bean = com.dratevan.vodafone.ekyc.core.formdata.impl.RequestManager.getInstance((ResponseSender) getService(SER_SIMEX_ACTIVATION_COMMUNICATION), (FlowStore) getService(SER_SIMEX_ACTIVATION_PERSISTANCE));
        } else if (beanName.equals(SER_SIMEX_ACTIVATION_COMMUNICATION)) {
            bean = SimexRequestService.getInstance(context);
        } else if (beanName.equals(SER_SIMEX_ACTIVATION_PERSISTANCE)) {
            bean = SimexDraftDatabase.getInstance(context);
        } else if (beanName.equals(SER_UPDATE_CUSTOMER_EKYC_FACDE)) {
            bean = EkycFlowImpl.getInstance((EkycRequests) getService(SER_UPDATE_CUSTOMER_EKYC_COMMUNICATION), (LocalStore) getService(SER_UPDATE_CUSTOMER_EKYC_PERSISTANCE));
        } else if (beanName.equals(SER_UPDATE_CUSTOMER_EKYC_COMMUNICATION)) {
            bean = UceServiceImpl.getInstance(context);
        } else if (beanName.equals(SER_UPDATE_CUSTOMER_EKYC_PERSISTANCE)) {
            bean = LastTransactionStoreImpl.getInstance(context);
        } else if (beanName.equals(SER_REPORT_FACDE)) {
            bean = RecordsServiceImpl.getInstance((RecordsClient) getService(SER_REPORT_COMMUNICATION), (RecordsMarker) getService(SER_REPORT_PERSISTANCE));
        } else if (beanName.equals(SER_REPORT_COMMUNICATION)) {
            bean = ActivationReportService.getInstance(context);
        } else if (beanName.equals(SER_REPORT_PERSISTANCE)) {
            bean = ReportServiceProvider.getInstance(context);
        } else if (beanName.equals(SER_MANAGE_AGENTS_FACDE)) {
            // The agent-package RequestSender named here is a different type from the imported
            // model-package RequestSender that the post-to-pre facade takes.
            bean = AgentRepositoryImpl.getInstance((com.dratevan.vodafone.ekyc.core.agent.api.RequestSender) getService(SER_MANAGE_AGENTS_COMMUNICATION), (MnpDetailsStore) getService(SER_MANAGE_AGENTS_PERSISTANCE));
        } else if (beanName.equals(SER_MANAGE_AGENTS_COMMUNICATION)) {
            bean = AgentApiImpl.getInstance(context);
        } else if (beanName.equals(SER_MANAGE_AGENTS_PERSISTANCE)) {
            bean = AgentDbRepository.getInstance(context);
        } else if (beanName.equals(SER_FEEDBACK_FACDE)) {
            bean = GatewayImpl.getInstance((FeedbackSubmitter) getService(SER_FEEDBACK_COMMUNICATION), (FeedbackCategoryFetcher) getService(SER_FEEDBACK_PERSISTANCE));
        } else if (beanName.equals(SER_FEEDBACK_COMMUNICATION)) {
            bean = FeedbackSubmitter.getInstance(context);
        } else if (beanName.equals(SER_FEEDBACK_PERSISTANCE)) {
            bean = FeedbackCategoryFetcher.getInstance(context);
        } else if (beanName.equals(SER_CHANGE_MPIN_FACDE)) {
            // Change-MPIN has no persistence key, so this facade wraps only the communication
            // handler.
            bean = MpinServiceImpl.getInstance((ChangeMpinHandler) getService(SER_CHANGE_MPIN_COMMUNICATION));
        } else if (beanName.equals(SER_CHANGE_MPIN_COMMUNICATION)) {
            bean = ChangeMpinHandler.getInstance(context);
        } else if (beanName.equals(SER_OFFER_FACDE)) {
            // The survey branches sit between the offer branches. Each key matches at most one
            // branch, so this interleaving has no effect on which object is built.
            bean = RequestServiceImpl.getInstance((RechargeOfferService) getService(SER_OFFER_COMMUNICATION), (RechargeBlockDetailsDb) getService(SER_OFFER_PERSISTANCE));
        } else if (beanName.equals(SER_SURVEY_FACADE)) {
            bean = SubmissionServiceImpl.getInstance((RetailerCommentHandler) getService(SER_SURVEY_COMMUNICATION));
        } else if (beanName.equals(SER_OFFER_COMMUNICATION)) {
            bean = RechargeOfferService.getInstance(context);
        } else if (beanName.equals(SER_OFFER_PERSISTANCE)) {
            bean = RechargeBlockDetailsDb.getInstance(context);
        } else if (beanName.equals(SER_SURVEY_COMMUNICATION)) {
            bean = RetailerCommentHandler.getInstance(context);
        } else if (beanName.equals(SER_GST_REGISTRATION_FACDE)) {
            bean = RequestExecutorImpl.getInstance((GstRegistrationService) getService(SER_GST_REGISTRATION_COMMUNICATION), (MetaDataLookupService) getService(SER_GST_REGISTRATION_PERSISTANCE));
        } else if (beanName.equals(SER_GST_REGISTRATION_COMMUNICATION)) {
            bean = GstRegistrationService.getInstance(context);
        } else if (beanName.equals(SER_GST_REGISTRATION_PERSISTANCE)) {
            bean = MetaDataLookupService.getInstance(context);
        } else if (beanName.equals(SER_GST_REPORTS_FACDE)) {
            bean = TransferServiceImpl.getInstance((GstReportsService) getService(SER_GST_REPORTS_COMMUNICATION), (GstReportsStore) getService(SER_GST_REPORTS_PERSISTANCE));
        } else if (beanName.equals(SER_GST_REPORTS_COMMUNICATION)) {
            bean = GstReportsService.getInstance(context);
        } else if (beanName.equals(SER_GST_REPORTS_PERSISTANCE)) {
            bean = GstReportsStore.getInstance(context);
        } else if (beanName.equals(SER_MPESA_REGISTRATION_FACADE)) {
            bean = KycRequestService.getInstance((MpesaRequestService) getService(SER_MPESA_REGISTRATION_COMMUNICATION), (MpesaDeviceService) getService(SER_MPESA_REGISTRATION_PERSISTANCE));
        } else if (beanName.equals(SER_MPESA_REGISTRATION_COMMUNICATION)) {
            bean = MpesaRequestService.getInstance(context);
        } else if (beanName.equals(SER_MPESA_REGISTRATION_PERSISTANCE)) {
            bean = MpesaDeviceService.getInstance(context);
        } else if (beanName.equals(SER_UPDATE_MOBILE_NO_FACDE)) {
            bean = RequestDispatcher.getInstance((OtpAuthService) getService(SER_UPDATE_MOBILE_NO_COMMUNICATION), (UpdateResidentNoService) getService(SER_UPDATE_MOBILE_NO_PERSISTANCE));
        } else if (beanName.equals(SER_UPDATE_MOBILE_NO_COMMUNICATION)) {
            bean = OtpAuthService.getInstance(context);
        } else if (beanName.equals(SER_UPDATE_MOBILE_NO_PERSISTANCE)) {
            bean = UpdateResidentNoService.getInstance(context);
        } else if (beanName.equals(SER_FOREIGN_UPDATE_CUSTOMER_EKYC_FACDE)) {
            // This ResponseSender comes from the registration package, not the imported
            // flow-session one that the simex facade takes. The persistence slot here is filled by
            // VerificationClientFactory.
            bean = RequestGatewayImpl.getInstance((com.dratevan.vodafone.ekyc.core.registration.api.ResponseSender) getService(SER_FOREIGN_UPDATE_CUSTOMER_EKYC_COMMUNICATION), (RequestMarker) getService(SER_FOREIGN_UPDATE_CUSTOMER_EKYC_PERSISTANCE));
        } else if (beanName.equals(SER_FOREIGN_UPDATE_CUSTOMER_EKYC_COMMUNICATION)) {
            // Fully qualified to keep this client-side class apart from the imported core
            // VerificationServiceImpl, which the my-transactions facade builds.
            bean = com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.service.VerificationServiceImpl.getInstance(context);
        } else if (beanName.equals(SER_FOREIGN_UPDATE_CUSTOMER_EKYC_PERSISTANCE)) {
            bean = VerificationClientFactory.getInstance(context);
        } else if (beanName.equals(SER_PROMOTIONAL_SCHEMES_FACDE)) {
            bean = EtopCircleLookupImpl.getInstance((FeedbackService) getService(SER_PROMOTIONAL_SCHEMES_COMMUNICATION), (SchemeDataStore) getService(SER_PROMOTIONAL_SCHEMES_PERSISTANCE));
        } else if (beanName.equals(SER_PROMOTIONAL_SCHEMES_COMMUNICATION)) {
            bean = FeedbackService.getInstance(context);
        } else if (beanName.equals(SER_PROMOTIONAL_SCHEMES_PERSISTANCE)) {
            bean = SchemeDataStore.getInstance(context);
        } else if (beanName.equals(SER_HOME_FACDE)) {
            bean = StoreManager.getInstance((BalanceService) getService(SER_HOME_COMMUNICATION), (HomeRepository) getService(SER_HOME_PERSISTANCE));
        } else if (beanName.equals(SER_HOME_COMMUNICATION)) {
            bean = BalanceService.getInstance(context);
        } else if (beanName.equals(SER_HOME_PERSISTANCE)) {
            bean = HomeRepository.getInstance(context);
        } else if (beanName.equals(SER_MY_TRANSACTIONS_FACDE)) {
            // This is the imported core VerificationServiceImpl, not the client class built for
            // SER_FOREIGN_UPDATE_CUSTOMER_EKYC_COMMUNICATION.
            bean = VerificationServiceImpl.getInstance((VerificationSender) getService(SER_MY_TRANSACTIONS_COMMUNICATION), (VerificationMarker) getService(SER_MY_TRANSACTIONS_PERSISTANCE));
        } else if (beanName.equals(SER_MY_TRANSACTIONS_COMMUNICATION)) {
            bean = SessionIdHandler.getInstance(context);
        } else if (beanName.equals(SER_MY_TRANSACTIONS_PERSISTANCE)) {
            bean = SessionManager.getInstance(context);
        } else if (beanName.equalsIgnoreCase(SEND_SMS_TO_CUSTOMER)) {
            bean = BannerServiceImpl.getInstance((BannerRequestExecutor) getService(SEND_SMS_TO_CUSTOMER_COMMUNICATION));
        } else if (beanName.equalsIgnoreCase(SEND_SMS_TO_CUSTOMER_COMMUNICATION)) {
            bean = RetailerAuthenticator.getInstance(context);
        } else if (beanName.equals(SER_PREPAID_NON_EKY_FACDE)) {
            // Like the other two-dependency facades, this one is built only after both of its
            // dependencies exist in the cache.
            bean = ApiServiceImpl.getInstance((FormSubmitService) getService(SER_PREPAID_NON_EKY_COMMUNICATION), (FieldValidator) getService(SER_PREPAID_NON_EKY_PERSISTANCE));
        } else if (beanName.equals(SER_PREPAID_NON_EKY_COMMUNICATION)) {
            bean = ActivationRequestService.getInstance(context);
        } else if (beanName.equals(SER_PREPAID_NON_EKY_PERSISTANCE)) {
            bean = MetaDataRepository.getInstance(context);
        } else if (beanName.equals(SER_RED_TOGETHER_FACDE)) {
            // The red-together facade takes only the communication object. The persistence key
            // below is built only when requested directly by that key.
            bean = RetailerServiceImpl.getInstance((RetailerRequestExecutor) getService(SER_RED_TOGETHER_COMMUNICATION));
        } else if (beanName.equals(SER_RED_TOGETHER_COMMUNICATION)) {
            bean = RedTogetherServiceImpl.getInstance(context);
        } else if (beanName.equals(SER_RED_TOGETHER_PERSISTANCE)) {
            bean = RedTogetherProviderImpl.getInstance(context);
        } else if (beanName.equalsIgnoreCase(SER_USER_PROFILE_NON_EKY_FACDE)) {
            // Casts to the service2-package RequestSender, a third type with that simple name.
            bean = ServiceRequesterImpl.getInstance((com.dratevan.vodafone.ekyc.core.service2.RequestSender) getService(SER_USER_PROFILE_NON_EKY_FACDE_COMMUNICATION));
        } else if (beanName.equalsIgnoreCase(SER_USER_PROFILE_NON_EKY_FACDE_COMMUNICATION)) {
            bean = RetailerRequestHandler.getInstance(context);
        } else if (beanName.equals(SER_ADD_ON_FACDE)) {
            // Casts to the lookup-package ServiceCaller, not the imported core.api one that the
            // activation facade takes.
            bean = LookupServiceImpl.getInstance((com.dratevan.vodafone.ekyc.core.lookup.ServiceCaller) getService(SER_ADD_ON_COMMUNICATION));
        } else if (beanName.equals(SER_ADD_ON_COMMUNICATION)) {
            bean = AddOnAvailabilityChecker.getInstance(context);
        }




        // Null here when no branch matched or the configuration could not be read. getService
        // still stores it, yet reports a miss on the next call.
        return bean;

    }
}
