/*
 * Converts StsTokenPayload objects to and from a JSON object with three string fields. fromJson
 * accepts the fields in any order by matching each name against a precomputed options table, and
 * skips names it does not know. It rejects a field whose value is JSON null, and also fails if any
 * field is missing. toJson writes all three fields in a fixed order. One string adapter obtained
 * from the Moshi instance reads and writes every value.
 */
package com.cs.bd.common.data.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

/**
 * {@link JsonAdapter Json serialization}
 * for {@link StsTokenPayload}.
 */
internal class StsTokenPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<StsTokenPayload>() {
  /**
   * The index of each name here is the number matched in fromJson's when branches, so reordering
   * this list changes which variable receives each value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bucket_name",
      "cloud_provider", "user_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bucket_name")

  @Suppress("ReplaceCallWithBinaryOperator")
  override fun fromJson(reader: JsonReader): StsTokenPayload {
    reader.beginObject()
    var bucket_name: String? = null
    var cloud_provider: String? = null
    var user_id: String? = null
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options, which routes it to the skip branch.
      when (reader.selectName(options)) {
        0 -> bucket_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bucket_name",
            "bucket_name", reader)
        1 -> cloud_provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cloud_provider",
            "cloud_provider", reader)
        2 -> user_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id",
            "user_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are detected only after the whole object is read; for example,
    // {"bucket_name":"b","user_id":"u"} fails here on cloud_provider.
    return StsTokenPayload(
        bucket_name = bucket_name ?: throw Util.missingProperty("bucket_name", "bucket_name",
            reader),
        cloud_provider = cloud_provider ?: throw Util.missingProperty("cloud_provider",
            "cloud_provider", reader),
        user_id = user_id ?: throw Util.missingProperty("user_id", "user_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StsTokenPayload?) {
    if (value_ == null) {
      // Null values are refused here; callers that need null support must wrap the adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bucket_name")
    stringAdapter.toJson(writer, value_.bucket_name)
    writer.name("cloud_provider")
    stringAdapter.toJson(writer, value_.cloud_provider)
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.user_id)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("StsTokenPayload").append(')')
  }
}
