/*
 * Retrofit interface for the app's HTTP calls: two GETs for the events and hospital lists, and
 * three form-encoded POSTs whose fields come from the caller's map. Each method returns an
 * unexecuted Call. The converter factory passed to RestAPIAdapter.getAPIs decides how response
 * bodies become these types.
 */
package com.lornenix.malayalam.netradaan.api;

import com.lornenix.malayalam.netradaan.pojo.DonatePojo;
import com.lornenix.malayalam.netradaan.pojo.EventsPojo;
import com.lornenix.malayalam.netradaan.pojo.HospitalsPojo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface APIs {

    @GET(APIConstants.GET_EVENTS)
    Call<EventsPojo> getEvents();

    @GET(APIConstants.GET_HOSPITALS)
    Call<HospitalsPojo> getHospitals();

    @FormUrlEncoded
    @POST(APIConstants.REGISTER)
    Call<DonatePojo> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(APIConstants.DONATE)
    Call<DonatePojo> donate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(APIConstants.FEEDBACK)
    Call<String> sendFeedback(@FieldMap Map<String, String> params);

}
