/*
 * Wraps each backend call of the app in one static method that resolves an endpoint URL, builds a
 * ServiceRequest and passes it to NetworkManager.executeJsonAsync together with the model class
 * the JSON reply is parsed into. Endpoint addresses come from getServiceAPIUrl, which joins a base
 * URL, an endpoint prefix and a per-key path read from the configuration returned by
 * Utils.getResponse(); gmailLogin alone uses a fixed address instead. Every request method wraps
 * the caller's ServiceResponseListener in an anonymous ResponseListener that forwards parsed
 * results and failures, so results arrive later through callbacks rather than as return values.
 * The class keeps no state of its own; the only shared state is that configuration, which the
 * lookup-based methods read each time they are called.
 */
package com.selbebex.carkalam.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.framework.utils.Constants;
import com.android.framework.utils.Utils;
import com.android.network.beans.HttpVerb;
import com.android.network.beans.ServiceRequest;
import com.android.network.listener.ResponseListener;
import com.android.network.listener.ServiceResponseListener;
import com.android.network.manager.NetworkManager;
import com.selbebex.carkalam.modal.CarList;
import com.selbebex.carkalam.modal.DealerEnquiry;
import com.selbebex.carkalam.modal.DealerInsuranceList;
import com.selbebex.carkalam.modal.DealerLeadBase;
import com.selbebex.carkalam.modal.DealerList;
import com.selbebex.carkalam.modal.DealerProfileResponse;
import com.selbebex.carkalam.modal.DeleteResponse;
import com.selbebex.carkalam.modal.ForgotPasswordDealerModal;
import com.selbebex.carkalam.modal.GCMIdBaseResponse;
import com.selbebex.carkalam.modal.InsuranceProviderList;
import com.selbebex.carkalam.modal.NewsList;
import com.selbebex.carkalam.modal.NotificationList;
import com.selbebex.carkalam.modal.ProfileUpdateResponse;
import com.selbebex.carkalam.modal.RecentCarList;
import com.selbebex.carkalam.modal.SellCarResponse;
import com.selbebex.carkalam.modal.SendEnquiry;
import com.selbebex.carkalam.modal.SoldOutResponse;
import com.selbebex.carkalam.modal.SplashScreen;
import com.selbebex.carkalam.modal.Stock;
import com.selbebex.carkalam.modal.StockDetailsResponse;
import com.selbebex.carkalam.modal.dealerlogin.DealerHome;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.GmailLogin;
import com.selbebex.carkalam.modal.login.LoginResponse;
import com.selbebex.carkalam.modal.login.MobileVerificationResponse;
import com.selbebex.carkalam.modal.login.SignupResponse;
import com.loopj.android.http.RequestParams;

/**
 * Stateless holder of static request helpers with no fields, so every method can be called
 * directly on the class and no call affects another. Several methods share a response model: the
 * four stock queries use Stock, the enquiry and registration posts use SendEnquiry, resendOTP and
 * verifyMobileNo use MobileVerificationResponse, and the insurance and finance lookups share
 * DealerInsuranceList or InsuranceProviderList. A change to one of those models therefore affects
 * every method that parses into it.
 */
public class ServiceManager {

