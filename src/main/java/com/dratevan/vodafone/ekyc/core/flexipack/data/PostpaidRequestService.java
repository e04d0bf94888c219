/*
 * Forwards each postpaid and flexi-pack lookup or submission to the transport service. In each
 * method a request builder is constructed from the caller's JSON, and in most cases also the
 * Context; build() produces the request, and a paired transport method sends it along with the
 * context. An Exception thrown while building or sending is caught and reported, and the method
 * then returns null, so callers must treat null as failure. getInstance creates one instance on
 * its first call and returns that same instance on every later call. The transport method names
 * often do not match the facade method names, so the pairing in each method is what decides which
 * call is made.
 */
package com.dratevan.vodafone.ekyc.core.flexipack.data;

import android.app.Activity;
import android.content.Context;

import org.json.me.JSONObject;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackMarker;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackRequestService;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.AlternateNumberCheckRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.ActivationTypeCorporateRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.ActivationTypeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.ActivationTypeUpdateRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.AuthSignatoryRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.BiometricVerificationRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.CellSimValidationRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.CheckoutStationSubscriberRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.CityRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.CorporateAccountRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.CustomerClassRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.CustomerTypeCorporateRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.CustomerTypeNormalRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.DealRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.DynamicOperationRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.DynamicPostpaidRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.FetchFlexiPlanRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.FlexiPlanSearchRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.FosRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.LanguageRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.OaAddressRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.OuRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.ParameterTariffPlanRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.PincodeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.PricePlanCorporateRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.PricePlanNormalRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.PromosForFlexiPlanRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.SchemesOnPricePlanRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.StateCityPincodeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.StateRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.SubscriberConsentRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.TariffAndSchemeForDealRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.ValidateBillingAddressRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.ValidateCafRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.VasOnTariffPlanRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.VasOnWaiverRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.WaiverOnSchemeAndDealerRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.FetchOfferParameterRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.PostpaidBillRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaidservice.CityStatePinCodeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaidservice.QrCodeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaidservice.SimNumberRequestBuilder;

public class PostpaidRequestService implements FlexiPackServiceFacade {
    /**
     * Does all the sending: each facade method hands its built request to one of its methods and
     * returns that result as-is.
     */
    private FlexiPackRequestService transport;
    private FlexiPackMarker config;
    private static final String TAG = PostpaidRequestService.class.getSimpleName();
    /**
     * Single shared instance for getInstance, typed as the facade interface; nothing here resets
     * it once it is set.
     */
    private static FlexiPackServiceFacade instance;

    /**
     * Public, so an instance made with new is separate from the one that getInstance keeps.
     */
    public PostpaidRequestService(FlexiPackRequestService service, FlexiPackMarker config2) {
        transport = service;
        config = config2;
    }

    /**
     * Synchronized on the class, so two first calls at the same time still create only one
     * instance. Only the first call's service and config are used. For example, a second call that
     * passes a different transport gets back the first object, still wired to the first transport.
     */
    public static synchronized FlexiPackServiceFacade getInstance(final FlexiPackRequestService service, final FlexiPackMarker config) {
        if (instance == null) {
            instance = new PostpaidRequestService(service, config);
        }
        return instance;
    }

