/*
 * Requests a one-time password for a mobile number and then verifies the code the user enters,
 * posting JSON to two endpoints that share a single listener. The static isOtpRequested flag tells
 * that listener which call it is answering: sendOtp sets it true and verifyOtp sets it false
 * before starting its request, and the response is mapped into OTPDetails or VerifyOTPDetails to
 * match. Because the flag is static and is read only when a response arrives, it is shared by all
 * instances, and any call made before an earlier response arrives changes how that response is
 * parsed.
 */
package in.belravel.seenpick.activity.controller;

import android.content.Context;

import com.google.gson.Gson;

import in.belravel.entity.GenerateOtp;
import in.belravel.entity.OTPDetails;
import in.belravel.entity.OtpGeneration;
import in.belravel.entity.ValidateOTP;
import in.belravel.entity.VerifyOTPDetails;
import in.belravel.networkmanager.asyntask.WebServiceCallAsyncTask;
import in.belravel.networkmanager.listener.WebserviceCallListener;
import in.belravel.networkmanager.webservice.response.WebserviceResponseHandler;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.onCompletionListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class will handle sending request for new OTP to server
 * will also handle call backs of the request
 */
public class OtpController {

    Context context;
    onCompletionListener completionListener;
    /**
     * Reassigned on every request; the listener builds its own Gson and does not use this field.
     */
    Gson gson;
    /**
     * True after sendOtp, false after verifyOtp.
     */
    static boolean isOtpRequested = false;

    public OtpController(Context context, onCompletionListener completionListener) {
        this.context = context;
        this.completionListener = completionListener;
    }

    public void sendOtp(String requestObject) {
        isOtpRequested = true;

        gson = new Gson();
        GenerateOtp otpRequestObject = new GenerateOtp();
        // "+91" is prepended, so callers pass the bare number; LoginActivityController strips the
        // same prefix from numbers the server returns.
        otpRequestObject.setPhoneNumber("+91" + requestObject);

        OtpGeneration otpGeneration = new OtpGeneration();
        otpGeneration.setGenerateOtp(otpRequestObject);

        // The GenerateOtp object is wrapped in OtpGeneration before serialization, so the request
        // body nests it, whereas verifyOtp serializes ValidateOTP directly.
        String serverRequestObject = gson.toJson(otpGeneration);

        WebServiceCallAsyncTask requestOtpAsyncTask = new WebServiceCallAsyncTask("http://uat.api.example:84/V2/GenerateOTP/", null, null, context, otpCallListener, "Sending OTP...", true);
        requestOtpAsyncTask.execute("POST", serverRequestObject);
    }

    public void verifyOtp(String mobileNumber, String Otp){
        // Set before the request starts so the listener maps the response as a verification
        // result.
        isOtpRequested = false;

        gson = new Gson();
        ValidateOTP verifyRequest = new ValidateOTP();
        verifyRequest.setPhoneNumber("+91"+mobileNumber);
        verifyRequest.setOTP(Otp);

        String serverRequestObject = gson.toJson(verifyRequest);
        WebServiceCallAsyncTask requestOtpAsyncTask = new WebServiceCallAsyncTask("http://uat.api.example:84/V2/VerifyOTP/", null, null, context, otpCallListener, "Verifying OTP...", true);
        requestOtpAsyncTask.execute("POST", serverRequestObject);
    }

    WebserviceCallListener otpCallListener = new WebserviceCallListener() {
        @Override
        public void onSuccess(Object objResponse) {
            try {
                String strResponse = (String) objResponse;

                Gson gson = new Gson();

                if (strResponse != null) {
                    if (strResponse.length() > 0) {

                        WebserviceResponseHandler responseHandler = gson.fromJson(strResponse, WebserviceResponseHandler.class);
                        if (responseHandler.getStatusCode() == 200){
                            JSONObject responseObject = new JSONObject(strResponse);
                            JSONArray returnObjects = responseObject.getJSONArray("ReturnObject");
                            // The flag is read at response time, not at request time.
                            if (isOtpRequested){
                                OTPDetails[] otpDetail = gson.fromJson(returnObjects.toString(), OTPDetails[].class);
                                // Only the first record is passed on; an empty array throws an
                                // index exception that the catch below reports as a failure.
                                completionListener.onCompletion(otpDetail[0]);
                            }else {
                                VerifyOTPDetails[] otpDetail = gson.fromJson(returnObjects.toString(), VerifyOTPDetails[].class);
                                completionListener.onCompletion(otpDetail[0]);
                            }

                        }else {
                            // A rejected send reports the server's error text, while a rejected
                            // verification arrives as onCompletion with false, so callers of
                            // verifyOtp must check for a Boolean.
                            if (isOtpRequested){
                                String errorMessage = gson.fromJson(strResponse, WebserviceResponseHandler.class).getErrorMessage();
                                completionListener.onCompletionFailed(errorMessage);
                            }else {
                                completionListener.onCompletion(false);
                            }

                        }

                    } else {
                        completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                    }
                } else {
                    completionListener.onCompletionFailed(context.getResources().getString(R.string.unable_to_process_request));
                }
            } catch (Exception e) {
                // Any exception, including a failed cast of the response, ends in
                // onCompletionFailed with its message.
                e.printStackTrace();
                completionListener.onCompletionFailed(e.getMessage());
            }
        }

        @Override
        public void onFailure(Object message) {
            // The failure payload is forwarded as the raw Object.
            completionListener.onCompletionFailed(message);
        }
    };
}