    /**
     * GET APP Info
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void getAppInfo(final Context context, final RequestParams requestParams, final ServiceResponseListener<AppInfo> listener) {

        // Resolves the AppInfo key through getServiceAPIUrl. This lookup and the request build
        // below sit outside the try block, so an exception from either reaches the caller directly
        // instead of the listener's onFailure.
        String baseUrl = getServiceAPIUrl("AppInfo");
        // Logs the resolved URL at error priority even though nothing has failed, so the line
        // shows up under error-level log filters.
        Log.e("GET APP INFO",baseUrl);
        // Prints the same URL to standard output between two marker lines, duplicating the Log.e
        // output for console tracing.
        System.out.println("******************************");
        System.out.println(baseUrl);
        System.out.println("******************************");
        // Sends the caller's parameters as the body of a POST; requestParams is handed to the
        // builder as given, and what a null or empty set produces is left to the ServiceRequest
        // builder.
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        // Only exceptions raised while executeJsonAsync is being entered are caught here. Results
        // and errors of the request itself come back later through the callbacks below, after this
        // method has already returned.
        try {
            // Passes AppInfo.class as the parse target; the anonymous listener adapts the network
            // layer's five callbacks to the two that ServiceResponseListener offers.
            NetworkManager.executeJsonAsync(context, request, AppInfo.class, new ResponseListener<AppInfo>() {
                // Start and finish hooks are left empty, so the caller hears only of success or
                // failure and gets no signal when the request begins or ends.
                @Override
                public void onStart() {
                    // do nothing for now
                }

                // Left empty, so any cleanup such as hiding a progress indicator has to happen in
                // the caller's own success and failure handlers.
                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Typed success path: receives the reply already parsed as AppInfo and hands it on
                // unchanged.
                @Override
                public void onSuccess(AppInfo response) {
                    // With a null listener the request is still sent, but its parsed result is
                    // dropped silently.
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Raw-string success path: the text body is discarded and the caller receives
                // onSuccess(null), so code using this method has to treat a null AppInfo as a
                // possible successful outcome.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                // Network or parse failures pass both the throwable and the raw response content
                // on to the caller unchanged.
                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                // Returns null; the target class is already supplied to executeJsonAsync as its
                // third argument.
                @Override
                public Class<AppInfo> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Reached when executeJsonAsync, or anything it runs before returning, throws. The
            // content is an empty string because no reply was received, so the exception object is
            // the only source of the cause.
            listener.onFailure(e,"");
        }
    }

    /**
     * Submit dealer profile
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void submitProfile(final Context context, final RequestParams requestParams, final ServiceResponseListener<ProfileUpdateResponse> listener) {

        // Posts the caller's profile fields to the endpoint configured under UpdateDealerProfile
        // and parses the answer as ProfileUpdateResponse. The URL lookup and builder run before
        // the try, so a lookup failure surfaces as an exception in the caller rather than as
        // onFailure.
        String baseUrl = getServiceAPIUrl("UpdateDealerProfile");
        Log.e("Submit Profile",baseUrl);
        // POST with the caller's parameters attached; nothing here checks which fields are
        // present, so validation rests with the caller or the server.
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, ProfileUpdateResponse.class, new ResponseListener<ProfileUpdateResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Hands the parsed ProfileUpdateResponse to the caller when one was registered.
                @Override
                public void onSuccess(ProfileUpdateResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A reply delivered as plain text reaches the caller as onSuccess(null), not as a
                // ProfileUpdateResponse.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<ProfileUpdateResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Synchronous failure while starting the request; reported with the exception and
            // empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * GET Profile Details
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void getProfileDetails(final Context context, final RequestParams requestParams, final ServiceResponseListener<DealerProfileResponse> listener) {

        // Fetches the dealer profile with a POST under the DealerProfile key. The reply is parsed
        // into DealerProfileResponse, a different model from the ProfileUpdateResponse that
        // submitProfile receives, so reading and updating a profile do not share a response class.
        String baseUrl = getServiceAPIUrl("DealerProfile");
        Log.e("GET PROFILE DETAILS",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, DealerProfileResponse.class, new ResponseListener<DealerProfileResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed DealerProfileResponse; if listener is null the result is
                // dropped.
                @Override
                public void onSuccess(DealerProfileResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Text-only replies become onSuccess(null), so callers must allow a null profile
                // on the success path.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                // Passes the failure and the raw reply text through so the caller can show or log
                // the server's message.
                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<DealerProfileResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            listener.onFailure(e,"");
        }
    }

    /**
     * Send GCM id
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void sendGCMId(final Context context, final RequestParams requestParams, final ServiceResponseListener<GCMIdBaseResponse> listener) {

        // Posts the caller's parameters to the UpdateGCMId endpoint and parses the reply into
        // GCMIdBaseResponse; as with the other methods, the outcome is delivered only through the
        // listener.
        String baseUrl = getServiceAPIUrl("UpdateGCMId");
        Log.e("SEND GCM ID",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            // Target type GCMIdBaseResponse decides which fields the reply is mapped onto.
            NetworkManager.executeJsonAsync(context, request, GCMIdBaseResponse.class, new ResponseListener<GCMIdBaseResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed GCMIdBaseResponse when a listener was given; a null listener
                // makes this call fire-and-forget.
                @Override
                public void onSuccess(GCMIdBaseResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Raw-text replies are reported as a success carrying null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<GCMIdBaseResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Reports a failure raised while starting the request, with an empty content string.
            listener.onFailure(e,"");
        }
    }

    /**
     * Dealer login
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void dealerLogin(final Context context, final RequestParams requestParams, final ServiceResponseListener<DealerInfo> listener) {

        // Dealer login uses its own key, separate from the "login" key in login, and parses the
        // reply into DealerInfo instead of LoginResponse.
        String baseUrl = getServiceAPIUrl("DealerLogin");
        // Logs the URL at error priority for tracing, as the other methods do.
        Log.e("DEALER LOGIN",baseUrl);
        // Echoes the URL to standard output between marker lines in addition to the Log.e line.
        System.out.println("***********************");
        System.out.println(baseUrl);
        System.out.println("*************************");
        // Login credentials travel in requestParams as the body of a POST; this method adds
        // nothing of its own to them.
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, DealerInfo.class, new ResponseListener<DealerInfo>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Hands the parsed DealerInfo to the caller; a null listener leaves the login
                // reply unused.
                @Override
                public void onSuccess(DealerInfo response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A plain-text login reply arrives as onSuccess(null), so a null DealerInfo can
                // accompany a success callback.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                // Failure content is forwarded verbatim so the caller can read any message the
                // server returned with the error.
                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<DealerInfo> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while starting the request; content is empty because no
            // reply exists yet.
            listener.onFailure(e,"");
        }
    }

    /**
     * Posts the caller's parameters to the CarList endpoint and delivers the reply parsed as
     * CarList. Apart from the key, the target type and the extra console tracing, it follows the
     * same request and callback flow as getAppInfo.
     */
    public static void getCarlist(final Context context, final RequestParams requestParams, final ServiceResponseListener<CarList> listener) {

        String baseUrl = getServiceAPIUrl("CarList");
        Log.e("GET CAR LIST", baseUrl);
        // Console tracing with a marker line naming this call, so its URL can be picked out among
        // other printed URLs.
        System.out.println("*****************GetCarList*************");
        System.out.println(baseUrl);
        System.out.println("******************************");
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, CarList.class, new ResponseListener<CarList>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Passes the parsed CarList on to the caller if one was registered.
                @Override
                public void onSuccess(CarList response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A reply handled as plain text is reported as success with a null CarList.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<CarList> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Synchronous start-up failure; reported with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * Login
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void login(final Context context, final RequestParams requestParams, final ServiceResponseListener<LoginResponse> listener) {

        // Resolves the lowercase login key; parameters go out as a POST and the reply is parsed as
        // LoginResponse.
        String baseUrl = getServiceAPIUrl("login");
        Log.e("LOGIN",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            // LoginResponse is the parse target here, which lets this login and dealerLogin return
            // different field sets from their separate endpoints.
            NetworkManager.executeJsonAsync(context, request, LoginResponse.class, new ResponseListener<LoginResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed LoginResponse when a listener exists.
                @Override
                public void onSuccess(LoginResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Success with a text-only body reaches the caller as onSuccess(null).
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<LoginResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception raised while starting the request, passed on with an empty content string.
            listener.onFailure(e,"");
        }
    }

    /**
     * REGISTER MOBILE NO.
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void registerMobileNo(final Context context, final RequestParams requestParams, final ServiceResponseListener<SignupResponse> listener) {

        // Posts the caller's parameters to the Signup_Mobile endpoint and parses the reply into
        // SignupResponse.
        String baseUrl = getServiceAPIUrl("Signup_Mobile");
        Log.e("REGISTER MOBILE NO",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, SignupResponse.class, new ResponseListener<SignupResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed SignupResponse; nothing is delivered when the listener is
                // null.
                @Override
                public void onSuccess(SignupResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Raw-text replies are turned into a success callback carrying null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<SignupResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up exception path, reported with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * RESEND OTP
     */
    public static void resendOTP(final Context context, final RequestParams requestParams, final ServiceResponseListener<MobileVerificationResponse> listener) {

        // Posts to the resendMobileOtp endpoint. The reply shares the MobileVerificationResponse
        // model with verifyMobileNo, so both calls are read through the same class.
        String baseUrl = getServiceAPIUrl("resendMobileOtp");
        // Uses the same log tag as verifyMobileNo, so in the log the two calls differ only by the
        // URL printed after the tag.
        Log.e("VERIFY MOBILE NO",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, MobileVerificationResponse.class, new ResponseListener<MobileVerificationResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed MobileVerificationResponse to the caller if present.
                @Override
                public void onSuccess(MobileVerificationResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Text-only replies are reported as success with a null result.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<MobileVerificationResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Synchronous failure while starting the request, with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * VERIFY MOBILE No
     */
    public static void verifyMobileNo(final Context context, final RequestParams requestParams, final ServiceResponseListener<MobileVerificationResponse> listener) {

        // Posts the caller's parameters, typically holding the entered code, to the Verify_Mobile
        // endpoint and parses the reply into MobileVerificationResponse.
        String baseUrl = getServiceAPIUrl("Verify_Mobile");
        Log.e("VERIFY MOBILE NO",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, MobileVerificationResponse.class, new ResponseListener<MobileVerificationResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed MobileVerificationResponse when a listener was supplied.
                @Override
                public void onSuccess(MobileVerificationResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A plain-text reply becomes onSuccess(null), so a null verification result can
                // arrive on the success path.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<MobileVerificationResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up exception, reported with an empty content string.
            listener.onFailure(e,"");
        }
    }

    /**
     * GET DEALER LIST
     */
    public static void getDealerList(final Context context, final RequestParams requestParams, final ServiceResponseListener<DealerList> listener) {

        // Posts to the DealerList endpoint and parses the reply into DealerList; any filtering or
        // paging is whatever the caller puts into requestParams.
        String baseUrl = getServiceAPIUrl("DealerList");
        Log.e("GET DEALER LIST",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, DealerList.class, new ResponseListener<DealerList>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Hands the parsed DealerList to the caller when one was registered.
                @Override
                public void onSuccess(DealerList response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Plain-text replies reach the caller as success with null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<DealerList> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception raised while starting the request, forwarded with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * SEND FORGOT PASSWORD DEALER
     */
    public static void sendForgotPasswordDealer(final Context context, final RequestParams requestParams, final ServiceResponseListener<ForgotPasswordDealerModal> listener) {

        // Posts to the DealerForgotPassword endpoint and parses the reply into
        // ForgotPasswordDealerModal.
        String baseUrl = getServiceAPIUrl("DealerForgotPassword");
        Log.e("GET DEALER PASS", baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, ForgotPasswordDealerModal.class, new ResponseListener<ForgotPasswordDealerModal>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed ForgotPasswordDealerModal if a listener exists.
                @Override
                public void onSuccess(ForgotPasswordDealerModal response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Text-only replies arrive as onSuccess(null).
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<ForgotPasswordDealerModal> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up failure path with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * Posts the caller's parameters to the DealerInsuranceList endpoint and parses the reply into
     * DealerInsuranceList, using the same request and callback flow as the other POST methods.
     */
    public static void getDealerInsuranceList(final Context context, final RequestParams requestParams, final ServiceResponseListener<DealerInsuranceList> listener) {

        String baseUrl = getServiceAPIUrl("DealerInsuranceList");
        Log.e("GET DEALER insurance", baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, DealerInsuranceList.class, new ResponseListener<DealerInsuranceList>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed DealerInsuranceList when a listener is present.
                @Override
                public void onSuccess(DealerInsuranceList response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A reply handled as text becomes a success callback with null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<DealerInsuranceList> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception thrown while starting the request, forwarded with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * Same shape as getDealerInsuranceList: only the DealerFinanceList key and the log tag differ.
     * The reply is parsed into DealerInsuranceList as well, so finance and insurance entries share
     * one model and a field added for one appears in both.
     */
    public static void getDealerFinanceList(final Context context, final RequestParams requestParams, final ServiceResponseListener<DealerInsuranceList> listener) {

        String baseUrl = getServiceAPIUrl("DealerFinanceList");
        Log.e("GET DEALER finance", baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            // Reuses DealerInsuranceList as the target type for finance data.
            NetworkManager.executeJsonAsync(context, request, DealerInsuranceList.class, new ResponseListener<DealerInsuranceList>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the finance list, typed as DealerInsuranceList, to the caller.
                @Override
                public void onSuccess(DealerInsuranceList response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Text-only replies are reported as success carrying null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<DealerInsuranceList> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up exception path with an empty content string.
            listener.onFailure(e,"");
        }
    }

    /**
     * GET RECENT CAR LIST
     */
    public static void getRecentCarlist(final Context context, final ServiceResponseListener<RecentCarList> listener) {

        // Takes no request parameters: the request below is a plain GET to the Recent_Car_List
        // endpoint, so the server decides what counts as recent.
        String baseUrl = ServiceManager.getServiceAPIUrl("Recent_Car_List");
        Log.e("GET RECENT CAR LIST", baseUrl);
        // Console tracing; the println puts the marker on its own line before the URL.
        System.out.println("*****Get Recent Car URL");
        // print without a line break leaves the URL joined to whatever is printed next to standard
        // output.
        System.out.print(baseUrl);
        // GET with no addRequestParams call, so nothing beyond the URL itself is sent.
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.GET).build();
        try {
            NetworkManager.executeJsonAsync(context, request, RecentCarList.class, new ResponseListener<RecentCarList>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed RecentCarList when a listener is present.
                @Override
                public void onSuccess(RecentCarList response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Plain-text replies arrive as success with a null list.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<RecentCarList> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Reports a failure raised while starting the GET, with empty content.
            listener.onFailure(e, "");
        }
    }


    /**
     * GET ins LIST
     */
    public static void getProviderList(final Context context, final ServiceResponseListener<InsuranceProviderList> listener) {

        // Plain GET to the get_insurance_providers endpoint with no parameters; the reply is
        // parsed into InsuranceProviderList.
        String baseUrl = ServiceManager.getServiceAPIUrl("get_insurance_providers");
        Log.e("GET ins LIST", baseUrl);
        // URL printed without a line break, so it runs into the next console output.
        System.out.print(baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.GET).build();
        try {
            NetworkManager.executeJsonAsync(context, request, InsuranceProviderList.class, new ResponseListener<InsuranceProviderList>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // The extra debug log uses String.valueOf, which prints the text null instead of
                // throwing when the parsed response is null.
                @Override
                public void onSuccess(InsuranceProviderList response) {
                    Log.d("onSuccesssss: ", String.valueOf(response));
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Success with a text body is reported to the caller as null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<InsuranceProviderList> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Failure while starting the GET, forwarded with empty content.
            listener.onFailure(e, "");
        }
    }

    /**
     * Mirrors getProviderList for the get_finance_providers key and reuses InsuranceProviderList
     * as the model; the log tag is the same as getProviderList's, so the URL is the only way to
     * tell the two apart in the log.
     */
    public static void getFinanceProviderList(final Context context, final ServiceResponseListener<InsuranceProviderList> listener) {

        String baseUrl = ServiceManager.getServiceAPIUrl("get_finance_providers");
        Log.e("GET ins LIST", baseUrl);
        System.out.print(baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.GET).build();
        try {
            NetworkManager.executeJsonAsync(context, request, InsuranceProviderList.class, new ResponseListener<InsuranceProviderList>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed provider list; unlike getProviderList, no debug log of the
                // result is written.
                @Override
                public void onSuccess(InsuranceProviderList response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Text-only replies reach the caller as onSuccess(null).
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<InsuranceProviderList> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up exception with empty content.
            listener.onFailure(e, "");
        }
    }

    /**
     * Plain GET to the SplashScreen endpoint with no parameters; the reply is parsed into
     * SplashScreen.
     */
    public static void getSplashScreen(final Context context, final ServiceResponseListener<SplashScreen> listener) {

        String baseUrl = ServiceManager.getServiceAPIUrl("SplashScreen");
        Log.e("GET Splash screen LIST", baseUrl);
        System.out.print(baseUrl);
        // No parameters are attached, so the request carries only the resolved URL.
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.GET).build();
        try {
            NetworkManager.executeJsonAsync(context, request, SplashScreen.class, new ResponseListener<SplashScreen>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed SplashScreen data when a listener was given.
                @Override
                public void onSuccess(SplashScreen response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A plain-text reply becomes a success callback with null, so the caller must cope
                // with missing splash data on success.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<SplashScreen> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Failure raised while starting the GET, passed on with empty content.
            listener.onFailure(e, "");
        }
    }

    /**
     * SEND ENQUIRY
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void sendEnquiry(final Context context, final RequestParams requestParams, final ServiceResponseListener<SendEnquiry> listener) {

        // The key is SendEnqiry exactly as written; getServiceAPIUrl looks keys up as given, so it
        // must match the configuration entry letter for letter. The reply is parsed into
        // SendEnquiry.
        String baseUrl = getServiceAPIUrl("SendEnqiry");
        Log.e("SEND ENQUIRY",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, SendEnquiry.class, new ResponseListener<SendEnquiry>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed SendEnquiry result when a listener exists.
                @Override
                public void onSuccess(SendEnquiry response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Plain-text replies are reported as success with null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<SendEnquiry> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up exception, reported with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * Posts to the sendInsuranceEnquiry endpoint and reads the reply with the same SendEnquiry
     * model as sendEnquiry, so both enquiry kinds expect the same reply fields.
     */
    public static void sendInsuranceEnquiry(final Context context, final RequestParams requestParams, final ServiceResponseListener<SendEnquiry> listener) {
        String baseUrl = getServiceAPIUrl("sendInsuranceEnquiry");
        Log.e("SEND INSURANCE ENQUIRY",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, SendEnquiry.class, new ResponseListener<SendEnquiry>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed SendEnquiry when a listener is present.
                @Override
                public void onSuccess(SendEnquiry response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A text-only reply becomes onSuccess(null).
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<SendEnquiry> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception while starting the request, forwarded with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * Posts to the sendTwoWheelerRegistration endpoint; the reply is parsed into SendEnquiry, the
     * shared model of the enquiry and registration posts.
     */
    public static void sendTwoWheelerRegistration(final Context context, final RequestParams requestParams, final ServiceResponseListener<SendEnquiry> listener) {
        String baseUrl = getServiceAPIUrl("sendTwoWheelerRegistration");
        Log.e("SEND two wheeler",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, SendEnquiry.class, new ResponseListener<SendEnquiry>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Hands the parsed SendEnquiry to the caller if one was registered.
                @Override
                public void onSuccess(SendEnquiry response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Plain-text replies are reported as success carrying null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<SendEnquiry> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up failure with an empty content string.
            listener.onFailure(e,"");
        }
    }

    /**
     * Posts to the sendDealerRegistration endpoint and parses the reply into SendEnquiry, like the
     * enquiry methods above.
     */
    public static void sendDealerRegistration(final Context context, final RequestParams requestParams, final ServiceResponseListener<SendEnquiry> listener) {
        String baseUrl = getServiceAPIUrl("sendDealerRegistration");
        Log.e("SEND dealer wheeler",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, SendEnquiry.class, new ResponseListener<SendEnquiry>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed result when a listener exists; otherwise it is dropped.
                @Override
                public void onSuccess(SendEnquiry response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Text-only replies reach the caller as onSuccess(null).
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<SendEnquiry> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception thrown while starting the request, reported with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * Posts to the sendFinanceEnquiry endpoint; the reply shares the SendEnquiry model with the
     * other enquiry and registration posts.
     */
    public static void sendFinanceEnquiry(final Context context, final RequestParams requestParams, final ServiceResponseListener<SendEnquiry> listener) {
        String baseUrl = getServiceAPIUrl("sendFinanceEnquiry");
        Log.e("SEND FINANCE ENQUIRY",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, SendEnquiry.class, new ResponseListener<SendEnquiry>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed SendEnquiry when a listener is present.
                @Override
                public void onSuccess(SendEnquiry response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A plain-text reply becomes a success callback with null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<SendEnquiry> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up exception path, forwarded with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * GET MY STOCK
     */
    public static void getMyStock(final Context context, final RequestParams requestParams, final ServiceResponseListener<Stock> listener) {

        // Posts to the MyStock endpoint and parses the reply into Stock, the model shared with
        // getDeletedStock, getSoldStock and getDealerStock; which dealer's stock is returned
        // depends on what the caller puts in requestParams.
        String baseUrl = getServiceAPIUrl("MyStock");
        Log.e("GET MY STOCK",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, Stock.class, new ResponseListener<Stock>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed Stock when a listener is registered.
                @Override
                public void onSuccess(Stock response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Text-only replies are reported as success with a null Stock.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<Stock> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Failure while starting the request, with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * GET DEALER LEADS
     */
    public static void getDealerLead(final Context context, final RequestParams requestParams, final ServiceResponseListener<DealerLeadBase> listener) {

        // Posts to the get_dealer_leads endpoint and parses the reply into DealerLeadBase.
        String baseUrl = getServiceAPIUrl("get_dealer_leads");
        Log.e("GET dealer list",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, DealerLeadBase.class, new ResponseListener<DealerLeadBase>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed DealerLeadBase when a listener exists.
                @Override
                public void onSuccess(DealerLeadBase response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Plain-text replies arrive as onSuccess(null).
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<DealerLeadBase> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up exception forwarded with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * GET DELETED STOCK
     */
    public static void getDeletedStock(final Context context, final RequestParams requestParams, final ServiceResponseListener<Stock> listener) {

        // Posts to the DeletedCars endpoint; the reply uses the same Stock model as getMyStock, so
        // one adapter can show either list.
        String baseUrl = getServiceAPIUrl("DeletedCars");
        // Logs under the same tag as getMyStock and getSoldStock, so the URL is what distinguishes
        // these calls in the log.
        Log.e("GET MY STOCK",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, Stock.class, new ResponseListener<Stock>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Hands the parsed Stock of deleted cars to the caller if present.
                @Override
                public void onSuccess(Stock response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A text-only reply is reported as success with null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<Stock> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception while starting the request, passed on with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * GET SOLD STOCK
     */
    public static void getSoldStock(final Context context, final RequestParams requestParams, final ServiceResponseListener<Stock> listener) {

        // Posts to the SoldCars endpoint and parses the reply into Stock, like the other stock
        // queries.
        String baseUrl = getServiceAPIUrl("SoldCars");
        Log.e("GET MY STOCK",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, Stock.class, new ResponseListener<Stock>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed Stock when a listener is registered.
                @Override
                public void onSuccess(Stock response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Plain-text replies become a success callback carrying null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<Stock> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up failure with an empty content string.
            listener.onFailure(e,"");
        }
    }

    /**
     * GET DEALER STOCK
     */
    public static void getDealerStock(final Context context, final RequestParams requestParams, final ServiceResponseListener<Stock> listener) {

        // Posts to the DealerStock endpoint and parses the reply into Stock; it has its own log
        // tag, unlike the deleted and sold queries.
        String baseUrl = getServiceAPIUrl("DealerStock");
        Log.e("GET DEALER STOCK",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, Stock.class, new ResponseListener<Stock>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed Stock when a listener exists.
                @Override
                public void onSuccess(Stock response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Text-only replies reach the caller as onSuccess(null).
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<Stock> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception raised while starting the request, forwarded with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * DELETE STOCK
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void deleteStock(final Context context, final RequestParams requestParams, final ServiceResponseListener<DeleteResponse> listener) {

        // Posts to the DeleteStock endpoint; which car is removed is decided entirely by
        // requestParams, and the reply is parsed into DeleteResponse.
        String baseUrl = getServiceAPIUrl("DeleteStock");
        Log.e("DELETE STOCK",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, DeleteResponse.class, new ResponseListener<DeleteResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed DeleteResponse; with a null listener the deletion is still
                // requested but its outcome is not reported.
                @Override
                public void onSuccess(DeleteResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A plain-text reply is reported as success with null, so a null DeleteResponse
                // does not by itself mean the deletion failed.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<DeleteResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up exception path with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * SOLD OUT
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void soldOut(final Context context, final RequestParams requestParams, final ServiceResponseListener<SoldOutResponse> listener) {

        // Posts to the SoldOut endpoint and parses the reply into SoldOutResponse; the car to mark
        // is identified by requestParams.
        String baseUrl = getServiceAPIUrl("SoldOut");
        Log.e("SOLD OUT",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, SoldOutResponse.class, new ResponseListener<SoldOutResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed SoldOutResponse when a listener is present.
                @Override
                public void onSuccess(SoldOutResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Text-only replies arrive as onSuccess(null).
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<SoldOutResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Failure while starting the request, forwarded with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * DEALER ENQUIRY
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void dealerEnquiry(final Context context, final RequestParams requestParams, final ServiceResponseListener<DealerEnquiry> listener) {

        // Posts to the DealerEnquiry endpoint and parses the reply into DealerEnquiry.
        String baseUrl = getServiceAPIUrl("DealerEnquiry");
        Log.e("DEALER ENQUIRY",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, DealerEnquiry.class, new ResponseListener<DealerEnquiry>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Hands the parsed DealerEnquiry to the caller if one was registered.
                @Override
                public void onSuccess(DealerEnquiry response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Plain-text replies are reported as success carrying null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<DealerEnquiry> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception thrown while starting the request, with an empty content string.
            listener.onFailure(e,"");
        }
    }

    /**
     * POST CAR
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void postCar(final Context context, final RequestParams requestParams, final ServiceResponseListener<SellCarResponse> listener) {

        // Posts a car listing to the customeraddnewcar endpoint and parses the reply into
        // SellCarResponse, the same model dealerAddCar uses.
        String baseUrl = getServiceAPIUrl("customeraddnewcar");
        Log.e("POST CAR",baseUrl);
        // The listing's fields travel in requestParams as given; how any attached files are
        // encoded is left to the ServiceRequest builder and the network layer.
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, SellCarResponse.class, new ResponseListener<SellCarResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed SellCarResponse when a listener exists.
                @Override
                public void onSuccess(SellCarResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A text-only reply becomes onSuccess(null).
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<SellCarResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up exception forwarded with empty content.
            listener.onFailure(e,"");
        }
    }


    /**
     * DEALER ADD CAR
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void dealerAddCar(final Context context, final RequestParams requestParams, final ServiceResponseListener<SellCarResponse> listener) {

        // Posts to the dealeraddnewcar endpoint; apart from the key and log tag it matches postCar
        // and also parses the reply into SellCarResponse.
        String baseUrl = getServiceAPIUrl("dealeraddnewcar");
        Log.e("DELETE ADD CAR",baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, SellCarResponse.class, new ResponseListener<SellCarResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed SellCarResponse when a listener is present.
                @Override
                public void onSuccess(SellCarResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Plain-text replies reach the caller as success with null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<SellCarResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception while starting the request, with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * GET DEALER HOME
     */
    public static void getDealerHome(final Context context, final RequestParams requestParams, final ServiceResponseListener<DealerHome> listener) {

        // Posts to the DealerHome endpoint and parses the reply into DealerHome; the URL is also
        // printed to standard output for tracing.
        String baseUrl = ServiceManager.getServiceAPIUrl("DealerHome");
        Log.e("GET DEALER HOME", baseUrl);
        System.out.println("******Get Dealer Home********");
        System.out.println(baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, DealerHome.class, new ResponseListener<DealerHome>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed DealerHome data when a listener is registered.
                @Override
                public void onSuccess(DealerHome response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Text-only replies are reported as success with a null DealerHome.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<DealerHome> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up failure, passed on with empty content.
            listener.onFailure(e, "");
        }
    }


    /**
     * Posts to the GetStockDetails endpoint and parses the reply into StockDetailsResponse. Unlike
     * most methods here it writes no log line, so its URL never appears in the log.
     */
    public static void getStockDetails(final Context context, final RequestParams requestParams, final ServiceResponseListener<StockDetailsResponse> listener) {

        String baseUrl = getServiceAPIUrl("GetStockDetails");
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, StockDetailsResponse.class, new ResponseListener<StockDetailsResponse>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed StockDetailsResponse when a listener exists.
                @Override
                public void onSuccess(StockDetailsResponse response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A plain-text reply becomes a success callback carrying null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<StockDetailsResponse> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception raised while starting the request, forwarded with empty content.
            listener.onFailure(e,"");
        }
    }

    /**
     * Posts to the NewsList endpoint and parses the reply into NewsList; like getStockDetails it
     * writes no log line.
     */
    public static void getNewsList(final Context context, final RequestParams requestParams, final ServiceResponseListener<NewsList> listener) {

        String baseUrl = getServiceAPIUrl("NewsList");
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, NewsList.class, new ResponseListener<NewsList>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed NewsList when a listener is present.
                @Override
                public void onSuccess(NewsList response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // Text-only replies arrive as onSuccess(null).
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<NewsList> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Start-up exception with an empty content string.
            listener.onFailure(e,"");
        }
    }

    /**
     * Chooses between two endpoints by userType and parses either reply into NotificationList, so
     * user and dealer notifications share one model. userType is dereferenced before the try, so a
     * null value throws NullPointerException to the caller instead of reaching onFailure.
     */
    public static void getNotificationList(final Context context, final RequestParams requestParams, String userType,final ServiceResponseListener<NotificationList> listener) {
        // Initial empty value is always replaced by one of the two branches below.
        String baseUrl="";
        // Case-sensitive exact match: only "User" selects NotificationList, while any other value,
        // including "user" or an empty string, falls through to DealerNotification.
        if (userType.equals("User"))
        {
            baseUrl = getServiceAPIUrl("NotificationList");
        }
        else
        {
            // Every userType other than exactly "User" is treated as a dealer.
            baseUrl = getServiceAPIUrl("DealerNotification");
        }
        Log.e("getNotificationList: ", baseUrl);
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, NotificationList.class, new ResponseListener<NotificationList>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Delivers the parsed NotificationList for whichever endpoint was chosen.
                @Override
                public void onSuccess(NotificationList response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A plain-text reply is reported as success with null.
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<NotificationList> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception while starting the request, forwarded with empty content.
            listener.onFailure(e,"");
        }
    }


    /**
     * Return service URL for given key
     *
     * @param key key of service
     * @return URL for given key
     */
    public static String getServiceAPIUrl(String key) {

        // A null or empty key returns Constants.EMPTY at once, before the configuration is
        // touched, so this case works even when no configuration has been loaded.
        if (TextUtils.isEmpty(key))
            return Constants.EMPTY;

        // Joins three configured strings with no separator added. For example, a serviceUrl of S,
        // an apiEnpoint of E and a value of K stored under the given key give the URL SEK, so any
        // slash between the parts must already be in the configured values. If a lookup yields
        // null, Java string concatenation inserts the text null instead of failing.
        return (String) Utils.getResponse().getdata().getApiservice().get("serviceUrl") + (String) Utils.getResponse().getdata().getApiservice().get("apiEnpoint") + (String) Utils.getResponse().getdata().getApiservice().get(key);
    }

    /**
     * Login
     * @param context : context of app
     * @param requestParams : request parameter if any
     * @param listener : listener to invoke with result
     */
    public static void gmailLogin(final Context context, final RequestParams requestParams, final ServiceResponseListener<GmailLogin> listener) {

        // Uses a fixed address instead of getServiceAPIUrl, so this call does not read the loaded
        // configuration and a change to the configured service URL does not redirect it.
        String baseUrl = "https://www.autoportal.example//api/v1/google_auth.php";
        // Console tracing of the fixed URL between marker lines.
        System.out.println("*****************GetLoginResponse*************");
        System.out.println(baseUrl);
        System.out.println("******************************");
        // POST carrying the caller's parameters, which hold whatever the caller collected from the
        // Google sign-in.
        ServiceRequest request = new ServiceRequest.Builder(baseUrl).verb(HttpVerb.POST).addRequestParams(requestParams).build();
        try {
            NetworkManager.executeJsonAsync(context, request, GmailLogin.class, new ResponseListener<GmailLogin>() {
                @Override
                public void onStart() {
                    // do nothing for now
                }

                @Override
                public void onFinish() {
                    // do nothing for now
                }

                // Forwards the parsed GmailLogin when a listener is registered.
                @Override
                public void onSuccess(GmailLogin response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                // A text-only reply reaches the caller as onSuccess(null).
                @Override
                public void onSuccess(String response) {
                    listener.onSuccess(null);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (listener != null) {
                        listener.onFailure(error, content);
                    }
                }

                @Override
                public Class<GmailLogin> getTargetType() {
                    return null;
                }
            });
        } catch (Exception e) {
            // Exception raised while starting the request, reported with empty content.
            listener.onFailure(e,"");
        }
    }

}
