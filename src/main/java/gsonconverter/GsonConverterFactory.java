/*
 * Retrofit converter factory that backs each declared parameter or return type with Gson: it looks
 * up Gson's TypeAdapter for the full type and wraps it either in a GsonRequestBodyConverter, which
 * writes JSON request bodies, or in a GsonResponseBodyConverter for response bodies. Both
 * converters share this factory's Gson instance.
 */
package gsonconverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import gsonresponse.GsonResponseBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {

    public final Gson gson;
    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {

        // TypeToken keeps generic arguments such as List<String>, so the adapter matches the whole
        // declared type rather than its raw class.
        final TypeToken<?> javaType = TypeToken.get(type);
        final TypeAdapter<?> adapter = this.gson.getAdapter(javaType);
        return new GsonRequestBodyConverter(gson, adapter);
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(
            Type type,
            Annotation[] annotations,
            Retrofit retrofit) {
        // Gson caches adapters per type, so asking again for every endpoint method does not
        // rebuild them.
        final TypeToken<?> javaType = TypeToken.get(type);
        final TypeAdapter<?> adapter = this.gson.getAdapter(javaType);
        return new GsonResponseBodyConverter<>(gson, adapter);
    }


}