    @Override
    public Response fetchActivationTypes(JSONObject json, Context context) {
        // Uses the activation-type builder and transport call.
        Response response = null;
        // If the builder or the transport throws, the exception is logged and response stays null,
        // which is what the caller gets back; the same null-on-failure holds for each method
        // below. The catch covers Exception only, so Errors such as OutOfMemoryError still
        // propagate.
        try {
            response = transport.fetchActivationType(new ActivationTypeRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response fetchCorporateActivationTypes(JSONObject json, Context context) {
        // Sent through transport.getActivationType, a different transport method from the
        // fetchActivationType that fetchActivationTypes uses, with the corporate activation-type
        // builder.
        Response in = null;
        try {
            in = transport.getActivationType(new ActivationTypeCorporateRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchCustomerTypes(JSONObject json, Context context) {
        // Shares fetchCustomerType with fetchCorporateCustomerTypes; only the builder differs, the normal
        // one here.
        Response in = null;
        try {
            in = transport.fetchCustomerType(new CustomerTypeNormalRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchCorporateCustomerTypes(JSONObject json, Context context) {
        // Same transport call as fetchCustomerTypes, but built with the corporate customer-type
        // builder.
        Response in = null;
        try {
            in = transport.fetchCustomerType(new CustomerTypeCorporateRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchCustomerClasses(JSONObject json, Context context) {
        // Customer classes go out through getCustomerType, not fetchCustomerType, which the two
        // customer-type methods share.
        Response in = null;
        try {
            in = transport.getCustomerType(new CustomerClassRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchCorporateAccounts(JSONObject json, Context context) {
        // Corporate accounts are built with CorporateAccountRequestBuilder and sent through
        // fetchCorporateAccountType.
        Response in = null;
        try {
            in = transport.fetchCorporateAccountType(new CorporateAccountRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchOrganizationUnits(JSONObject json, Context context) {
        // Organization units are built with OuRequestBuilder and sent through
        // fetchOrganizationUnit.
        Response in = null;
        try {
            in = transport.fetchOrganizationUnit(new OuRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchConsumerTariffPlans(JSONObject json, Context context) {
        // Consumer plans use PricePlanNormalRequestBuilder with fetchConsumerTariffPlans; the
        // enterprise variant below swaps both, for the corporate builder and
        // fetchCorporateTariffPlans.
        Response in = null;
        try {
            in = transport.fetchConsumerTariffPlans(new PricePlanNormalRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchEnterpriseTariffPlans(JSONObject json, Context context) {
        // Enterprise plans are requested with the corporate price-plan builder through
        // fetchCorporateTariffPlans.
        Response in = null;
        try {
            in = transport.fetchCorporateTariffPlans(new PricePlanCorporateRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchFlexiTariffPlans(JSONObject json, Context context) {
        // Flexi plans use the plan-search builder; the limits for a flexi pack come from
        // fetchFlexiPackLimits instead.
        Response in = null;
        try {
            in = transport.fetchFlexiTariffPlans(new FlexiPlanSearchRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchSchemes(JSONObject json, Context context) {
        // Schemes are requested per tariff plan through fetchSchemesForTariffPlan.
        Response in = null;
        try {
            in = transport.fetchSchemesForTariffPlan(new SchemesOnPricePlanRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchWaivers(JSONObject json, Context context) {
        // Waivers are built with WaiverOnSchemeAndDealerRequestBuilder and sent through
        // fetchWaiversForScheme.
        Response in = null;
        try {
            in = transport.fetchWaiversForScheme(new WaiverOnSchemeAndDealerRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchDeals(JSONObject json, Context context) {
        // Deals go out through the generic transport.fetchList, while fetchDealTariff uses getList
        // instead.
        Response in = null;
        try {
            in = transport.fetchList(new DealRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchDealTariff(JSONObject json, Context context) {
        // Tariff and schemes for a deal go through getList, not the fetchList used by fetchDeals.
        Response in = null;
        try {
            in = transport.getList(new TariffAndSchemeForDealRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchVasOnPricePlan(JSONObject json, Context context) {
        // VAS is fetched two ways: for a tariff plan here through fetchVasForTariff, and for a
        // waiver below through fetchVasForWaiver.
        Response in = null;
        try {
            in = transport.fetchVasForTariff(new VasOnTariffPlanRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchVasOnWaiver(JSONObject json, Context context) {
        // VAS for a waiver uses VasOnWaiverRequestBuilder with fetchVasForWaiver.
        Response in = null;
        try {
            in = transport.fetchVasForWaiver(new VasOnWaiverRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchFlexiPackLimits(JSONObject json, Context context) {
        // Goes out through fetchFlexiTariffMinMaxCount, built with the fetch builder.
        Response in = null;
        try {
            in = transport.fetchFlexiTariffMinMaxCount(new FetchFlexiPlanRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchPromos(JSONObject json, Context context) {
        // Promos for a flexi plan use PromosForFlexiPlanRequestBuilder with
        // fetchFlexiTariffPromos.
        Response in = null;
        try {
            in = transport.fetchFlexiTariffPromos(new PromosForFlexiPlanRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response verifyRetailer(Context context, String custType, String primaryType, String otherType, String addOnPrimary,
            String addOnSecondary, String addOnTertiary, String fimg, String qimg, JSONObject otherJson,
            JSONObject x, String m, String insert, String insert2) {
        // The builder gets a new empty JSONObject in the slot before otherJson, then otherJson, x,
        // m, insert and insert2 in that order. All arguments are passed by position, so the order
        // must match the builder's constructor, and swapping two strings here would not be caught
        // by the compiler.
        Response in = null;
        try {
            in = transport.verifyRetailer(new BiometricVerificationRequestBuilder(context, custType, primaryType, otherType,
                    addOnPrimary, addOnSecondary, addOnTertiary, fimg, qimg, new JSONObject(), otherJson, x, m, insert, insert2)
                    .build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response verifySubscriber(Context context, String requestId, String subAdharNo, String subMobileNo, String isOFLConsent, JSONObject otherJson,
            JSONObject fpInfo, String entityName, String scannerId, String scannerName, String vid, String is2p5) {
        Response in = null;
        // As in verifyRetailer, a fresh empty JSONObject fills the slot before otherJson. The
        // rest are forwarded positionally, so the argument order must match the builder's
        // constructor.
        try {
            in = transport.verifySubscriber(new SubscriberConsentRequestBuilder(context, requestId, subAdharNo, subMobileNo, isOFLConsent, new JSONObject(),
                    otherJson, fpInfo, entityName, scannerId, scannerName, vid, is2p5).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response validateCaf(Context context, JSONObject json, JSONObject otherJson) {
        // This builder takes no Context, and neither do the other JSON-pair builders below
        // (submit, tariff details, cell SIM, outstation, billing address, alternate number, SIM
        // number, QR code); the context goes only to the transport.
        Response in = null;
        try {
            in = transport.validateCafForm(new ValidateCafRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response submitCaf(Context context, JSONObject city, JSONObject otherJson, String string) {
        // Despite the method name, the transport call is validateCafSubmission; the request comes
        // from DynamicOperationRequestBuilder with the city object, otherJson and the string, in
        // that order.
        Response in = null;
        try {
            in = transport.validateCafSubmission(new DynamicOperationRequestBuilder(city, otherJson, string).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchTariffPlan(Context context, JSONObject state) {
        // Tariff plan parameters are built with ParameterTariffPlanRequestBuilder and sent through
        // fetchTariffPlanParameters.
        Response in = null;
        try {
            in = transport.fetchTariffPlanParameters(new ParameterTariffPlanRequestBuilder(context, state).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchTariffDetails(Context context, JSONObject state, String x) {
        // A new empty JSONObject takes the builder's second slot, where the JSON-pair methods pass
        // otherJson, and x comes last.
        Response response = null;
        try {
            response = transport.fetchTariffPlanDetails(new DynamicPostpaidRequestBuilder(state, new JSONObject(), x).build(),
                    context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response submitForm(Activity mContext, JSONObject state) {
        // Takes an Activity, and the transport call receives it before the request, which is the
        // reverse of the order the other methods use. ActivationTypeUpdateRequestBuilder also gets
        // a new empty JSONObject as its third argument.
        Response response = null;
        try {
            response = transport.getActivationTypeUpdate(mContext, new ActivationTypeUpdateRequestBuilder(mContext, state,
                    new JSONObject()).build());
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    // Cell Sim Validation
    @Override
    public Response fetchCafDetails(Context context, JSONObject state, JSONObject otherJson) {
        // The FOS-named transport methods carry unrelated requests here: getFosList this one,
        // loadFosList the outstation check, requestFosList billing address validation,
        // retrieveFosList the alternate number check, queryFosList the SIM number, obtainFosList
        // the QR code, and fetchFosList both the FOS list and the official address.
        Response response = null;
        try {
            response = transport.getFosList(new CellSimValidationRequestBuilder(state, otherJson).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response fetchBillServiceParams(Context context, JSONObject state) {
        // Bill service parameters use FetchOfferParameterRequestBuilder with
        // fetchBillServiceParameters; the bill service list itself comes from fetchBillServices.
        Response response = null;
        try {
            response = transport
                    .fetchBillServiceParameters(new FetchOfferParameterRequestBuilder(context, state).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response checkOutstation(Context context, JSONObject json, JSONObject otherJson) {
        Response response = null;
        try {
            response = transport
                    .loadFosList(new CheckoutStationSubscriberRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response checkStateCityPincode(Context context, JSONObject state) {
        // Unlike fetchStateCityByPincode, this check has its own transport method,
        // checkStateCityPincode, and its own StateCityPincodeRequestBuilder.
        Response response = null;
        try {
            response = transport.checkStateCityPincode(new StateCityPincodeRequestBuilder(context, state).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response validateAddress(Context context, JSONObject json, JSONObject otherJson) {
        Response response = null;
        try {
            response = transport.requestFosList(new ValidateBillingAddressRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response validateAlternateNumber(Context context, JSONObject json, JSONObject otherJson) {
        Response response = null;
        try {
            response = transport.retrieveFosList(new AlternateNumberCheckRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendSimNumber(Context context, JSONObject json, JSONObject otherJson) {
        Response response = null;
        try {
            // Failures here are printed through printStackTrace instead of
            // AppLogger.errorWithThrowable; the method still returns null.
            response = transport.queryFosList(new SimNumberRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public Response sendQrCode(Context context, JSONObject json, JSONObject otherJson) {
        Response response = null;
        try {
            // The QR code request pairs with obtainFosList, and like sendSimNumber, it reports
            // failures through printStackTrace.
            response = transport.obtainFosList(new QrCodeRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public Response fetchBillServices(final JSONObject dataObject, Context context) {
        Response in = null;
        // The bill service list uses PostpaidBillRequestBuilder with fetchBillServiceList, taking
        // dataObject in place of json.
        try {
            in = transport.fetchBillServiceList(new PostpaidBillRequestBuilder(context, dataObject).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchFosList(JSONObject json, Context context) {
        Response in = null;
        // Goes out through fetchFosList.
        try {
            in = transport.fetchFosList(new FosRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchStateCityByPincode(JSONObject json, Context context) {
        Response in = null;
        // Shares retrieveLanguageList with fetchPincodes; only the builder differs.
        try {
            in = transport.retrieveLanguageList(new CityStatePinCodeRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchOfficialAddress(JSONObject json, Context context) {
        Response in = null;
        // Also goes out through fetchFosList, but with the OA address builder.
        try {
            in = transport.fetchFosList(new OaAddressRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchLanguages(JSONObject json, Context context) {
        Response in = null;
        // Languages go out through fetchLanguageList. The other language-list-named methods carry
        // other requests: getLanguageList the signatories, loadLanguageList states,
        // requestLanguageList cities, and retrieveLanguageList both pincode lookups.
        try {
            in = transport.fetchLanguageList(new LanguageRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchAuthSignatories(JSONObject json, Context context) {
        Response in = null;
        try {
            in = transport.getLanguageList(new AuthSignatoryRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;

    }

    @Override
    public Response fetchStates(JSONObject json, Context context) {
        Response in = null;
        try {
            in = transport.loadLanguageList(new StateRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchCities(JSONObject json, Context context) {
        Response in = null;
        // Cities are built with CityRequestBuilder and sent through requestLanguageList, like the
        // state and signatory lists above.
        try {
            in = transport.requestLanguageList(new CityRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response fetchPincodes(JSONObject json, Context context) {
        Response in = null;
        // Same transport call as fetchStateCityByPincode, built with PincodeRequestBuilder.
        try {
            in = transport.retrieveLanguageList(new PincodeRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

}
