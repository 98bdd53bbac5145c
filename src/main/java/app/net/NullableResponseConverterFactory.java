/*
 * Retrofit converter factory that wraps the next converter in the chain for the requested type. It
 * returns null for a body whose content length is zero and hands every other body to that
 * converter, so it must be added before the converters it delegates to.
 */
package app.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class NullableResponseConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit
    ) {
        Converter<ResponseBody, ?> delegate =
                retrofit.nextResponseBodyConverter(this, type, annotations);
        // contentLength is -1 when the length is unknown, so such bodies still go to the delegate.
        return body -> body.contentLength() == 0
                ? null
                : delegate.convert(body);
    }
}
