/*
 * Converts StsTokenDevice to and from JSON with Moshi, and all four fields are required strings.
 * fromJson matches each key against the options table and keeps the last value seen for a repeated
 * key. It builds the object only after the whole JSON object has been read. toJson writes the four
 * keys in a fixed order. Both directions share one String adapter taken from the supplied Moshi
 * instance.
 */
package com.cs.bd.common.data.network.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StsTokenDeviceJsonAdapter(moshi: Moshi) : JsonAdapter<StsTokenDevice>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("package_name", "package_version", "product_name", "device_id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "package_name")

  override fun fromJson(reader: JsonReader): StsTokenDevice {
    var packageName: String? = null
    var packageVersion: String? = null
    var productName: String? = null
    var device_id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options, so 0 to 3 follow the order package_name,
      // package_version, product_name, device_id.
      when (reader.selectName(options)) {
        // An explicit JSON null throws through Util.unexpectedNull instead of being stored.
        0 -> packageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("package_name",
            "package_name", reader)
        1 -> packageVersion = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("package_version", "package_version", reader)
        2 -> productName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("product_name", "product_name", reader)
        3 -> device_id = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("device_id", "device_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and missingProperty then throws a
    // JsonDataException naming that key.
    return StsTokenDevice(
        package_name = packageName ?: throw Util.missingProperty("package_name", "package_name",
            reader),
        package_version = packageVersion ?: throw Util.missingProperty("package_version",
            "package_version", reader),
        product_name = productName ?: throw Util.missingProperty("product_name", "product_name",
            reader),
        device_id = device_id ?: throw Util.missingProperty("device_id", "device_id",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StsTokenDevice?) {
    // Null values are refused here; wrapping the adapter with nullSafe() lets callers write JSON
    // null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("package_name")
    stringAdapter.toJson(writer, value_.package_name)
    writer.name("package_version")
    stringAdapter.toJson(writer, value_.package_version)
    writer.name("product_name")
    stringAdapter.toJson(writer, value_.product_name)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.device_id)
    writer.endObject()
  }

  /**
   * 36 is the exact length of "GeneratedJsonAdapter(StsTokenDevice)": 21 + 14 + 1 characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("StsTokenDevice").append(')') }
}
