/*
 * Converts the generic response envelope to and from JSON. It builds one sub-adapter per field at
 * construction. The payload adapter comes from the single runtime type argument in types, because
 * T itself is erased. Reading collects values key by key and creates the object only after the
 * closing brace.
 */
package com.cs.bd.genderSwap.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

public class GraphicsCommonResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<GraphicsCommonResponse<T>>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("error_code", "error_message", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "error_code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "error_message")

  private val nullableTNullableAnyAdapter: JsonAdapter<T?>

  init {
      // A types array of any size other than one fails here with IllegalArgumentException, before
      // any adapter is looked up.
      require(types.size == 1) {
          "TypeVariable mismatch: " +
              "Expecting 1 type for generic type variables [T], but received ${types.size}"
      }
      this.nullableTNullableAnyAdapter = moshi.adapter<T?>(types[0], emptySet(), "data")
  }

  override fun fromJson(reader: JsonReader): GraphicsCommonResponse<T> {
    // Only error_code is required. error_message and data stay null when their keys are absent or
    // hold JSON null.
    var error_code: Int? = null
    var error_message: String? = null
    var data: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // error_code was declared non-null so we can expect a value.
          error_code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error_code",
              "error_code", reader)
        }
        1 -> {
          error_message = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          data = nullableTNullableAnyAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing error_code throws. A body of {"error_code":0} gives a successful response with a
    // null message and null data.
    return GraphicsCommonResponse<T>(
        error_code = error_code ?: throw Util.missingProperty("error_code", "error_code", reader),
        error_message = error_message,
        data = data
    )
  }

  /**
   * Always writes the three names in a fixed order. Whether a null message or payload shows up as
   * JSON null depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: GraphicsCommonResponse<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error_code")
    intAdapter.toJson(writer, value_.error_code)
    writer.name("error_message")
    nullableStringAdapter.toJson(writer, value_.error_message)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("GraphicsCommonResponse").append(')') }
}
