/*
 * Converts GraphicsDeviceInfo to and from a JSON object whose keys match its property names.
 * fromJson accepts the keys in any order and matches them through a precomputed option table. It
 * holds each value in a nullable local until the object closes, then builds the record. toJson
 * writes all six keys in declaration order. One String adapter and one Int adapter, both obtained
 * from the given Moshi instance, serve every field.
 */
package com.cs.bd.genderSwap.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GraphicsDeviceInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphicsDeviceInfo>() {
  public override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(GraphicsDeviceInfo)").toString()

  /**
   * The order here must match the when branches in fromJson: selectName returns the matched
   * position, so "type" yields 2, and an unlisted key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pkgname",
      "version_number",
      "type",
      "phone_model",
      "net_type",
      "device_id")

  /**
   * This one adapter is reused for all four String properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pkgname")

  /**
   * Shared by version_number and type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "version_number")


  public override fun fromJson(reader: JsonReader): GraphicsDeviceInfo {
    // Locals start as null so a key that never appears can be detected after the loop; a repeated
    // key simply overwrites the earlier value.
    var pkgname: String? = null
    var version_number: Int? = null
    var type: Int? = null
    var phone_model: String? = null
    var net_type: String? = null
    var device_id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once instead of being treated as an absent key.
        0 -> pkgname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pkgname",
            "pkgname", reader)
        1 -> version_number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version_number",
            "version_number", reader)
        2 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        3 -> phone_model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone_model",
            "phone_model", reader)
        4 -> net_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("net_type", "net_type", reader)
        5 -> device_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device_id",
            "device_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader on the next key, so extra
          // fields are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property is required: any key not seen in the object raises missingProperty here.
    return GraphicsDeviceInfo(
        pkgname = pkgname ?: throw Util.missingProperty("pkgname", "pkgname", reader),
        version_number = version_number ?:
            throw Util.missingProperty("version_number", "version_number", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        phone_model = phone_model ?: throw Util.missingProperty("phone_model", "phone_model",
            reader),
        net_type = net_type ?: throw Util.missingProperty("net_type", "net_type", reader),
        device_id = device_id ?: throw Util.missingProperty("device_id", "device_id", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphicsDeviceInfo?) {
    // Null is rejected outright; callers needing null output must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always emitted in this fixed order, regardless of input order.
    writer.beginObject()
    writer.name("pkgname")
    stringAdapter.toJson(writer, value_.pkgname)
    writer.name("version_number")
    intAdapter.toJson(writer, value_.version_number)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("phone_model")
    stringAdapter.toJson(writer, value_.phone_model)
    writer.name("net_type")
    stringAdapter.toJson(writer, value_.net_type)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.device_id)
    writer.endObject()
  }
}
