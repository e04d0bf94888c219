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

/**
 * Every send method pairs one request builder with one transport call. Any exception from building
 * or sending is caught and logged, and the method then returns null, so callers must treat a null
 * Response as a failure.
 */
public class PostpaidRequestService implements FlexiPackServiceFacade {
    private FlexiPackRequestService transport;
    private FlexiPackMarker config;
    private static final String TAG = PostpaidRequestService.class.getSimpleName();
    private static FlexiPackServiceFacade instance;

    /**
     * Public, so separate instances can still be built next to the shared one from getInstance.
     */
    public PostpaidRequestService(FlexiPackRequestService service, FlexiPackMarker config2) {
        transport = service;
        config = config2;
    }

    /**
     * Lazily creates the shared instance. Only the first call's service and config are kept, and
     * later calls get the same object whatever they pass. It is synchronized on the class so two
     * threads cannot each create an instance.
     */
    public static synchronized FlexiPackServiceFacade getInstance(final FlexiPackRequestService service, final FlexiPackMarker config) {
        if (instance == null) {
            instance = new PostpaidRequestService(service, config);
        }
        return instance;
    }

    @Override
    public Response sendCustomerLookup(JSONObject json, Context context) {
        // Uses the activation-type builder and transport call. The facade method name does not
        // decide what is sent; this pairing does.
        Response response = null;
        try {
            response = transport.requestActivationType(new ActivationTypeRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendListPlans(JSONObject json, Context context) {
        // Goes out as the corporate activation-type request.
        Response in = null;
        try {
            in = transport.requestActivationTypeCorporate(new ActivationTypeCorporateRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendGetSubscriber(JSONObject json, Context context) {
        // Shares requestCustomerType with sendVerifyDocument; only the builder differs, the normal
        // one here.
        Response in = null;
        try {
            in = transport.requestCustomerType(new CustomerTypeNormalRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendVerifyDocument(JSONObject json, Context context) {
        // Same transport call as sendGetSubscriber, but built with the corporate customer-type
        // builder.
        Response in = null;
        try {
            in = transport.requestCustomerType(new CustomerTypeCorporateRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendSearchAccount(JSONObject json, Context context) {
        // Goes out as the customer-class request.
        Response in = null;
        try {
            in = transport.requestCustomerClass(new CustomerClassRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendResetPassword(JSONObject json, Context context) {
        // Goes out as the corporate-account request.
        Response in = null;
        try {
            in = transport.requestCorporateAccount(new CorporateAccountRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendQuerySim(JSONObject json, Context context) {
        // Goes out as the OU request.
        Response in = null;
        try {
            in = transport.requestOu(new OuRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendPricePlanNormal(JSONObject json, Context context) {
        // Normal and corporate price plans use separate builders and separate transport calls.
        Response in = null;
        try {
            in = transport.requestPricePlanNormal(new PricePlanNormalRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendPricePlanCorporate(JSONObject json, Context context) {
        Response in = null;
        try {
            in = transport.requestPricePlanCorporate(new PricePlanCorporateRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendFlexiPlanSearch(JSONObject json, Context context) {
        // Like the other single-JSON methods, the builder receives the context as well as the
        // caller's JSON.
        Response in = null;
        try {
            in = transport.requestFlexiPlanSearch(new FlexiPlanSearchRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendSchemesOnPricePlan(JSONObject json, Context context) {
        Response in = null;
        try {
            in = transport.requestSchemesOnPricePlan(new SchemesOnPricePlanRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendWaiverOnSchemeAndDealer(JSONObject json, Context context) {
        // Goes out as the waiver request for a scheme and dealer.
        Response in = null;
        try {
            in = transport.requestWaiverOnSchemeAndDealer(new WaiverOnSchemeAndDealerRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendDeal(JSONObject json, Context context) {
        Response in = null;
        try {
            in = transport.requestDeal(new DealRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendTariffAndSchemeForDeal(JSONObject json, Context context) {
        // Goes out as the tariff-and-scheme request for a deal.
        Response in = null;
        try {
            in = transport.requestTariffAndSchemeForDeal(new TariffAndSchemeForDealRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendVasOnTariffPlan(JSONObject json, Context context) {
        // Tariff-plan VAS and waiver VAS are separate builders and separate transport calls.
        Response in = null;
        try {
            in = transport.requestVasOnTariffPlan(new VasOnTariffPlanRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendVasOnWaiver(JSONObject json, Context context) {
        Response in = null;
        try {
            in = transport.requestVasOnWaiver(new VasOnWaiverRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendFetchFlexiPlan(JSONObject json, Context context) {
        // Goes out through requestFlexiPlan, built with the fetch builder.
        Response in = null;
        try {
            in = transport.requestFlexiPlan(new FetchFlexiPlanRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendPromosForFlexiPlan(JSONObject json, Context context) {
        Response in = null;
        try {
            in = transport.requestPromosForFlexiPlan(new PromosForFlexiPlanRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendCreateOrder(Context context, String custType, String primaryType, String otherType, String addOnPrimary,
            String addOnSecondary, String addOnTertiary, String fimg, String qimg, JSONObject otherJson,
            JSONObject x, String m, String insert, String insert2) {
        Response in = null;
        // A new empty JSONObject always fills the builder slot between qimg and otherJson, so
        // callers cannot supply that argument. All the string arguments are passed on in the same
        // order they arrive.
        try {
            in = transport.requestBiometricVerification(new BiometricVerificationRequestBuilder(context, custType, primaryType, otherType,
                    addOnPrimary, addOnSecondary, addOnTertiary, fimg, qimg, new JSONObject(), otherJson, x, m, insert, insert2)
                    .build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendSubmitOrder(Context context, String key, String string, String string2, String string3, JSONObject otherJson,
            JSONObject x, String m, String insert, String insert2, String insert3, String insert4) {
        Response in = null;
        // As in sendCreateOrder, a fresh empty JSONObject fills the slot before otherJson. The
        // rest are forwarded positionally, so the argument order must match the builder's
        // constructor.
        try {
            in = transport.requestSubscriberConsent(new SubscriberConsentRequestBuilder(context, key, string, string2, string3, new JSONObject(),
                    otherJson, x, m, insert, insert2, insert3, insert4).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendUpdateOrder(Context context, JSONObject json, JSONObject otherJson) {
        Response in = null;
        // This builder takes no context. Only the two JSON objects are used to build the request.
        try {
            in = transport.requestCafValidation(new ValidateCafRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendSaveOrder(Context context, JSONObject city, JSONObject otherJson, String string) {
        Response in = null;
        // The city object, otherJson and the string are handed to the dynamic-operation builder in
        // that order, without a context.
        try {
            in = transport.requestDynamicOperation(new DynamicOperationRequestBuilder(city, otherJson, string).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendFetchTariff(Context context, JSONObject state) {
        Response in = null;
        // Builds the request from the context and the state object only.
        try {
            in = transport.requestParameterTariffPlan(new ParameterTariffPlanRequestBuilder(context, state).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendFetchPlan(Context context, JSONObject state, String x) {
        Response response = null;
        try {
            // The second builder argument is always a new empty JSONObject, so only state and x
            // vary per call.
            response = transport.requestDynamicPostpaid(new DynamicPostpaidRequestBuilder(state, new JSONObject(), x).build(),
                    context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response facadeCallActivity(Activity mContext, JSONObject state) {
        Response response = null;
        try {
            // Unlike the other methods, the transport takes the Activity first and the built
            // request second. The builder's third argument is always a new empty JSONObject.
            response = transport.serviceCallActivity(mContext, new ActivationTypeUpdateRequestBuilder(mContext, state,
                    new JSONObject()).build());
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    // Cell Sim Validation
    @Override
    public Response sendRegisterCustomer(Context context, JSONObject state, JSONObject otherJson) {
        // Goes out as the cell SIM validation request, built from state and otherJson without a
        // context.
        Response response = null;
        try {
            response = transport.requestCellSimValidation(new CellSimValidationRequestBuilder(state, otherJson).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendFetchOfferParameter(Context context, JSONObject state) {
        Response response = null;
        try {
            // Its builder is imported from the postpaid base builder package, not the postpaid
            // one.
            response = transport
                    .requestOfferParameter(new FetchOfferParameterRequestBuilder(context, state).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendSubmitPayment(Context context, JSONObject json, JSONObject otherJson) {
        Response response = null;
        try {
            // Goes out as the checkout-station subscriber request, built without a context.
            response = transport
                    .requestCheckoutStationSubscriber(new CheckoutStationSubscriberRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendStateCityPincode(Context context, JSONObject state) {
        Response response = null;
        try {
            // Builds the request from the context and state.
            response = transport.requestStateCityPincode(new StateCityPincodeRequestBuilder(context, state).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendValidateBillingAddress(Context context, JSONObject json, JSONObject otherJson) {
        Response response = null;
        try {
            // Goes out as the billing-address validation request, built from the two JSON objects.
            response = transport.requestBillingAddressValidation(new ValidateBillingAddressRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendAlternateNumberCheck(Context context, JSONObject json, JSONObject otherJson) {
        Response response = null;
        try {
            // Builds the request from the two JSON objects without a context.
            response = transport.requestAlternateNumberCheck(new AlternateNumberCheckRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response sendSimNumber(Context context, JSONObject json, JSONObject otherJson) {
        Response response = null;
        try {
            response = transport.requestSimNumber(new SimNumberRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            // Reports the failure with printStackTrace rather than AppLogger. The method still
            // returns null.
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public Response sendQrCode(Context context, JSONObject json, JSONObject otherJson) {
        Response response = null;
        try {
            response = transport.requestQrCode(new QrCodeRequestBuilder(json, otherJson).build(), context);
        } catch (Exception e) {
            // Also reports through printStackTrace instead of AppLogger, and returns null on
            // failure.
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public Response sendPostpaidBill(final JSONObject dataObject, Context context) {
        Response in = null;
        // Its builder comes from the postpaid base builder package and takes the context plus
        // dataObject.
        try {
            in = transport.requestPostpaidBill(new PostpaidBillRequestBuilder(context, dataObject).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendFos(JSONObject json, Context context) {
        Response in = null;
        // Goes out through requestFos.
        try {
            in = transport.requestFos(new FosRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendCityStatePinCode(JSONObject json, Context context) {
        Response in = null;
        // Shares requestPincode with sendPincode; only the builder differs.
        try {
            in = transport.requestPincode(new CityStatePinCodeRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendOaAddress(JSONObject json, Context context) {
        Response in = null;
        // Also goes out through requestFos, but with the OA address builder.
        try {
            in = transport.requestFos(new OaAddressRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendLanguage(JSONObject json, Context context) {
        Response in = null;
        try {
            in = transport.requestLanguage(new LanguageRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendAuthSignatory(JSONObject json, Context context) {
        Response in = null;
        // Goes out as the authorization-signatory request.
        try {
            in = transport.requestAuthSignatory(new AuthSignatoryRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;

    }

    @Override
    public Response sendState(JSONObject json, Context context) {
        Response in = null;
        // State, city and pincode lookups each have their own builder.
        try {
            in = transport.requestState(new StateRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendCity(JSONObject json, Context context) {
        Response in = null;
        try {
            in = transport.requestCity(new CityRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

    @Override
    public Response sendPincode(JSONObject json, Context context) {
        Response in = null;
        // Same transport call as sendCityStatePinCode, built with PincodeRequestBuilder.
        try {
            in = transport.requestPincode(new PincodeRequestBuilder(context, json).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return in;
    }

}
