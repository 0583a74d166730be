/*
 * Returns a response body as a raw String for String return types and declines every other type.
 */
package com.lornenix.malayalam.netradaan.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gives a String response body as the plain text the server sent.
 */
public class ToStringConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Returning null makes Retrofit ask the next registered converter factory, so other types
        // still reach their own converter.
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                // string() reads the whole body into memory as text and closes it.
                return value.string();
            }
        };
    }
}
