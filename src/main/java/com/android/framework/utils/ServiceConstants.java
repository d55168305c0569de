/*
 * Gathers string keys and integer status codes as static final constants, so other code can refer
 * to one named field instead of repeating a literal. Because they are compile-time constants, Java
 * copies each value into the classes that use it, so changing a value means rebuilding those
 * classes.
 */
package com.android.framework.utils;

/**
 *         These constant manage all service constants at single point
 *         controllable
 */
public class ServiceConstants {
    public static final String APP_CONFIG_ENDPOINT = "appConfig";
    /**
     * These two keys differ only in the case of one letter ("imageEndpoint" and "imageEndPoint"),
     * so string equality treats them as separate keys.
     */
    public static final String IMAGE_ENDPOINT_URL = "imageEndpoint";
    public static final String IMAGE_URL_ENDPOINT = "imageEndPoint";
    public static final String SERVER_URL_KEY = "serviceUrl";
    /**
     * The value is spelled "apiEnpoint", and any match against it must use that exact text.
     */
    public static final String API_URL_ENDPOINT = "apiEnpoint";
    public static final String SplashScreen="SplashScreen";
    public static final String AppInfo="AppInfo";
    public static final String NEWS_IMAGE_URL_ENDPOINT="NewsImageEndPoint";
    public static final String DEALER_IMAGE_URL_ENDPOINT="DealerImageEndPoint";

    /**
     * Field names and their values do not always agree in case or wording: SignUp_Mobile holds
     * "Signup_Mobile" and AddCar holds "dealeraddnewcar". The value, not the field name, is the
     * string that gets compared or sent.
     */
    public static final String Login="login";
    public static final String Verify_Mobile="Verify_Mobile";
    public static final String resendMobileOtp="resendMobileOtp";
    public static final String SignUp_Mobile="Signup_Mobile";
    public static final String MyStock="MyStock";
    public static final String DealerStock="DealerStock";
    public static final String NewsList="NewsList";
    public static final String DealerList="DealerList";
    public static final String DealerProfile="DealerProfile";
    public static final String UpdateDealerProfile="UpdateDealerProfile";
    public static final String NotificationList="NotificationList";
    public static final String GetStockDetails="GetStockDetails";
    public static final String RecentCarList="Recent_Car_List";
    public static final String CarList="CarList";
    public static final String DeleteStock="DeleteStock";
    public static final String AddCar="dealeraddnewcar";
    public static final String PostCar="customeraddnewcar";

    public static final String UpdateGCMId="UpdateGCMId";
    public static final String DealerHome="DealerHome";
    public static final String get_dealer_leads="get_dealer_leads";

    public static final String DealerLogin="DealerLogin";
    public static final String DealerEnquiry="DealerEnquiry";
    public static final String DealerForgotPassword="DealerForgotPassword";
    public static final String DeletedCars="DeletedCars";
    public static final String SoldOut="SoldOut";
    public static final String SoldCars="SoldCars";
    public static final String DealerNotification="DealerNotification";

    public static final String SendEnqiry="SendEnqiry";
    public static final String DealerInsuranceList="DealerInsuranceList";
    public static final String DealerFinanceList="DealerFinanceList";

    /**
     * The provider list fields hold values of a different form from their names, such as
     * "get_finance_providers".
     */
    public static final String FinanceProviderList="get_finance_providers";
    public static final String InsuranceProviderList="get_insurance_providers";
    public static final String sendFinanceEnquiry="sendFinanceEnquiry";
    public static final String sendInsuranceEnquiry="sendInsuranceEnquiry";
    public static final String sendTwoWheelerRegistration="sendTwoWheelerRegistration";
    public static final String sendDealerRegistration="sendDealerRegistration";
    public static final String CATEGORY_URL="categoryListing";

    // network code errors
    public static final int FAILURE_CODE = 400;
    /**
     * 200 and 404 share the standard HTTP meanings of success and not found, while 501 is reused
     * here under the name LoginInvalid.
     */
    public static final int SUCCESS_CODE = 200;
    public static final int NETWORk_ERROR = 404;
    public static final int LoginInvalid = 501;
    /**
     * This text is paired with NETWORk_ERROR only by name, and nothing in this class links the
     * two.
     */
    public static final String NETWORk_ERROR_STRING = "Network Error";

}
