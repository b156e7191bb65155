/*
 * Serialises a value into a JSON request body: the adapter writes through a Gson JsonWriter into
 * an in-memory okio Buffer encoded as UTF-8, and the buffered bytes become a RequestBody typed
 * application/json with a UTF-8 charset.
 */
package gsonconverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter {

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object value) throws IOException {

        Buffer buffer = new Buffer();
        // UTF_8 is declared further down but is a static field, initialised before any instance
        // can call convert.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
        //转换
        adapter.write(jsonWriter, (T) value);
        //关闭
        jsonWriter.close();
        //创建请求体
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

    //请求类型为json
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    //设置编码
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
