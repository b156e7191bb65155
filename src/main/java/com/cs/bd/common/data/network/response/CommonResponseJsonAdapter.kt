/*
 * Converts CommonResponse<T> to and from JSON, using the single type argument passed at
 * construction to pick the adapter for data. fromJson collects error_code, error_message and data
 * in any order and skips unknown names. Only error_code is required and must not be null, while
 * error_message and data may be null or absent. toJson writes all three names in a fixed order and
 * refuses a null response.
 */
package com.cs.bd.common.data.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Type

/**
 * {@link JsonAdapter Json serialization}
 * for {@link CommonResponse}.
 */
internal class CommonResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<CommonResponse<T>>() {
  /**
   * types holds the resolved type argument for T; for CommonResponse<StsTokenDTO> it is
   * [StsTokenDTO], and any other count fails here at construction.
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("error_code", "error_message",
      "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "errorCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorMessage")

  /**
   * Moshi resolves this adapter from types[0], so the data field is parsed as whatever concrete
   * type the caller requested.
   */
  private val nullableTNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(),
      "data")

  @Suppress("ReplaceCallWithBinaryOperator")
  override fun fromJson(reader: JsonReader): CommonResponse<T> {
    reader.beginObject()
    var errorCode: Int? = null
    var errorMessage: String? = null
    var data: T? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for error_code raises unexpectedNull instead of leaving the value unset.
        0 -> errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode",
            "error_code", reader)
        // No null check is made, so an explicit null and an absent error_message both give null.
        1 -> errorMessage = nullableStringAdapter.fromJson(reader)
        2 -> data = nullableTNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing data field reaches the constructor as null through the unchecked cast, even when T
    // is non-null.
    return CommonResponse<T>(
        errorCode = errorCode ?: throw Util.missingProperty("errorCode", "error_code", reader),
        errorMessage = errorMessage,
        data = data as T
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommonResponse<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error_code")
    intAdapter.toJson(writer, value_.errorCode)
    writer.name("error_message")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("CommonResponse").append(')')
  }
}
